package org.zendarex.ui.chart.widget.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * DivideBar Gauge Model
 *
 */
public class DivideBarGaugeModel extends Model {

	/**
	 * Data elements in insertion order. dTotalValue is a running sum kept by put and remove, not
	 * recomputed from the map.
	 */
	private LinkedHashMap hmDataElement 				= null;
	private Double dTotalValue 							= new Double(0.0);
	private Double dPointerValue						= new Double(0.0);

	/**
	 * Constructor
	 */
	public DivideBarGaugeModel() {

		super();

		// The field was just set to null, so this always creates the map.
		if (hmDataElement == null) {
			hmDataElement = new LinkedHashMap();
		}
	}
			
	/**
	 * InitialiZE members of class
	 */
	private void initialize(){

		this.dTotalValue = new Double(0d);
		// After removeAllDataElement the pointer is -1, whereas a new model starts at 0.
		this.dPointerValue = new Double(-1);
	}

	/**
	 * get the DivideBar data element
	 * @param strKey	String value for primary key
	 * @return DivideBarGaugeDataElement
	 */
	public DivideBarGaugeDataElement getDataElement(String strKey) {

		DivideBarGaugeDataElement dtElement;
		
		dtElement = (DivideBarGaugeDataElement) this.hmDataElement.get(strKey);

		return dtElement;
	}
	
	/**
	 * get key of data element from HashMap
	 * @return ArrayList object
	 */
	public ArrayList getDataElementKey(){
		
		ArrayList alKey = new ArrayList();
		
		Iterator iter 	= this.hmDataElement.keySet().iterator();
		while(iter.hasNext()){
			alKey.add(iter.next());
		}

		return alKey;
	}

	/**
	 * put DivideBar data element to HashMap
	 * @param strKey
	 * @param dtElement
	 */
	public void putDataElement(String strKey, DivideBarGaugeDataElement dtElement) {

		try{
			DivideBarGaugeDataElement old = (DivideBarGaugeDataElement)this.hmDataElement.put(strKey, dtElement);
			// A replaced element's value leaves the total first.
			if(old != null && old.getValue() != null) this.dTotalValue = this.dTotalValue - old.getValue().doubleValue();

			// An element with a null value is stored but adds nothing to the total.
			if(dtElement.getValue() == null) return;
				
			// Example: putting values 3 and 4 gives a total of 7. Removing the first then leaves
			// 4.
			this.dTotalValue = this.dTotalValue + dtElement.getValue().doubleValue();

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
	 * Remove DivideBarGaugeDataElement in LinkedHashMap
	 * @param strKey
	 */
	public void removeDataElement(String strKey)
	{
		try{
			DivideBarGaugeDataElement dtElement = (DivideBarGaugeDataElement)this.hmDataElement.get(strKey);
			if(dtElement != null){
				// A null value was never counted in the total.
				if(dtElement.getValue() != null) this.dTotalValue = this.dTotalValue - dtElement.getValue().doubleValue();
				
				this.hmDataElement.remove(strKey);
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
	
	/**
	 * Set the total sum of all values in data element
	 * @param dValue	Total value
	 */
	public void setTotalValue(Double dValue)
	{
		// Overrides the running sum. Later puts and removes adjust from this value.
		this.dTotalValue = dValue;
	}

	/**
	 * Get the pointer value of divide bar gauge
	 * @return Pointer value
	 */
	public Double getPointerValue() {

		return this.dPointerValue;
	}
	
	/**
	 * Set the pointer value of divide bar gauge
	 * @param dValue	Pointer value
	 */
	public void setPointerValue(Double dValue){
		
		this.dPointerValue = dValue;
	}	

}
