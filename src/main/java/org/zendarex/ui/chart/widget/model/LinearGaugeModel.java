package org.zendarex.ui.chart.widget.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Linear Gauge Model
 *
 */
public class LinearGaugeModel extends Model {

	/**
	 * Elements are kept in insertion order. dTotalValue is a running sum updated on put and
	 * remove.
	 */
	private LinkedHashMap hmDataElement 				= null;
	private Double dTotalValue 							= 0d;

	/**
	 * Constructor
	 */
	public LinearGaugeModel() {

		super();

		if (hmDataElement == null) {
			hmDataElement = new LinkedHashMap();
		}
	}
			
	/**
	 * Initialize members of class
	 */
	private void initialize(){

		this.dTotalValue = 0d;
	}

	/**
	 * get the data element
	 * @param strKey			String value for primary key to lookup
	 * @return DataElement object
	 */
	public DataElement getDataElement(String strKey) {

		return (DataElement) this.hmDataElement.get(strKey);
	}
	
	/**
	 * get count of data element
	 * @return
	 */
	public int getDataElementCount() {
		
		return this.hmDataElement.size();
	}
	
	/**
	 * get key of data element from HashMap
	 * @return ArrayList object
	 */
	public ArrayList getDataElementKey(){
		
		ArrayList alKey 	= new ArrayList();
		
		Iterator iter 		= this.hmDataElement.keySet().iterator();
		while(iter.hasNext()){
			alKey.add(iter.next());
		}

		return alKey;
	}

	/****************************************
	 * put data element to HashMap
	 * @param strKey					String value for primary key
	 * @param dtDataElement				Target DataElement object which is managed in HashMap.
	 * @return void
	 ****************************************/
	public void putDataElement(String strKey, DataElement dtDataElement) {

		try{
			DataElement old = (DataElement)this.hmDataElement.put(strKey, dtDataElement);
			// A replaced element's value leaves the total first.
			if(old != null && old.getValue() != null) this.dTotalValue = this.dTotalValue - old.getValue().doubleValue();

			// An element with a null value is stored but not counted in the total.
			if(dtDataElement.getValue() == null) return;
				
			this.dTotalValue = this.dTotalValue + dtDataElement.getValue().doubleValue();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Remove all data element in HashMap
	 */
	public void removeAllDataElement()
	{
		this.hmDataElement.clear();
		this.initialize();
	}
	
	/**
	 * Remove DataElement in LinkedHashMap
	 * @param strKey
	 */
	public void removeDataElement(String strKey)
	{
		try{
			// remove returns the removed element, so the total is reduced only when the key was
			// present and its value is non-null. Example: a total of 7 minus a removed 3 leaves 4.
			DataElement dataElem = (DataElement)this.hmDataElement.remove(strKey);
			
			if(dataElem != null && dataElem.getValue() != null){
				this.dTotalValue = this.dTotalValue - dataElem.getValue().doubleValue();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	/**
	 * Get the total sum of all values in data element
	 * @return Total value
	 */
	public Double getTotalValue() {

		return this.dTotalValue;
	}
}
