/*
 * Hosts a category plot inside the base chart figure and keeps the plot, the legend and the
 * model's show state in step. The constructor places the plot figure in the drawing area and
 * listens both to legend selections and to mouse presses on the canvas. setModel hands the data to
 * the plot first, then rebuilds one legend label per series. Legend events arrive in
 * selectionNotify, which routes each change through showSeries or hideSeries so that model and
 * plot move together, and each change ends in a repaint that Chart defers to the display thread. A
 * right click offers a Copy menu that puts a picture of the chart on the clipboard.
 */
package org.zendarex.ui.chart.chart;

import java.util.ArrayList;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.sync.ISyncWidgetListener;
import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.ui.chart.chart.event.IChartControlListener;
import org.zendarex.ui.chart.chart.event.ISelectionListener;
import org.zendarex.ui.chart.chart.event.SelectDataSeriesEvent;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.zendarex.ui.chart.chart.figure.base.LegendLabel;
import org.zendarex.ui.chart.chart.figure.renderer.CategoryPlotFigure;
import org.zendarex.ui.chart.chart.figure.renderer.PlotFigure;
import org.zendarex.ui.chart.chart.figure.section.LegendFigure;
import org.zendarex.ui.chart.chart.model.Model;
import org.zendarex.ui.chart.chart.model.Series;
import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Category plot 그래프 차트 엔진.
 * 
 */
public class CategoryPlotChart extends Chart implements MouseListener, ISelectionListener, IExported {

	/**
	 * Created by the field initialiser, so it already exists when the constructor body adds it to
	 * the drawing area; it is private and never reassigned.
	 */
	private CategoryPlotFigure fgCatPlot = new CategoryPlotFigure(this);
	
	/**
	 * CategoryPlotChart 생성자.
	 * 
	 * @param parent 부모 Composite.
	 * @param style 차트의 style.
	 */
	public CategoryPlotChart(Composite parent, int style) {
		super(parent, style);
		
		// Fill and grab flags in both directions let the plot take all the space the drawing
		// area's grid layout leaves for it.
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL |
				GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		fgBase.getDrawingAreaFigure().add(fgCatPlot, gridData);
		
		// Registering with the legend is what routes legend clicks to selectionNotify.
		fgBase.getLegendFigure().addSelectionListener(this);
		// Mouse presses on the canvas itself reach mouseDown.
		addMouseListener(this);
	}

