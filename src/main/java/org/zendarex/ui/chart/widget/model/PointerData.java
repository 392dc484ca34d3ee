/*
 * Holds named Pointer objects in insertion order, together with a scale minimum, maximum, step and
 * unit. Pointers are keyed by their names. Clearing removes only the pointers and leaves the scale
 * values and unit.
 */
package org.zendarex.ui.chart.widget.model;

public class PointerData  extends ChartModel  {
	
	/**
	 * Set here and never reassigned in this class, so the null checks below always pass.
	 */
	private java.util.LinkedHashMap pointers = new java.util.LinkedHashMap();
	
	private Double minValue = 0.0d;
	private Double maxValue = 0.0d;
	private Double step = 0.0d;
	
	private String unit = "";
	
	public PointerData() {
		super();
	}
	
	public void clear() {
		if (pointers != null) pointers.clear();
	}
	
	public Pointer getPointer(String name) {
		if (pointers != null) {
			return (Pointer)pointers.get(name);
		}
		return null;
	}
	
	/**
	 * A pointer whose name is already present replaces the earlier one but keeps that key's
	 * original place in the order.
	 */
	public void addPointer(Pointer pointer) {
		if (pointers != null) pointers.put(pointer.getName(), pointer);
	}
	
	public java.util.ArrayList getPointerNames() {
		java.util.ArrayList list = new java.util.ArrayList();
		for (Object item : pointers.keySet()) {
			list.add(item);
		}
		return list;
	}
	
	public Double getMinValue() {
		return minValue;
	}
	
	public void setMinValue(Double value) {
		this.minValue = value;
	}
	
	public Double getMaxValue() {
		return maxValue;
	}
	
	public void setMaxValue(Double value) {
		this.maxValue = value;
	}
	
	public Double getStep() {
		return step;
	}
	
	public void setStep(Double value) {
		this.step = value;
	}
	
	public String getUnit() {
		return unit;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
