/*
 * Paints a title string inside its bounds, drawing text only when the title is horizontal.
 */
package org.zendarex.ui.chart.chart.figure.section;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class TitleFigure extends Figure {
	private String strText = "";
	private boolean bHorizontal = false;
	public TitleFigure(boolean bHorizontal){
		this.bHorizontal = bHorizontal;
	}
	
	public boolean isHorizontal() {
		return bHorizontal;
	}

	public String getText() {
		return strText;
	}
	public void setText(String strText) {
		this.strText = strText;
	}

	protected void paintFigure(Graphics graphics) {
		// One pixel is cropped from the right and bottom. Text is centred horizontally on the
		// bottom edge, so a cropped width of 199 and a text width of 80 put it at x+59.
		Rectangle rectTemp = getBounds().getCopy().crop(new Insets(0, 0, 1, 1));
		try{
			if(bHorizontal){
				Dimension dimText = FigureUtilities.getStringExtents(strText, getFont());
				graphics.drawString(strText, rectTemp.x+(rectTemp.width-dimText.width)/2, rectTemp.y+rectTemp.height-dimText.height);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
