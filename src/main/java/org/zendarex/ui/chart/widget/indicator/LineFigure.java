/*
 * Paints a filled ring segment whose sweep follows a PointerData model's current value, colored by
 * the pointer band that value falls in. updateBounds turns maxValue and minValue into centered
 * outer and inner squares before each paint. Shape's painting then reaches fillShape with
 * antialiasing on. The last sweep and fill color stay in fields and are reused while the model
 * value is NaN.
 */
package org.zendarex.ui.chart.widget.indicator;

import java.util.ArrayList;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.PointerData;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class LineFigure extends Shape {

	// Variables
	private PointerData model = null;
	private double minValue = 0;
	private double maxValue = 0;
	private Rectangle innerBounds = new Rectangle();
	private Rectangle outerBounds = new Rectangle();
	private double startAngle = 0;
	private double endAngle = 180;
	/**
	 * The sweep in degrees from the last non-NaN value; it is kept unchanged while the value is
	 * NaN, so the previous fill is drawn again.
	 */
	private float filledSweep = 0;
	/**
	 * Replaced by the matching band's start color and kept for later paints.
	 */
	private Color fillColor = Display.getDefault().getSystemColor(
			SWT.COLOR_WHITE);

	// Methods
	public LineFigure(PointerData model) {
		super();
		this.model = model;
	}

	/**
	 * Shape's painting calls fillShape; outlineShape is empty, so only the fill appears.
	 */
	@Override
	public void paintFigure(Graphics g) {
		// Save old colors
		Color foregroundColor = g.getForegroundColor();
		Color backgroundColor = g.getBackgroundColor();

		// Update bounds
		updateBounds();
		
		// Set graphics
		g.setAntialias(SWT.ON);
		
		// Paint chart
		super.paintFigure(g);
		
		// Reset graphics
		g.setAntialias(SWT.DEFAULT);
		
		// Reset colors
		g.setForegroundColor(foregroundColor);
		g.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * If either radius is zero, both squares are emptied. Otherwise both are centered in the
	 * client area with a side of twice the radius, and the outer radius is first raised to the
	 * inner one when smaller.
	 */
	private void updateBounds() {
		try {
			// Check if bounds are defined yet
			if (maxValue == 0 || minValue == 0) {
				innerBounds.x = innerBounds.y = innerBounds.width = innerBounds.height = 0;
				outerBounds.x = outerBounds.y = outerBounds.width = outerBounds.height = 0;
				return;
			}
			// Get drawing area
			Rectangle bounds = getClientArea().crop(new Insets(0, 0, 1, 1));
			
			// Calculate outer bounds
			if (maxValue < minValue) {
				maxValue = minValue;
			}
			outerBounds.x = (int)(bounds.x + ((double)(bounds.width) - (double)(maxValue * 2)) / (double)2);
			outerBounds.width = (int)((double)(maxValue * 2));
			outerBounds.y = (int)(bounds.y + ((double)(bounds.height) - (double)(maxValue * 2)) / (double)2);
			outerBounds.height = (int)((double)(maxValue * 2));
			
			// Calculate inner bounds
			innerBounds.x = (int)(bounds.x + ((double)(bounds.width) - (double)(minValue * 2)) / (double)2);
			innerBounds.width = (int)((double)(minValue * 2));
			innerBounds.y = (int)(bounds.y + ((double)(bounds.height) - (double)(minValue * 2)) / (double)2);
			innerBounds.height = (int)((double)(minValue * 2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void fillShape(Graphics g) {
		// Garbage management
		Path path = null;
		
		// Drawing resources
		float modelValue = 0.0f;

		try {
			// Get global minimum / maximum values of all pointers
			ArrayList pointers = model.getPointerNames();
			double minimum = 0, maximum = 0, minValue = 0;
			float totalAngle = 0;
			if (endAngle < startAngle) {
				totalAngle = (float)(360 - (startAngle - endAngle));
			} else {
				totalAngle = (float)(endAngle - startAngle);
			}
			// minimum becomes the smallest pointer max value and maximum the largest pointer min
			// value, each starting at zero. Example: bands 100..80, 80..60 and 60..0 give 0 and
			// 100.
			for (int i = 0; i < pointers.size(); i++) {
				Pointer pointer = model.getPointer(pointers.get(i).toString());
				Double p1 = pointer.getMaxValue();
				Double p2 = pointer.getMinValue();
				// A single pointer missing a limit ends the fill, so nothing is painted.
				if (p1 == null || p2 == null) {
					return;
				}
				minimum = (p1.doubleValue() < minimum ? p1.doubleValue() : minimum);
				maximum = (maximum < p2.doubleValue() ? p2.doubleValue() : maximum);
			}
			
			// Get new model value 
			Double showValue = (model.getMinValue());
			// Double.equals matches NaN, which == never does. A NaN value paints with the previous
			// fill color.
			if (showValue.equals(Double.NaN)) {
				g.setBackgroundColor(fillColor);
			} else {
				Pointer pointer = null;
				for (int i = 0; i < pointers.size(); i++) {
					pointer = model.getPointer(pointers.get(i).toString());
					// The first band whose range holds the value wins, with its upper limit
					// inclusive: 60 falls in 60..0, not in 80..60. If no band matches, the
					// graphics background is left unchanged.
					if (pointer.getMaxValue() < showValue && showValue <= pointer.getMinValue()) {
						fillColor = pointer.getFillStartColor();
						g.setBackgroundColor(fillColor);
						break;
					}
				}
			}
			
			// Update the filled sweep from the model value
			if (!showValue.equals(Double.NaN)) {
				// The sweep grows linearly with the value: a 180 degree span over 0 to 100 and a
				// value of 50 give 1.8 * 50 = 90 degrees.
				modelValue = (float) ((float) (totalAngle / (maximum - minimum))
						* (showValue.doubleValue() - minimum));
				filledSweep = modelValue;
			}
			if (0 < filledSweep) {
				// The outline runs clockwise along the outer arc from endAngle, then crosses to
				// the inner ellipse. It returns counterclockwise along the inner arc and closes
				// back at endAngle.
				path = new Path(Display.getDefault());

				// Draw outer bounds of pointer
				path.addArc(outerBounds.x, outerBounds.y, outerBounds.width,
						outerBounds.height, (float) endAngle, -filledSweep);			
				Point p1 = GraphicsUtil.getContactPointByEllpise(
						endAngle - filledSweep, innerBounds);
				path.lineTo(p1.x, p1.y);

				// Draw inner bounds of pointer
				path.addArc(innerBounds.x, innerBounds.y, innerBounds.width,
						innerBounds.height, (float) endAngle - filledSweep,
						filledSweep);				
				Point p2 = GraphicsUtil.getContactPointByEllpise(
						(int) endAngle, outerBounds);
				path.lineTo(p2.x, p2.y);

				path.close();
				
				// Fill pointer
				g.fillPath(path);				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Clean up
			if (path != null) {
				// An SWT Path holds a native resource, so it is disposed even when filling throws.
				path.dispose();
			}
		}
	}

	protected void outlineShape(Graphics g) {
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double d) {
		minValue = d.doubleValue();
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double d) {
		maxValue = d.doubleValue();
	}

	public double getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(double startAngle) {
		this.startAngle = startAngle;
	}

	public double getEndAngle() {
		return endAngle;
	}

	public void setEndAngle(double endAngle) {
		this.endAngle = endAngle;
	}
	
	public void setModel(PointerData model) {
		this.model = model;
	}

}
