/*
 * A chart control that places a value plot figure in the base figure's drawing area and rebuilds
 * the legend from the model's series. Legend selections arrive through selectionNotify, which sets
 * each series as shown opaque, shown transparent or hidden in both the model and the plot figure.
 * Scroll, pick and series-selection changes go out to the registered chart control listeners as
 * event objects, some of them run through the SWT display. The model, the base figure and the
 * listener list come from the parent Chart class.
 */
package org.zendarex.ui.chart.chart;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.event.IChartControlListener;
import org.zendarex.ui.chart.chart.event.ISelectionListener;
import org.zendarex.ui.chart.chart.event.PickElementEvent;
import org.zendarex.ui.chart.chart.event.ScrollEvent;
import org.zendarex.ui.chart.chart.event.SelectDataSeriesEvent;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.zendarex.ui.chart.chart.figure.base.LegendLabel;
import org.zendarex.ui.chart.chart.figure.renderer.PlotFigure;
import org.zendarex.ui.chart.chart.figure.renderer.ValuePlotFigure;
import org.zendarex.ui.chart.chart.figure.section.LegendFigure;
import org.zendarex.ui.chart.chart.model.Model;
import org.zendarex.ui.chart.chart.model.Series;
import org.zendarex.ui.chart.chart.model.ValuePlotModel;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.eclipse.draw2d.GridData;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ValuePlotChart extends Chart implements MouseListener, ISelectionListener {

	/**
	 * Built with this chart as its owner before the constructor body runs, so it already exists
	 * when it is added to the drawing area below.
	 */
	private ValuePlotFigure fgValuePlot = new ValuePlotFigure(this);
	
	public ValuePlotChart(Composite parent, int style) {
		super(parent, style);

		// FILL_BOTH lets the plot take up the whole drawing area, both across and down.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		fgBase.getDrawingAreaFigure().add(fgValuePlot, gridData);
		
		// Without this registration, legend checkbox and text clicks would never reach
		// selectionNotify.
		fgBase.getLegendFigure().addSelectionListener(this);
		
		addMouseListener(this);
	}

	public ValuePlotFigure getValuePlotFigure() {
		return fgValuePlot;
	}
	
	public void setModel(Model model) {
		super.setModel(model);
		
		// syncExec blocks the calling thread until updateFigures has run on the UI thread. On the
		// UI thread it runs at once. It sets each series' line symbol, which the legend icons read.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				fgValuePlot.updateFigures();
			}
		});
		
		LegendFigure fgLegend = fgBase.getLegendFigure();
		if(fgLegend != null) {
			// The legend is cleared on every setModel, so labels left over from a previous model
			// are not kept next to the new ones.
			fgLegend.removeAll();
			PluginInstance plugInst = PluginInstance.getInstance();
			ResourceUtils resUtils = plugInst.getResourceUtils();
			
			Series series;
			ArrayList alSeriesKey = model.getSeriesKey();
			// The position i in the model's key order picks the fallback colour, so reordering the
			// keys changes the legend colours.
			for(int i = 0; i < alSeriesKey.size(); i++) {
				series = model.getSeries(alSeriesKey.get(i).toString());
				LegendLabel label = fgLegend.addLabel(series.getKey(), series.getName(), null, true);
				// Colors cycle every 8 series: the tenth series (i = 9) reuses colorArray[1], so
				// colorArray needs at least 8 entries.
				// A series' own colour wins, as in ValuePlotFigure.updateFigures.
				Color color = series.getForegroundColor() != null ? series.getForegroundColor() : resUtils.getColor(IChartConstants.colorArray[i % 8]);
				// The same colour is passed for both colour arguments of the legend icon.
				label.setIcon(GraphicsUtil.makeLegendIcon(series.getSeriesType(),series.getLineSymbol(), color, color));
			}
		}
	}
	
	public PlotFigure getPlotFigure() {
		return fgValuePlot;
	}

	public void scrollToFirst(){
		fgValuePlot.scrollToFirst();
	}
	
	public void scrollToLast(){
		fgValuePlot.scrollToLast();
	}
	
	public void scrollToRange(double dStartValue) {
		fgValuePlot.scrollToRange(dStartValue);
	}
	
	/**
	 * Each listener gets its own ScrollEvent, posted with asyncExec, so this method returns before
	 * any listener has run; self is captured because this inside the Runnable would refer to the
	 * Runnable.
	 */
	public void fireScrollToRange(final double dStartValue, final double dEndValue) {
		final ValuePlotChart self = this;
		for(int i = 0; i < alChartCtrlListener.size(); i++) {
			final IChartControlListener listener = alChartCtrlListener.get(i);
			getDisplay().asyncExec(new Runnable() {
				public void run() {
					listener.scrollToRange(new ScrollEvent(self, dStartValue, dEndValue));
				}
			});
		}
	}
	
	public void hideAllSeries() {
		if(fgValuePlot != null)
			fgValuePlot.hideAllSeries();
	}

	public void showAllSeries(boolean bTransparent) {
		if(fgValuePlot != null)
			fgValuePlot.showAllSeries(bTransparent);
	}
	
	public void showSeries(String strKey, boolean bTransparent) {
		if(fgValuePlot != null) {
			// The model is updated before the figure, using the model's own isRecalcMinMax
			// setting; hideSeries follows the same order.
			model.showSeries(strKey, model.isRecalcMinMax());
			fgValuePlot.showSeries(strKey, bTransparent);
		}
	}

	public void setLegendChekState(String strKey, boolean bCheck) {
		
	}

	public void hideSeries(String strKey) {
		if(fgValuePlot != null) {
			model.hideSeries(strKey, model.isRecalcMinMax());
			fgValuePlot.hideSeries(strKey);
		}
	}

	public void setSelectSeries(String strKey) {
		// chart control이 'series key'를 외부로부터 받으면 guild line을 visible(true) 상태로 처리하도록 한다.
		if(strKey != null && !strKey.equals(""))
			setGuideLineFigureVisible(true);
		else
			setGuideLineFigureVisible(false);
		
		((ValuePlotModel)getModel()).setSelectSeries(strKey);
		// Only a null or empty key notifies the listeners (with "" and false); a real key just
		// updates the model and the guide line.
		if(strKey == null || strKey.equalsIgnoreCase("")) {
			fireSelectSeries("", false);
		}
		repaint();
	}
		
	/**
	 * Listeners are called at once on the caller's thread, and the event keeps mode MODE_NONE.
	 */
	public void fireSelectSeries(String strKey, boolean bSelect) {
		for(int i = 0; i < alChartCtrlListener.size(); i++) {
			IChartControlListener listener = alChartCtrlListener.get(i);
			listener.getSelectDataSeries(new SelectDataSeriesEvent(this, strKey, bSelect));
		}
	}

	public void fireSelectSeries2(String strKey, boolean bSelect) {
		for(int i = 0; i < alChartCtrlListener.size(); i++) {
			IChartControlListener listener = alChartCtrlListener.get(i);
			SelectDataSeriesEvent evt = new SelectDataSeriesEvent(this, strKey, bSelect);
			// MODE_CHECK_CLICK lets listeners tell a checkbox toggle apart from a selection sent
			// by fireSelectSeries.
			evt.setnMode(SelectDataSeriesEvent.MODE_CHECK_CLICK);
			listener.getSelectDataSeries(evt);
		}
	}
	
	public void firePickElement(final int nElementIndex, final Object objValue, final boolean bMouseMove) {
		final ValuePlotChart self = this;
		for(int i = 0; i < alChartCtrlListener.size(); i++) {
			final IChartControlListener listener = alChartCtrlListener.get(i);
			// Unlike fireScrollToRange, syncExec makes the caller wait until each listener has
			// handled its pick event.
			getDisplay().syncExec(new Runnable() {
				public void run() {
					listener.getPickElement(new PickElementEvent(self, nElementIndex, objValue, bMouseMove));
				}
			});
		}
	}
	
	public void drawGuideLineLastPosition(final double dValue) {
		getDisplay().syncExec(new Runnable() {
			public void run() {
				if(fgValuePlot != null)
					fgValuePlot.paintGuideLineFigureLastPosition(dValue);
			}
		});		
	}
	
	public void setGuideLineFigureVisible(boolean bVisible) {
		fgValuePlot.setGuideLineVisible(bVisible);
	}
	
	public void fireSyncWidgetSelection(SyncValueSet syncValueSet) {
	}
	
	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
	}
	
	/**
	 * 본 method는 series list에서의 mouse selection 처리가 일어날때 series에 대한 visible 상태를 처리하는 routine
	 * 이다.
	 */
	public void selectionNotify(SeriesSelectionEvent event) {
		Series series;
		ArrayList alSeriesKey = model.getSeriesKey();
		switch(event.getMode()) {
		// Example for focus on B with A and B checked and C unchecked: B is shown opaque, A
		// transparent and C hidden. Keys are compared without regard to case.
		case SeriesSelectionEvent.MODE_FOCUS:
			for(int i = 0; i < alSeriesKey.size(); i++) {
				series = model.getSeries(alSeriesKey.get(i).toString());
				if(series.isCheck()) {
					if(series.getKey().equalsIgnoreCase(event.getKey())) 
						showSeries(series.getKey(), false);
					else
						showSeries(series.getKey(), true);				
				}else
					hideSeries(series.getKey());
			}
			break;
		// Every checked series goes back to opaque and every unchecked one is hidden, which clears
		// any focus effect.
		case SeriesSelectionEvent.MODE_UNFOCUS:
			for(int i = 0; i < alSeriesKey.size(); i++) {
				series = model.getSeries(alSeriesKey.get(i).toString());
				if(series.isCheck()) {
					showSeries(series.getKey(), false);				
				}else
					hideSeries(series.getKey());
			}
			break;
		case SeriesSelectionEvent.MODE_CHECK_CLICK:
			series = model.getSeries(event.getKey());
			// The event's visible flag carries the new check state, and it is stored on the series
			// before the show or hide call reads it.
			series.setCheck(event.isVisible());
			if(series.isCheck()) {
				showSeries(series.getKey(), false);
				fireSelectSeries2(event.getKey(), true);
			}else {
				hideSeries(series.getKey());
				fireSelectSeries2(event.getKey(), false);
			}
			break;
		case SeriesSelectionEvent.MODE_TEXT_CLICK:
			LegendFigure fgLegend = fgBase.getLegendFigure();
			// A non-null toggle label means a label's text is selected, so only that label is
			// drawn in its mouse-enter highlight.
			if(fgLegend.getToggleLabel() != null) {
				((ValuePlotModel)model).setSelectSeries(event.getKey());
				List children = fgLegend.getChildren();
				for(int i = 0; i < children.size(); i++) {
					LegendLabel fgLabel = (LegendLabel)children.get(i);
					if(fgLabel.equals(fgLegend.getToggleLabel())) {
						fgLabel.setMouseEnter(true);
					}else fgLabel.setMouseEnter(false);
					fgLabel.repaint();
				}
				
				// The selected series stays opaque and the other checked series turn transparent;
				// unchecked series are not touched in this pass.
				for(int i = 0; i < alSeriesKey.size(); i++) {
					series = model.getSeries(alSeriesKey.get(i).toString());
					if(series.getKey().equalsIgnoreCase(event.getKey())) {
						if(series.isCheck())	
							showSeries(series.getKey(), false);
					}else {
						if(series.isCheck())
							showSeries(series.getKey(), true);
					}
				}
				fireSelectSeries(event.getKey(), true);
			} else {
				((ValuePlotModel)model).setSelectSeries("");
				List children = fgLegend.getChildren();
				for(int i = 0; i < children.size(); i++) {
					LegendLabel fgLabel = (LegendLabel)children.get(i);
					fgLabel.setMouseEnter(false);
					fgLabel.repaint();
				}
				
				for(int i = 0; i < alSeriesKey.size(); i++) {
					series = model.getSeries(alSeriesKey.get(i).toString());
					if(series.isCheck())
						showSeries(series.getKey(), false);
					else hideSeries(series.getKey());				
				}
				// The guide line is hidden here because no series is selected any more.
				fgValuePlot.setGuideLineVisible(false);
			}
			break;
		}
		// A single repaint follows every mode, including a mode that matches no case.
		repaint();
	}
	
	public boolean isToggleMode() {
		// Toggle mode is kept by the legend figure, not by the chart.
		return fgBase.getLegendFigure().isToggleMode();
	}
	
	public void setToggleMode(boolean bToggleMode) {
		fgBase.getLegendFigure().setToggledMode(bToggleMode);
	}
}
