/*
 * Holds a name, an ordered list of draw2d figures addressed by position, a short index and two
 * flags; the index and flags are only stored and returned, never acted on here.
 */
package org.zendarex.ui.chart.chart.group;

import java.util.ArrayList;

import org.eclipse.draw2d.Figure;

/**
 * Named container of figures with an index and expanded/locked flags.
 */
public class FigureGroup {
	private String name;
	private ArrayList figures;
	
	private boolean expanded = false;
	
	private boolean locked = false;
	
	/**
	 * Stays at -1 until setIndex assigns a value.
	 */
	private short index = -1;
	
	/**
	 * Constructor.
	 */
	public FigureGroup(String name) {
		this.name = name;
		this.figures = new ArrayList();
	}
	
	public String getName() {
		return name;
	}
	
	public short getIndex() {
		return index;
	}
	
	public void setIndex(short index) {
		this.index = index;
	}
	
	public int size() {
		return figures.size();
	}
	
	/**
	 * Casts the stored element back to Figure; an index outside 0..size()-1 throws
	 * IndexOutOfBoundsException from the list.
	 */
	public Figure getFigure(int index) {
		return (Figure)figures.get(index);
	}
	
	public void addFigure(Figure figure) {
		figures.add(figure);
	}
	
	public void removeFigure(int index) {
		figures.remove(index);
	}
	
	public void clear() {
		figures.clear();
	}
	
	public boolean isExpanded() {
		return  expanded;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
