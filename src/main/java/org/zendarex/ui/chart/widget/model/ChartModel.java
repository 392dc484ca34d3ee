package org.zendarex.ui.chart.widget.model;

/**
 * An abstract class for chart data model
 */
public abstract class ChartModel {
	public ChartModel() {
		super();
	}
}
