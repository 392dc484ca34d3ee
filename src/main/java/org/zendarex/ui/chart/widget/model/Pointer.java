/*
 * A named marker with a minimum and a maximum value, three colors and a label, stored in the
 * PointerData and TubeGaugeData maps under its name. Both values start at 0.0, while the colors
 * and the label stay null until set.
 */
package org.zendarex.ui.chart.widget.model;

import org.eclipse.swt.graphics.Color;

public class Pointer {
	
	private String name;
	
	private Double minValue = 0.0d;
	private Double maxValue = 0.0d;
	
	private Color borderColor;
	private Color fillStartColor;
	private Color fillEndColor;
	
	private String label;
	
	public Pointer(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * addPointer reads the name once, as the map key, so renaming a stored pointer leaves it filed
	 * under its old key.
	 */
	public void setName(String name) {
		this.name = name;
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
	
	public Color getBorderColor() {
		return borderColor;
	}
	
	public void setBorderColor(Color color) {
		this.borderColor = color;
	}
	
	public Color getFillStartColor() {
		return fillStartColor;
	}
	
	public void setFillStartColor(Color color) {
		this.fillStartColor = color;
	}
	
	public Color getFillEndColor() {
		return fillEndColor;
	}
	
	public void setFillEndColor(Color color) {
		this.fillEndColor = color;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
}