	/**
	 * CategoryPlotChart에 속한 plot figure를 반환한다.
	 * 
	 * @return CategoryPlotFigure를 반환한다.
	 */
	public CategoryPlotFigure getCategoryPlotFigure() {
		return fgCatPlot;
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#setModel(org.zendarex.ui.chart.chart.model.Model)
	 */
	public void setModel(Model model) {
		super.setModel(model);
		// The figures are built first: they give each series its colour and line symbol, which the
		// legend icons below copy.
		fgCatPlot.updateFigures();
		
		LegendFigure	fgLegend = fgBase.getLegendFigure();
		if (fgLegend != null) {
			// The legend is emptied first, so setting a new model replaces the labels instead of
			// adding a second set.
			fgLegend.removeAll();
			
			// Labels follow the model's key order, one per key; the model must be non-null here
			// because it is dereferenced when a legend exists.
			ArrayList	alSeriesKey = model.getSeriesKey();
			for (int i = 0; i < alSeriesKey.size(); i++) {
				Series series = model.getSeries(alSeriesKey.get(i).toString());			
				LegendLabel label = fgLegend.addLabel(series.getKey(), series.getName(), null, true);
				Color color = series.getForegroundColor();
				int nLineSymbol = series.getLineSymbol();
				// The series colour is passed for both colour arguments of the icon.
				label.setIcon(GraphicsUtil.makeLegendIcon(series.getSeriesType(), 
					nLineSymbol, color, color));
			}
		}
		
		// Lays out the base figure at once on the calling thread, whereas repaint would only queue
		// the work.
		fgBase.figureMoved(null); 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseUp(MouseEvent e) {}

	/**
	 * mouse Down 이면서 right button click시 Popup을 보여준다.
	 * 
	 * @param e Mouse 이벤트.
	 */
	public void mouseDown(MouseEvent e) {
		// SWT numbers the right mouse button 3, so left and middle presses do nothing.
		if (e.button != 3) return;	// not right click
		
		Menu popup = getMenu();
		// The menu is built once, on the first right click, and stored with setMenu, so later
		// right clicks only show it again.
		if (popup == null) {
			final Menu popupMenu = new Menu(getShell(), SWT.POP_UP);
			MenuItem menuItem = new MenuItem(popupMenu, SWT.POP_UP);
			menuItem.setText("Copy");
			menuItem.addSelectionListener(
				new SelectionAdapter() {
					/* (non-Javadoc)
					 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
					 */
					public void widgetSelected(SelectionEvent e) {
						super.widgetSelected(e);
						
						popupMenu.setVisible(false);
						copyToClipboard();
					}
			});
			setMenu(popupMenu);
			popupMenu.setVisible(true);
		} else {
			popup.setVisible(true);
		}
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#getPlotFigure()
	 */
	public PlotFigure getPlotFigure() {
		return fgCatPlot;
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#hideAllSeries()
	 */
	public void hideAllSeries() {
		if (fgCatPlot != null) {
			// Unlike showSeries and hideSeries, the all-series variants change only the plot and
			// leave the model's show flags as they are.
			fgCatPlot.hideAllSeries();
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#showAllSeries(boolean)
	 */
	public void showAllSeries(boolean bTransparent) {
		if (fgCatPlot != null) {
			fgCatPlot.showAllSeries(bTransparent);
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#showSeries(java.lang.String, boolean)
	 */
	public void showSeries(String strKey, boolean bTransparent) {
		if (fgCatPlot != null) {
			// The model is updated first, receiving its own isRecalcMinMax flag back, and only
			// then the plot figure.
			model.showSeries(strKey, model.isRecalcMinMax());
			fgCatPlot.showSeries(strKey, bTransparent);
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#hideSeries(java.lang.String)
	 */
	public void hideSeries(String strKey) {
		if (fgCatPlot != null) {
			model.hideSeries(strKey, model.isRecalcMinMax());
			fgCatPlot.hideSeries(strKey);
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#fireSelectSeries(java.lang.String, boolean)
	 */
	public void fireSelectSeries(String strKey, boolean bSelect) {
		// Each listener gets its own new SelectDataSeriesEvent, in registration order;
		// addChartControlListener skips duplicates, so each listener is called once.
		for(int i = 0; i < alChartCtrlListener.size(); i++){
			IChartControlListener listener = alChartCtrlListener.get(i);
			listener.getSelectDataSeries(new SelectDataSeriesEvent(this, strKey, bSelect));
		}
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#setSelectSeries(java.lang.String)
	 */
	public void setSelectSeries(String strKey) {}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#fireSyncWidgetSelection(org.zendarex.develop.plugin.sync.SyncValueSet)
	 */
	public void fireSyncWidgetSelection(SyncValueSet syncValueSet) {
		// The same SyncValueSet object is handed to every listener in turn.
		for(int i = 0; i < alSyncWidgetSelListener.size(); i++){
			ISyncWidgetListener listener = alSyncWidgetSelListener.get(i);
			listener.syncWidgetSelection(syncValueSet);
		}
	}
	
	/**
	 * Legend 선택 이벤트의 모드에 따라 시리즈 표시 상태를 갱신한다.
	 * 0: 선택된 시리즈만 불투명, 나머지 보여지는 시리즈는 투명하게 표시.
	 * 1: 보여지는 시리즈를 모두 불투명하게 표시.
	 * 2: 선택된 시리즈의 show/hide 상태를 변경.
	 */
	public void selectionNotify(SeriesSelectionEvent event) {
		
		// A mode not listed below falls through the switch and still ends in the repaint; the
		// modes that return early change nothing and do not repaint here.
		ArrayList alSeriesKey = model.getSeriesKey();
		
		switch (event.getMode()) {
			case SeriesSelectionEvent.MODE_FOCUS:

				
				// Events for a label that is not visible are ignored.
				if (!event.isVisible()) return;

				// Example: with A, B and C shown and event key "b", the loop calls showSeries(A,
				// true), showSeries(B, false), showSeries(C, true); the key match ignores case,
				// and hidden series are skipped.
				for (int i = 0; i < alSeriesKey.size(); i++) {
					Series series = model.getSeries(alSeriesKey.get(i).toString());
					if (series.isShow()) {		// 보여지는 시리즈만..
						if (series.getKey().equalsIgnoreCase(event.getKey())) {
							showSeries(series.getKey(), false);
						}
						else {
							showSeries(series.getKey(), true);
						}
					}
				}
				
				break;
				
			case SeriesSelectionEvent.MODE_UNFOCUS:
				
				if (!event.isVisible()) return;

				// Every shown series goes back to opaque, undoing an earlier focus.
				for (int i = 0; i < alSeriesKey.size(); i++) {
					Series series = model.getSeries(alSeriesKey.get(i).toString());
					if (series.isShow()) {		// 보여지는 시리즈만..
						if (series.isShow()) {
							showSeries(series.getKey(), false);
						}
					}
				}
				
				break;
				
			case SeriesSelectionEvent.MODE_CHECK_CLICK:
				Series series = model.getSeries(event.getKey());
				// The clicked series is changed in plot and model through showSeries or hideSeries
				// before its own show flag is set to match.
				if (event.isVisible()) {
					showSeries(event.getKey(), false);
					series.setShow(true);
				} else {
					hideSeries(event.getKey());
					series.setShow(false);
				}
				
				// Afterwards every shown series is redrawn opaque, which also clears any
				// transparency left by an earlier focus.
				for (int i = 0; i < alSeriesKey.size(); i++) {
					series = model.getSeries(alSeriesKey.get(i).toString());
					if (series.isShow()) {		// 보여지는 시리즈만..
						showSeries(series.getKey(), false);
					}
				}
				
				break;
		}
		// Each showSeries or hideSeries call above has already queued its own repaint; this queues
		// one more.
		repaint();
	}
}
