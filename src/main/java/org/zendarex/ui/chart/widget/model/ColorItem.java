/*
 * A series entry that adds a fill color and a border color to the name, label and value kept by
 * ValueItem. Its accessor overrides read and write the same inherited fields as the base class.
 * Both colors stay null until set, and ColorSeries stores these items by name.
 */
package org.zendarex.ui.chart.widget.model;

import org.eclipse.swt.graphics.Color;

public class ColorItem extends ValueItem {
	private Color fillColor, borderColor;
	
	public ColorItem(String name, String label, Double value) {
		super(name, label, value);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public Double getValue() {
		return value;
	}
	
	@Override
	public void setValue(Double value) {
		this.value = value;
	}
	
	public Color getFillColor() {
		return fillColor;
	}
	
	public void setFillColor(Color color) {
		this.fillColor = color;
	}
	
	public Color getBorderColor() {
		return borderColor;
	}
	
	public void setBorderColor(Color color) {
		this.borderColor = color;
	}
}
