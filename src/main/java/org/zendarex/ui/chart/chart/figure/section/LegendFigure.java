/*
 * Holds one legend label per series key in a grid with a configurable column count, and notifies
 * selection listeners in registration order. A figure-wide check-box flag combines with each
 * label's own flag when a label is added, and setCheckVisible pushes it to existing labels. The
 * toggle label and toggle mode are only stored for callers.
 */
package org.zendarex.ui.chart.chart.figure.section;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.ui.chart.chart.event.ISelectionListener;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.zendarex.ui.chart.chart.figure.base.LegendLabel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.swt.graphics.Image;

public class LegendFigure extends Figure {
	private ArrayList alListener = null;
	private LegendLabel bToggleLabel = null;// 单选
	private boolean bToggleMode = false;
	private int column = 1;
	private boolean bCheckVisible = true;

	public LegendFigure() {
		GridLayout layout = initLayout(1);
		setLayoutManager(layout);

	}

	/**
	 * Also records the column count; callers must install the returned layout themselves, as the
	 * constructor and setColumnCount do.
	 */
	public GridLayout initLayout(int nColumn) {
		GridLayout layout = new GridLayout(nColumn, false);
		layout.marginWidth = 5;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 5;
		layout.verticalSpacing = 2;
		column = nColumn;
		return layout;
	}

	public void setColumnCount(short nColumnCnt) {
		GridLayout layout = initLayout(nColumnCnt);
		setLayoutManager(layout);
	}
	
	/**
	 * Shows or hides the check box of every label, and of labels added later.
	 */
	public void setCheckVisible(boolean bVisible){
		bCheckVisible = bVisible;
		for (int i = 0; i < getChildren().size(); i++) {
			((LegendLabel) getChildren().get(i)).setCheckVisible(bVisible);
			((LegendLabel) getChildren().get(i)).revalidate();
		}
	}
	
	/**
	 * Scans the children linearly by key and returns null when no label matches.
	 */
	public LegendLabel getLabel(String strKey) {
		LegendLabel label = null;
		List list = getChildren();
		if (list != null && list.size() > 0) {
			LegendLabel temp = null;
			for (int i = 0; i < list.size(); i++) {
				temp = (LegendLabel) list.get(i);
				if (temp.getKey().equals(strKey)) {
					label = temp;
					break;
				}
			}

		}
		return label;
	}

	/**
	 * If the key is already present, the existing label is returned untouched, so its text and
	 * icon are not replaced. The check box shows only when both the argument and the figure-wide
	 * flag are true.
	 */
	public LegendLabel addLabel(String strKey, String strText, Image imgIcon,boolean bCheckVisible) {
		LegendLabel label = getLabel(strKey);
		if (label == null) {
			label = new LegendLabel(strKey,strText);
			label.setIcon(imgIcon);
			label.setCheckVisible(bCheckVisible && this.bCheckVisible);
			add(label);
		}
		return label;
	}

	public void removeLabel(String strKey) {
		LegendLabel label = getLabel(strKey);
		if (label != null) {
			remove(label);
		}
	}

	public void removeAllLabel() {
		removeAll();
	}

	/**
	 * Duplicates (by equals) are ignored. Every stored object must be an ISelectionListener,
	 * because firing casts each one.
	 */
	public void addSelectionListener(Object obj) {
		if (alListener == null)
			alListener = new ArrayList();
		if (!alListener.contains(obj)) {
			alListener.add(obj);
		}
	}

	public void removeSelectionListener(Object obj) {
		if (alListener != null)
			alListener.remove(obj);
	}

	public void fireSeriesSelectionEvent(SeriesSelectionEvent event) {
		if (alListener != null) {
			for (int i = 0; i < alListener.size(); i++) {
				ISelectionListener listener = (ISelectionListener) alListener
						.get(i);
				if (listener != null)
					listener.selectionNotify(event);
			}
		}
	}

	public LegendLabel getToggleLabel() {
		return bToggleLabel;
	}

	public void setToggleLabel(LegendLabel bToggleLabel) {
		this.bToggleLabel = bToggleLabel;
	}

	public boolean isToggleMode() {
		return bToggleMode;
	}

	public void setToggledMode(boolean bToggleMode) {
		this.bToggleMode = bToggleMode;
	}

}
