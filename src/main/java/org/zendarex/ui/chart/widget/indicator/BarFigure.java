/*
 * Paints a ring whose sweep, from startAngle to endAngle, is split into one wedge per pointer of a
 * PointerData model. Inside each wedge, the image that PluginInstance returns for the pointer's
 * label is drawn centered and clipped to that wedge. maxValue and minValue act as outer and inner
 * radii, which updateBounds turns into centered squares before every paint. A fixed text is then
 * drawn near the bottom of the outer square. fillShape and outlineShape are empty; paintFigure
 * draws everything without calling them.
 */
package org.zendarex.ui.chart.widget.indicator;

import java.util.ArrayList;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.PointerData;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class BarFigure extends Shape {

	// Variables
	private PointerData model = null;
	private double minValue = 0;
	private double maxValue = 0;
	private Rectangle innerBounds = new Rectangle();
	private Rectangle outerBounds = new Rectangle();
	private double startAngle = 0;
	private double endAngle = 180;

	// Methods
	public BarFigure(PointerData model) {
		super();
		this.model = model;
	}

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
		paintRing(g);
		
		// Reset graphics
		g.setAntialias(SWT.DEFAULT);
		
		// Reset colors
		g.setForegroundColor(foregroundColor);
		g.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * If either radius is zero, both squares are emptied, so nothing is positioned until both
	 * setters have been given non-zero values.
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
				// The outer radius is raised to the inner one when it is smaller, and the raised
				// value stays in the field.
				maxValue = minValue;
			}
			// Each square has a side of twice its radius and is centered in the area. Example: a
			// 200x120 area at the origin with maxValue 50 gives outerBounds at x 50, y 10, 100 by
			// 100.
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
	
	private void paintRing(Graphics g) {
		// Drawing resources
		PluginInstance resourceProvider = PluginInstance.getInstance();
		Image image = null;
		Path path = null;
		
		// Get drawing area
		Rectangle bounds = getClientArea().getCopy();
		
		// Get global minimum / maximum values of all pointers
		ArrayList pointers = model.getPointerNames();
		double minimum = 0, maximum = 0, minValue = 0;
		float totalAngle = 0;
		// The sweep wraps through 360 when endAngle lies before startAngle. For example, start 300
		// and end 60 give 120 degrees.
		if (endAngle < startAngle) {
			totalAngle = (float)(360 - (startAngle - endAngle));
		} else {
			totalAngle = (float)(endAngle - startAngle);
		}
		// minimum ends as the smallest pointer max value and maximum as the largest pointer min
		// value. Both start at zero, so minimum is never above 0 and maximum never below 0.
		// Pointers missing either limit are skipped.
		for (int i = 0; i < pointers.size(); i++) {
			Pointer pointer = model.getPointer(pointers.get(i).toString());
			Double p1 = pointer.getMaxValue();
			Double p2 = pointer.getMinValue();
			if (p1 == null || p2 == null) {
				continue;
			}
			minimum = (p1.doubleValue() < minimum ? p1.doubleValue() : minimum);
			maximum = (maximum < p2.doubleValue() ? p2.doubleValue() : maximum);
		}
		
		// Draw ranges
		path = null;

		// Calculate angle for one range
		float rangeAngle = (float)(totalAngle / (maximum - minimum));
		
		// Get first pointer angle
		double setMinimum = 0;
		// rangeAngle is degrees per unit of value: a 180 degree sweep over limits 0 to 100 gives
		// 1.8. Wedges start at endAngle and run clockwise.
		float currentAngle = (float)endAngle;
		for (int i = 0; i < pointers.size(); i++) {
			try {
				// Get pointer
				Pointer pointer = model.getPointer(pointers.get(i).toString());

				// Get pointer data
				Double p2 = pointer.getMinValue();
				// Pointers without a min value are skipped. Each other wedge covers the distance
				// from the previous pointer's min value. Example: min values 30, 60 and 100 at 1.8
				// degrees per unit give wedges of 54, 54 and 72 degrees, moving currentAngle from
				// 180 to 126, 72 and 0.
				if (p2 == null) {
					continue;
				}
				
				// Calculate current pointer angle
				float pointerAngle = (float)(rangeAngle * (p2.doubleValue() - minimum - setMinimum));
				
				// Update
				setMinimum = p2.doubleValue() - minimum;
				
				// Init drawing resources
				path = new Path(Display.getDefault());
				
				// Create arc
				path.addArc((float)(outerBounds.x - 10), (float)(outerBounds.y - 10), (float)(outerBounds.width + 20), (float)(outerBounds.height + 20), (float)currentAngle, (float)-pointerAngle);
				// The arc is 10 pixels larger than outerBounds on each side, and its negative
				// sweep runs clockwise. Closing the path to the center turns it into a pie wedge.
				path.lineTo((int)(outerBounds.x + outerBounds.width / 2), (int)(outerBounds.y + outerBounds.height / 2));
				path.close();
				
				// Update current angle
				currentAngle -= pointerAngle;
				
				// Draw ranges
				g.setClip(path);
				// The wedge is the clip, so only the part of the image inside it shows. A pointer
				// with no image leaves its wedge blank.
				image = resourceProvider.getImage(pointer.getLabel());
				if (image != null) {
					g.drawImage(image, bounds.x + (bounds.width - image.getBounds().width) / 2, bounds.y + (bounds.height - image.getBounds().height) / 2);						
				}
				
				// Clean up
				if (path != null) {
					// The path is nulled after disposal so the finally block does not dispose it
					// again. That block still frees the path if an exception occurs mid-wedge.
					path.dispose();
					path = null;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Clean up
				if (path != null) {
					path.dispose();
					path = null;
				}
			}
		}
		
		// Clear clip region
		g.setClip(getClientArea());		

		// Measure the label text
		String test = "\ufffd\ufffd";
		Dimension stringExtent = FigureUtilities.getStringExtents(test, getFont());

		// Draw the label
		if (endAngle - startAngle == 180) {
			// An exact 180 degree span shifts the text 25 pixels right and 30 up from the
			// bottom-centered spot. Any other span keeps it centered, 5 pixels above the outer
			// square's bottom.
			g.drawString(test, outerBounds.x + (outerBounds.width - stringExtent.width) / 2 + 25, outerBounds.y + outerBounds.height - stringExtent.height - 30);
		} else {
			g.drawString(test, outerBounds.x + (outerBounds.width - stringExtent.width) / 2, outerBounds.y + outerBounds.height - stringExtent.height - 5);
		}
	}

	protected void fillShape(Graphics g) {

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
