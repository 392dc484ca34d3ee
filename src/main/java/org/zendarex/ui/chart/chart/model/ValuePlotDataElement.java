package org.zendarex.ui.chart.chart.model;

/**
 * 챠트 데이타 한개를 저장하는 공간
 */
public class ValuePlotDataElement {
	/** 차트의 x축에 해당하는 수치 데이터 값 */
	private double dXValue;
	/** 차트의 y축에 해당하는 수치 데이터 값 */
	private double dYValue;
	
	/**
	 * One point. ValuePlotSeries keys it by its x value, so two points with equal x cannot
	 * coexist.
	 */
	public ValuePlotDataElement(final double dXValue, final double dYValue) {		
		this.dXValue = dXValue;
		this.dYValue = dYValue;
	}

	public double getXValue() {
		return dXValue;
	}

	public void setXValue(final double value) {
		this.dXValue = value;
	}

	public double getYValue() {
		return dYValue;
	}

	public void setYValue(final double value) {
		this.dYValue = value;
	}
}
