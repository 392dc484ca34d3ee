/*
 * Draw2d scroll bar whose range model is a ChartRange, which adds a way to set the value silently.
 */
package org.zendarex.ui.chart.chart.ext;

import org.eclipse.draw2d.ScrollBar;
import org.zendarex.ui.chart.chart.tooltip.ChartRange;

/**
 * Scroll bar driven by a ChartRange, so its value can also be moved without a "value" event.
 */
public class DosomeScrollBar extends ScrollBar {

	public DosomeScrollBar() {
		// setValueNoFireEvent casts the range model to ChartRange, so replacing it with another
		// kind of model makes that call fail.
		setRangeModel(new ChartRange());
	}

	/**
	 * Moves the thumb to the given value without firing a "value" property event; listeners of
	 * the range model are not told.
	 */
	public void setValueNoFireEvent(int value) {
		((ChartRange) getRangeModel()).setValueSilently(value);
		// With no value event fired, revalidate is what asks the bar to lay out its thumb again.
		revalidate();
	}
}
