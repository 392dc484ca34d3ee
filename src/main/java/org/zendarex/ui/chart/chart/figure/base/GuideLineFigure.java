/*
 * Draws a vertical guide line down the left edge of its bounds, 3 pixels wide, in the colour and
 * line style given at construction.
 */
package org.zendarex.ui.chart.chart.figure.base;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

// ----------------------------------------------------------------------------------
// 설 명 : 세로 가이드 라인 Figure 객체
// ----------------------------------------------------------------------------------
public class GuideLineFigure extends Figure {
	private static final short  LINE_WIDTH = 3;		// 라인 폭
	private Color			colorLine;				// 라인 색상
	private int				nLineStyle;				// 라인 스타일

	public GuideLineFigure(Color color, int nLineStyle) {
		this.colorLine = color;
		this.nLineStyle = nLineStyle;
	}
	
	protected void paintFigure(Graphics graphics) {
		if ( isVisible() ) {
			Rectangle rect = getBounds().getCopy();
			Color	  oldFGColor = graphics.getForegroundColor();
			int 	  nOldLineWidth = graphics.getLineWidth();
			int 	  nOldLineStyle = graphics.getLineStyle();
		
			// Width, style and colour are changed only for this line and the earlier values are
			// restored after drawing, so later figures painted with the same Graphics are
			// unaffected.
			graphics.setLineWidth(LINE_WIDTH);
			graphics.setLineStyle(nLineStyle);
			graphics.setForegroundColor(colorLine);
			
			graphics.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
			
			graphics.setLineStyle(nOldLineStyle);
			graphics.setLineWidth(nOldLineWidth);
			graphics.setForegroundColor(oldFGColor);
		}
	}
}
