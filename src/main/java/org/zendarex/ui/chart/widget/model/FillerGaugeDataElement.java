/*
 * Creates a data element whose base constructor stores a null value as 0.
 */
package org.zendarex.ui.chart.widget.model;

public class FillerGaugeDataElement extends DataElement {

	public FillerGaugeDataElement(String strKey, String strName, Double value) {
		
		super(strKey, strName, value);
	}

}
