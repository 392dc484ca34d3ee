/*
 * Draws a small triangular marker of fixed size, 12 by 15 pixels, that points in from the right,
 * points in from the left or points up from the bottom, depending on the position set. fillShape
 * and outlineShape write the same three corners into one shared PointList and then fill or stroke
 * it, so the two stay in step. Any other position, center and middle included, draws nothing. The
 * figure reports the marker size as both its minimum and its preferred size, whatever the hints.
 */
package org.zendarex.ui.chart.widget.indicator;

import org.zendarex.ui.chart.widget.model.TubeGaugeData;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * 阈值指示标志
 */
public class IndicatorFigure extends Shape {
	public static final short POSITION_RIGHT = 0;
	public static final short POSITION_LEFT = 1;
	public static final short POSITION_CENTER = 2; // 水平居中，和POSITION_MIDDLE同意
	public static final short POSITION_BOTTOM = 3;
	public static final short POSITION_MIDDLE = 2; // 垂直居中，和POSITION_CENTER同意

	/**
	 * Marker size in pixels; HEIGHT / 2 uses integer division, so the midpoint sits 7 pixels down.
	 */
	public static final short WIDTH = 12;
	public static final short HEIGHT = 15;

	private Color lineColor = null;
	private Color foregroundColor = null;
	private Color backgroundColor = null;

	private TubeGaugeData thresholds;
	/**
	 * Left is the default; the paint switches compare this value with the constants above.
	 */
	private short position = POSITION_LEFT;
	
	/**
	 * Reused on every paint instead of being rebuilt; the constructor gives it exactly three
	 * points, so its coordinate array has six slots.
	 */
	private PointList arrowPoints = null;

	public IndicatorFigure() {
		super();
		arrowPoints = new PointList();
		arrowPoints.addPoint(new Point());//实际有些点不需要，这里直接用在过程中记录所存储的点（面板组件大小变化时）
		arrowPoints.addPoint(new Point());
		arrowPoints.addPoint(new Point());
	}

	@Override
	public void paintFigure(Graphics graphics) {
		Color oC = graphics.getForegroundColor();
		Color fC = graphics.getBackgroundColor();

		graphics.setAntialias(SWT.ON);
		super.paintFigure(graphics);
		graphics.setAntialias(SWT.DEFAULT);

		graphics.setForegroundColor(oC);
		graphics.setBackgroundColor(fC);
	}

	/**
	 * In draw2d, PointList.toIntArray returns the list's own coordinate array, so writing into
	 * points moves the three corners in place before fillPolygon reads them.
	 */
	protected void fillShape(Graphics graphics) {
		Rectangle rect = getClientArea().crop(new Insets(0, 0, 1, 1));
		if (foregroundColor != null) {
			graphics.setForegroundColor(foregroundColor);
		}
		if (backgroundColor != null) {
			graphics.setBackgroundColor(backgroundColor);
		}

		switch (this.position) {
		// Tip on the left, base on the right edge: a 40 wide area at the origin gives (28,7),
		// (40,0), (40,15).
		case POSITION_RIGHT: {
			int[] points = arrowPoints.toIntArray();
			points[0] = rect.x + rect.width - WIDTH;
			points[1] = rect.y + HEIGHT / 2;
			points[2] = rect.x + rect.width;
			points[3] = rect.y;
			points[4] = rect.x + rect.width;
			points[5] = rect.y + HEIGHT;
			graphics.fillPolygon(arrowPoints);
			break;
		}
		// Base on the left edge, tip to the right: at the origin this gives (0,0), (12,7), (0,15).
		case POSITION_LEFT: {
			int[] points = arrowPoints.toIntArray();
			points[0] = rect.x;
			points[1] = rect.y;
			points[2] = rect.x + WIDTH;
			points[3] = rect.y + HEIGHT / 2;
			points[4] = rect.x;
			points[5] = rect.y + HEIGHT;
			graphics.fillPolygon(arrowPoints);
			break;
		}
		// Tip at the top centre, base along the bottom: (6,0), (12,15), (0,15).
		case POSITION_BOTTOM: {
			int[] points = arrowPoints.toIntArray();
			points[0] = rect.x + WIDTH / 2;
			points[1] = rect.y;
			points[2] = rect.x + WIDTH;
			points[3] = rect.y + HEIGHT;
			points[4] = rect.x;
			points[5] = rect.y + HEIGHT;
			graphics.fillPolygon(arrowPoints);
			break;
		}
		default:
		}
	}

	/**
	 * Strokes the same corners as fillShape at line width 2, then restores the caller's line
	 * width.
	 */
	protected void outlineShape(Graphics graphics) {
		Rectangle rect = getClientArea().crop(new Insets(0, 0, 1, 1));
		int w = graphics.getLineWidth();
		
		// A null line colour keeps the current foreground.
		if ( lineColor != null){
			graphics.setForegroundColor(lineColor);
		}
		graphics.setLineWidth(2);
		
		switch (this.position) {
		case POSITION_RIGHT: {
			int[] points = arrowPoints.toIntArray();
			points[0] = rect.x + rect.width - WIDTH;
			points[1] = rect.y + HEIGHT / 2;
			points[2] = rect.x + rect.width;
			points[3] = rect.y;
			points[4] = rect.x + rect.width;
			points[5] = rect.y + HEIGHT;

			graphics.drawPolygon(arrowPoints);
			break;
		}
		case POSITION_LEFT: {
			int[] points = arrowPoints.toIntArray();
			points[0] = rect.x;
			points[1] = rect.y;
			points[2] = rect.x + WIDTH;
			points[3] = rect.y + HEIGHT / 2;
			points[4] = rect.x;
			points[5] = rect.y + HEIGHT;

			graphics.drawPolygon(arrowPoints);
			break;
		}
		case POSITION_BOTTOM: {
			int[] points = arrowPoints.toIntArray();
			points[0] = rect.x + WIDTH / 2;
			points[1] = rect.y;
			points[2] = rect.x + WIDTH;
			points[3] = rect.y + HEIGHT;
			points[4] = rect.x;
			points[5] = rect.y + HEIGHT;

			graphics.drawPolygon(arrowPoints);
			break;
		}
		default:
		}
		
		graphics.setLineWidth(w);
	}

	@Override
	public Dimension getMinimumSize(int wHint, int hHint) {
		return new Dimension(WIDTH, HEIGHT);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return new Dimension(WIDTH, HEIGHT);
	}

	public void setThresholds(TubeGaugeData thresholds) {
		this.thresholds = thresholds;
	}

	public short getPosition() {
		return position;
	}

	/**
	 * The value is not checked; a value outside the listed positions draws nothing.
	 */
	public void setPosition(short position) {
		this.position = position;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getFillForegroundColor() {
		return foregroundColor;
	}

	public void setFillForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public Color getFillBackgroundColor() {
		return backgroundColor;
	}

	public void setFillBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
