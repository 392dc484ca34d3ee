/*
 * Draw2d label that, when strokeDraw is set, paints a white halo under its text before the normal
 * label painting draws the text on top; setStrokeDraw repaints so a change shows at once.
 */
package org.zendarex.develop.plugin.draw2d.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;

/**
 * Label whose text can be drawn with a white outline, so that it reads on top of a fill.
 */
public class DosomeLabel extends Label {

	private boolean strokeDraw = false;

	public DosomeLabel() {
		super();
	}

	public DosomeLabel(boolean strokeDraw) {
		super();
		this.strokeDraw = strokeDraw;
	}

	public void setStrokeDraw(boolean strokeDraw) {
		this.strokeDraw = strokeDraw;
		repaint();
	}

	protected void paintFigure(Graphics graphics) {
		if (strokeDraw) {
			// getTextLocation is relative to the figure, so it is shifted by the bounds origin to
			// the point where super.paintFigure draws the text.
			Point p = getTextLocation().getTranslated(getBounds().getLocation());
			graphics.setForegroundColor(ColorConstants.white);
			// Drawing the text nine times, offset by up to one pixel each way, leaves a one-pixel
			// white rim around the glyphs.
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					graphics.drawText(getSubStringText(), p.x + dx, p.y + dy);
				}
			}
			// Restores the label's own colour so the text drawn by super.paintFigure is not white.
			graphics.setForegroundColor(getForegroundColor());
		}
		super.paintFigure(graphics);
	}
}
