/*
 * Keeps the gauge it is built for and adds no drawing or layout of its own.
 */
package org.zendarex.ui.chart.widget.figure.section;

import org.zendarex.ui.chart.widget.Gauge;
import org.eclipse.draw2d.Figure;

public class LegendFigure extends Figure {

	private Gauge gauge 	= null;
	
	/**
	 * Constructor
	 * @param gauge	
	 */
	public LegendFigure(Gauge gauge){

		super();
		
		this.gauge = gauge;
	}
}
