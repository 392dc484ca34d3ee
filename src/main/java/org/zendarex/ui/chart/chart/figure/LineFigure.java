/*
 * Paints a single vertical line down the left edge of the figure's bounds, in a fixed 3-pixel
 * width with the colour and line style given at construction. It skips painting while hidden and
 * restores the graphics' colour, width and style afterwards.
 */
package org.zendarex.ui.chart.chart.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * 竖线画笔，按给定颜色和线型在图形左边缘绘制
 */
public class LineFigure extends Figure {

	private static final short LINE_WIDTH = 3;
	
	private Color lineColor;
	private int lineStyle;
	
	/**
	 * lineStyle is handed unchanged to Graphics.setLineStyle, so it must be one of the SWT
	 * line-style constants.
	 */
	public LineFigure(Color lineColor, int lineStyle) {
		super();
		
		this.lineColor = lineColor;
		this.lineStyle = lineStyle;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		boolean visible = this.isVisible();
		if (visible == false)
			return;
		
		Rectangle bounds	= getBounds().getCopy();
		Color oldforecolor 	= graphics.getForegroundColor();
		int oldLindWidth 	= graphics.getLineWidth();
		int oldLindStyle 	= graphics.getLineStyle();

		graphics.setLineWidth(LINE_WIDTH);
		graphics.setLineStyle(lineStyle);
		graphics.setForegroundColor(lineColor);

		// The line is centred on bounds.x, so part of its 3-pixel width lies left of that x.
		graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);

		graphics.setLineStyle(oldLindStyle);
		graphics.setLineWidth(oldLindWidth);
		graphics.setForegroundColor(oldforecolor);
	}
}
