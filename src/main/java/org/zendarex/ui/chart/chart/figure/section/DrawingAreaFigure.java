/*
 * Stacks a chart's child figures in a single equal-width grid column with no margins or spacing,
 * and reports a size just large enough for its largest child.
 */
package org.zendarex.ui.chart.chart.figure.section;

import java.util.List;

import org.zendarex.ui.chart.chart.Chart;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.geometry.Dimension;

public class DrawingAreaFigure extends Figure {
	private Chart chart = null;
	public DrawingAreaFigure(Chart chart) {
		this.chart = chart;
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		setLayoutManager(gridLayout);
	}

    public Dimension getMinimumSize(int wHint, int hHint) {
    	return getPreferredSize(wHint, hHint);
    }
    
    /**
     * Dimension.union keeps the larger width and the larger height, so children of 400x300 and
     * 500x200 give 500x300, and no children give 0x0. The minimum size returns the same value, so
     * layouts cannot shrink the figure below it.
     */
    public Dimension getPreferredSize(int wHint, int hHint) {
		List listChild = getChildren();
		Dimension dimAll = new Dimension();
		for(int i=0;i<listChild.size();i++){
			Figure figure = (Figure) listChild.get(i);
			dimAll.union(figure.getPreferredSize(wHint, hHint));
		}
    	return dimAll;
    }
}
