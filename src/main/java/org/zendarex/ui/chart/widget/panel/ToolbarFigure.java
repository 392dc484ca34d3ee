/*
 * Draws nothing itself and only keeps the ChartView it was created for.
 */
package org.zendarex.ui.chart.widget.panel;

import org.zendarex.ui.chart.widget.ChartView;
import org.eclipse.draw2d.Figure;

public class ToolbarFigure extends Figure {

	private ChartView chart = null;
	
	public ToolbarFigure(ChartView chart) {
		this.chart = chart;
	}
}
