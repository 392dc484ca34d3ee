/*
 * Figure group that only passes its name on to FigureGroup.
 */
package org.zendarex.ui.chart.chart.group;

/**
 * Secondary figure group.
 */
public class SecondaryFigureGroup extends FigureGroup {
	/**
	 * Constructor.
	 */
	public SecondaryFigureGroup(String name) {
		super(name);
	}
}
