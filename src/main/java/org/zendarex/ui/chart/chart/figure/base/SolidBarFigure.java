/*
 * Paints a single filled and outlined bar over the figure's bounds, using colours stored on the
 * figure rather than the ones inherited from the Graphics. paintFigure swaps in these colours,
 * sets full or faint alpha, and restores the previous colours afterwards.
 */
package org.zendarex.ui.chart.chart.figure.base;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class SolidBarFigure extends Figure {
	private Color colorFG, colorBG, colorBorder;
	private String strKey;
	private boolean bTransparent = false;

	public SolidBarFigure(String strKey) {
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
		graphics.setForegroundColor(getForegroundColor());
		graphics.setBackgroundColor(getBackgroundColor());
		// 设置透明属性
		if (!isTransparent()) {
			graphics.setAlpha(255);
		} else {
			// Transparent bars use alpha 15 of 255, which leaves only a faint tint.
			graphics.setAlpha(15);
		}
		// Both the fill and the outline are inset by 1 px on every side; for example, bounds
		// (0,0,20,100) become (1,1,18,98).
		graphics.fillRectangle(getBounds().getCropped(new Insets(1, 1, 1, 1)));
		graphics.drawRectangle(getBounds().getCropped(new Insets(1, 1, 1, 1)));
		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}
}
