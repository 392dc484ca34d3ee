/*
 * Paints the filled body of a tube gauge: an upright cylinder whose side gets a horizontal
 * gradient in the colours of the threshold band that the current value falls in. fillShape picks
 * the band colours from the TubeGaugeData given to setThresholds, builds a closed path from cap
 * arcs and joining lines, and fills the client area clipped to that path. outlineShape then draws
 * the same cylinder in outline. Both work out the caps the same way from the client width, so fill
 * and outline line up. paintFigure restores the Graphics colours afterwards so the band colours
 * are not left set on the Graphics.
 */
package org.zendarex.ui.chart.widget.indicator;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.TubeGaugeData;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * 管柱图面板，带约束区间
 */
public class BarBodyFigure extends Shape {
	/**
	 * Supplies both the band pointers and the current value; setThresholds must be called before
	 * the first paint.
	 */
	private TubeGaugeData thresholds;
	/**
	 * Read only by outlineShape; when null the outline uses whatever foreground colour the
	 * Graphics already holds.
	 */
	private Color outlineColor = null;
	/**
	 * Gradient start and end colours used when any of the three bands is missing; if either of the
	 * two is null the fill is skipped.
	 */
	private Color highlightColor = null;
	private Color shadowColor = null;

	private String label = null;

	/**
	 * fillShape and outlineShape change the foreground and background colours, so the caller's
	 * colours are saved first and put back after Shape has painted.
	 */
	public void paintFigure(Graphics graphics) {
		Color oC = graphics.getForegroundColor();
		Color fC = graphics.getBackgroundColor();
		
		super.paintFigure(graphics);
		
		graphics.setForegroundColor(oC);
		graphics.setBackgroundColor(fC);
	}

	/**
	 * When true only the fill is skipped; outlineShape still draws the empty cylinder.
	 */
	private boolean hidden = false;
	
	protected void fillShape(Graphics graphics) {
		Path path = null;
		if ( hidden ){
			return;
		}
		try {
			Pointer mCritical = thresholds.getPointer("Critical");
			Pointer mWarning = thresholds.getPointer("Warning");
			Pointer mNormal = thresholds.getPointer("Normal");
			// The current value is read from the data's getMinValue; a null value leaves the body
			// unfilled.
			Double currentValue = thresholds.getMinValue();
			if ( currentValue == null ){
				return;
			}
			
			// Bands are tested Normal, Warning, Critical in that order. Each uses getMaxValue as
			// its lower bound and getMinValue as its upper, exclusive except for Critical. A value
			// in no band draws nothing.
			// Without all three bands the fill takes the fill colours set on this figure.
			if ( mCritical == null || mWarning == null || mNormal == null ){
				if ( highlightColor == null || shadowColor == null ){
					return;
				}
				graphics.setForegroundColor(highlightColor);
				graphics.setBackgroundColor(shadowColor);
			} else if ( mNormal.getMaxValue() <= currentValue && currentValue < mNormal.getMinValue() ){
				graphics.setForegroundColor(mNormal.getBorderColor());
				graphics.setBackgroundColor(mNormal.getFillEndColor());
			} else if ( mWarning.getMaxValue() <= currentValue && currentValue < mWarning.getMinValue()){
				graphics.setForegroundColor(mWarning.getBorderColor());
				graphics.setBackgroundColor(mWarning.getFillEndColor());				
			} else if ( mCritical.getMaxValue() <= currentValue && currentValue <= mCritical.getMinValue()){
				graphics.setForegroundColor(mCritical.getBorderColor());
				graphics.setBackgroundColor(mCritical.getFillEndColor());				
			} else {
				return;
			}
			
			path = new Path(Display.getDefault());
			
			Rectangle r1 = new Rectangle();
			Rectangle r2 = new Rectangle();

			// Cropping one pixel from the right and bottom keeps the right and bottom edges of the
			// arcs inside the client area.
			Rectangle bounds = getClientArea().crop(new Insets(0, 0, 1, 1));
			int d = bounds.width;
			// A third of the width: 60 pixels wide gives caps 19.8 high, stored as 19. As in the
			// outline, the cap height is limited to 25 pixels.
			double ar = d * 0.33;
			if (25d < ar) {
				ar = 25d;
			}
			// r1 is the top cap ellipse and r2 the bottom one, both full width; r2 sits flush with
			// the bottom, e.g. an area 200 high at y 0 with 25 pixel caps puts r2 at y 175.
			r1.x = bounds.x;
			r1.y = bounds.y;
			r1.width = bounds.width;
			r1.height = (int) ar;
			r2.x = bounds.x;
			r2.y = (int) (bounds.y + bounds.height - ar);
			r2.width = bounds.width;
			r2.height = (int) ar;

			// Traces the upper half of the top cap, a line down the left side to the bottom cap,
			// the lower half of the bottom cap, then a line back up the right side, giving the
			// closed cylinder outline.
			path.addArc(r1.x, r1.y, r1.width,r1.height, 0, 180);
			Point p = GraphicsUtil.getContactPointByEllpise(180, r2);
			path.lineTo(p.x, p.y);
			path.addArc(r2.x, r2.y, r2.width, r2.height, 180, 180);
			p = GraphicsUtil.getContactPointByEllpise(0, r1);
			path.lineTo(p.x, p.y);
			path.close();
			
			// Clipping to the path limits the horizontal gradient, from band border color to fill
			// end color, to the tube.
			// The clip is kept to this fill alone, so the outline is drawn whole.
			graphics.pushState();
			graphics.setClip(path);
			graphics.fillGradient(getClientArea(), false);
			graphics.popState();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A Path holds a native SWT resource, so it is disposed here whether or not the fill
			// threw; any exception was already printed and the paint carries on.
			if (path != null) {
				path.dispose();
			}
		}
	}

	protected void outlineShape(Graphics graphics) {
		try {
			// Antialiasing is on only while these arcs and lines are drawn, then reset to the
			// default.
			graphics.setAntialias(SWT.ON);
			if (outlineColor != null) {
				graphics.setForegroundColor(outlineColor);
			}
			Rectangle bounds = getClientArea().crop(new Insets(0, 0, 1, 1));
			int d = bounds.width;
			double ar = d * 0.33;
			if (25d < ar) {
				ar = 25d;
			}
			Rectangle r1 = new Rectangle();
			Rectangle r2 = new Rectangle();
			r1.x = bounds.x;
			r1.y = bounds.y;
			r1.width = bounds.width;
			r1.height = (int) ar;
			r2.x = bounds.x;
			r2.y = (int) (bounds.y + bounds.height - ar);
			r2.width = bounds.width;
			r2.height = (int) ar;

			// The whole top ellipse is drawn, but only the front half of the bottom one, and two
			// side lines join the ellipses at their vertical middles, e.g. y + 12 and r2.y + 12
			// for 25 pixel caps.
			graphics.drawArc(r1, 0, 360);
			graphics.drawArc(r2, 180, 180);
			graphics.drawLine(r1.x, (int) (r1.y + ar / 2), r2.x, (int) (r2.y + ar / 2));
			graphics.drawLine(r1.x + r1.width, (int) (r1.y + ar / 2), r2.x + r2.width, (int) (r2.y + ar / 2));
			graphics.setAntialias(SWT.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * There is no repaint here; the new bands show at the next paint.
	 */
	public void setThresholds(TubeGaugeData thresholds) {
		this.thresholds = thresholds;
	}

	public Color getOutlineColor() {
		return outlineColor;
	}

	public void setOutlineColor(Color outlineColor) {
		this.outlineColor = outlineColor;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public Color getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * There is no repaint here; the change shows at the next paint.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}
	
}
