/*
 * Draws the empty frame of a tube gauge: the same cylinder outline as the body, with no fill, plus
 * a ring at the lower bound of the Warning band and one at the lower bound of the Critical band. A
 * ring's height is the band value scaled against the data's full scale over the height left below
 * the top cap.
 */
package org.zendarex.ui.chart.widget.indicator;

import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.TubeGaugeData;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * 管柱外框，带约束区间
 */
public class FrameFigure extends Shape {
	private TubeGaugeData thresholds;
	private Color outlineColor = null;

	/**
	 * Antialiasing is on only while Shape paints, and the previous colours are restored afterwards
	 * because outlineShape changes the foreground.
	 */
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
	 * Left empty, so the frame is outline only and never paints over the body drawn with it.
	 */
	protected void fillShape(Graphics graphics) {
	}

	protected void outlineShape(Graphics graphics) {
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

		graphics.drawArc(r1, 0, 360);
		graphics.drawArc(r2, 180, 180);
		graphics.drawLine(r1.x, (int) (r1.y + ar / 2), r2.x, (int) (r2.y + ar / 2));
		graphics.drawLine(r1.x + r1.width, (int) (r1.y + ar / 2), r2.x + r2.width, (int) (r2.y + ar / 2));

		// Without thresholds only the cylinder is drawn.
		if ( thresholds != null){
			Rectangle r;
			
			Rectangle skeleton = new Rectangle();
			
			// Height available for the rings, less one cap; levels count up from the bottom, e.g.
			// height 200 with 25 pixel caps gives h 175, and a bound of 50 on a full scale of 100
			// puts the ring at bounds.y + 87.
			double h = bounds.height - ar;
			
			// Created on each paint and disposed at the end of this block, because a Color built
			// here holds a native resource.
			Color warningColor = new Color(Display.getDefault(), 255, 201, 14);
			Pointer m = thresholds.getPointer("Warning");
			if (m != null && m.getMaxValue() != null){
				// One rectangle serves both rings, and every field is set again before each ring
				// is drawn.
				r = skeleton;
				double v = m.getMaxValue();
				r.x = bounds.x;
				r.y = bounds.y + (int)(h - h * v / thresholds.getFullScale());
				r.width = bounds.width;
				r.height = (int) ar;
				
				graphics.setForegroundColor(warningColor);
				// The front half of the ring is drawn opaque and the back half faint, at alpha 50.
				graphics.setAlpha(255);
				graphics.drawArc(r, 180, 180);
				graphics.setAlpha(50);
				graphics.drawArc(r, 0, 180);
			}
			
			m = thresholds.getPointer("Critical");
			if ( m != null && m.getMaxValue() != null ){
				r = skeleton;
				double v = m.getMaxValue();
				r.x = bounds.x;
				r.y = bounds.y + (int)(h - h * v / thresholds.getFullScale());
				r.width = bounds.width;
				r.height = (int) ar;
				
				// A system colour belongs to the Display, so it is not disposed with warningColor.
				graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
				graphics.setAlpha(255);
				graphics.drawArc(r, 180, 180);
				graphics.setAlpha(50);
				graphics.drawArc(r, 0, 180);
			}
			
			warningColor.dispose();
		}
	}

	/**
	 * Takes effect at the next paint.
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
}
