package org.zendarex.ui.chart.widget.model;

/**
 * Filler Gauge Model
 *
 */

public class FillerGaugeModel extends Model {

 	/**
 	 * Value and total both start at 0. No relation between them is enforced, and the setters
 	 * accept null.
 	 */
 	private Double dValue 				= 0d;
 	private Double dTotalValue 			= 0d;
	/**
	 * The text fields start empty rather than null.
	 */
	private String strTitle 			= "";
	private String strTextOverFigure	= "";
	private String strToolTipText		= "";

	
	/**
	 * Constructor
	 */
	public FillerGaugeModel() {

		super();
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
	 * get the total value of gauge
	 */
	public Double getTotalValue() {

		return dTotalValue;
	}

	/**
	 * set the total value of gauge
	 */
	public void setTotalValue(Double dValue) {

		this.dTotalValue = dValue;
	}

	/**
	 * get the value of title to display
	 */
	public String getTitle() {

		return strTitle;
	}

	/**
	 * set the value of title to display
	 */
	public void setTitle(String strTitleText) {

		this.strTitle = strTitleText;
	}
	
	/**
	 * get the value of text to display over figure
	 */
	public String getTextOverFigure(){
		
		return this.strTextOverFigure;
	}
	
	/**
	 * set the value of text to display over figure
	 */
	public void setTextOverFigure(String strText){
		
		this.strTextOverFigure = strText;
	}

	/**
	 * set the value of tool tip text to display
	 * @param strText
	 */
	public void setToolTipText(String strText){
		
		this.strToolTipText = strText;
	}
	
	/**
	 * get the value of tool tip text to display
	 */
	public String getToolTipText(){
			
		return this.strToolTipText;
	}

}
