package org.zendarex.ui.chart.widget;

import org.zendarex.ui.chart.widget.bar.BarChartFigure;
import org.zendarex.ui.chart.widget.model.ChartModel;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows one BarChartFigure that fills the content figure.
 */
public class ChartWidget extends ChartView {

	// Variables
	private BarChartFigure tube = new BarChartFigure(this);
	
	// Methods
	public ChartWidget(Composite parent, int style) {
		super(parent, style);
		
		// Define layout constraint for the drawn figure
		GridData gridData = new GridData(GridData.FILL_BOTH);
		
		// Add the tube to the content figure
		rootFigure.getContentFigure().add(tube, gridData);
	}
	
	public BarChartFigure getTube() {
		return tube;
	}
	
	@Override
	public void setChartData(ChartModel data) {
		super.setChartData(data);
		// The base class stores the data first, then the figure is rebuilt.
		tube.rebuild();
	}

}
