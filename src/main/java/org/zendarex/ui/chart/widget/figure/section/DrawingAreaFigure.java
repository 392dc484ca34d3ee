/*
 * Keeps the canvas it is given and stacks its child figures in a single grid column.
 */
package org.zendarex.ui.chart.widget.figure.section;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.swt.widgets.Canvas;

/**
 * Drawing area figure
 *
 */

public class DrawingAreaFigure extends Figure {

	private Canvas gauge 	= null;
	
	/**
	 * initialize this class with gauge
	 * @param gauge
	 */
	public DrawingAreaFigure(Canvas gauge){
		
		super();
		
		this.gauge = gauge;
		
		// The zeroed spacing and margins below let each child reach the figure's edges.
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		this.setLayoutManager(gridLayout);
	}
}
