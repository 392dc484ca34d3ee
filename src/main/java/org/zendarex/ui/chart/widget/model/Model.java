package org.zendarex.ui.chart.widget.model;

/**
 * Model class for modeling Chart data
 *
 */
public abstract class Model {

	/**
	 * Constructor
	 */
	public Model(){
		
	}	
}
