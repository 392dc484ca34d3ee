/*
 * A FigureSeries that only passes its key to the base constructor.
 */
package org.zendarex.ui.chart.chart.figure.series;

public class SolidBarSeries extends FigureSeries
{
  public SolidBarSeries(String key)
	{
		super(key);
	}
}
