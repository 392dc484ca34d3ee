/*
 * Builds only the base chart from Chart, with no plot figure of its own: every abstract operation
 * has an empty body, and getPlotFigure returns null.
 */
package org.zendarex.ui.chart.chart;

import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.ui.chart.chart.figure.renderer.PlotFigure;
import org.eclipse.swt.widgets.Composite;

/**
 * Cylinder 원통 차트 엔진.
 * 
 */
public class CylinderChart extends Chart {

	/**
	 * CylinderChart 생성자.
	 * 
	 * @param parent 부모 Composite.
	 * @param style 차트의 style.
	 */
	public CylinderChart(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Callers of this accessor get null, since this chart adds no plot figure.
	 */
	public PlotFigure getPlotFigure() {
		return null;
	}

	public void fireSelectSeries(String strKey, boolean select) {

	}

	public void setSelectSeries(String strKey) {

	}

	public void fireSyncWidgetSelection(SyncValueSet syncValueSet) {

	}

	public void showAllSeries(boolean transparent) {

	}

	public void hideAllSeries() {

	}

	public void showSeries(String strKey, boolean transparent) {

	}

	public void hideSeries(String strKey) {

	}
}
