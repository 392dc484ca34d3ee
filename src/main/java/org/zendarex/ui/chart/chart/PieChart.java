/*
 * Draws a pie chart inside the base chart figure and wires the legend and a right-click Copy menu
 * to it, working on PieSeries objects directly. setModel rebuilds the legend from the model's
 * series, then has the pie figure rebuild its figures on the display thread before a repaint.
 * Legend events change each series' transparency or show flag on the series itself, and the pie
 * slices are then rebuilt. Show and hide calls go straight to the pie figure and leave the model
 * untouched. getPlotFigure returns null, so the pie figure is reached through getPieFigure.
 */
package org.zendarex.ui.chart.chart;

import java.util.ArrayList;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.event.ISelectionListener;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.zendarex.ui.chart.chart.figure.base.LegendLabel;
import org.zendarex.ui.chart.chart.figure.renderer.PieDrawFigure;
import org.zendarex.ui.chart.chart.figure.renderer.PlotFigure;
import org.zendarex.ui.chart.chart.figure.section.LegendFigure;
import org.zendarex.ui.chart.chart.model.Model;
import org.zendarex.ui.chart.chart.model.PieSeries;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Pie 원 차트 엔진.
 * 
 */
public class PieChart extends Chart implements MouseListener, ISelectionListener, IExported {

	/**
	 * Private and never reassigned; it exists before the constructor body places it in the drawing
	 * area.
	 */
	private PieDrawFigure	fgPie = new PieDrawFigure(this);

