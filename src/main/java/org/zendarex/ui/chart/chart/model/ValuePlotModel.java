/*
 * Adds an x-axis range and real-time range values to the chart model, and keeps the inherited left
 * and right y-axis bounds in step with the series it holds. Each putLineSeries or update call
 * walks every stored series and folds its bounds into the axis ranges. The parent axis of a series
 * picks which y axis it feeds, and the x range is touched only for numeric value types. The fold
 * only widens existing bounds; here only initialize clears them.
 */
package org.zendarex.ui.chart.chart.model;

import java.util.Iterator;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class ValuePlotModel extends Model {
	/** x축 최소값 */
	private double dXMin = Double.NaN;
	/** x축 최대값 */
	private double dXMax = Double.NaN;
	/** 차트 타입 */
	private int nValueType = IChartConstants.VALUE_TYPE_NUMBER;	
	/** RealTime 일때 자료의 한 화면 표시 범위값 */
	private double dDispRangeValue = 0.0d;
	/** RealTime일때 자료의 유지 시간 범위 */
	private double dDurationRangeValue = 0.0d;
	
	private String strSelectSeries;
	
	/**
	 * After the base reset, clears the x bounds to NaN and both range values to zero. The value
	 * type and the selected series key keep their values.
	 */
	@Override
	protected void initialize() {
		super.initialize();		
		dXMin = Double.NaN;
		dXMax = Double.NaN;
		dDispRangeValue = 0.0d;
		dDurationRangeValue = 0.0d;
	}
	/**
	 * @return dXMin
	 */
	public double getXMinValue() {
		return dXMin;
	}

	public void setXMinValue(double value) {
		dXMin = value;
	}

	public double getXMaxValue() {
		return dXMax;
	}

	public void setXMaxValue(double value) {
		dXMax = value;
	}

	public int getValueType() {
		return nValueType;
	}

	public void setValueType(int nType) {
		this.nValueType = nType;
	}
	
	/**
	 * @return dDispRangeValue
	 */
	public double getDisplayRangeValue() {
		return dDispRangeValue;
	}

	public void setDisplayRangeValue(double dValue) {
		this.dDispRangeValue = dValue;
	}

	public double getDurationRangeValue() {
		return dDurationRangeValue;
	}

	public void setDurationRangeValue(double dValue) {
		dDurationRangeValue = dValue;
	}

	@Override
	public void putLineSeries(String strKey, Series dtSeries){
		
		// The counter grows only for a key not yet present, so replacing a series under an
		// existing key leaves it unchanged.
		if(!hmSeries.containsKey(strKey)){
			nLineTypeCnt ++;
		}
		hmSeries.put(strKey, dtSeries);
		recalcMinMaxValue();
	}
	
	/**
	 * 등록된 선들의 값 범위로 축의 최소/최대값을 갱신
	 */
	private void recalcMinMaxValue(){
		Iterator iterSeries = null;
		short nYParent = 0;
		double dOldMin = Double.NaN;
		double dOldMax = Double.NaN;
		double dMin = Double.NaN;
		double dMax = Double.NaN;
		String strKey = null;
		Series series = null;
		double dNewValue = Double.NaN;
		
		try {
			iterSeries = hmSeries.keySet().iterator();
			while(iterSeries.hasNext()) {
				strKey = iterSeries.next().toString();
				series = (Series)hmSeries.get(strKey);		
				
				nYParent = series.getParentYAxis();
				// A series whose parent axis is neither primary nor secondary adds nothing to
				// either y axis, but it still feeds the x range below.
				switch(nYParent) {
					case IChartConstants.AXIS_Y_PRIMARY:		//left y axis
						setYLeft(true);
						dOldMax = getYLeftMax();
						dOldMin = getYLeftMin();
						dMax = series.getYMaxValue();
						dMin = series.getYMinValue();
						// Double.compare against NaN returns zero only when the stored bound is
						// NaN, so an unset bound takes the series value as is, NaN included.
						// Otherwise a NaN series maximum never wins the comparison and the old
						// maximum stays. For example, old max 10 and series max 15 give 15.
						if(Double.compare(dOldMax, Double.NaN) == 0) {							
							setYLeftMax(dMax);							
						} else {
							dNewValue = (dOldMax < dMax) ? dMax : dOldMax;
							setYLeftMax(dNewValue);		
						}
						if(Double.compare(dOldMin, Double.NaN) == 0) {							
							setYLeftMin(dMin);
						} else {
							// Keeping the old minimum when the series minimum is NaN stops an
							// unset series from erasing the bound. For example, old min 2 and
							// series min -3 give -3.
							dNewValue = (dOldMin < dMin || Double.isNaN(dMin)) ? dOldMin : dMin;
							setYLeftMin(dNewValue);
						}
						break;
					case IChartConstants.AXIS_Y_SECONDARY:		//right y axis
						setYRight(true);
						dOldMax = getYRightMax();
						dOldMin = getYRightMin();
						dMax = series.getYMaxValue();
						dMin = series.getYMinValue();
						if(Double.compare(dOldMax, Double.NaN) == 0) {							
							setYRightMax(dMax);							
						} else {
							dNewValue = (dOldMax < dMax) ? dMax : dOldMax;
							setYRightMax(dNewValue);		
						}
						if(Double.compare(dOldMin, Double.NaN) == 0) {							
							setYRightMin(dMin);
						} else {
							dNewValue = (dOldMin < dMin || Double.isNaN(dMin)) ? dOldMin : dMin;
							setYRightMin(dNewValue);
						}
						break;
				}
								
				switch(getValueType()){
					case IChartConstants.VALUE_TYPE_NUMBER:
						dOldMin = getXMinValue();
						dOldMax = getXMaxValue();
						dMin = series.getXMinValue();
						dMax = series.getXMaxValue();
						if(Double.compare(dOldMin, Double.NaN) == 0){
							setXMinValue(dMin);
						}else{
							dNewValue = (dOldMin < dMin || Double.isNaN(dMin)) ? dOldMin : dMin;
							setXMinValue(dNewValue);
						}
						if(Double.compare(dOldMax, Double.NaN) == 0){
							setXMaxValue(dMax);
						}else{
							dNewValue = (dOldMax < dMax) ? dMax : dOldMax;
							setXMaxValue(dNewValue);
						}
						break;
					// Date-time charts leave the x range untouched here.
					case IChartConstants.VALUE_TYPE_DATETIME:
						break;
				}				
			}
		} catch(Exception e) {
			e.printStackTrace();			
		} 
	}

	public void update(){
		recalcMinMaxValue();
	}

	public String getSelectSeries() {
		return strSelectSeries;
	}

	public void setSelectSeries(final String strKey) {
		this.strSelectSeries = strKey;
	}
	
	
}
