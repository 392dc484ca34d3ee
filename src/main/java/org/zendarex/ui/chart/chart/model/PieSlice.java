/*
 * Mutable holder for one pie slice's value, start, extent, percent, SWT colors, label text,
 * tooltip and transparency flag. It computes nothing itself, so every number has to be set by the
 * caller through a constructor or the setters.
 */
package org.zendarex.ui.chart.chart.model;

import org.eclipse.swt.graphics.Color;

public class PieSlice {
	//////////// attribute ///////////

	private String 	strKey;
	private double 	dValue;

	private double 	start;
	private double 	extent;
	private double	percent;

	/**
	 * Both colors are stored exactly as passed in; the slice neither creates nor disposes them.
	 */
	private Color	colorFG;
	private Color	colorBG;
	private String	strText;
	private String 	strToolTip;

	private boolean bTransparent = false;
	/////////////////////constructor /////////////////////////////////

	public PieSlice(String strKey) {
		// The key-only constructor leaves every number at 0 and the colors and texts null until
		// the setters fill them in.
		this.strKey = strKey;
	}

	public String getKey () {
		return strKey;
	}
	
	/**
	 * This constructor leaves the key null, so getKey returns null for slices made this way. In
	 * both constructors transparency starts as false.
	 */
	public PieSlice(double dValue, double start, double extent, double percent, Color colorFG, Color colorBG, String strText, String strToolTip){
		this.dValue=dValue;
		this.start=start;
		this.extent=extent;
		this.percent=percent;
		this.colorFG=colorFG;
		this.colorBG=colorBG;
		this.strText=strText;
		this.strToolTip=strToolTip;
	}

	public void setValue(double dValue){
		this.dValue=dValue;
	}

	public double getValue(){
		return dValue;
	}

	public void setStart(double dValue){
		this.start=dValue;
	}
	public double getStart(){
		return start;
	}
	
	public void setExtent(double dValue){
		this.extent=dValue;
	}
	public double getExtent(){
		return extent;
	}
	
	public void setPercent(double dValue){
		this.percent=dValue;
	}
	public double getPercent(){
		return percent;
	}
	

	

/**Set the foreground color
 * 
 * @param color
 */
	public void setForegroundColor(Color color) {
		colorFG = color;
	}
	/**Get the foreground color
	 * 
	 * 
	 */
	public Color getForegroundColor() {
		return colorFG;
	}
	
	/**Set the background color
	 * 
	 * @param color
	 */
	public void setBackgroundColor(Color color) {
		colorBG = color;
	}
	
	/**Get the background color
	 * 
	 * 
	 */
	public Color getBackgroundColor() {
		return colorBG;
	}
	
	/**Set text of the pie slice
	 * 
	 * 
	 */
	public void setText(String text){
		this.strText = text;
	}
	/**Get text of the pie slice
	 * 
	 * 
	 */
	public String getText()	{
		return strText;
	}
	
	/**Set tooltip of the pie slice
	 * 
	 */
	public void setToolTip(String strToolTip){
		this.strToolTip = strToolTip;
	}
	
	public String getToolTip(){
		return strToolTip;
	}	
	
	public boolean isTransparent(){
		return bTransparent;
	}

	public void setTransparent(boolean bTransparent){
		this.bTransparent=bTransparent;
	}

}
