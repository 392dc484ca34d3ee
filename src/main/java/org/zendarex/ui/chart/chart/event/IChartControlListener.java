/*
 * Declares four callbacks, each receiving one event object, that every implementing listener must
 * provide.
 */
package org.zendarex.ui.chart.chart.event;

public interface IChartControlListener {
	public void scrollToRange(ScrollEvent event);
	public void timeSync(ScrollEvent event);
	public void getPickElement(PickElementEvent event);
	public void getSelectDataSeries(SelectDataSeriesEvent event);
}
