/*
 * A ValueItem whose accessor overrides read and write the same inherited fields as the base class;
 * PieChartDemo builds its series from these items.
 */
package org.zendarex.ui.chart.widget.model;

public class ScaledItem  extends ValueItem {
	
	public ScaledItem(String name, String label, Double value) {
		super(name, label, value);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public Double getValue() {
		return value;
	}
	
	@Override
	public void setValue(Double value) {
		this.value = value;
	}
}
