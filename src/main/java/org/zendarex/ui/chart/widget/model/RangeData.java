/*
 * Holds a range with a minimum and a maximum, plus title, unit and caption text. Numbers default
 * to 0.0 and strings to empty, so a getter returns null only after a setter has stored null.
 */
package org.zendarex.ui.chart.widget.model;

public class RangeData  extends ChartModel  {
	private Double minimum = 0.0d;
	private Double maximum = 0.0d;
	private String title = "";
	private String unit = "";
	private String caption = "";
	
	public RangeData() {
		super();
	}
	
	public Double getMinimum() {
		return minimum;
	}
	
	public void setMinimum(Double minimum) {
		this.minimum = minimum;
	}
	public Double getMaximum() {
		return maximum;
	}
	
	public void setMaximum(Double maximum) {
		this.maximum = maximum;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getUnit() {
		return unit;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() {
		return caption;
	}
	
}
