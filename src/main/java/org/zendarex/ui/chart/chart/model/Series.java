/*
 * Holds the settings and value range of one chart line. These are its key and name, the y axis it
 * belongs to, x and y bounds, colors, symbol, width and display flags. Each field is a plain
 * property with its own getter and setter, and none of them checks or derives anything. Subclasses
 * such as the value plot series move the bounds as data arrives, and the plot model reads them to
 * size its axes.
 */
package org.zendarex.ui.chart.chart.model;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.eclipse.swt.graphics.Color;

public class Series implements IExported {
	/** 데이터 종류 코드 */
	protected short nSeriesType = IChartConstants.SERIES_TYPE_UNKNOWN;
	/** 선의 키값 */
	protected String strKey = null;
	/** 선의 이름 */
	protected String strName = null;
	/** 부모 y축 */
	protected short nParentYAxis = IChartConstants.AXIS_Y_PRIMARY;
	/** x축 최소값 */
	protected double dXMinValue = Double.NaN;
	/** x축 최대값 */
	protected double dXMaxValue = Double.NaN;
	/** y축 최소값 */
	protected double dYMinValue = 0.0d;
	/** y축 최대값 */
	protected double dYMaxValue = Double.NaN;
	/** 선의 전경색 */
	protected Color colorFG = null;
	/** 선의 배경색 */
	protected Color colorBG = null;
	/** 선의 심볼 */
	protected short nLineSymbol = IChartConstants.LINE_SYMBOL_TRIANGLE;
	/** 선의 두께 */
	protected short nLineWidth = 1;
	/** 화면에 보였는가...*/
	protected boolean bShow = true;	
	/** 투명유무 */
	protected boolean bTransparent = false;
	/** Drag 시 선택된 선인가 */
	protected boolean bCheck = true;
	
	/**
	 * @param strKey
	 * @param strName
	 */
	public Series(final String strKey, final String strName) {
		// Key and name are stored as given, null included. Neither has a setter, so both stay
		// fixed for the life of the object.
		this.strKey = strKey;
		this.strName = strName;
	}

	public String getKey() {
		return strKey;
	}

	public String getName() {
		return strName;
	}

	public short getSeriesType() {
		return nSeriesType;
	}

	public void setSeriesType(final short nSeriesType) {
		this.nSeriesType = nSeriesType;
	}

	public short getParentYAxis() {
		return nParentYAxis;
	}

	public void setParentYAxis(final short nParentYAxis) {
		this.nParentYAxis = nParentYAxis;
	}

	public double getXMinValue() {
		return dXMinValue;
	}

	public void setXMinValue(double value) {
		dXMinValue = value;
	}

	public double getXMaxValue() {
		return dXMaxValue;
	}

	public void setXMaxValue(double value) {
		dXMaxValue = value;
	}	

	/**
	 * Unlike the other three bounds, the y minimum starts at 0.0 instead of NaN, so code that
	 * treats NaN as unset sees it as already set. For example, a first point with y 5 leaves the
	 * minimum at 0.0.
	 */
	public double getYMinValue() {
		return dYMinValue;
	}

	public void setYMinValue(double value) {
		dYMinValue = value;
	}

	public double getYMaxValue() {
		return dYMaxValue;
	}

	public void setYMaxValue(double value) {
		dYMaxValue = value;
	}

	public Color getForegroundColor() {
		return colorFG;
	}

	public void setForegroundColor(final Color color) {
		this.colorFG = color;
	}

	public Color getBackgroundColor() {
		return colorBG;
	}

	public void setBackgroundColor(final Color color) {
		this.colorBG = color;
	}	

	public short getLineSymbol() {
		return nLineSymbol;
	}

	public void setLineSymbol(final short nLineSymbol) {
		this.nLineSymbol = nLineSymbol;
	}

	/**
	 * The width is stored as a short and widened to int on return.
	 */
	public int getLineWidth() {
		return nLineWidth;
	}

	public void setLineWidth(final short nWidth) {
		this.nLineWidth = nWidth;
	}

	public boolean isShow() {
		return bShow;
	}

	public void setShow(final boolean bShow) {
		this.bShow = bShow;
	}

	public boolean isTransparent() {
		return bTransparent;
	}

	public void setTransparent(final boolean bTransparent) {
		this.bTransparent = bTransparent;
	}

	public boolean isCheck() {
		return bCheck;
	}

	public void setCheck(final boolean bCheck) {
		this.bCheck = bCheck;
	}

}
