package org.zendarex.ui.chart.widget.model;

/**
 * Linear Data Element
 * - One unit cell
 *
 */

public class LinearGaugeDataElement extends DataElement {

	/**
	 * Constructor
	 * @param strKey	Unique string key
	 * @param strName	Display name
	 * @param value
	 */
	public LinearGaugeDataElement(String strKey, String strName, Double value) {

		super(strKey, strName, value);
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
