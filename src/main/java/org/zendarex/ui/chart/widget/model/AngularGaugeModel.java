package org.zendarex.ui.chart.widget.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Angular gauge model
 * 
 */
public class AngularGaugeModel extends Model {

	/**
	 * Thresholds are keyed by their own key, in insertion order. Putting an existing key replaces
	 * the element but keeps its original position.
	 */
	private LinkedHashMap hmThreshold 		= new LinkedHashMap();
	private Double dValue 					= 0d;
	private Double dStartAngle 				= 0d;
	private Double dEndAngle 				= 0d;
	private String strUnitText				= "";

	/**
	 * init members of class
	 */
	public void init()
	{
		// Clears the thresholds only. The value, angles and unit text are kept.
		if(this.hmThreshold != null){
			this.hmThreshold.clear();
		}
	}

	public ThresholdElement getThresholdElement(String strKey) {
		
		if(this.hmThreshold != null){
				
			return (ThresholdElement)this.hmThreshold.get(strKey);
		}
		return null;		
	}

	/**
	 * thresholdElem must not be null, since its key is read before storing.
	 */
	public void putThresholdElement(ThresholdElement thresholdElem) {
		
		if(this.hmThreshold != null){
					
			this.hmThreshold.put(thresholdElem.getKey(), thresholdElem);
		}
	}
	
	/**
	 * get key of threshold element from HashMap
	 * @return ArrayList object
	 */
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
	 * get the value of gauge
	 */
	public Double getValue() {

		return this.dValue;
	}

	/**
	 * set the value of gauge
	 */
	public void setValue(Double dValue) {

		this.dValue = dValue;
	}

	/**********************
	 * get the start angle 
	 * @return Double
	 **********************/
	public Double getStartAngle() {

		return this.dStartAngle;
		
	}

	/**********************
	 * set the start angle
	 * @param dValue		Start angle
	 **********************/
	public void setStartAngle(Double dValue) {

		this.dStartAngle = dValue;
	}

	/**
	 * get the end angle
	 */
	public Double getEndAngle() {

		return this.dEndAngle;
	}

	/**
	 * set the end angle
	 * @param dValue	end angle
	 */
	public void setEndAngle(Double dValue) {

		this.dEndAngle = dValue;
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
}
