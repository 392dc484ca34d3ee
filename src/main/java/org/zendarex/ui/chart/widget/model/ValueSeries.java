/*
 * Keeps ValueItem entries by name in insertion order, with a running total of their values that is
 * updated as items are added, replaced and removed.
 */
package org.zendarex.ui.chart.widget.model;

public class ValueSeries  extends ChartModel  {
	
	private java.util.LinkedHashMap items = null;
	private Double total = 0.0d;
	
	public ValueSeries() {
		super();
		if (items == null)
			items = new java.util.LinkedHashMap();
	}
	
	private void reset() {
		total = 0.0d;
	}
	
	public ValueItem getItem(String name) {
		return (ValueItem)items.get(name);
	}
	
	public int getItemCount() {
		return items.size();
	}
	
	public java.util.ArrayList getItemNames() {
		java.util.ArrayList list = new java.util.ArrayList();
		for (Object item : items.keySet()) {
			list.add(item);
		}
		return list;
	}
	
	public void addItem(String name, ValueItem item) {
		try {
			// A duplicate name replaces the item, and the old value leaves the total.
			ValueItem old = (ValueItem)items.put(name, item);
			if (old != null && old.getValue() != null) {
				total = total - old.getValue();
			}
			if (item.getValue() != null) {
				total = total + item.getValue();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public void clear() {
		items.clear();
		reset();
	}
	
	/**
	 * An unknown name makes remove return null, so reading its value throws; the catch prints the
	 * trace and the total is unchanged. The item's current value is subtracted, so an item added
	 * at 100 and later set to 30 leaves 70 in the total once removed.
	 */
	public void removeItem(String name) {
		try {
			ValueItem item = (ValueItem)items.remove(name);
			if (item.getValue() != null) {
				total = total - item.getValue();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public Double getTotal() {
		return total;
	}
}
