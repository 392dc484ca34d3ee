/*
 * Draws a gauge needle: a filled hub circle with a triangular point aimed at an angle taken from
 * the model's current value, and that value printed in the hub. On each paint it first recomputes
 * the hub and outer ellipses from the client area. It then maps the value linearly onto the sweep
 * between the start and end angles, across the combined range of the model's pointers, and stores
 * the three needle corners. fillShape and outlineShape both read those corners and the angle, so
 * they rely on updateGeometry having run first in paintFigure.
 */
package org.zendarex.ui.chart.widget.indicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.PointerData;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * 仪表组件指针
 */
public class LabelFigure extends Shape {
	private PointerData model = null;

	/**
	 * Needle corners: one base point on the hub, the tip on the outer circle, the other base point
	 * on the hub.
	 */
	private PointList needlePoints = new PointList(3);
	/**
	 * The hub radius is also the smallest outer radius allowed.
	 */
	private double hubRadius = 18;
	private double radius = 25;
	
	private Rectangle hubRect = new Rectangle();
	private Rectangle outerRect = new Rectangle();
	private double angle = 0;
	/**
	 * Width of the needle base in degrees, split evenly on either side of the angle.
	 */
	private double arcSpan = 15;
	/**
	 * Ends of the dial sweep in degrees; the low end of the range maps to endAngle and higher
	 * values move back towards startAngle.
	 */
	private double startAngle = 0;
	private double endAngle = 180;
	
	private Color outlineColor = null;
	private Color fillColor = null;
	private Color textColor = null;
	
	public LabelFigure(PointerData model) {
		super();
		this.model = model;
	}
	
	public void paintFigure(Graphics graphics){
		Color oC = graphics.getForegroundColor();
		Color fC = graphics.getBackgroundColor();

		graphics.setAntialias(SWT.ON);
		// Geometry is refreshed before Shape calls fillShape and outlineShape, so both use the
		// current size and value.
		updateGeometry();
		super.paintFigure(graphics);
		graphics.setAntialias(SWT.DEFAULT);
		
		graphics.setForegroundColor(oC);
		graphics.setBackgroundColor(fC);
	}
	
	private void updateGeometry(){
		if ( model == null ){
			return;
		}

		// The current value is read from the model's getMinValue.
		Double v = model.getMinValue();
		
		// Takes two pixels off the top and one off each other side.
		Insets hP = new Insets(2, 1, 1, 1);
		Rectangle bounds = getClientArea().crop(hP);

		// Half of the smaller side, e.g. 80 by 60 gives 30, never below hubRadius; both ellipses
		// are then centred in the area.
		radius = bounds.width < bounds.height ? bounds.width/2 : bounds.height/2;
		if ( radius < hubRadius){
			radius = hubRadius;
		}
		
		outerRect.x = (int)(bounds.x + ((bounds.width - (radius*2))/2));
		outerRect.width = (int)(radius*2);
		outerRect.y = (int)(bounds.y + ((bounds.height - (radius*2))/2));
		outerRect.height = (int)(radius*2);
		
		hubRect.x = (int)(bounds.x + ((bounds.width - (hubRadius*2))/2));
		hubRect.width = (int)(hubRadius*2);
		hubRect.y = (int)(bounds.y + ((bounds.height - (hubRadius*2))/2));
		hubRect.height = (int)(hubRadius*2);
		
		float scale = 0;
		ArrayList names = model.getPointerNames();
		double min = 0, max = 0;
		float arc = 0;
		// The sweep runs from startAngle to endAngle and wraps through 360 when the end is lower:
		// 0 to 180 gives 180, and 300 to 60 gives 120.
		double step = endAngle;
		double maxOfFullScale = startAngle;
		if ( step < maxOfFullScale ){
			arc = (float)(360 - (maxOfFullScale - step ));
		} else {
			arc  = (float)(step - maxOfFullScale);
		}
		// Only pointers with both bounds count. min and max start at 0, so the range always
		// includes zero, with min the lowest getMaxValue and max the highest getMinValue.
		for ( int i = 0; i < names.size() ; i++ ){
			Pointer m = model.getPointer(names.get(i).toString());
			Double on = m.getMaxValue();
			Double off = m.getMinValue();
			if ( on != null && off != null ){
				min = on < min ? on : min;
				max = max < off ? off : max;
			}
		}
		
		scale = (float)(arc/(max - min));
		
		// Double.equals treats NaN as equal to NaN, unlike ==, so this test does catch a NaN
		// value, and the angle then keeps its last value.
		if ( !v.equals(Double.NaN)){
			// With a range of 0 to 100 and a sweep of 180, scale is 1.8, and a value of 25 gives
			// 180 - 45 = 135 degrees.
			this.angle = step - (float)(scale * (v - min)) ;
		}
			
		Point p = GraphicsUtil.getContactPointByEllpise(angle - arcSpan / 2, hubRect);
		Point p1 = GraphicsUtil.getContactPointByEllpise(angle, outerRect);
		Point p2 = GraphicsUtil.getContactPointByEllpise(angle + arcSpan / 2, hubRect);
		
		needlePoints.removeAllPoints();
		needlePoints.addPoint(p);
		needlePoints.addPoint(p1);
		needlePoints.addPoint(p2);
	}
	