	/**
	 * PieChart 생성자.
	 * 
	 * @param parent 부모 Composite.
	 * @param style 차트의 style.
	 */
	public PieChart(Composite parent, int style) {
		super(parent, style);
		
		// Fill and grab flags in both directions let the pie take all the space the drawing area's
		// grid layout leaves for it.
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL |
				GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		fgBase.getDrawingAreaFigure().add(fgPie, gridData);
		
		fgBase.getLegendFigure().addSelectionListener(this);
		addMouseListener(this);
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#getPlotFigure()
	 */
	public PlotFigure getPlotFigure() {
		// No PlotFigure is exposed here; code that needs the pie drawing uses getPieFigure.
		return null;
	}

	/**
	 * Pie 원 그래프 그려내는 figure 엔진을 반환한다.
	 * 
	 * @return Pie 원 엔진 figure. 
	 */
	public PieDrawFigure getPieFigure() {
		return fgPie;
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#getModel()
	 */
	public Model getModel() {
		return super.getModel();
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#setModel(org.zendarex.ui.chart.chart.model.Model)
	 */
	public void setModel(Model model) {
		super.setModel(model);
		
		LegendFigure	fgLegend = fgBase.getLegendFigure();
		if (fgLegend != null) {
			// Emptied first, so a new model replaces the old labels rather than adding to them.
			fgLegend.removeAll();
			
			PluginInstance plugInst = PluginInstance.getInstance();
			ResourceUtils  resUtils = plugInst.getResourceUtils();
			ArrayList	alSeriesKey = model.getSeriesKey();
			for (int i = 0; i < alSeriesKey.size(); i++) {
				// Every series in the model must be a PieSeries, or this cast throws
				// ClassCastException.
				PieSeries series = (PieSeries)model.getSeries(alSeriesKey.get(i).toString());			
				LegendLabel label = fgLegend.addLabel(series.getKey(), series.getName(),
					null, true);
				// A series' own colour is the one its slice is drawn in. Otherwise the index is
				// parsed as (i*2) % 16, so series 0 to 7 take every second color, entries 0, 2 …
				// 14, and series 8 wraps back to entry 0.
				Color color = series.getForegroundColor() != null ? series.getForegroundColor()
					: resUtils.getColor(IChartConstants.pieColorArray[i*2 % 16]);
				label.setIcon(GraphicsUtil.makeLegendIcon(series.getSeriesType(), 
					series.getLineSymbol(), color, color));
			}
		}
		
		// syncExec runs updateFigures on the default display's thread and waits for it, so the
		// figures are rebuilt before repaint queues its redraw.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				fgPie.updateFigures();
			}
		});
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#hideAllSeries()
	 */
	public void hideAllSeries() {
		// These show and hide methods only change the pie figure and queue a repaint; no model
		// show flag is touched.
		fgPie.hideAllSeries();
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#showAllSeries(boolean)
	 */
	public void showAllSeries(boolean bTransparent) {
		fgPie.showAllSeries(bTransparent);
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#showSeries(java.lang.String, boolean)
	 */
	public void showSeries(String strKey, boolean bTransparent) {
		fgPie.showSeries(strKey, bTransparent);
		repaint();
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#hideSeries(java.lang.String)
	 */
	public void hideSeries(String strKey) {
		fgPie.hideSeries(strKey);
		repaint();
	}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#fireSelectSeries(java.lang.String, boolean)
	 */
	public void fireSelectSeries(String strKey, boolean bSelect) {}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#setSelectSeries(java.lang.String)
	 */
	public void setSelectSeries(String strKey) {}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.Chart#fireSyncWidgetSelection(org.zendarex.develop.plugin.sync.SyncValueSet)
	 */
	public void fireSyncWidgetSelection(SyncValueSet syncValueSet) {}

	/* (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.event.ISelectionListener#selectionNotify(org.zendarex.ui.chart.chart.event.SeriesSelectionEvent)
	 */
	public void selectionNotify(SeriesSelectionEvent event) {
		// State is set on the series objects themselves rather than through showSeries, and
		// makePieSlice after the switch turns it into slices.
		ArrayList alSeriesKey = model.getSeriesKey();
		
		switch (event.getMode()) {
			case SeriesSelectionEvent.MODE_FOCUS:
				
				if (!event.isVisible()) return;

				for (int i = 0; i < alSeriesKey.size(); i++) {
					PieSeries series = (PieSeries)model.getSeries(alSeriesKey.get(i).toString());
					// Every series, shown or not, gets a transparency value; example: keys A, B, C
					// and event key "a" leave A opaque and B, C transparent, since the match
					// ignores case.
					if (series.getKey().equalsIgnoreCase(event.getKey())) {
						series.setTransparent(false);
					}
					else {
						series.setTransparent(true);
					}
				}
				
				break;
				
			case SeriesSelectionEvent.MODE_UNFOCUS:
				
				if (!event.isVisible()) return;

				for (int i = 0; i < alSeriesKey.size(); i++) {
					PieSeries series = (PieSeries)model.getSeries(alSeriesKey.get(i).toString());
					// Clears the transparency of every series, undoing an earlier focus.
					series.setTransparent(false);
				}
				
				break;
				
			case SeriesSelectionEvent.MODE_CHECK_CLICK:
				PieSeries series = (PieSeries)model.getSeries(event.getKey());
				
				// Only the clicked series' show flag changes here; the slice rebuild below
				// reflects it.
				series.setShow(event.isVisible());
				for (int i = 0; i < alSeriesKey.size(); i++) {
					series = (PieSeries)model.getSeries(alSeriesKey.get(i).toString());
					series.setTransparent(false);
				}

				break;
		}
		// Runs for any mode that did not return early, including modes not listed in the switch.
		fgPie.makePieSlice();
		repaint();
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
		// SWT numbers the right mouse button 3, so other presses are ignored.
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
						// The tooltip is forced hidden while copying. copyToClipboard catches its
						// own exceptions, so the flag is reset afterwards.
						fgPie.getChartToolTipHelper().setLocked(true);
						fgPie.getChartToolTipHelper().hideTooltip();
						copyToClipboard();
						fgPie.getChartToolTipHelper().setLocked(false);
					}
			});
			setMenu(popupMenu);
			popupMenu.setVisible(true);
		} else {
			popup.setVisible(true);
		}
	}
}
