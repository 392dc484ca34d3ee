/*
 * Keeps ColorItem entries by name in insertion order, with a running total of their values and a
 * separate limit. The total is adjusted only by addItem and removeItem, is overwritten by setTotal
 * and is zeroed by clear. It therefore matches the sum of the values only while each item keeps
 * the value it had when added.
 */
package org.zendarex.ui.chart.widget.model;

public class ColorSeries  extends ChartModel  {
	
	private java.util.LinkedHashMap items = null;
	private Double total = 0.0d;
	private Double limit = 0.0d;
	
	public ColorSeries() {
		super();
		if (items == null)
			items = new java.util.LinkedHashMap();
	}
	
	/**
	 * The limit starts at 0.0, but clear sets it to -1.0, so an emptied series and a new one
	 * report different limits.
	 */
	private void reset() {
		total = 0.0d;
		limit = -1.0d;
	}
	
	public ColorItem getItem(String name) {
		return (ColorItem)items.get(name);
	}
	
	/**
	 * Builds a new list of keys in insertion order, so changing the list leaves the series
	 * untouched.
	 */
	public java.util.ArrayList getItemNames() {
		java.util.ArrayList list = new java.util.ArrayList();
		for (Object item : items.keySet()) {
			list.add(item);
		}
		return list;
	}
	
	public void addItem(String name, ColorItem data) {
		try {
			// Putting an existing name replaces the item, and the old value leaves the total.
			ColorItem old = (ColorItem)items.put(name, data);
			if (old != null && old.getValue() != null) {
				total = total - old.getValue();
			}
			if (data.getValue() != null) {
				total = total + data.getValue();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public void clear() {
		items.clear();
		reset();
	}
	
	public void removeItem(String name) {
		try {
			ColorItem item = (ColorItem)items.get(name);
			if (item != null) {
				// Subtracts before removing; a null value was never counted.
				if (item.getValue() != null) {
					total = total - item.getValue();
				}
				
				items.remove(name);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public Double getTotal() {
		return total;
	}
	
	public void setTotal(Double value) {
		this.total = value;
	}
	
	public Double getLimit() {
		return limit;
	}
	
	public void setLimit(Double limit) {
		this.limit = limit;
	}
}
