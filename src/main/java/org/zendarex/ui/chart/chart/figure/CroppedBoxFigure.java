/*
 * Paints a named box whose outline is shrunk only on its bottom and right edges, while the fill is
 * shrunk one pixel on every side. Foreground and background come from the figure's own fields.
 * Translucent mode drops alpha to 15, and the previous graphics colors are restored after
 * painting.
 */
package org.zendarex.ui.chart.chart.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class CroppedBoxFigure extends Figure
{
	private String name;
	private Color foregroundColor;
	private Color backgroundColor;
	private Color highlightColor;
	private boolean translucent = false;
	
	public CroppedBoxFigure(String name) {
		super();
		
		this.name = name;
	}
	
	public String getName() { return name; }
	
	public Color getForegroundColor() { return foregroundColor; }
	public void setForegroundColor(Color foregroundColor) { this.foregroundColor = foregroundColor; }
	
	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color backgroundColor) { this.backgroundColor = backgroundColor; }
	
	public Color getHighlightColor() { return highlightColor; }
	public void setHighlightColor(Color highlightColor) { this.highlightColor = highlightColor; }

	public boolean isTranslucent() { return translucent; }
	public void setTranslucent(boolean translucent) { this.translucent = translucent; }

	protected void paintFigure(Graphics g) {
		Color oldForeground = g.getForegroundColor();
		Color oldBackground = g.getBackgroundColor();
		
		if (!isTranslucent())
			g.setAlpha(255);
		else
			g.setAlpha(15);
			
		g.setForegroundColor(getForegroundColor());
		g.setBackgroundColor(getBackgroundColor());
			
		// Insets run top, left, bottom, right. So bounds (10,10,100,50) give an outline at
		// (10,10,99,49), which keeps the right and bottom lines inside the figure, and a fill at
		// (11,11,98,48).
		g.drawRectangle(getBounds().getCropped(new Insets(0, 0, 1, 1)));
		g.fillRectangle(getBounds().getCropped(new Insets(1, 1, 1, 1)));
			
		g.setForegroundColor(oldForeground);
		g.setBackgroundColor(oldBackground);
	}
}
