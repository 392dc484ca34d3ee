/*
 * Shows a ChartModel as a PercentBar. The constructor places the bar in ChartView's content
 * figure. setChartData passes the model to the bar and refreshes it. The mouse callbacks are
 * registered but do nothing.
 */
package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.bar.PercentBar;
import org.zendarex.ui.chart.widget.model.ChartModel;
import org.zendarex.ui.chart.widget.model.ColorSeries;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;

public class BarCanvas extends ChartView implements MouseListener {

	// Variables
	private PercentBar bar = new PercentBar();
	
	// Methods
	public BarCanvas(Composite parent, int style) {
		// ChartView's constructor runs init here, which creates rootFigure, so its content figure
		// already exists for the add below.
		super(parent, style);
		
		// Define layout constraint for the drawn figure
		GridData gridData = new GridData(GridData.FILL_BOTH);
		
		// Add the bar to the content figure
		rootFigure.getContentFigure().add(bar, gridData);
		
		// Add mouse listeners
		addMouseListener(this);
	}
	
	@Override
	public void setChartData(ChartModel data) {
		super.setChartData(data);
		// Only a ColorSeries works here. Any other ChartModel throws ClassCastException after
		// super has already stored it.
		bar.setData((ColorSeries)data);
		bar.refresh();
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
	}

}
