package org.zendarex.ui.chart.widget.model;

import org.eclipse.swt.graphics.Color;

/**
 * Threshold elemnet which has threshold value and colors
 * 
 */
public class ThresholdElement {

	/**
	 * The key is read when the element is put into a gauge model's threshold map. Calling setKey
	 * afterwards does not re-key that map.
	 */
	private String strKey							= null;
	/**
	 * Both limits start at 0. Nothing checks that the lower limit is not above the upper one, and
	 * the setters accept null.
	 */
	private Double dUpperLimit 						= 0d;
	private Double dLowerLimit 						= 0d;
	/**
	 * The colors are null until set. This class never disposes them.
	 */
	private Color colorStart 						= null;
	private Color colorMiddle 						= null;
	private Color colorEnd 							= null;
	/**
	 * Null until set.
	 */
	private String strImageKey						= null;
	
	/***********************************
	 * Constructor
	 * @param strKey		Unique key string
	 ***********************************/
	public ThresholdElement(String strKey){

		super();
		
		this.strKey 	= strKey;
	}
	
	/*********************************
	 * get the value of key
	 * @return strKey
	 *********************************/
	public String getKey() {

		return strKey;
	}

	/*********************************
	 * set the value of key
	 * @param strKey
	 *********************************/
	public void setKey(String strKey) {

		this.strKey = strKey;
	}
	
	/******************************************************
	 * get the upper limit value of this threshold element
	 * @return dUpperLimit
	 ******************************************************/
	public Double getUpperLimitValue() {
		
		return dUpperLimit;
	}
	
	/******************************************************
	 * set the upper limit value of this threshold element
	 * @param dValue		Upper limit value 
	 ******************************************************/
	public void setUpperLimitValue(Double dValue) {
		
		this.dUpperLimit = dValue;
	}
	
	/******************************************************
	 * get the lower limit value of this threshold element
	 * @return dLowerLimit
	 ******************************************************/
	public Double getLowerLimitValue() {
		
		return dLowerLimit;
	}
	
	/******************************************************
	 * set the lower limit value of this threshold element
	 * @param dValue		Lower limit value
	 ******************************************************/
	public void setLowerLimitValue(Double dValue) {
		
		this.dLowerLimit = dValue;
	}	

	/****************************
	 * get start color
	 * @return Color
	 ****************************/
	public Color getStartColor() {

		return colorStart;
	}

	/****************************
	 * set start color
	 * @param color
	 ****************************/
	public void setStartColor(Color color) {

		colorStart = color;
	}
	
	/****************************
	 * get middle color
	 * @return Color
	 ****************************/
	public Color getMiddleColor() {
		
		return colorMiddle;
	}
	
	/****************************
	 * set middle color
	 * @param color
	 ****************************/	
	public void setMiddleColor(Color color) {
	
		colorMiddle = color;
	}

	/****************************
	 * get end color
	 * @return Color
	 ****************************/
	public Color getEndColor() {

		return colorEnd;
	}

	/****************************
	 * set end color
	 * @param color
	 ****************************/
	public void setEndColor(Color color) {

		colorEnd = color;
	}
	
	/****************************
	 * get image key
	 * @return ImageKey
	 ****************************/
	public String getImageKey() {
		
		return this.strImageKey;
	}
	
	/******************************
	 * set image key
	 * @param strImageKey		key to get image for this threshold element
	 ******************************/
	public void setImageKey(String strImageKey){
		
		this.strImageKey = strImageKey;
	}
}
