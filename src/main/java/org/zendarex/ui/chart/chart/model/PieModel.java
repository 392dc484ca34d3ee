/*
 * Pie chart model that keeps PieSeries in the inherited series map and tracks a running total of
 * their values in place of axis ranges.
 */
package org.zendarex.ui.chart.chart.model;

import org.zendarex.base.interfaces.IExported;

public class PieModel extends Model implements IExported {
	private Double dTotalValue=new Double(0);
	
	//////////////////////// h/m //////////////////////////
	public void putSeries(String strKey, PieSeries dtSeries) {
		// This overloads, rather than overrides, Model.putSeries, so it runs only for a static
		// PieSeries argument and leaves counters and ranges alone. Example: putting A=10 and B=5
		// gives 15; re-putting A=4 subtracts the old 10 and gives 9.
		if(hmSeries==null || dtSeries==null){
			return;
		}
		Object old = hmSeries.put(strKey, dtSeries);
		Double dValue = dtSeries.getValue();
		// A null value counts as 0. Re-putting a key replaces the old value in the total.
		if(dValue == null){
			dValue = new Double(0);
		}
		if(old instanceof PieSeries && ((PieSeries)old).getValue() != null){
			dValue -= ((PieSeries)old).getValue();
		}
		dTotalValue += dValue;
	}

	public Double getTotalValue(){
		return dTotalValue;
	}
	public void setTotalValue(Double dValue){
		dTotalValue=dValue;
	}
	/**
	 * Inherited removeSeries leaves the total unchanged, so it returns to 0 only here or via
	 * setTotalValue.
	 */
	@Override
	public void removeAllSeries(){
		super.removeAllSeries();
		dTotalValue=new Double(0);
	}
}
