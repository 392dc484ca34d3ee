package org.zendarex.ui.chart.chart.overlay;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Label figure that paints its text horizontally centered at the bottom of
 * its bounds.
 */
public class LabelFigure extends Figure {
	private String text = "";
	private boolean visible = false;

	/**
	 * Constructor.
	 */
	public LabelFigure(boolean visible) {
		super();

		this.visible = visible;
	}

	/**
	 * Whether the text is painted.
	 */
	public boolean isTextVisible() {
		return this.visible;
	}

	/**
	 * Get the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Set the text.
	 */
	public void setText(String text) {
		this.text = text;
	}

	protected void paintFigure(Graphics canvas) {
		Rectangle rec = this.getBounds().getCopy();

		// touch up
		rec = rec.crop(new Insets(0, 0, 1, 1));

		try {
			// paint content
			if (this.visible) {
				Dimension size = FigureUtilities.getStringExtents(text, this.getFont());
				
				// Centres the text horizontally and puts its bottom on the bottom edge; e.g. width
				// 100 and text 40 wide gives x offset 30.
				canvas.drawString(text,
						rec.x + (rec.width - size.width) / 2,
						rec.y + rec.height - size.height);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
