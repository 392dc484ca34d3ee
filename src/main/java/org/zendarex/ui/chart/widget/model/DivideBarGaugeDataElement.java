package org.zendarex.ui.chart.widget.model;

import org.eclipse.swt.graphics.Color;

/**
 * DivideBar Data Element
 * - One unit cell
 *
 */

public class DivideBarGaugeDataElement extends DataElement {
	
	/**
	 * Both colors are null until set. This class never disposes them.
	 */
	private Color colorFillStart 	= null;
	private Color colorFillEnd 		= null;
	
	/**
	 * Constructor
	 * @param strKey	Unique string key
	 * @param strName	Display name
	 * @param value
	 */
	public DivideBarGaugeDataElement(String strKey, String strName, Double value) {

		// A null value becomes 0.0 in the DataElement constructor.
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
	
	/**
	 * get the start color to fill
	 * @return SWT Color
	 */
	public Color getColorFillStart() {
		
		return this.colorFillStart;
	}

	/**
	 * Set the start color to fill
	 * @param color SWT Color
	 */
	public void setColorFillStart(Color color) {

		colorFillStart = color;
	}

	/**
	 * get the end color to fill
	 * @return SWT Color
	 */
	public Color getColorFillEnd() {
		
		return colorFillEnd;
	}

	/**
	 * set the end color to fill
	 * @param color SWT Color
	 */
	public void setColorFillEnd(Color color) {
		
		colorFillEnd = color;
	}
	
}
