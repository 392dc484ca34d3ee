/*
 * Draws a cylinder outline with marker rings for the model's Warning and Critical thresholds.
 * fillShape is empty, so all drawing happens in outlineShape, which Shape.paintFigure calls
 * between the color save and restore in paintFigure. The cylinder has a full ellipse on top, the
 * lower half of an ellipse at the bottom, and straight sides joining their midlines. Each
 * threshold ring is placed at a height proportional to its lower limit divided by the model's
 * maximum value.
 */
package org.zendarex.ui.chart.widget.figure.base;

import org.zendarex.ui.chart.widget.model.ThresholdElement;
import org.zendarex.ui.chart.widget.model.TubeGaugeModel;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * 水柱
 * 
 */
public class TubeFigure extends Shape {

    private TubeGaugeModel model;
    private Color colorBorder = null;

    public void paintFigure(Graphics graphics) {
        Color colorFGOld = graphics.getForegroundColor();
        Color colorBGOld = graphics.getBackgroundColor();
        graphics.setAntialias(SWT.ON);

        super.paintFigure(graphics);
        graphics.setAntialias(SWT.DEFAULT);
        graphics.setForegroundColor(colorFGOld);
        graphics.setBackgroundColor(colorBGOld);
    }

    /**
     * Nothing is filled; the tube is drawn as an outline only.
     */
    protected void fillShape(Graphics graphics) {

    }

    protected void outlineShape(Graphics graphics) {
        if (colorBorder != null) {
            graphics.setForegroundColor(colorBorder);
        }

        Rectangle rect = getClientArea().crop(new Insets(0, 0, 1, 1));
        // The ellipse height is a third of the width, capped at 25 px; a 60 px wide tube gives
        // 19.8, which becomes 19 when stored in the rectangles.
        int width = rect.width;

        // 上下椭圆高度
        double dEllipseHeight = rect.width * 0.33;
        // 上下椭圆高度最大取值25
        if (25 < dEllipseHeight) {
            dEllipseHeight = 25;
        }

        Rectangle rectTop = new Rectangle();
        Rectangle rectBottom = new Rectangle();
        rectTop.x = rect.x;
        rectTop.y = rect.y;
        rectTop.width = rect.width;
        rectTop.height = (int) dEllipseHeight;
        rectBottom.x = rect.x;
        rectBottom.y = (int) ( rect.y + rect.height - dEllipseHeight );
        rectBottom.width = rect.width;
        rectBottom.height = (int) dEllipseHeight;
        
        // SWT angles run counterclockwise from three o'clock, so start 180 with length 180 draws
        // the lower half of the bottom ellipse.
        graphics.drawArc(rectTop, 0, 360); // 上椭圆
        graphics.drawArc(rectBottom, 180, 180);
        // The side lines join the vertical midpoints of the top and bottom ellipses.
        graphics.drawLine(rectTop.x, (int) ( rectTop.y + dEllipseHeight / 2), rectBottom.x, (int) ( rectBottom.y + dEllipseHeight / 2));
        graphics.drawLine(rectTop.x + rectTop.width, (int) ( rectTop.y + dEllipseHeight / 2), rectBottom.x + rectBottom.width,
                (int) ( rectBottom.y + dEllipseHeight / 2)); // 两边竖线

        // 水柱内容
        if (model != null) {
            // rectTemp is reused for both rings, and the orange color created below is disposed
            // only after both have been drawn.
            Rectangle rectTemp = new Rectangle();
            // With height 200 and ellipse height 19.8, dHeight is 180.2; a Warning limit of 70
            // against a maximum of 100 gives 180.2 - 126.14 = 54.06, so the ring's top sits 54 px
            // below rect.y.
            double dHeight = rect.height - dEllipseHeight; // 减去顶部和底部的圆角高度

            // 警戒阈值
            Color tempColor = new Color(Display.getDefault(), 255, 201, 14);
            ThresholdElement warningElem = model.getThresholdElement("Warning");
            if (warningElem != null) {
                double dWarning = warningElem.getLowerLimitValue();
                rectTemp.x = rect.x;
                rectTemp.y = rect.y + (int) (dHeight - dHeight * dWarning / model.getMaxValue());
                rectTemp.width = rect.width;
                rectTemp.height = (int) dEllipseHeight;
                graphics.setForegroundColor(tempColor);
                // The lower half is drawn opaque and the upper half at alpha 50, so the far side
                // of the ring looks faint.
                graphics.setAlpha(255);

                // 下半部分
                graphics.drawArc(rectTemp, 180, 180);
                graphics.setAlpha(50);
                // 上半部分
                graphics.drawArc(rectTemp, 0, 180);
            }

            // 临界阈值
            ThresholdElement criticalElem = model.getThresholdElement("Critical");
            if (criticalElem != null) {
                double dCritical = criticalElem.getLowerLimitValue();
                rectTemp.x = rect.x;
                rectTemp.y = rect.y + (int) (dHeight - dHeight * dCritical / model.getMaxValue());
                rectTemp.width = rect.width;
                rectTemp.height = (int) dEllipseHeight;
                // Critical uses the system red, which is not disposed here because system colors
                // belong to the display.
                graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
                graphics.setAlpha(255);

                // 下半部分
                graphics.drawArc(rectTemp, 180, 180);
                graphics.setAlpha(50);
                // 上半部分
                graphics.drawArc(rectTemp, 0, 180);
            }

            tempColor.dispose();
        }

    }

    /**
     * With a null model, only the cylinder outline is drawn.
     */
    public void setModel(TubeGaugeModel model) {
        this.model = model;
    }

    public Color getBorderColor() {
        return colorBorder;
    }

    public void setBorderColor(Color color) {
        this.colorBorder = color;
    }
}
