/*
 * Empty draw2d Figure; the chart panel adds it as its first child.
 */
package org.zendarex.ui.chart.widget.panel;

import org.eclipse.draw2d.Figure;

public class BackgroundFigure extends Figure {

	public BackgroundFigure() {
	}

}
