/*
 * Base for series entries holding a name, a label and a numeric value; the fields are protected so
 * subclasses read them directly.
 */
package org.zendarex.ui.chart.widget.model;

public abstract class ValueItem {
	protected String name;
	protected String label;
	
	protected Double value;
	
	public ValueItem(String name, String label, Double value) {
		this.name = name;
		this.label = label;
		
		// Only the constructor maps null to 0.0. setValue stores null as given, which is why the
		// series classes still test values for null.
		this.value = value == null ? 0.0d : value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public Double getValue() {
		return value;
	}
	
	public void setValue(Double value) {
		this.value = value;
	}
}
