/*
 * Shows a PointerData model as a ChartPanel gauge inside ChartView's content figure. Value, target
 * and color calls are forwarded to that gauge. setChartData stores the model, pushes it into the
 * gauge and refreshes it.
 */
package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.bar.ChartPanel;
import org.zendarex.ui.chart.widget.model.ChartModel;
import org.zendarex.ui.chart.widget.model.PointerData;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class GaugeCanvas extends ChartView implements MouseListener {

	// Variables
	private ChartPanel gauge = new ChartPanel(true);
	
	// Methods
	public GaugeCanvas(Composite parent, int style) {
		super(parent, style);
		
		// Define layout constraint for the drawn figure
		GridData gridData = new GridData(GridData.FILL_BOTH);
		
		// Add the gauge to the content figure
		rootFigure.getContentFigure().add(gauge, gridData);
		
		// Add mouse listeners
		addMouseListener(this);
	}
	
	public ChartPanel getGauge() {
		return gauge;
	}
	
	@Override
	public void setChartData(ChartModel data) {
		super.setChartData(data);
		// Only PointerData models work here. Any other ChartModel throws ClassCastException after
		// super has already stored it.
		gauge.setData((PointerData)data);
		gauge.refresh();
	}
	
	public void setValue(double value) {
		gauge.setValue(value);
	}
	
	public void setTarget(double target) {
		// The target goes to the gauge's bar value, not to its main value.
		gauge.setBarValue(target);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
	}
	    
    
	public Color getBorder() {
		return gauge.getBorderColor();
	}
	
	public void setBorder(Color color) {
		gauge.setBorderColor(color);
	}
	
	public Color getFill() {
		return gauge.getFillColor();
	}
	
	public void setFill(Color color) {
		gauge.setFillColor(color);
	}
	
	public Color getNeedle() {
		// The needle color is the gauge's text color, read and written through this pair.
		return gauge.getTextColor();
	}
	
	public void setNeedle(Color color) {
		gauge.setTextColor(color);
	}
	

}
