/*
 * Draws a small fixed-size triangular pointer, 12 by 15 pixels, whose orientation is chosen by
 * nDirection. paintFigure turns antialiasing on and lets Shape.paintFigure call fillShape and then
 * outlineShape, restoring the colors afterwards. Both methods compute the same three vertices from
 * the client area's top-left or top-right corner and then pass ptList to the polygon fill or draw
 * call. Before filling, the start color is set as the foreground and the end color as the
 * background.
 */
package org.zendarex.ui.chart.widget.figure.base;

import org.zendarex.ui.chart.widget.model.TubeGaugeModel;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class TrianglePointerFigure extends Shape {

    /**
     * Values for nDirection; fillShape and outlineShape have cases for LEFT, RIGHT and BOTTOM, and
     * any other value falls to default and draws nothing.
     */
    public static final short DIRECTION_LEFT = 0;
    public static final short DIRECTION_RIGHT = 1;
    public static final short DIRECTION_TOP = 2;
    public static final short DIRECTION_BOTTOM = 3;
    public static final short LINE_WIDTH = 2;

    /**
     * Triangle size in pixels, also returned as both the minimum and the preferred size regardless
     * of the size hints.
     */
    public static final short MIN_WIDTH = 12;
    public static final short MIN_HEIGHT = 15;

    private Color colorBorder = null;

    /**
     * Applied to the Graphics as foreground and background before filling; a null leaves the
     * current color in place.
     */
    private Color colorFillStart = null;
    private Color colorFillEnd = null;

    private TubeGaugeModel model;

    private short nDirection = DIRECTION_RIGHT;

    private PointList ptList = null;

    /**
     * ptList starts with three points, so toIntArray yields six entries: x then y for each vertex.
     */
    public TrianglePointerFigure() {
        ptList = new PointList();
        ptList.addPoint(new Point());
        ptList.addPoint(new Point());
        ptList.addPoint(new Point());
    }

    @Override
    public void paintFigure(Graphics graphics) {

        Color colorFGOld = graphics.getForegroundColor();
        Color colorBGOld = graphics.getBackgroundColor();
        graphics.setAntialias(SWT.ON);

        super.paintFigure(graphics);

        graphics.setAntialias(SWT.DEFAULT);
        graphics.setForegroundColor(colorFGOld);
        graphics.setBackgroundColor(colorBGOld);

    }

    protected void fillShape(Graphics graphics) {
        // Cropping one pixel off the right and bottom edges puts the right-edge vertices of the
        // left-pointing case one pixel inside the bounds.
        Rectangle rect = getClientArea().crop(new Insets(0, 0, 1, 1));

        if (colorFillStart != null) {
            graphics.setForegroundColor(colorFillStart);
        }
        if (colorFillEnd != null) {
            graphics.setBackgroundColor(colorFillEnd);
        }

        switch (nDirection) {
        case DIRECTION_LEFT: {
            int[] nPoint = ptList.toIntArray();
            // Tip at rect.x + width - 12 and rect.y + 7 (15 / 2 in integer math); the other two
            // points lie on the right edge at rect.y and rect.y + 15.
            nPoint[0] = rect.x + rect.width - MIN_WIDTH;
            nPoint[1] = rect.y + MIN_HEIGHT / 2;
            nPoint[2] = rect.x + rect.width;
            nPoint[3] = rect.y;
            nPoint[4] = rect.x + rect.width;
            nPoint[5] = rect.y + MIN_HEIGHT;
            graphics.fillPolygon(ptList);
            break;
        }
        case DIRECTION_RIGHT: {
            int[] nPoint = ptList.toIntArray();
            // Base on the left edge from rect.y to rect.y + 15, with the tip 12 px to the right at
            // rect.y + 7.
            nPoint[0] = rect.x;
            nPoint[1] = rect.y;
            nPoint[2] = rect.x + MIN_WIDTH;
            nPoint[3] = rect.y + MIN_HEIGHT / 2;
            nPoint[4] = rect.x;
            nPoint[5] = rect.y + MIN_HEIGHT;
            graphics.fillPolygon(ptList);
            break;
        }
        case DIRECTION_BOTTOM: {
            int[] nPoint = ptList.toIntArray();
            // Apex at rect.x + 6 on the top edge; the other two points lie on rect.y + 15, at
            // rect.x + 12 and rect.x.
            nPoint[0] = rect.x + MIN_WIDTH / 2;
            nPoint[1] = rect.y;
            nPoint[2] = rect.x + MIN_WIDTH;
            nPoint[3] = rect.y + MIN_HEIGHT;
            nPoint[4] = rect.x;
            nPoint[5] = rect.y + MIN_HEIGHT;
            graphics.fillPolygon(ptList);
            break;
        }
        default:
            break;
        }
    }

    protected void outlineShape(Graphics graphics) {
        // Vertices are computed the same way as in fillShape; the border is drawn LINE_WIDTH wide
        // and the previous width is restored at the end.
        Rectangle rect = getClientArea().crop(new Insets(0, 0, 1, 1));
        int nOldLineWidth = graphics.getLineWidth();

        if (colorBorder != null) {
            graphics.setForegroundColor(colorBorder);
        }
        graphics.setLineWidth(LINE_WIDTH);

        switch (nDirection) {
        case DIRECTION_LEFT: {
            int[] nPoint = ptList.toIntArray();
            nPoint[0] = rect.x + rect.width - MIN_WIDTH;
            nPoint[1] = rect.y + MIN_HEIGHT / 2;
            nPoint[2] = rect.x + rect.width;
            nPoint[3] = rect.y;
            nPoint[4] = rect.x + rect.width;
            nPoint[5] = rect.y + MIN_HEIGHT;
            graphics.drawPolygon(ptList);
            break;
        }
        case DIRECTION_RIGHT: {
            int[] nPoint = ptList.toIntArray();
            nPoint[0] = rect.x;
            nPoint[1] = rect.y;
            nPoint[2] = rect.x + MIN_WIDTH;
            nPoint[3] = rect.y + MIN_HEIGHT / 2;
            nPoint[4] = rect.x;
            nPoint[5] = rect.y + MIN_HEIGHT;
            graphics.drawPolygon(ptList);
            break;
        }
        case DIRECTION_BOTTOM: {
            int[] nPoint = ptList.toIntArray();
            nPoint[0] = rect.x + MIN_WIDTH / 2;
            nPoint[1] = rect.y;
            nPoint[2] = rect.x + MIN_WIDTH;
            nPoint[3] = rect.y + MIN_HEIGHT;
            nPoint[4] = rect.x;
            nPoint[5] = rect.y + MIN_HEIGHT;
            graphics.drawPolygon(ptList);
            break;
        }
        default:
            break;
        }

        graphics.setLineWidth(nOldLineWidth);
    }

    @Override
    public Dimension getMinimumSize(int wHint, int hHint) {
        // Both hints are ignored; the figure always asks for exactly the triangle's size.
        return new Dimension(MIN_WIDTH, MIN_HEIGHT);
    }

    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        return new Dimension(MIN_WIDTH, MIN_HEIGHT);
    }

    public void setModel(TubeGaugeModel model) {
        this.model = model;
    }

    public short getDirection() {
        return nDirection;
    }

    public void setDirection(short nDirection) {
        this.nDirection = nDirection;
    }

    public Color getBorderColor() {
        return colorBorder;
    }

    public void setBorderColor(Color color) {
        this.colorBorder = color;
    }

    public Color getFillStartColor() {
        return colorFillStart;
    }

    public void setFillStartColor(Color color) {
        this.colorFillStart = color;
    }

    public Color getFillEndColor() {
        return colorFillEnd;
    }

    public void setFillEndColor(Color color) {
        this.colorFillEnd = color;
    }
}
