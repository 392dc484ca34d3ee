/*
 * A ValueItem that adds nothing; a null value still becomes 0.0 in the base constructor.
 */
package org.zendarex.ui.chart.widget.model;

public class PlainItem extends ValueItem {

	public PlainItem(String name, String label, Double value) {
		super(name, label, value);
	}
}
