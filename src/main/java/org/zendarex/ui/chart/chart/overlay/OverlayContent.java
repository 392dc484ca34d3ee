/*
 * Stacks children in one column with no spacing or margins, and reports a preferred and minimum
 * size equal to the largest child width and largest child height, not their sum.
 */
package org.zendarex.ui.chart.chart.overlay;

import java.util.List;

import org.zendarex.ui.chart.chart.Chart;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Container for the overlay content. Its preferred size is the union of the
 * preferred sizes of its children.
 */
public class OverlayContent extends Figure {
	private Chart chart = null;

	/**
	 * Constructor.
	 */
	public OverlayContent(Chart chart) {
		super();

		this.chart = chart;

		GridLayout layout = new GridLayout(1, true);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		this.setLayoutManager(layout);
	}

	public Dimension getMinimumSize(int wHint, int hHint) {
		return getPreferredSize(wHint, hHint);
	}

	public Dimension getPreferredSize(int wHint, int hHint) {
		List children = this.getChildren();
		Dimension result = new Dimension();
		// Dimension.union keeps the larger width and height: children 100x20 and 80x40 give
		// 100x40, and no children give 0x0.
		for (int i = 0; i < children.size(); i++) {
			result.union(((Figure) children.get(i)).getPreferredSize(wHint,
					hHint));
		}
		return result;
	}
}
