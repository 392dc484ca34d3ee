package org.zendarex.ui.chart.chart.model;

/**
 * Simple pair of a name and an arbitrary value, which may be null.
 */
public class NamedValue {

	private String name;
	private Object value;
	
	public NamedValue(String name) {
		this.name = name;
		value = null;
	}
	
	public NamedValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
}
