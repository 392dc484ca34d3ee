/*
 * Series carrying one Double value and its own transparency flag; PieModel adds the value into its
 * total.
 */
package org.zendarex.ui.chart.chart.model;

import org.zendarex.base.interfaces.IExported;

public class PieSeries extends Series implements IExported {


	/**
	 * Starts at 0, but setValue may store null, which PieModel counts as 0.
	 */
	private Double dValue =new Double(0);
	private boolean bTransparent = false;
	public PieSeries(String strKey, String strName) {
		super(strKey, strName);
		// pie series type
		nSeriesType = 5;
	}
	
	@Override
	public String getKey () {
		return strKey;
	}
	
	public Double getValue(){
		return dValue;
	}
	
	public void setValue(Double dValue){
		this.dValue=dValue;
	}
	
	
	@Override
	public boolean isTransparent(){
		return bTransparent;
	}

	@Override
	public void setTransparent(boolean bTransparent){
		this.bTransparent=bTransparent;
	}

}
