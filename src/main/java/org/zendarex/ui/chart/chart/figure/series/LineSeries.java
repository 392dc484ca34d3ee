/*
 * A FigureSeries that only passes its key to the base constructor.
 */
package org.zendarex.ui.chart.chart.figure.series;

public class LineSeries extends FigureSeries
{
	public LineSeries(String key)
	{
		super(key);
	}
}
