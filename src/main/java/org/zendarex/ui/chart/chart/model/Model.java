/*
 * Holds the series of a chart with a left and a right Y axis, keyed by string, plus per-key lists
 * of SyncValueSet objects. It keeps each axis's value range and counts of bar-like and line-like
 * series current as series arrive. putSeries dispatches on series type to a put method that stores
 * the series, bumps a counter for a new key, marks the series' axis present and either widens
 * (line, solid bar, cylinder) or sums (stacked types) that axis's min and max. NaN marks a bound
 * not yet set. removeSeries touches only the map and counters, while showSeries and hideSeries
 * with true rebuild all four bounds from the visible series.
 */
package org.zendarex.ui.chart.chart.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class Model implements IExported {
	////////////////// member variables /////////////////////
	protected LinkedHashMap hmSeries = null;
	/**
	 * Maps a key to an ArrayList of SyncValueSet and is filled only through putSyncValueSetList.
	 */
	protected LinkedHashMap hmSyncValueSetList = null;
	
	/**
	 * The left min starts at 0, not NaN, so the widening put methods keep 0 inside the left range:
	 * a first left series with min 10 leaves it at 0, while one with min -5 lowers it to -5.
	 */
	protected double dYLeftMin = 0;
	/**
	 * NaN means no bound yet. The put methods test for it with Double.compare, which, unlike ==,
	 * treats NaN as equal to NaN, and then take the series value as it is.
	 */
	protected double dYLeftMax = Double.NaN;
	/**
	 * Starts as NaN so the first right-axis series in a new model sets the min outright;
	 * initialize sets it to 0 instead.
	 */
	protected double dYRightMin = Double.NaN;
	protected double dYRightMax = Double.NaN;	
	protected boolean bYLeftExist = false;
	protected boolean bYRightExist = false;
	/**
	 * Counts of bar-like and line-like series, raised by the put methods only for keys not yet in
	 * the map and lowered by removeSeries.
	 */
	protected short nBarTypeCnt = 0;
	protected short nLineTypeCnt = 0;	
	protected String strYLeftUnit = "";
	protected String strYRightUnit = "";
	
	protected String strXTitle = "";
	protected String strYLeftTitle = "";
	protected String strYRightTitle = "";
	
	protected String strYLeftAxisTextFormat = "#,##0";
	protected String strYRightAxisTextFormat = "#,##0";
	
	protected boolean bRecalcMinMax=true;
	
	////////////////// constructor /////////////////////
	public Model() {
		// Insertion order of the series map is the order getSeriesKey returns and the order the
		// recalculation loops visit.
		hmSeries = new LinkedHashMap();
		hmSyncValueSetList = new LinkedHashMap();
	}

	/**
	 * Resets ranges, axis flags, counters, units and titles, but not the axis text formats, the
	 * recalc flag or either map; removeAllSeries clears the series map before calling it.
	 */
	protected void initialize() {
		dYLeftMin = 0;
		dYLeftMax = Double.NaN;
		dYRightMin = 0;
		dYRightMax = Double.NaN;
		bYLeftExist = false;
		bYRightExist = false;
		
		nBarTypeCnt = 0;
		nLineTypeCnt = 0;
		strYLeftUnit = "";
		strYRightUnit = "";
		
		strXTitle = "";
		strYLeftTitle = "";
		strYRightTitle = "";
	}
	
	//////////// get / set methods ///////////////
	public double getYLeftMin() {
		return dYLeftMin;
	}

	public void setYLeftMin(double dValue) {
		dYLeftMin = dValue;
	}

	public double getYLeftMax() {
		return dYLeftMax;
	}

	public void setYLeftMax(double dValue) {
		dYLeftMax = dValue;
	}
	
	public double getYRightMin() {
		return dYRightMin;
	}

	public void setYRightMin(double dValue) {
		dYRightMin = dValue;
	}

	public double getYRightMax() {
		return dYRightMax;
	}

	public void setYRightMax(double dValue) {
		dYRightMax = dValue;
	}
	
	public boolean isYLeft() {
		return bYLeftExist;
	}

	public void setYLeft(boolean bExist) {
		bYLeftExist = bExist;
	}

	public boolean isYRight() {
		return bYRightExist;
	}

	public void setYRight(boolean bExist) {
		bYRightExist = bExist;
	}

	public short getBarTypeSereisCount() {
		return nBarTypeCnt;
	}

	public void setBarTypeSereisCount(short nCnt) {
		nBarTypeCnt = nCnt;
	}
	
	public short getLineTypeSereisCount() {
		return nLineTypeCnt;
	}

	public void setLineTypeSereisCount(short nCnt) {
		nLineTypeCnt = nCnt;
	}

	public String getYLeftUnitString() {
		return strYLeftUnit;
	}

	public void setYLeftUnitString(String strText) {
		strYLeftUnit = strText;
	}
	
	public String getYRightUnitString() {
		return strYRightUnit;
	}

	public void setYRightUnitString(String strText) {
		strYRightUnit = strText;
	}

	public String getYLeftAxisTextForamt() {
		return strYLeftAxisTextFormat;
	}

	public void setYLeftAxisForamt(String strFormat) {
		strYLeftAxisTextFormat = strFormat;
	}

	public String getYRightAxisTextForamt() {
		return strYRightAxisTextFormat;
	}

	public void setYRightAxisForamt(String strFormat) {
		strYRightAxisTextFormat = strFormat;
	}	

	public String getXTitle() {
		return strXTitle;
	}

	public void setXTitle(String strText) {
		strXTitle = strText;
	}

	public String getYLeftTitle() {
		return strYLeftTitle;
	}

	public void setYLeftTitle(String strText) {
		strYLeftTitle = strText;
	}

	public String getYRightTitle() {
		return strYRightTitle;
	}

	public void setYRightTitle(String strText) {
		strYRightTitle = strText;
	}

//////////////////////// h/m //////////////////////////
	public Series getSeries(String strKey) {
		// Returns null for a key that was never put or has been removed.
		return (Series)hmSeries.get(strKey);
	}	
	
	public int getSeriesCount() {
		return hmSeries.size();
	}
	
	/**
	 * Copies the keys into a new list in insertion order, so changing the list does not change the
	 * model.
	 */
	public ArrayList getSeriesKey() {
		ArrayList alKey = new ArrayList();
		
		Iterator iter = hmSeries.keySet().iterator();		
		while (iter.hasNext()) {
			alKey.add(iter.next());
		}
		
		return alKey;
	}
	
	/**
	 * A type with no case here, the area type included, falls through without being stored or
	 * counted; putAreaSeries has to be called directly.
	 */
	public void putSeries(String strKey, Series dtSeries){
		// dispatch by series type
		switch (dtSeries.getSeriesType()) {
			case IChartConstants.SERIES_TYPE_LINE:
				putLineSeries(strKey, dtSeries);
				break;
			case IChartConstants.SERIES_TYPE_SOLID_BAR:
				putSolidBarSeries(strKey, dtSeries);
				break;
			case IChartConstants.SERIES_TYPE_STACKED_BAR:
				putStackedBarSeries(strKey, dtSeries);
				break;
			case IChartConstants.SERIES_TYPE_STACKED_AREA:
				putStackedAreaSeries(strKey, dtSeries);
				break;
			case IChartConstants.SERIES_TYPE_CYLINDER:
				putCylinderSeries(strKey, dtSeries);
				break;
		}
	}
	/**
	 * Stores the series and widens the range of the axis it names. A series on neither axis is
	 * stored and counted but changes no range. Re-putting a key with smaller values never shrinks
	 * a range.
	 */
	public void putLineSeries(String strKey, Series dtSeries) {
		
		if (hmSeries.containsKey(strKey) == false) {
			nLineTypeCnt++;
		}
		hmSeries.put(strKey, dtSeries);		
		short nYParent = dtSeries.getParentYAxis();					
		switch (nYParent) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				setYLeft(true);				
				double dOldMax = getYLeftMax(); 
				double dOldMin = getYLeftMin();						 
				double dMax = dtSeries.getYMaxValue(); 
		   		double dMin = dtSeries.getYMinValue();

		   		// Example: an unset max with series max 80 gives 80; a later 120 gives 120, and a
		   		// 50 keeps 120. A NaN series max leaves the old max, since a comparison with NaN
		   		// is false.
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYLeftMax(dMax);
		   		}
		   		else {		   			
		   			double dNewMax = dOldMax < dMax ? dMax : dOldMax;
		   			setYLeftMax(dNewMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYLeftMin(dMin);
		   		}
		   		else {
		   			// Keeps the old min when it is lower or the series min is NaN: old 0 with
		   			// series min -5 gives -5, and with series min 3 it keeps 0.
		   			double dNewMin = dOldMin < dMin || Double.isNaN(dMin) ? dOldMin : dMin;
		   			setYLeftMin(dNewMin);
		   		}		   			
		   		break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				setYRight(true);
				dOldMax = getYRightMax(); 
				dOldMin = getYRightMin();
				dMax = dtSeries.getYMaxValue(); 
		   		dMin = dtSeries.getYMinValue();
		   		// Same merge as the left axis, but in a new model the right min is NaN, so the
		   		// first right series sets it directly.
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYRightMax(dMax);
		   		}
		   		else {
		   			double dNewMax = dOldMax < dMax ? dMax : dOldMax;
		   			setYRightMax(dNewMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYRightMin(dMin);
		   		}
		   		else {
		   			double dNewMin = dOldMin < dMin || Double.isNaN(dMin) ? dOldMin : dMin;
		   			setYRightMin(dNewMin);
		   		}		   			
		   		break;
		}		
	}
	
	/**
	 * Merges ranges exactly as putLineSeries does, but counts the series as a bar type.
	 */
	public void putSolidBarSeries(String strKey, Series dtSeries){
		if (hmSeries.containsKey(strKey) == false) {
			nBarTypeCnt++;
		}
		hmSeries.put(strKey, dtSeries);			
		short yParent = dtSeries.getParentYAxis();			
		switch (yParent) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				setYLeft(true);				
				double dOldMax = getYLeftMax(); 
				double dOldMin = getYLeftMin();						 
				double dMax = dtSeries.getYMaxValue(); 
		   		double dMin = dtSeries.getYMinValue();

		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYLeftMax(dMax);
		   		}
		   		else {		   			
		   			double dNewMax = dOldMax < dMax ? dMax : dOldMax;
		   			setYLeftMax(dNewMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYLeftMin(dMin);
		   		}
		   		else {
		   			double dNewMin = dOldMin < dMin || Double.isNaN(dMin) ? dOldMin : dMin;
		   			setYLeftMin(dNewMin);
		   		}		   			
		   		break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				setYRight(true);
				dOldMax = getYRightMax(); 
				dOldMin = getYRightMin();
				dMax = dtSeries.getYMaxValue(); 
		   		dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYRightMax(dMax);
		   		}
		   		else {
		   			double dNewMax = dOldMax < dMax ? dMax : dOldMax;
		   			setYRightMax(dNewMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYRightMin(dMin);
		   		}
		   		else {
		   			double dNewMin = dOldMin < dMin || Double.isNaN(dMin) ? dOldMin : dMin;
		   			setYRightMin(dNewMin);
		   		}		   			
		   		break;
		}		
	}

	/**
	 * Stacked bars add up, so the axis max is the sum of the series maxima: 30 then 20 gives 50.
	 * The min is taken from a series only while it is unset and is left alone afterwards. Since
	 * the left min starts at 0, it stays 0 here.
	 */
	public void putStackedBarSeries(String strKey, Series dtSeries){
		if (hmSeries.containsKey(strKey) == false) {
			nBarTypeCnt++;
		}
		hmSeries.put(strKey, dtSeries);			
		short yParent = dtSeries.getParentYAxis();			
		switch (yParent) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				setYLeft(true);				
				double dOldMax = getYLeftMax(); 
				double dOldMin = getYLeftMin();						 
				double dMax = dtSeries.getYMaxValue(); 
		   		double dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYLeftMax(dMax);
		   		}
		   		else if (Double.compare(dMax, Double.NaN) == 0) {	   			
		   		}
		   		else {
		   			// Reached only when both values are set; a NaN series max takes the empty
		   			// branch above and adds nothing, so the sum never becomes NaN that way.
		   			setYLeftMax(dOldMax + dMax);
		   		}

				// Once a min is set, later stacked series do not lower it, even if their min is
				// smaller.
				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYLeftMin(dMin);
		   		}
				break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				setYRight(true);
				dOldMax = getYRightMax(); 
				dOldMin = getYRightMin();
				dMax = dtSeries.getYMaxValue(); 
		   		dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYRightMax(dMax);
		   		}
		   		else if (Double.compare(dMax, Double.NaN) == 0) {	   			
		   		}
		   		else {
		   			setYRightMax(dOldMax + dMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYRightMin(dMin);
		   		}
				break;
		}	
	}

	/**
	 * Same summing rule as putStackedBarSeries, but the series is counted as a line type.
	 */
	public void putStackedAreaSeries(String strKey, Series dtSeries){
		if (hmSeries.containsKey(strKey) == false) {
			nLineTypeCnt++;
		}
		hmSeries.put(strKey, dtSeries);			
		short yParent = dtSeries.getParentYAxis();			
		switch (yParent) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				setYLeft(true);				
				double dOldMax = getYLeftMax(); 
				double dOldMin = getYLeftMin();						 
				double dMax = dtSeries.getYMaxValue(); 
		   		double dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYLeftMax(dMax);
		   		}
		   		else if (Double.compare(dMax, Double.NaN) == 0) {	   			
		   		}
		   		else {
		   			setYLeftMax(dOldMax + dMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYLeftMin(dMin);
		   		}
				break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				setYRight(true);
				dOldMax = getYRightMax(); 
				dOldMin = getYRightMin();
				dMax = dtSeries.getYMaxValue(); 
		   		dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYRightMax(dMax);
		   		}
		   		else if (Double.compare(dMax, Double.NaN) == 0) {	   			
		   		}
		   		else {
		   			setYRightMax(dOldMax + dMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYRightMin(dMin);
		   		}
				break;
		}	
	}
	
	/**
	 * Widening merge, the same as putSolidBarSeries, counted as a bar type.
	 */
	public void putCylinderSeries(String strKey, Series dtSeries){
		if (hmSeries.containsKey(strKey) == false) {
			nBarTypeCnt++;
		}
		hmSeries.put(strKey, dtSeries);			
		short yParent = dtSeries.getParentYAxis();			
		switch (yParent) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				setYLeft(true);				
				double dOldMax = getYLeftMax(); 
				double dOldMin = getYLeftMin();						 
				double dMax = dtSeries.getYMaxValue(); 
				double dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYLeftMax(dMax);
		   		}
		   		else {		   			
		   			double dNewMax = dOldMax < dMax ? dMax : dOldMax;
		   			setYLeftMax(dNewMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYLeftMin(dMin);
		   		}
		   		else {
		   			double dNewMin = dOldMin < dMin || Double.isNaN(dMin) ? dOldMin : dMin;
		   			setYLeftMin(dNewMin);
		   		}		   			
		   		break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				setYRight(true);
				dOldMax = getYRightMax(); 
				dOldMin = getYRightMin();
				dMax = dtSeries.getYMaxValue(); 
		   		dMin = dtSeries.getYMinValue();
		   		if (Double.compare(dOldMax, Double.NaN) == 0) {
		   			setYRightMax(dMax);
		   		}
		   		else {
		   			double dNewMax = dOldMax < dMax ? dMax : dOldMax;
		   			setYRightMax(dNewMax);
		   		}

				if (Double.compare(dOldMin, Double.NaN) == 0) {
		   			setYRightMin(dMin);
		   		}
		   		else {
		   			double dNewMin = dOldMin < dMin || Double.isNaN(dMin) ? dOldMin : dMin;
		   			setYRightMin(dNewMin);
		   		}		   			
		   		break;
		}		
	}
	
	/**
	 * Left max and min become the old value plus the series value, so left min 0 with series min 5
	 * gives 5. On the right the max is summed and the min keeps the smaller value; an unset NaN
	 * right min fails the comparison and takes the series min.
	 */
	public void putAreaSeries(String strKey, Series dtSeries){
		if (hmSeries.containsKey(strKey) == false) {
			nLineTypeCnt++;
		}
		hmSeries.put(strKey, dtSeries);		
		short yParent = dtSeries.getParentYAxis();			
		switch (yParent) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				setYLeft(true);				
				double dOldMax = getYLeftMax(); 
				double dOldMin = getYLeftMin();						 
				double dMax = dtSeries.getYMaxValue(); 
		   		double dMin = dtSeries.getYMinValue();		   		
		   		double dNewMax=dOldMax+dMax;		   			
		   		setYLeftMax(dNewMax);
				double dNewMin=dOldMin+dMin;
		   		setYLeftMin(dNewMin);
		   		break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				setYRight(true);
				dOldMax = getYRightMax(); 
				dOldMin = getYRightMin();
				dMax = dtSeries.getYMaxValue(); 
		   		dMin = dtSeries.getYMinValue();
		   		dNewMax=dOldMax+dMax;		   			
		   		setYRightMax(dNewMax);
		   		dNewMin = dOldMin < dMin ? dOldMin : dMin;
	   			setYRightMin(dNewMin);
		   		break;
		}		
	}	

	
	/**
	 * Sync lists and the axis text formats survive this reset.
	 */
	public void removeAllSeries() {
		hmSeries.clear();
		initialize();		
	}

	/**
	 * An unknown key returns without change. Axis ranges keep the removed series' values until
	 * showSeries or hideSeries recompute them with true. A type matching no case below is removed
	 * without touching either counter.
	 */
	public void removeSeries(String strKey) {
		Series series = (Series)hmSeries.get(strKey);
		if (series == null) {
			return;
		}
		
		// bar types: 1, 2, 6 / line types: 0, 3, 4
		switch (series.getSeriesType()) {
			case IChartConstants.SERIES_TYPE_LINE:
				nLineTypeCnt--;
				break;
			case IChartConstants.SERIES_TYPE_SOLID_BAR:
				nBarTypeCnt--;
				break;
			case IChartConstants.SERIES_TYPE_STACKED_BAR:
				nBarTypeCnt--;
				break;
			case IChartConstants.SERIES_TYPE_STACKED_AREA:
				nLineTypeCnt--;
				break;
			case IChartConstants.SERIES_TYPE_AREA:
				nLineTypeCnt--;
				break;
			case IChartConstants.SERIES_TYPE_CYLINDER:
				nBarTypeCnt--;
				break;
		}
		
		hmSeries.remove(strKey);
	}	
	////////////// Sync method ///////////////
	
	public void putSyncValueSetList(String strKey, ArrayList alSyncvalueSet) {
		// Any list already stored under the key is replaced.
		if (hmSyncValueSetList == null) {
			return;
		}
		
		hmSyncValueSetList.put(strKey, alSyncvalueSet);		
	}
	
	public ArrayList getSyncValueSetList(String strKey) {
		if (hmSyncValueSetList == null) {
			return null;
		}
		
		return (ArrayList)hmSyncValueSetList.get(strKey);
	}
	
	public void clearAllSyncValueSetList() {
		if (hmSyncValueSetList == null) {
			return;
		}
		
		hmSyncValueSetList.clear();
	}
	///////////// read values ///////////////
	public SyncValueSet getSyncValueSet(String strKey, int nIndex) {
		// Returns null when no lists exist, the key is unknown or its list is empty. Otherwise
		// nIndex must lie from 0 to size minus 1, or ArrayList.get throws
		// IndexOutOfBoundsException.
		if (hmSyncValueSetList == null || hmSyncValueSetList.size() == 0) {
			return null;
		}
		
		ArrayList alSyncValueSet = getSyncValueSetList(strKey);		
		if (alSyncValueSet == null || alSyncValueSet.size() == 0) {
			return null;
		}
		return (SyncValueSet)alSyncValueSet.get(nIndex);		
	}
	
	/**
	 * Rebuilds the whole range from 0 over the visible series by the same rule as showSeries:
	 * types 0, 1, 4 and 6 take the largest value, the others are summed. With bRecalcMaxValue false
	 * it returns before the series' show flag is touched.
	 */
	public void hideSeries(String strKey, boolean bRecalcMaxValue) {
		// Returns without touching anything when bRecalcMaxValue is false.
		if (bRecalcMaxValue == false) {
			return;
		}
		
		// The running bounds are locals that shadow the fields, start at 0 rather than NaN and are
		// written back only after the loop.
		Iterator iter = hmSeries.keySet().iterator();				
		double dYLeftMin = 0;
		double dYLeftMax = 0;
		double dYRightMin = 0;
		double dYRightMax = 0;
		while (iter.hasNext()) {
			Series series = (Series)hmSeries.get(iter.next());
			// Series that are already hidden are skipped, including the target if it was hidden
			// before this call.
			if (series.isShow() == false) {
				continue;
			}	
			
			// The target is hidden here and left out of the totals, so the new range covers only
			// the remaining visible series. A key matching no series just recomputes.
			if (series.strKey.equals(strKey) == true) {
				series.setShow(false);
				continue;
			}
			
			int nSeriesType = series.getSeriesType();
			boolean bLargest = nSeriesType == IChartConstants.SERIES_TYPE_LINE || nSeriesType == IChartConstants.SERIES_TYPE_SOLID_BAR || nSeriesType == IChartConstants.SERIES_TYPE_AREA || nSeriesType == IChartConstants.SERIES_TYPE_CYLINDER;
			// Series on neither axis add nothing.
			switch (series.nParentYAxis) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				dYLeftMin = bLargest ? (dYLeftMin < series.dYMinValue ? series.dYMinValue : dYLeftMin) : dYLeftMin + series.dYMinValue;
				dYLeftMax = bLargest ? (dYLeftMax < series.dYMaxValue ? series.dYMaxValue : dYLeftMax) : dYLeftMax + series.dYMaxValue;
				break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				dYRightMin = bLargest ? (dYRightMin < series.dYMinValue ? series.dYMinValue : dYRightMin) : dYRightMin + series.dYMinValue;
				dYRightMax = bLargest ? (dYRightMax < series.dYMaxValue ? series.dYMaxValue : dYRightMax) : dYRightMax + series.dYMaxValue;
				break;
			}			
		}
		
		// An empty model, or one with every series hidden, ends with all four bounds at 0.
		this.dYLeftMin = dYLeftMin;
		this.dYLeftMax = dYLeftMax;
		this.dYRightMin = dYRightMin;
		this.dYRightMax = dYRightMax;		
	}
	
	/**
	 * Makes the target visible and rebuilds the four bounds from every visible series. With
	 * bRecalcMaxValue false it returns before the show flag is set.
	 */
	public void showSeries(String strKey, boolean bRecalcMaxValue) {
		if (bRecalcMaxValue == false) {
			return;
		}
		
		Iterator iter = hmSeries.keySet().iterator();				
		double dYLeftMin = 0;
		double dYLeftMax = 0;
		double dYRightMin = 0;
		double dYRightMax = 0;
		while (iter.hasNext()) {
			Series series = (Series)hmSeries.get(iter.next());
			// Set before the visibility test so the target counts in this same pass.
			if (series.strKey.equals(strKey) == true) {
				series.setShow(true);
			}
			
			if (series.isShow() == false) {
				continue;
			}
			
			// types 0, 1, 4 and 6 (cylinder, merged like a solid bar in putCylinderSeries) take the
			// largest value, the others are summed
			int nSeriesType = series.getSeriesType();
			switch (series.nParentYAxis) {
			case IChartConstants.AXIS_Y_PRIMARY: // left Y axis
				if (nSeriesType == IChartConstants.SERIES_TYPE_LINE 
					|| nSeriesType == IChartConstants.SERIES_TYPE_SOLID_BAR
					|| nSeriesType == IChartConstants.SERIES_TYPE_AREA
					|| nSeriesType == IChartConstants.SERIES_TYPE_CYLINDER
				) {
					// Both bounds keep the larger value, starting from 0: visible mins -5 and 3
					// give a min of 3, and maxima 40 and 25 give 40.
					dYLeftMin = dYLeftMin < series.dYMinValue ? series.dYMinValue : dYLeftMin;
					dYLeftMax = dYLeftMax < series.dYMaxValue ? series.dYMaxValue : dYLeftMax;
				}
				else {
					// Summed types add to whatever earlier series on this axis left, so maxima 40
					// and 25 give 65.
					dYLeftMin += series.dYMinValue;
					dYLeftMax += series.dYMaxValue;					
				}
				break;
			case IChartConstants.AXIS_Y_SECONDARY: // right Y axis
				if (nSeriesType == IChartConstants.SERIES_TYPE_LINE 
					|| nSeriesType == IChartConstants.SERIES_TYPE_SOLID_BAR
					|| nSeriesType == IChartConstants.SERIES_TYPE_AREA
					|| nSeriesType == IChartConstants.SERIES_TYPE_CYLINDER
				) {
					dYRightMin = dYRightMin < series.dYMinValue ? series.dYMinValue : dYRightMin;
					dYRightMax = dYRightMax < series.dYMaxValue ? series.dYMaxValue : dYRightMax;
				}
				else {
					dYRightMin += series.dYMinValue;
					dYRightMax += series.dYMaxValue;					
				}				
				break;
			}
		}
		
		// With no visible series all four bounds end at 0.
		this.dYLeftMin = dYLeftMin;
		this.dYLeftMax = dYLeftMax;
		this.dYRightMin = dYRightMin;
		this.dYRightMax = dYRightMax;		
	}
	
	public boolean isRecalcMinMax(){
		return bRecalcMinMax;
	}
	public void setRecalcMinMax(boolean bValue){
		bRecalcMinMax=bValue;
	}
}
