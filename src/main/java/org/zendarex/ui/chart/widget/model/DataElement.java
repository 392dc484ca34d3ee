package org.zendarex.ui.chart.widget.model;

/**
 * Data Element
 * - Base element
 *
 */

public abstract class DataElement {
	
	protected String strKey 	= null;
	protected String strName 	= null;
	protected Double dValue 	= null;

	/**
	 * Constructor
	 * @param strKey	Unique string key
	 * @param strName	Display name
	 * @param dValue	Value, 0 when null
	 */
	public DataElement(String strKey, String strName, Double dValue) {
		
		this.strKey = strKey;
		this.strName = strName;

		// Only the constructor turns null into 0.0. setValue stores null as given, so getValue can
		// still return null.
		if (dValue == null) {
			dValue = new Double(0.0);
		}
		
		this.dValue = dValue;
	}
	
	/**
	 * get the value of key
	 */
	public String getKey() {
		
		return strKey;
	}

	/**
	 * set the value of key
	 */
	public void setKey(String strKey) {
		
		this.strKey = strKey;
	}

	/**
	 * get the value of name to display
	 */
	public String getName() {
		
		return strName;
	}

	/**
	 * set the value of name to display
	 */
	public void setName(String strName) {
		
		this.strName = strName;
	}

	/**
	 * get the value of gauge
	 */
	public Double getValue() {

		return dValue;
	}

	/**
	 * set the value of gauge
	 */
	public void setValue(Double dValue) {

		this.dValue = dValue;
	}
}
