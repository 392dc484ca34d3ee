package org.zendarex.ui.chart.widget.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Tube gauge model
 * Gauge Type: Tube Gauge
 * 
 */
public class TubeGaugeModel extends Model {

	/**
	 * Thresholds are keyed by their own key, in insertion order. A repeated key replaces the
	 * element in its original position.
	 */
	private LinkedHashMap hmThreshold 		= new LinkedHashMap();
	private Double dValue 					= 0d;
	private Double dSecValue				= 0d;
	private Double dMinValue				= 0d;
	/**
	 * The range defaults to 0 to 100, and the value is treated as a percentage by default. Nothing
	 * checks that min is below max.
	 */
	private Double dMaxValue				= 100d;
	private String strUnitText				= "";
	/**
	 * This flag is stored separately from dSecValue. Setting a secondary value does not turn it
	 * on.
	 */
	private boolean isExistSecondaryValue	= false;
	private boolean isPercentage			= true;
	/**
	 * The tooltip flag defaults to true.
	 */
	private boolean showToolTip				= true;

	/**
	 * init members of class
	 */
	public void init()
	{
		// Clears the thresholds only. The values, range, unit text and flags are kept.
		if(this.hmThreshold != null){
			this.hmThreshold.clear();
		}
	}

	/**************************************************
	 * get threshold element using a specified key
	 * @param strKey		Unique key to get element
	 * @return ThresholdElement
	 **************************************************/
	public ThresholdElement getThresholdElement(String strKey) {
		
		if(this.hmThreshold != null){
				
			return (ThresholdElement)this.hmThreshold.get(strKey);
		}
		return null;		
	}

	/**************************************************
	 * put ThresholdElement object
	 * @param thresholdElem		ThresholdElement object
	 **************************************************/
	public void putThresholdElement(ThresholdElement thresholdElem) {
		
		// thresholdElem must not be null, since its key is read before storing.
		if(this.hmThreshold != null){
					
			this.hmThreshold.put(thresholdElem.getKey(), thresholdElem);
		}
	}
	
	/******************************************************
	 * get key of ThresholdElement from HashMap
	 * @return ArrayList object
	 ******************************************************/
	public ArrayList getThresholdElementKey(){
		
		// Returns a new list of keys in insertion order. Changing it does not affect the map.
		ArrayList alKey = new ArrayList();
		
		Iterator iter 	= this.hmThreshold.keySet().iterator();
		while(iter.hasNext()){
			alKey.add(iter.next());
		}

		return alKey;
	}
	
	/**
	 * Same as init: removes every threshold and keeps all other settings.
	 */
	public void removeAllThresholdElement(){
		
		this.init();
	}
	/**
	 * get the value of gauge
	 * @return Primary value
	 */
	public Double getValue() {
		
		return this.dValue;
	}

	/**
	 * set the value of gauge
	 * @param dValue		Primary value
	 */
	public void setValue(Double dValue) {

		this.dValue = dValue;
	}
	
	/**
	 * get the secondary value of tubegauge
	 * @return Secondary value
	 */
	public Double getSecondaryValue(){
		
		return this.dSecValue;
	}
	
	/**************************
	 * set the secondary value
	 * @param dValue		Secondary value
	 ***************************/
	public void setSecondaryValue(Double dValue){
		
		this.dSecValue = dValue;
	}

	public Double getMinValue() {

		return this.dMinValue;
		
	}

	/**********************
	 * set the min value 
	 * @param dValue 		min value
	 **********************/
	public void setMinValue(Double dValue) {

		this.dMinValue = dValue;
	}

	public Double getMaxValue() {

		return this.dMaxValue;
	}

	/**************************
	 * set the max value 
	 * @param dValue		max value
	 **************************/
	public void setMaxValue(Double dValue) {

		this.dMaxValue = dValue;
	}

	public String getUnitText() {
		
		return this.strUnitText;
	}

	/****************************************
	 * set the value of unit text to display
	 * @param strUnitText			String value
	 ****************************************/
	public void setUnitText(String strUnitText) {

		this.strUnitText = strUnitText;
	}
	
	/*****************************************************
	 * Set the value to indicate whether exists secondary
	 * @param isExistSecondaryValue		true / false
	 *****************************************************/
	public void setExistSecondaryValue(boolean isExistSecondaryValue){
		
		this.isExistSecondaryValue = isExistSecondaryValue;
	}
	
	/*****************************************************
	 * Get the value to indicate whether exists secondary
	 * @return true / false
	 *****************************************************/
	public boolean isExistSecondaryValue(){
		
		return this.isExistSecondaryValue;
	}

	/*****************************************************
	 * Set the value to indicate whether the value is percentage
	 * @param isPercentage		true / false
	 *****************************************************/
	public void setPercentage(boolean isPercentage){
		
		this.isPercentage = isPercentage;
	}	
	
	public boolean isPercentage(){
		
		return this.isPercentage;
	}
	
	/*****************************************************
	 * Set the value to indicate whether the tooltip will
	 * be shown or not
	 * @param showToolTip		true / false
	 *****************************************************/
	public void setShowToolTip(boolean showToolTip){
		
		this.showToolTip = showToolTip;
	}	
	

	public boolean isShowToolTip(){
		
		return this.showToolTip;
	}

}