	protected void fillShape(Graphics graphics) {
		Path path = null;
		try {
			if ( fillColor != null ){
				graphics.setBackgroundColor(fillColor);
			}
			path = new Path(Display.getDefault());
			path.moveTo(needlePoints.getPoint(0).x, needlePoints.getPoint(0).y);
			path.lineTo(needlePoints.getPoint(1).x, needlePoints.getPoint(1).y);
			path.lineTo(needlePoints.getPoint(2).x, needlePoints.getPoint(2).y);
			// The hub arc starts at one base corner and sweeps the remaining 345 degrees round the
			// hub back to the other, closing the needle and hub into one path.
			path.addArc(hubRect.x, hubRect.y, hubRect.width, hubRect.height, (float)(angle + arcSpan / 2),
					(float)(360 - arcSpan));
			path.close();
			
			graphics.fillPath(path);
			
		} catch ( Exception e ){
			e.printStackTrace();
		}
		finally {
			if (path != null ){
				path.dispose();
			}
		}
	}

	protected void outlineShape(Graphics graphics) {
		try {
			if ( outlineColor != null ){
				graphics.setForegroundColor(outlineColor);
			}

			int w = graphics.getLineWidth();
			graphics.setLineWidth(2);
			
			graphics.drawLine(needlePoints.getPoint(0), needlePoints.getPoint(1));
			graphics.drawLine(needlePoints.getPoint(1), needlePoints.getPoint(2));
			
			// The hub ring is stroked whole around the base of the needle.
			graphics.drawArc(hubRect, (int)(angle + arcSpan / 2), 360);
			
			String text = null;
			Double v = model.getMinValue();
			if ( !v.equals(Double.NaN)){
				// The pattern prints the value as a whole number without grouping, centred in the
				// hub.
				text = new DecimalFormat("##0").format(v);
				Dimension extent = FigureUtilities.getStringExtents(text,getFont());
				if ( textColor != null ){
					graphics.setForegroundColor(textColor);
				}
				graphics.drawString(
						text,
						hubRect.x + (hubRect.width-extent.width)/2,
						hubRect.y + (hubRect.height-extent.height)/2);
			}else {
				// Shown when the value is NaN, moved two pixels right of centre.
				text = "N/A";
				Dimension extent = FigureUtilities.getStringExtents(text,getFont());
				if ( textColor != null ){
					graphics.setForegroundColor(textColor);
				}
				graphics.drawString(
						text,
						hubRect.x + (hubRect.width-extent.width)/2 + 2,
						hubRect.y + (hubRect.height-extent.height)/2);
			}			
			
			graphics.setLineWidth(w);
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	public Double getHubRadius() {
		return hubRadius;
	}

	public void setHubRadius(Double hubRadius) {
		this.hubRadius = hubRadius;
	}

	
	public double getAngle() {
		return angle;
	}

	public void setValue(double value) {
		// The needle is computed from the model on every paint, so only a repaint is needed.
		repaint();
	}

	public void setStartAngle(double startAngle) {
		this.startAngle = startAngle;
	}

	public void setEndAngle(double endAngle) {
		this.endAngle = endAngle;
	}

	public void setRadius(double innerRadius) {
		// The radius follows the client area, so the given value is not used.
	}    
	
	/**
	 * There is no repaint here; the new model is used at the next paint.
	 */
	public void setModel(PointerData model) {
		this.model = model;
	}

	public Color getOutlineColor() {
		return outlineColor;
	}

	public void setOutlineColor(Color outlineColor) {
		this.outlineColor = outlineColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

}
