/*
 * Paints one stacked-bar segment as an outlined, filled rectangle in colours held on the figure,
 * at full or faint alpha. The previous Graphics colours are restored after painting.
 */
package org.zendarex.ui.chart.chart.figure.base;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class StackedBarFigure extends Figure{
	private Color colorFG, colorBG, colorBorder;
	private String strKey;
	private boolean bTransparent = false;

	public StackedBarFigure(String strKey) {
		this.strKey = strKey;
	}

	public String getKey() {
		return this.strKey;
	}

	public Color getForegroundColor() {
		return colorFG;
	}

	public void setForegroundColor(Color colorFG) {
		this.colorFG = colorFG;
	}

	public Color getBackgroundColor() {
		return colorBG;
	}

	public void setBackgroundColor(Color colorBG) {
		this.colorBG = colorBG;
	}

	public Color getBorderColor() {
		return colorBorder;
	}

	public void setBorderColor(Color colorBorder) {
		this.colorBorder = colorBorder;
	}

	public boolean isTransparent() {
		return this.bTransparent;
	}

	public void setTransparent(boolean bTransparent) {
		this.bTransparent = bTransparent;
	}
	protected void paintFigure(Graphics graphics) {
		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();
		// 设置透明属性
		if (!isTransparent()) {
			graphics.setAlpha(255);
		} else {
			graphics.setAlpha(15);
		}
		graphics.setForegroundColor(getForegroundColor());
		graphics.setBackgroundColor(getBackgroundColor());
		// The outline is trimmed only on the right and bottom because drawRectangle covers width+1
		// by height+1 pixels. For example, bounds (0,0,20,50) give an outline of (0,0,19,49)
		// spanning pixels 0 to 19. The fill goes 1 px inside that outline and is drawn after it,
		// so it does not cover the outline.
		graphics.drawRectangle(getBounds().getCropped(new Insets(0, 0, 1, 1)));
		graphics.fillRectangle(getBounds().getCropped(new Insets(1, 1, 1, 1)));
		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}
}
