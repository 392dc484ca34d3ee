/*
 * Stores one line's points in a tree map keyed by x value, so points stay sorted by x and a
 * repeated x replaces the earlier point. Each read or change of the tree's contents happens while
 * holding the synchronized wrapper around it. getSyncMap hands out that wrapper so outside code
 * can lock on the same object. Each putValue also widens the inherited x and y bounds, and
 * clearing the points leaves those bounds as they were.
 */
package org.zendarex.ui.chart.chart.model;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 히스토리성 차트의 데이타 대역용 클래스
 */
public class ValuePlotSeries extends Series {
	
	/** 한개의 곡선에 해당하는 데이타 집합 */
	private TreeMap<Double, ValuePlotDataElement> tmValuePlotDataElement = new TreeMap<Double, ValuePlotDataElement>(); 
	/**
	 * Wraps the tree and also serves as the lock object for the methods below.
	 */
	private Map<Double, ValuePlotDataElement> syncMap = Collections.synchronizedMap(tmValuePlotDataElement);	
	
	public ValuePlotSeries(final String strKey, final String strName) {
		super(strKey, strName);
	}

	public Double getFirstKeyforDataElement() {
		
		Double dKey = null;
		
		// Under the map's lock; an empty map gives null.
		synchronized(syncMap) {
			if(!tmValuePlotDataElement.isEmpty()) dKey = tmValuePlotDataElement.firstKey();
		}
		
		return dKey;
	}

	public Double getLastKeyforDataElement() {
		Double dKey = null;
		synchronized(syncMap) {
			if(!tmValuePlotDataElement.isEmpty()) dKey = tmValuePlotDataElement.lastKey();
		}
		
		return dKey;
	}
	/**
	 * 
	 * @param dXValue
	 * @param dYValue
	 */
	public void putValue(final double dXValue, final double dYValue) {
		
		double dOldMin = Double.NaN;
		double dOldMax = Double.NaN;
		double dNewValue = Double.NaN;
		
		try {
			ValuePlotDataElement dataElem = 
				new ValuePlotDataElement(dXValue, dYValue);

			synchronized(syncMap) {
				// The point is stored before the bounds are checked, so a duplicate x overwrites
				// the old point. The bounds still reflect the old y because they are only ever
				// widened.
				tmValuePlotDataElement.put(dataElem.getXValue(), dataElem);
				dOldMin = getXMinValue();
				dOldMax = getXMaxValue();
				if(Double.compare(dOldMin, Double.NaN) == 0) {						
					setXMinValue(dXValue);					
				} else {
					dNewValue = (dOldMin < dXValue) ? dOldMin : dXValue;
					setXMinValue(dNewValue);	
				}
				if(Double.compare(dOldMax, Double.NaN) == 0) {							
					setXMaxValue(dXValue);
				} else {
					dNewValue = (dOldMax < dXValue) ? dXValue : dOldMax;
					setXMaxValue(dNewValue);
				}		
				
				dOldMin = getYMinValue();
				dOldMax = getYMaxValue();
				// With the inherited default of 0.0 this branch is skipped, so positive y values
				// leave the minimum at 0.0.
				if(Double.compare(dOldMin, Double.NaN) == 0) {						
					setYMinValue(dYValue);	
				} else {
					dNewValue = (dOldMin < dYValue) ? dOldMin : dYValue;
					setYMinValue(dNewValue);
				}
				if(Double.compare(dOldMax, Double.NaN) == 0) {
					setYMaxValue(dYValue);	
				} else {
					dNewValue = (dOldMax < dYValue) ? dYValue : dOldMax;
					setYMaxValue(dNewValue);
				}						
			}
		}catch(Exception e) {
			e.printStackTrace();
		} 	
	}
	/**
	 * 
	 * @param dKey
	 * @return
	 */
	public ValuePlotDataElement getDataElement(final Double dKey) {
		
		ValuePlotDataElement element = null;
		
		synchronized(syncMap) {
			element = tmValuePlotDataElement.get(dKey);
		}
		
		return element;
	}

	public void removeAllDataElement() { 
		try {
			if(tmValuePlotDataElement == null) return;
			synchronized(syncMap) {
				tmValuePlotDataElement.clear();
			}	
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public int getDataElementCount() {
		
		if(tmValuePlotDataElement == null) {
			return -1;
		}
		
		int size = 0;
		
		synchronized(syncMap) {
			size = tmValuePlotDataElement.size();
		}
	
		return size;
	}
	/**
	 * 시작키 직전의 데이터부터 끝키 직후의 데이터까지 포함하는 부분 집합을 반환
	 * 
	 * @param dStartKey
	 * @param dEndKey
	 * @return
	 */
	public SortedMap<Double, ValuePlotDataElement> getSubDataElement(Double dStartKey, Double dEndKey){
		
		SortedMap<Double, ValuePlotDataElement> retMap = null;
		SortedMap<Double, ValuePlotDataElement> tempMap = null;
		Double dFirstKey = null;
		Double dLastKey = null;
		Double dFromKey = null;
		Double dToKey = null;

		try {
			if(tmValuePlotDataElement == null) return null;
			synchronized(syncMap) {			
				// On an empty map firstKey throws NoSuchElementException, and the catch turns that
				// into a null result. A start key above the end key makes the final subMap throw,
				// which also returns null.
				dFirstKey = tmValuePlotDataElement.firstKey();
				dLastKey = tmValuePlotDataElement.lastKey();
				dFromKey = dStartKey;
				dToKey = dEndKey;

				if(!tmValuePlotDataElement.containsKey(dFromKey)) {
					if(dFromKey < dFirstKey) {
						dFromKey = dFirstKey;
					} else {
						// This holds the keys from the first up to but excluding the start. Its
						// largest key is the point just before the start, and it also serves when
						// the start lies past the last key.
						tempMap	= tmValuePlotDataElement.subMap(dFirstKey, dFromKey);
						if(tempMap != null && tempMap.size() > 0) {
							dFromKey = tempMap.lastKey();
						}
							
					}	
				}
				
				if(dToKey < dLastKey) {
					tempMap	= tmValuePlotDataElement.subMap(dToKey, dLastKey + 1);
					if(tempMap != null && tempMap.size() > 0) {
						// subMap's upper bound is exclusive, so the next double above that key
						// includes it and nothing after it.
						dToKey = Math.nextUp(tempMap.firstKey());
					}
						
				} else {
					dToKey = dLastKey + 1;
				}
				// With keys 1, 2, 4, 7, start 3 and end 5 give a from key of 2 and a to key just
				// above 7, so the result holds 2, 4 and 7. The result is a view backed by the
				// tree, so later puts show through it.
				retMap = tmValuePlotDataElement.subMap(dFromKey, dToKey);
			}
		} catch(Exception e) {
			e.printStackTrace();
			retMap = null;
		}
		
		return retMap;
	}

	public Map<Double, ValuePlotDataElement> getSyncMap() {
		return syncMap;
	}	
	

}
