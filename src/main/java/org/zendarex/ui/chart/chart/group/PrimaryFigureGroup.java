package org.zendarex.ui.chart.chart.group;

/**
 * Primary figure group.
 */
public class PrimaryFigureGroup extends FigureGroup {
	/**
	 * Constructor.
	 */
	public PrimaryFigureGroup(String name) {
		// Adds nothing to FigureGroup; the type alone marks the group as primary.
		super(name);	
	}
}
