package org.zendarex.ui.chart.chart.overlay;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.ui.chart.chart.event.ISelectionListener;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.zendarex.ui.chart.chart.figure.CheckLabel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.swt.graphics.Image;

/**
 * Legend figure holding the legend items and the selection listeners.
 */
public class LegendPanel extends Figure {
	private ArrayList listeners = null;
	
	private CheckLabel selectedItem = null;
	private boolean active = false;
	private int columns = 1;
	
	/**
	 * Constructor.
	 */
	public LegendPanel() {
		super();
		
		GridLayout layout = createGridLayout(1);
		
		// set layout manager
		this.setLayoutManager(layout);
	}
	
	/**
	 * Also records the column count as a side effect, so callers must use the returned layout.
	 */
	public GridLayout createGridLayout(int columns) {
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 5;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 5;
		layout.verticalSpacing = 2;
		this.columns = columns;
		
		return layout;
	}
	
	public void setColumns(short columns) {
		GridLayout layout = createGridLayout(columns);
		
		// set layout
		this.setLayoutManager(layout);
	}
	
	/**
	 * Has no effect on the legend items.
	 */
	public void setHighlighted(boolean highlighted) {
	}
	
	/**
	 * Find legend item by key.
	 */
	public CheckLabel findItem(String key) {
		CheckLabel item = null;
		
		List children = this.getChildren();
		// An empty legend returns null at once.
		if (children == null || children.size() <= 0) {
			return item;
		}
		
		CheckLabel itemTemp = null;
		for (int i = 0; i < children.size(); i++) {
			// Every child must be a CheckLabel or this cast fails; an item with a null key throws
			// here.
			itemTemp = (CheckLabel)children.get(i);
			if (itemTemp.getKey().equals(key)) {
				item = itemTemp;
				break;
			}
		}
		
		return item;
	}
	
	/**
	 * Add an item to the legend if no item with the key exists.
	 * 
	 * @return the existing or newly added item
	 */
	public CheckLabel addItem(String key, String text, Image icon,	 boolean selectable) {
		// Keys are unique: a duplicate key returns the existing item unchanged, ignoring the new
		// text, icon and flag.
		CheckLabel item = this.findItem(key);
		if (item == null) {
			item = new CheckLabel(key, text);
			item.setIconImage(icon);
			item.setCheckable(selectable);
			this.add(item);
		}
		return item;
	}
	
	/**
	 * Remove an item from the legend.
	 */
	public void removeItem(String key) {
		CheckLabel item = this.findItem(key);
		if (item != null) {
			this.remove(item);
		}
	}
	
	/**
	 * Clear all the legend entries
	 * 
	 */
	public void clearItems() {
		this.removeAll();	
	}
	
	/**
	 * Register a specified selection listener.
	 */
	public void addListener(Object listener) {
		// The list is created on first registration; duplicates are ignored.
		if (listeners == null) {
			listeners = new java.util.ArrayList();
		}

		if (!listeners.contains(listener))	{
			listeners.add(listener);
		}		
	}

	/**
	 * Remove a specific selection listener.
	 */
	public void removeListener(Object listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Notify all the listeners when a selection happens.
	 */
	public void fireSelectionChanged(SeriesSelectionEvent e) {
		// Listeners are cast to ISelectionListener only here, so a registered object of another
		// type throws during notification.
		if (listeners != null) {
			ISelectionListener listener;
			for (int i=0; i<listeners.size(); i++) {
				listener = (ISelectionListener)listeners.get(i);
				if (listener != null) {
					listener.selectionNotify(e);
				}
			}		
		}
	}
	
	public CheckLabel getSelectedItem() {
		return selectedItem;
	}
	
	public void setSelectedItem(CheckLabel selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
