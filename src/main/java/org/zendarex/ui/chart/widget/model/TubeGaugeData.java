/*
 * Model for a tube gauge: named pointers in insertion order, a minimum, maximum, threshold and
 * full scale, a unit and three display flags. Full scale starts at 100.0 and the other numbers at
 * 0.0. Ticks and animation start on, and value display starts off.
 */
package org.zendarex.ui.chart.widget.model;

public class TubeGaugeData  extends ChartModel  {
	
	/**
	 * Set here and never reassigned, so the null checks in the pointer methods always pass. A
	 * pointer added under an existing name replaces the earlier one.
	 */
	private java.util.LinkedHashMap pointers = new java.util.LinkedHashMap();
	
	private Double minValue = 0.0d;
	private Double maxValue = 0.0d;
	private Double threshold = 0.0d;
	private Double fullScale = 100.0d;
	
	private String unit = "";
	
	private boolean showValue = false;
	private boolean showTicks = true;
	private boolean animated = true;
	
	public TubeGaugeData() {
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
	
	/**
	 * Has the same effect as clear: only the pointers go, while the scale values, unit and flags
	 * are kept.
	 */
	public void reset() {
		clear();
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
	
	public Double getThreshold() {
		return threshold;
	}
	
	public void setThreshold(Double value) {
		this.threshold = value;
	}
	
	public Double getFullScale() {
		return fullScale;
	}
	
	public void setFullScale(Double value) {
		this.fullScale = value;
	}
	
	public String getUnit() {
		return unit;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public void setShowValue(boolean value) {
		this.showValue = value;
	}
	
	public boolean isShowValue() {
		return showValue;
	}
	
	public void setShowTicks(boolean value) {
		this.showTicks = value;
	}
	
	public boolean isShowTicks() {
		return this.showTicks;
	}
	
	public void setAnimated(boolean value) {
		this.animated = value;
	}
	
	public boolean isAnimated() {
		return this.animated;
	}
}
