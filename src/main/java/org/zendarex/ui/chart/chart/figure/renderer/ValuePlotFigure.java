/*
 * Lays out and paints a scrollable time-series chart inside a Draw2D figure. It draws left and
 * right value axes with rounded step scales, clock-time x labels, line and stacked-area series, a
 * horizontal scroll bar and two guide lines. updateFigures turns the model's series into child
 * figures kept in hmFigureSeries. Each paintFigure call then runs calculatePosition,
 * calculateScale and the paint helpers in that order, and the helpers rewrite each child's point
 * list before the children draw themselves. The scroll bar value in seconds and the model's newest
 * x value in milliseconds fix the visible window, which plotting, axis labels and the
 * value-to-pixel conversions all share.
 */
package org.zendarex.ui.chart.chart.figure.renderer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.ValuePlotChart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.ChartRange;
import org.zendarex.ui.chart.chart.ext.DosomeScrollBar;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.chart.figure.base.GuideLineFigure;
import org.zendarex.ui.chart.chart.figure.base.LineFigure;
import org.zendarex.ui.chart.chart.figure.base.StackedAreaFigure;
import org.zendarex.ui.chart.chart.figure.series.FigureSeries;
import org.zendarex.ui.chart.chart.model.ValuePlotDataElement;
import org.zendarex.ui.chart.chart.model.ValuePlotModel;
import org.zendarex.ui.chart.chart.model.ValuePlotSeries;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.utils.ImageHelper;
import org.zendarex.ui.chart.common.utils.NumberFormatUtility;
import org.zendarex.ui.chart.common.utils.Transform;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Besides painting, the figure listens to the scroll bar's range model through propertyChange and
 * handles its own mouse events to drive the guide lines; the layout rectangles and step values it
 * fills in are inherited fields that are recomputed on every paint.
 */
public class ValuePlotFigure extends PlotFigure implements PropertyChangeListener, MouseListener, MouseMotionListener {
	private ValuePlotChart chart;
	private DosomeScrollBar sbHorizontal;
	private GuideLineFigure fgGuideLine; 
	private GuideLineFigure fgGuideLineLastPosition; 
	/**
	 * Time in milliseconds of the element last found under the pointer, or 0 when there is none;
	 * mouseMoved and paintGuideLineFigure(Double) set it, and a double click pins it.
	 */
	private Double dLastPositionValue = 0.0;
	/**
	 * Time of the pinned red guide line, with 0 meaning no pinned line; paintFigure hands it to
	 * paintGuideLineFigureLastPosition on every paint.
	 */
	private Double dLastPositionGuildeLineValue = 0.0;
	/**
	 * Formats the tooltip's value line; set up in the constructor.
	 */
	private NumberFormat numberFormat;
	/**
	 * Formats the tooltip's time line to the second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * constructor
	 * 
	 * @param chart
	 */
	public ValuePlotFigure(ValuePlotChart chart) {
		// The tooltip helper is built from the chart's shell, so the chart must already have one
		// when this figure is created.
		this.chart = chart;
		
		// create & add scroll bar
		sbHorizontal = createHorizontalScrollBar();
		// The scroll bar is a child whose place comes only from the XYLayout constraint set in
		// calculatePosition.
		add(sbHorizontal);

		// The dotted green line follows the pointer and the red one below marks the pinned time;
		// both get their place and size only through setConstraint.
		fgGuideLine = new GuideLineFigure(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN), SWT.LINE_DOT);
		fgGuideLineLastPosition = new GuideLineFigure(Display.getCurrent().getSystemColor(SWT.COLOR_RED), SWT.LINE_DOT);
		
		add(fgGuideLine);
		add(fgGuideLineLastPosition);
		// XYLayout places the scroll bar and both guide lines from constraints measured from the
		// client area's origin, which is why constraints built from absolute rectangles subtract
		// the client area's x and y.
		setLayoutManager(new XYLayout());
		
		// add figure listener
		addFigureListener(this);
		
		// add mouse motion listener
		addMouseMotionListener(this);
		
		this.addMouseListener(this);		
		
		// Tooltip values are rounded to whole numbers with grouping; for example 12345.6 prints as
		// 12,346 where the default locale groups with commas.
		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(0);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setGroupingUsed(true);
		// tooltipHelper and toolTip are inherited; mouseMoved replaces the tooltip's text and
		// hands it to the helper on each hit.
		tooltipHelper = new ChartTooltip(chart.getShell());
		toolTip = new TooltipFigure("test");
	}
	
	/**
	 * creates & returns horizontal scroll bar
	 * 
	 * @return
	 */
	private DosomeScrollBar createHorizontalScrollBar() {
		// Builds the scroll bar in seconds and wires two listeners to its range model; the figure
		// is captured so the anonymous listener can repaint it.
		final ValuePlotFigure fgValuePlot = this;
		DosomeScrollBar sb = new DosomeScrollBar();
	
		sb.setHorizontal(true);
		// Starting range only, a 3600 s span with a 600 s window; calculatePosition replaces
		// minimum, extent and maximum with setAll once the model has x bounds.
		sb.setMinimum(0);
		sb.setMaximum(3600);
		sb.setExtent(600);
		sb.setValue(3600);
		
		// Any value change repaints, so plotting, axis labels and guide lines follow the new
		// window.
		sb.getRangeModel().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if("value".equals(evt.getPropertyName())) {
					fgValuePlot.repaint();
				}
			}
		});
		
		// This figure also listens, and its propertyChange forwards the new window to the chart
		// when the event source is a ChartRange.
		sb.getRangeModel().addPropertyChangeListener(this);
			
		return sb;
	}
	
	/**
	 * removes all series figures and clears hmFigureSeries
	 */
	private void initialize(){
		// Detaches each series' figures from this figure before the map is emptied, so a rebuild
		// in updateFigures doesn't leave old figures among the children; does nothing when
		// hmFigureSeries is null.
		if(hmFigureSeries != null){
			Iterator iter = hmFigureSeries.keySet().iterator();
			while (iter.hasNext()){
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				if(fgSeries != null){
					for(int i = 0; i < fgSeries.getFiguresCount(); i++){
						// Removal must happen before removeAllFigure, which empties the list that
						// getFigure reads here.
						remove(fgSeries.getFigure(i));
					}
					fgSeries.removeAllFigure();
				}
			}
			hmFigureSeries.clear();
		}
	}
	
	/**
	 * updates all figures' type
	 */
	public void updateFigures() {
		// Rebuilds every series figure from the model in the order of its series keys: one
		// LineFigure per line series, one StackedAreaFigure per stacked-area series, and nothing
		// for any other type. Call it whenever the model's series change; point lists are only
		// sized here and filled on paint.
		initialize();
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		ArrayList alKey = model.getSeriesKey();
		int nLineCount = 0;
		for (int i = 0; i < alKey.size(); i++) {
			ValuePlotSeries valuePlotSeries = (ValuePlotSeries)model.getSeries(alKey.get(i).toString());					
			String strKey = valuePlotSeries.getKey();
			Color color = valuePlotSeries.getForegroundColor();
			// A series without its own color takes one from an eight-entry palette by its index
			// among all series, so the ninth series (i = 8) reuses the first color.
			if(color == null) color = resUtils.getColor(IChartConstants.colorArray[i % 8]);
				
			switch (valuePlotSeries.getSeriesType()) {
				// in case of line series
				case IChartConstants.SERIES_TYPE_LINE: {
					FigureSeries fgSeries = new FigureSeries(strKey);
						
					fgSeries.setType(IChartConstants.SERIES_TYPE_LINE);
					LineFigure fgLine = new LineFigure(strKey);
					// Only a starting size; paintLineFigure resizes the list to the number of
					// elements in the visible window.
					fgLine.getPoints().setSize(valuePlotSeries.getDataElementCount());
					fgSeries.addFigure(fgLine);	
					fgLine.setForegroundColor(color);
					fgLine.setBackgroundColor(color);

					// nLineCount counts only series that got a figure, so symbols follow the
					// position among line and area series; a line series that comes after one
					// series of another type still gets the first symbol.
					short nLineSymbol = IChartConstants.lineSymArray[nLineCount % 8];
					fgLine.setDrawSpot(false); 
					fgLine.setLineWidth(valuePlotSeries.getLineWidth());
					fgLine.setLineSymbol(nLineSymbol);
					// The chosen symbol is also stored on the model series.
					valuePlotSeries.setLineSymbol( nLineSymbol);
					
					add(fgLine);
					fgSeries.setShow(true);
					// Keyed by series key; a later series with the same key replaces the map entry
					// while the earlier figure stays a child.
					hmFigureSeries.put(fgSeries.getKey(), fgSeries);
					
					nLineCount ++;
				}
				break;
				// in case of stacked area series
				case IChartConstants.SERIES_TYPE_STACKED_AREA: {
					FigureSeries fgSeries = new FigureSeries(strKey);
					
					fgSeries.setType(IChartConstants.SERIES_TYPE_STACKED_AREA);
					StackedAreaFigure fgStackedArea = new StackedAreaFigure(strKey);
					// Two extra points hold the base-line corners that close the area polygon.
					fgStackedArea.getPoints().setSize(valuePlotSeries.getDataElementCount() + 2);
					fgSeries.addFigure(fgStackedArea);	
					fgStackedArea.setForegroundColor(color);
					fgStackedArea.setBackgroundColor(color);

					short nLineSymbol = IChartConstants.lineSymArray[nLineCount % 8];
					fgStackedArea.setLineSymbol(nLineSymbol);
					valuePlotSeries.setLineSymbol( nLineSymbol);
					
					// Index 0 puts area figures first in the child list, so paintChildren draws
					// them under the lines, the scroll bar and the guide lines.
					add(fgStackedArea, 0);
					fgSeries.setShow(true);
					hmFigureSeries.put(fgSeries.getKey(), fgSeries);
					
					nLineCount ++;
				}
				break;
			}
		}
	}
	
	/**
	 * calculates all figure's position
	 */
	@Override
	public void calculatePosition() {
		// Splits the client area into title strips, axis strips, the x axis row, the scroll bar
		// row and the chart area, in that order, because each later rectangle subtracts widths or
		// heights found earlier. The y axis widths here come from the step values of the previous
		// calculateScale call, and calculateScale then sets those widths again for label painting.
		try {
			// retrieve value plot model
			ValuePlotModel model = (ValuePlotModel)chart.getModel();

			// calculate left y title rectangle
			if (chart.isYLeftTitleVisible()) {
				// The left title is a 20 px strip at the left edge, stopping 20 px above the
				// bottom.
				rectYLeftTitle = this.getClientArea();
				rectYLeftTitle.width = 20;
				rectYLeftTitle.height = rectYLeftTitle.height - 20;
			} else {
				// A hidden title collapses to zero size so the width sums below leave it out.
				rectYLeftTitle.x = 0;
				rectYLeftTitle.width = 0;
				rectYLeftTitle.y = 0;
				rectYLeftTitle.height = 0;
			}

			// calculate left y axis rectangle
			if (model.isYLeft()) {
				rectYLeftAxis = this.getClientArea();
							
				DecimalFormat decimalFormat = new DecimalFormat(model.getYLeftAxisTextForamt());
				// The widest label is taken to be the top one, step count times step value,
				// formatted with the model's pattern with trailing '0' characters trimmed; on the
				// first paint both factors are 0.
				Dimension dimFont = FigureUtilities.getStringExtents(getRTrim(decimalFormat.format(nYLeftStepCnt * dYLeftStepValue), '0'), getFont());
					
				rectYLeftAxis.x = rectYLeftTitle.x + rectYLeftTitle.width;
				// The strip is the label width plus 10 px, capped at 50 px; a 32 px label gives 42
				// px and a 70 px label gives 50 px.
				if(50 < dimFont.width) rectYLeftAxis.width = 50;
				else rectYLeftAxis.width = dimFont.width + 10;
				rectYLeftAxis.y += 2;
				rectYLeftAxis.height -= 24;	
			}

			// calculate right y title rectangle
			if (chart.isYRightTitleVisible()) {
				rectYRightTitle = this.getClientArea();
				// The right title takes the last 20 px of the client width.
				rectYRightTitle.x = rectYRightTitle.x + rectYRightTitle.width - 20;
				rectYRightTitle.width = 20;
				rectYRightTitle.height = rectYRightTitle.height - 20;
			} else {
				rectYRightTitle.x = 0;
				rectYRightTitle.y = 0;
				rectYRightTitle.width = 0;
				rectYRightTitle.height = 0;
			}
			
			// calculate right y axis rectangle
			if (model.isYRight()) {
				rectYRightAxis = this.getClientArea();
					
				DecimalFormat decimalFormat = new DecimalFormat(model.getYRightAxisTextForamt());
				Dimension dimFont = FigureUtilities.getStringExtents(getRTrim(decimalFormat.format(nYRightStepCnt * dYRightStepValue), '0'), getFont());
					
				// The right axis sits just left of the right title: a client area 800 px wide at x
				// 0 with a 30 px label and a 20 px title gives x 740 and width 40, ending where
				// the title starts.
				rectYRightAxis.x = rectYRightAxis.x + rectYRightAxis.width - dimFont.width - rectYRightTitle.width - 10;
				rectYRightAxis.width = dimFont.width + 10;
				rectYRightAxis.y += 2;
				rectYRightAxis.height -= 24;
			}

			// calculate x axis title rectangle
			if (chart.isXTitleVisible()) {
				rectXTitle = this.getClientArea();
				// The title takes the bottom row of the client area, under the x axis.
				rectXTitle.x = rectYLeftAxis.x + rectYLeftAxis.width + 2;
				// Spans the width left over between the axis and title strips on both sides.
				rectXTitle.width = rectXTitle.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width - rectYLeftTitle.width;
				rectXTitle.y = rectXTitle.y + rectXTitle.height - 20;
				rectXTitle.height = 20;				
			} else {
				rectXTitle.x = 0;
				rectXTitle.y = 0;
				rectXTitle.width = 0;
				rectXTitle.height = 0;
			}

			// calculate x axis rectangle			
			rectXAxis = this.getClientArea();
			rectXAxis.x = rectYLeftAxis.x + rectYLeftAxis.width + 2;
			rectXAxis.width = rectXAxis.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width - rectYLeftTitle.width - 4;
			// The x axis row is the 20 px just above the x title row, whose height is 0 when
			// hidden.
			rectXAxis.y = rectXAxis.y + rectXAxis.height - 20 - rectXTitle.height;
			rectXAxis.height = 20;
			
			// calculate horizontal scroll bar's rectangle
			if (Double.compare(model.getXMaxValue(), Double.NaN) != 0 && Double.compare(model.getXMinValue(), Double.NaN) != 0) {
				double dValueRange = model.getXMaxValue() - model.getXMinValue();
				// time values are in milliseconds, the scroll bar works in seconds
				dValueRange /= 1000.0;
				// The scroll span is capped at the model's duration range; one hour of data with a
				// 1800 s duration gives a span of 1800.
				if(model.getDurationRangeValue() <= dValueRange) dValueRange = model.getDurationRangeValue();
				int nValue = (int)model.getDisplayRangeValue();
				// The extent is the window in seconds, and the maximum is the span in seconds.
				// For example, 600 and 3600 give six windows of scroll. A window covering the whole
				// span clamps the value to 0, so the window starts at the oldest data. All three are
				// set before the value is clamped, so listeners hear only the final window.
				sbHorizontal.getRangeModel().setAll(0, nValue, (int)dValueRange);
				// The bar appears only when the window is shorter than the span, as an 8 px row
				// between the chart area and the x axis row.
				if (model.getDisplayRangeValue() < dValueRange) {
					rectHorizontalScrollBar = this.getClientArea();
					rectHorizontalScrollBar.x = rectYLeftAxis.x + rectYLeftAxis.width;
					rectHorizontalScrollBar.width = rectHorizontalScrollBar.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width - rectYLeftTitle.width;
					rectHorizontalScrollBar.y = rectHorizontalScrollBar.y + rectHorizontalScrollBar.height - rectXAxis.height - rectXTitle.height - 8;
					rectHorizontalScrollBar.height = 8;
					// XYLayout adds the client area's origin to the constraint, so it is taken off here.
					this.setConstraint(sbHorizontal, rectHorizontalScrollBar.getTranslated(getClientArea().getLocation().negate()));
				} else {
					// Otherwise the bar gets an empty constraint; the rectangle is created on
					// first use and later only has its size zeroed, which the height subtractions
					// below rely on.
					if (rectHorizontalScrollBar == null) {
						rectHorizontalScrollBar = new Rectangle(0, 0, 0, 0);
					} else {
						rectHorizontalScrollBar.width = 0;
						rectHorizontalScrollBar.height = 0;
					}
					this.setConstraint(sbHorizontal, rectHorizontalScrollBar);
				}	
			} else {
				if (rectHorizontalScrollBar == null) {
					rectHorizontalScrollBar = new Rectangle(0, 0, 0, 0);
				} else {
					rectHorizontalScrollBar.width = 0;
					rectHorizontalScrollBar.height = 0;	
				}
				this.setConstraint(sbHorizontal, rectHorizontalScrollBar);
			}

			// adjust y left axis rectangle
			rectYLeftAxis.height = rectYLeftAxis.height - rectHorizontalScrollBar.height;
			
			// adjust y right axis rectangle
			rectYRightAxis.height = rectYRightAxis.height - rectHorizontalScrollBar.height;
			
			// calculate chart area rectangle
			int nGap = 2;			
			rectChartArea = this.getClientArea();
			rectChartArea.x = rectYLeftAxis.x + rectYLeftAxis.width + 2;
			rectChartArea.width = rectChartArea.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width - rectYLeftTitle.width - 4;
			rectChartArea.y += nGap;
			// Example: a client area 400 px high with the bar (8) and the x title (20) shown gives
			// 400 - 8 - 20 - 20 - 2 - 4 = 346 px of chart area.
			rectChartArea.height = rectChartArea.height - rectHorizontalScrollBar.height - rectXAxis.height - rectXTitle.height - nGap - 4;					
		}  catch(Exception e) {
			e.printStackTrace();				
		}						
	}
	
	/**
	 * calculates value plot chart's scale
	 */
	@Override
	public void calculateScale() {
		// Chooses a rounded step for each shown y axis: the range from min(min, 0) to max is split
		// into at most 10 steps, and the step is raised to 1, 2, 5 or 10 times a power of ten.
		// Example: max 510, min 0, a 200 px strip and a 15 px font give 13 rows, capped to 10;
		// step space 51 and power 10 make the step 100, and the count is ceil(510 / 100) + 1 = 7.
		try {
			// retrieve value plot model
			ValuePlotModel model = (ValuePlotModel)chart.getModel();
						
			// Reset first, so a hidden axis or one too short for a label row ends with 0 steps and
			// doesn't raise the shared count at the end.
			dYLeftStepValue = dYRightStepValue = 0.0;
			nYRightStepCnt = 0;
			nYLeftStepCnt = 0;			
			
			// Used only to measure the height of a label.
			NumberFormat numFormat = NumberFormat.getInstance();
			numFormat.setMaximumFractionDigits(6);
			
			// calculate left y scale
			if (model.isYLeft()) {
				Rectangle rectTemp = rectYLeftAxis.getCopy();
				double dYMax = model.getYLeftMax();
				double dYMin = model.getYLeftMin();

				Dimension dimFont = FigureUtilities.getStringExtents( numFormat.format(dYMax), this.getFont()); 
				
				// How many label rows of the font's height fit in the strip; a strip shorter than
				// one row gives 0 and leaves the scale at zero.
				int nMaxStepCnt = Math.abs(rectTemp.height / dimFont.height);
				if(nMaxStepCnt > 0) {
					// The steps are counted from zero below, so the range starts at zero too.
					double dRange = dYMax - Math.min(dYMin, 0);	// range of values (ex : 510 ~ 0)
					nMaxStepCnt = (10 < nMaxStepCnt) ? 10 : nMaxStepCnt;
					double dStepSpace = dRange / nMaxStepCnt;    // space between steps (ex : 10)
					
					// For a zero range, log10 gives negative infinity, the cast gives the smallest
					// int and the power becomes 0, so the step value stays 0 and the painting code
					// draws this axis's points on the base line.
					int nZeros = (int)Math.floor(Math.log10(dStepSpace));
					double dMinStepSpace = Math.pow(10, nZeros);    // floor log10(step space) (ex: 10 for log 10(10)) 
			
					if (dMinStepSpace >= dStepSpace) {
						dYLeftStepValue = dMinStepSpace;
					} else if (dMinStepSpace * 2 >= dStepSpace) {
						dYLeftStepValue = dMinStepSpace * 2;
					} else if (dMinStepSpace * 5 >= dStepSpace) {
						dYLeftStepValue = dMinStepSpace * 5;
					} else if (dMinStepSpace * 10 >= dStepSpace) {
						dYLeftStepValue = dMinStepSpace * 10;
					}
					// The extra step makes the top label, ceil(max / step) times the step, at
					// least the maximum; 510 gets a top label of 600.
					nYLeftStepCnt = (short)Math.ceil(dYMax / dYLeftStepValue) ;
					nYLeftStepCnt ++;
					
					// The width is measured again in the unit NumberFormatUtility picks for the
					// top value, replacing the width calculatePosition gave this strip.
					int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYLeftStepValue * nYLeftStepCnt);
					dimFont = FigureUtilities.getStringExtents( getRTrim(NumberFormatUtility.getDataUnitForCount(dYLeftStepValue * nYLeftStepCnt, nBaseUnit) , '0'), this.getFont());
					rectYLeftAxis.width = dimFont.width;
				}				
			}
			
			// calculate right y scale
			if (model.isYRight()) {
				Rectangle rectTemp = rectYRightAxis.getCopy();
				double dYMax = model.getYRightMax();
				double dYMin = model.getYRightMin();				
			
				if (Double.compare(dYMax, Double.NaN) != 0 && Double.compare(dYMin, Double.NaN) != 0) {
					Dimension dimFont = FigureUtilities.getStringExtents( numFormat.format(dYMax), this.getFont());
					
					// Right axis rows are 3 px taller than the font, so this axis may allow fewer
					// steps than the left one.
					int nMaxStepCnt = Math.abs(rectTemp.height / (dimFont.height + 3));		
					if (nMaxStepCnt > 0) {
						nMaxStepCnt = (10 < nMaxStepCnt) ? 10 : nMaxStepCnt;
						double dStepSpace = (dYMax - Math.min(dYMin, 0)) / nMaxStepCnt; // space between steps (ex : 10)
						
						int nZeros = (int)Math.floor(Math.log10(dStepSpace));				
						double dMinStepSpace = Math.pow(10, nZeros);    // get floor log10(step space) (ex : 10 for log 10(10)) 

						if (dMinStepSpace >= dStepSpace) {
							dYRightStepValue = dMinStepSpace;
						} else if (dMinStepSpace * 2 >= dStepSpace) {
							dYRightStepValue = dMinStepSpace * 2;
						} else if (dMinStepSpace * 5 >= dStepSpace) {
							dYRightStepValue = dMinStepSpace * 5;
						} else if (dMinStepSpace * 10 >= dStepSpace) {
							dYRightStepValue = dMinStepSpace * 10;
						}
						nYRightStepCnt = (short)Math.ceil(dYMax / dYRightStepValue) ;
						nYRightStepCnt ++;
						
						int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYRightStepValue * nYRightStepCnt);
						dimFont = FigureUtilities.getStringExtents( getRTrim(NumberFormatUtility.getDataUnitForCount(dYRightStepValue * nYRightStepCnt, nBaseUnit), '0'), this.getFont());
						rectYRightAxis.width = dimFont.width;
					}
				} else {
					// Without numeric bounds, the right strip stays 5 px wide and its step values
					// stay 0.
					rectYRightAxis.width = 5;
				}
			}	
			
			// Both axes take the larger count so their grid rows coincide, while each keeps its
			// own step value; counts 7 and 5 give both 7, and the right axis then labels six of
			// its own steps above zero.
			int nYStepCnt = Math.max(nYLeftStepCnt, nYRightStepCnt);
			nYLeftStepCnt = nYRightStepCnt = (short)nYStepCnt;
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * paints value plot chart
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
		// Layout comes first because the scale reads the axis rectangles, and the scale must exist
		// before painting uses step values. paintChartArea only fills the child figures' point
		// lists, which the children draw afterwards in paintChildren; the last two calls place the
		// pinned guide line for the current window.
		calculatePosition();
		calculateScale();
		paintMisc(graphics);
		paintAxis(graphics);
		paintChartArea(graphics);
		paintGuideLineFigure(graphics);
		paintGuideLineFigureLastPosition(dLastPositionGuildeLineValue);
	}		

	/**
	 * paints all figures on this figure
	 */
	protected void paintChildren(Graphics graphics) {	
		// SINGLETON is a shared scratch rectangle that receives the current clip without a new
		// allocation per child.
		Rectangle clip = Rectangle.SINGLETON;
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			IFigure child = (IFigure) children.get(i);
			
			// Children that are hidden or outside the current clip are skipped.
			if (child.isVisible() && child.intersects(graphics.getClip(clip))) {
				// Line and area figures are clipped to the chart area so points outside the window
				// or above the top don't spill over the axes; other children are clipped to their
				// own bounds.
				if(child instanceof LineFigure) {
					graphics.clipRect(rectChartArea);
					child.paint(graphics);
					// restoreState undoes this child's clip before the next child.
					graphics.restoreState();
				} else if(child instanceof StackedAreaFigure) {
					graphics.clipRect(rectChartArea);
					child.paint(graphics);
					graphics.restoreState();
				} else {
					graphics.clipRect(child.getBounds());
					child.paint(graphics);
					graphics.restoreState();
				}
			}
		}
	}
	
	/**
	 * paints misc
	 * 
	 * @param graphics
	 */
	private void paintMisc(Graphics graphics) {
		// The background and border go first so axes, titles and grid lines land on top.
		paintChartAreaBorder(graphics);
		paintXTitle(graphics);
		paintYTitle(graphics);
	}
	
	/**
	 * paints axis
	 * 
	 * @param graphics
	 */
	private void paintAxis(Graphics graphics) {
		// retrieves value plot model
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		
		// A y axis is painted only when the model shows it; the x axis is always asked.
		if (model.isYLeft())
			paintYLeftAxis(graphics);
	
		if (model.isYRight()) 
			paintYRightAxis(graphics);
		
		paintXAxis(graphics);
	}
	
	/**
	 * paints chart area
	 * 
	 * @param graphics
	 */
	private void paintChartArea(Graphics graphics) {
		// retrieves value plot model
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		
		// retrieves iterator for figure series
		Iterator iter = hmFigureSeries.keySet().iterator();
		
		// Line series get their point lists at once, while stacked-area series are gathered in the
		// map's iteration order. That order becomes their stacking order from the bottom up, and
		// they are stacked together at the end.
		ArrayList alStackedAreaFigureSeries = new ArrayList();
		ArrayList alStackedAreaValuePlotSeries = new ArrayList();
		
		int nBarTypeSereisCount = model.getBarTypeSereisCount();
		int nLineTypeSerisCount = model.getLineTypeSereisCount();
		
		while (iter.hasNext()) {
			String strKey = (String)iter.next();
			FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
			ValuePlotSeries valuePlotSeries = (ValuePlotSeries)model.getSeries(fgSeries.getKey());

			// Figure series whose key is no longer in the model are skipped.
			if (fgSeries != null && valuePlotSeries != null) {
				switch (fgSeries.getType()) {
					// in case of line series
					case IChartConstants.SERIES_TYPE_LINE: {
						paintLineFigure(graphics, model, valuePlotSeries, fgSeries);
					}
					break;
					// in case of stacked area series
					case IChartConstants.SERIES_TYPE_STACKED_AREA:{
						alStackedAreaFigureSeries.add(fgSeries);
						alStackedAreaValuePlotSeries.add(valuePlotSeries);
					}
					break;
				}	
			}
		}
		
		if (alStackedAreaFigureSeries.size() > 0 && alStackedAreaValuePlotSeries.size() > 0)
			paintStackedAreaFigure(graphics, model, alStackedAreaFigureSeries, alStackedAreaValuePlotSeries);
	}

	/**
	 * paints line figure
	 * 
	 * @param graphics
	 * @param model
	 * @param series
	 * @param fgSeries
	 */
	private void paintLineFigure(Graphics graphics, ValuePlotModel model, ValuePlotSeries series, FigureSeries fgSeries) {
		// Nothing is drawn here: the series' elements inside the visible window become pixel
		// points written into the LineFigure's point list, which the figure draws in
		// paintChildren. Draw2D's toIntArray returns the list's own array once its size matches,
		// so writes into nTemp change the figure's points.
		try {
			if(fgSeries.getFiguresCount() > 0 && series.getDataElementCount() > 0) {
				LineFigure fgLine = (LineFigure)fgSeries.getFigure(0);
				if(fgLine == null) return;
				fgLine.setVisible(fgSeries.isShow());
				fgLine.setTransparent(fgSeries.isTransparent());
				
				Rectangle rect = rectChartArea.getCopy();
				// Pixels per second of the window; a 600 px chart area with a 300 s window gives 2
				// px per second.
				double dXStep = (double)rect.width / model.getDisplayRangeValue();
						
				int nSBValue = sbHorizontal.getValue();
				double dXMaxValue = model.getXMaxValue();
				// The window starts the scrolled-off seconds before the newest x value: maximum
				// 3600, value 3000 and a 600 s window give a start 600000 ms before the newest
				// value and an end exactly at it.
				double dXDispStartValue = dXMaxValue - (sbHorizontal.getMaximum() - nSBValue) * 1000;
				double dXDispEndValue = dXDispStartValue + model.getDisplayRangeValue() * 1000.0; 
				
				double dYStep = 0.0;
				double dYStepValue = 0.0;
				int nYStepCnt = 0;
				// The transform puts y 0 at the chart area's bottom with y growing upward; x keeps
				// its computed value because the x origin is 0.
				transform.setOrigin(0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
				
				// The series' axis picks the scale; an unrecognized axis keeps both at 0, as does
				// a scale that calculateScale left at zero.
				switch(series.getParentYAxis()) {
				case IChartConstants.AXIS_Y_PRIMARY: dYStepValue = dYLeftStepValue; nYStepCnt = nYLeftStepCnt; break;
				case IChartConstants.AXIS_Y_SECONDARY: dYStepValue = dYRightStepValue; nYStepCnt = nYRightStepCnt; break;
				}
				if(dYStepValue <= 0 || nYStepCnt <= 0) dYStep = 0.0;
				else dYStep = (double)rect.height / (dYStepValue * nYStepCnt);
								
				Map<Double, ValuePlotDataElement> subMap = series.getSubDataElement(dXDispStartValue, dXDispEndValue);
				if(subMap != null) {
					// Iteration holds the monitor of the series' sync map, so other code that
					// locks that object waits until the points are written.
					synchronized(series.getSyncMap()) {
						Iterator<Double> iter = subMap.keySet().iterator();
						Point pt = new Point();
						PointList ptList = fgLine.getPoints();
						// The list takes exactly as many points as there are elements in the
						// window.
						ptList.setSize(subMap.size());
						int[] nTemp = ptList.toIntArray();
						
						int i = 0;
						while(iter.hasNext()) {
							ValuePlotDataElement dataElem = series.getDataElement(iter.next());
							double dXValue = dataElem.getXValue() - dXDispStartValue;
							// The offset from the window start in milliseconds becomes seconds
							// times pixels per second; 90000 ms at 2 px per second with the area
							// at x 60 gives x 240.
							pt.x = (int)((rect.x + (dXValue / 1000.0) * dXStep));
							pt.y = (int)(dataElem.getYValue() * dYStep);
														
							transform.getTransformed(pt);
							nTemp[i * 2] = pt.x;
							nTemp[i * 2 + 1] = pt.y;
							i ++;
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * paints stacked area figure
	 * 
	 * @param graphics
	 * @param model
	 * @param alFGSeries
	 * @param alValuePlotSeries
	 */
	private void paintStackedAreaFigure(Graphics graphics, ValuePlotModel model, ArrayList alFGSeries, ArrayList alValuePlotSeries) {
		// Stacked areas share one scale, taken from the first gathered series' axis, and each
		// series' heights sit on the running totals of the series before it. Each point list gets
		// the window's data points followed by two base-line points, closing the polygon the
		// StackedAreaFigure fills.
		if (alFGSeries != null && alValuePlotSeries != null) {
			ValuePlotSeries series = (ValuePlotSeries)alValuePlotSeries.get(0);
			Rectangle rect = rectChartArea.getCopy();
			// Pixels per second of the window, as for lines. Example: 600 px and 600 s gives 1 px
			// per second.
			double dXStep = (double)rect.width / model.getDisplayRangeValue();
					
			int nSBValue = sbHorizontal.getValue();
			double dXMaxValue = model.getXMaxValue();
			double dXDispStartValue = dXMaxValue - (sbHorizontal.getMaximum() - nSBValue) * 1000;
			double dXDispEndValue = dXDispStartValue + model.getDisplayRangeValue() * 1000.0; 
			
			double dYStep = 0.0;
			double dYValue = 0.0;
			double dYStepValue = 0.0;
			int nYStepCnt = 0;
			transform.setOrigin(0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
			
			switch(series.getParentYAxis()) {
			case IChartConstants.AXIS_Y_PRIMARY: dYStepValue = dYLeftStepValue; nYStepCnt = nYLeftStepCnt; break;
			case IChartConstants.AXIS_Y_SECONDARY: dYStepValue = dYRightStepValue; nYStepCnt = nYRightStepCnt; break;
			}
			if(dYStepValue <= 0 || nYStepCnt <= 0) dYStep = 0.0;
			else dYStep = (double)rect.height / (dYStepValue * nYStepCnt);
			
			int nCount = series.getDataElementCount();
			ArrayList alTemp = new ArrayList();
			// Running totals per element index, sized from the first stacked series' element
			// count and grown for a longer series.
			for(int k = 0; k < nCount; k ++) alTemp.add(new Double(0.0));
			
			for(int i = 0; i < alFGSeries.size(); i ++) {
				FigureSeries fgSeries = (FigureSeries)alFGSeries.get(i);
				series = (ValuePlotSeries)alValuePlotSeries.get(i);
				StackedAreaFigure fgStackedArea = (StackedAreaFigure)fgSeries.getFigure(0);
						
				if(fgSeries.getFiguresCount() > 0 && series.getDataElementCount() > 0) {
					fgStackedArea.setVisible(fgSeries.isShow());
					fgStackedArea.setTransparent(fgSeries.isTransparent());
					// A hidden series adds nothing to the running totals, so the series above it
					// drop down by its values.
					if(fgSeries.isShow()) {
						SortedMap<Double, ValuePlotDataElement> subMap = series.getSubDataElement(dXDispStartValue, dXDispEndValue);
						// A window with no elements of this series leaves its area as it was.
						if(subMap != null && !subMap.isEmpty()) {
							synchronized(series.getSyncMap()) {
								Iterator<Double> iter = subMap.keySet().iterator();
								Point pt = new Point();
								PointList ptList = fgStackedArea.getPoints();
								// The two points beyond the elements hold the base-line corners
								// written after the loop.
								ptList.setSize(subMap.size() + 2);
								int[] nTemp = ptList.toIntArray();
								
								int j = 0;
								while(iter.hasNext()) {
									ValuePlotDataElement dataElem = series.getDataElement(iter.next());
									double dXValue = dataElem.getXValue() - dXDispStartValue;
									dYValue = dataElem.getYValue();
									// Stacking pairs elements by their position in the window, not
									// by x value. Element j of this series sits on top of element
									// j of every earlier series in the list.
									// A series longer than the first starts its extra elements at zero.
									if(j == alTemp.size()) alTemp.add(new Double(0.0));
									Double dTemp = (Double)alTemp.get(j);
									dYValue += dTemp.doubleValue();
									
									pt.x = (int)((rect.x + (dXValue / 1000.0) * dXStep));
									pt.y = (int)(dYValue * dYStep);
									transform.getTransformed(pt);
									nTemp[j * 2] = pt.x;
									nTemp[j * 2 + 1] = pt.y;
									
									// The running total at j is replaced; a first series with 10
									// and 20 and a second with 5 and 5 draws the second at 15 and
									// 25.
									alTemp.remove(j);
									alTemp.add(j, new Double(dYValue));
									j ++;
								}
								
								// close the area along the base line: last point, then first point
								ValuePlotDataElement dataElem = series.getDataElement(subMap.lastKey());
								double dXValue = dataElem.getXValue() - dXDispStartValue;
								pt.x = (int)((rect.x + (dXValue / 1000.0) * dXStep));
								// y 0 becomes the chart area's bottom after the transform.
								pt.y = 0;
								transform.getTransformed(pt);
								nTemp[j * 2] = pt.x;
								nTemp[j * 2 + 1] = pt.y;
								j ++;
								
								dataElem = series.getDataElement(subMap.firstKey());
								dXValue = dataElem.getXValue() - dXDispStartValue;
								pt.x = (int)((rect.x + (dXValue / 1000.0) * dXStep));
								pt.y = 0;
								transform.getTransformed(pt);
								nTemp[j * 2] = pt.x;
								nTemp[j * 2 + 1] = pt.y;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * paints chart area border
	 * 
	 * @param graphics
	 */
	private void paintChartAreaBorder(Graphics graphics) {
		// The chart area is grown by 2 px on every side before filling, so an area at 60,2 sized
		// 700 by 340 becomes 58,0 sized 704 by 344. Only the left and bottom edges get an outline,
		// plus the right edge when the right axis is shown.
		PluginInstance plugInst = PluginInstance.getInstance();
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		ResourceUtils resUtils = plugInst.getResourceUtils();
		Color colorFGOld = graphics.getForegroundColor();
		int nWidthOld = graphics.getLineWidth();			
		
		Rectangle rectArea = rectChartArea.getCopy();	
		rectArea = rectArea.getCropped(new Insets(-2, -2, -2, -2));
		
		Color colorBGOld = graphics.getBackgroundColor();
		Color colorBGNew = resUtils.getColor("CHART_AREA_COLOR");
		graphics.setBackgroundColor(colorBGNew);
		graphics.fillRectangle(rectArea);
		graphics.setBackgroundColor(colorBGOld);
		
		graphics.setForegroundColor(resUtils.getColor("CHART_AREA_OUTLINE_COLOR"));
		graphics.drawLine(rectArea.x, rectArea.y, rectArea.x, rectArea.y + rectArea.height);
		graphics.drawLine(rectArea.x, rectArea.y + rectArea.height, rectArea.x + rectArea.width, rectArea.y + rectArea.height);
		
		if (model.isYRight())
			graphics.drawLine(rectArea.x + rectArea.width, rectArea.y, rectArea.x + rectArea.width, rectArea.y + rectArea.height);

		// Foreground and line width are put back so later painting starts from the caller's
		// settings.
		graphics.setForegroundColor(colorFGOld);
		graphics.setLineWidth(nWidthOld);
	}
	
	/**
	 * paints x axis title
	 * 
	 * @param graphics
	 */
	private void paintXTitle(Graphics graphics) {
		try {
			// crop changes rectXTitle itself, taking 1 px off the right and bottom, and
			// calculatePosition rebuilds it on every paint; a hidden title's zero-size strip fails
			// the size test and draws nothing.
			Rectangle rectTemp = rectXTitle.crop(new Insets(0, 0, 1, 1));
			if(rectTemp.width <= 0 || rectTemp.height <= 0) return;			
			
			ValuePlotModel model = (ValuePlotModel)chart.getModel();
			String strTitle = model.getXTitle();
			
			Dimension dimension = FigureUtilities.getTextExtents(strTitle, getFont());						
			// The title is centred in the strip both ways.
			graphics.drawString(strTitle, rectTemp.x + (rectTemp.width - dimension.width) / 2, rectTemp.y + (rectTemp.height - dimension.height) / 2);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * paints y axis titles
	 * 
	 * @param graphics
	 */
	private void paintYTitle(Graphics graphics) {
		// Each title is painted only when the chart shows it; its strip has zero size otherwise.
		if (chart.isYLeftTitleVisible()) 
			paintYLeftTitle(graphics);

		if (chart.isYRightTitleVisible()) 
			paintYRightTitle(graphics);
	}
	
	/**
	 * paints left y axis
	 * 
	 * @param graphics
	 */
	private void paintYLeftAxis(Graphics graphics) {
		// Labels run from 0 at the bottom upward in rows of height divided by step count, with a
		// grid line across the chart area for every row above the bottom. With 7 steps of 100 in a
		// 280 px strip, rows are 40 px apart and the labels read 0 to 600.
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();
		
		Rectangle rectTemp = rectYLeftAxis.getCopy();
		int		 nXPos = rectTemp.x;
		double  dStepHeight = (double)rectTemp.height / (double)nYLeftStepCnt;
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		double dYMax = model.getYLeftMax();
		// A NaN maximum means no data, and nothing is painted.
		if(Double.compare(dYMax, Double.NaN) == 0) return;

		Dimension dimension = FigureUtilities.getTextExtents(Double.toString(dYMax), this.getFont());
		// Half the font height centres each label on its row.
		int nFontHalfHeight = dimension.height / 2;				

		Color colorFGOld = graphics.getForegroundColor();		

		if(model.getYLeftMax() != 0) Math.log10(model.getYLeftMax());
		
		int nLineOldStyle = graphics.getLineStyle();
		graphics.setLineStyle(Graphics.LINE_SOLID);
		
		// The unit is chosen once from the top value so every label uses the same unit.
		int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYLeftStepValue * nYLeftStepCnt);
		for (int i = 0; i < nYLeftStepCnt; i ++) {
			int nYPos = (int)(rectTemp.y + rectTemp.height - (dStepHeight * i));							
			String strScale = NumberFormatUtility.getDataUnitForCount(dYLeftStepValue * i, nBaseUnit);
			int nScaleWidth = FigureUtilities.getTextExtents(strScale ,this.getFont()).width;
			
			graphics.setForegroundColor(colorFGOld);
			// Labels are right-aligned to the strip's right edge, shifted 5 px right.
			graphics.drawText(strScale, nXPos + rectTemp.width - nScaleWidth + 5, nYPos - nFontHalfHeight);

			if (i > 0) {
				graphics.setForegroundColor(resUtils.getColor("CHART_GRID_COLOR"));
				graphics.drawLine(rectChartArea.x + 1, nYPos, rectChartArea.x + rectChartArea.width - 1, nYPos);
			}
		}	
	
		graphics.setLineStyle(nLineOldStyle);
		graphics.setForegroundColor(colorFGOld);		
	}
	
	/**
	 * paints right y axis
	 * 
	 * @param graphics
	 */
	private void paintYRightAxis(Graphics graphics) {
		// Same row layout as the left axis, but labels use the model's DecimalFormat pattern and
		// are shortened by nIndex characters when longer than that. nIndex is the count getRFind
		// reports for the formatted step value.
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();
		
		Rectangle rectTemp = rectYRightAxis.getCopy();
		int		 nXPos = rectTemp.x;
		double  dStepHeight = (double)rectTemp.height / (double)nYRightStepCnt;

		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		double dYMax = model.getYRightMax();
		if(Double.compare(dYMax, Double.NaN) == 0) return;
		
		Dimension dimension = FigureUtilities.getTextExtents(Double.toString(dYMax), this.getFont());
		int nFontHalfHeight = dimension.height / 2;				
		Color colorFGOld = graphics.getForegroundColor();
		
		DecimalFormat decimalFormat = new DecimalFormat(model.getYRightAxisTextForamt());
		String strTemp = decimalFormat.format(dYRightStepValue);
		int nIndex = getRFind(strTemp, '0');
		
		for (int i = 0; i < nYRightStepCnt; i ++) {
			int nYPos = (int)(rectTemp.y + rectTemp.height - (dStepHeight * i));							
			String strScale = decimalFormat.format(dYRightStepValue.doubleValue() * i);			
			if(nIndex < strScale.length()) strScale = strScale.substring(0, strScale.length() - nIndex);
			int nScaleWidth = FigureUtilities.getTextExtents(strScale ,this.getFont()).width;
			
			graphics.setForegroundColor(colorFGOld);
			graphics.drawText(strScale, nXPos + rectTemp.width - nScaleWidth, nYPos - nFontHalfHeight);
	
			if (i > 0) {
				graphics.setForegroundColor(resUtils.getColor("CHART_GRID_COLOR"));
				graphics.drawLine(rectChartArea.x + 1, nYPos, rectChartArea.x + rectChartArea.width - 1, nYPos);
			}
		}	
	
		graphics.setForegroundColor(colorFGOld);		
	}
	
	/**
	 * paints x axis
	 * 
	 * @param graphics
	 */
	private void paintXAxis(Graphics graphics) {	
		// Only datetime values get labels: every second of the window is stepped through and a
		// label is drawn at each whole even minute, so a 600 s window shows about five HH:mm
		// labels. The calendar advances before the check, so index i stands for the window start
		// plus i + 1 seconds.
		try {
			// retrieves value plot model
			ValuePlotModel model = (ValuePlotModel)chart.getModel();
			
			String strTime = null;
			
			switch(model.getValueType()) {
			case IChartConstants.VALUE_TYPE_DATETIME:
				int nSBValue = sbHorizontal.getValue();
				double dXMaxValue = model.getXMaxValue();
				// Same window start as the plotting, from the scroll maximum.
				double dXDispStartValue = dXMaxValue - (sbHorizontal.getMaximum() - nSBValue) * 1000.0;
				double dXDispEndValue = dXDispStartValue + model.getDisplayRangeValue() * 1000.0; 
								
				GregorianCalendar calDispStart = new GregorianCalendar();
				GregorianCalendar calDispEnd = new GregorianCalendar();
				
				// Window bounds are milliseconds since the epoch; the calendars use the default
				// time zone.
				calDispStart.setTimeInMillis((long)dXDispStartValue);
				calDispEnd.setTimeInMillis((long)dXDispEndValue);
				
				GregorianCalendar calTemp = (GregorianCalendar)calDispStart.clone();
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
				
				double dDispRange = model.getDisplayRangeValue();
				// Pixels per second across the x axis row; a 600 s window in a 599 px row gives 1
				// px per second.
				double dStep = (double)rectXAxis.width / (dDispRange - 1);
				for(int i = 0; i < (int)dDispRange ; i++) {
					calTemp.add(Calendar.SECOND, 1);
					int nSecond = calTemp.get(Calendar.SECOND);
					int nMinute = calTemp.get(Calendar.MINUTE);
					
					// label only every second minute
					if(nSecond != 0 || nMinute % 2 != 0) continue;
					
					strTime = dateFormat.format(calTemp.getTime());
					Dimension dimText = FigureUtilities.getStringExtents(strTime, getFont());
					graphics.drawText(strTime, rectXAxis.x + (int)(dStep * i) - dimText.width / 2, rectXAxis.y + 2);
				}
				break;
			default:
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * paints left axis title
	 * 
	 * @param graphics
	 */
	private void paintYLeftTitle(Graphics graphics) {
		// The text is drawn flat into an image whose width and height are the strip's height and
		// width, and the image data is then rotated with SWT.LEFT so it stands upright in the
		// strip. crop changes rectYLeftTitle itself, as in paintXTitle.
		Rectangle rectTemp = rectYLeftTitle.crop(new Insets(0, 0, 1, 1));
	
		ImageData data = null;
		Image image0 = null;
		Image image1 = null;
		GC gc = null;
		
		try {
			if(rectTemp.width <= 0 || rectTemp.height <= 0) return;					

			ValuePlotModel model = (ValuePlotModel)chart.getModel();

			image0 = new Image(Display.getDefault(), rectTemp.height, rectTemp.width);
			gc = new GC(image0);
			gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			gc.setFont(getFont());
			gc.fillRectangle(image0.getBounds());
						
			String strText = model.getYLeftTitle();
			Dimension dimFont = FigureUtilities.getStringExtents(strText, getFont());

			gc.drawString(strText, (image0.getBounds().width - dimFont.width)/2, (image0.getBounds().height - dimFont.height)/2, true);
			data = image0.getImageData();
			image1 = new Image(Display.getDefault(), ImageHelper.rotate(data, SWT.LEFT));

			double dXPos = rectTemp.x;
			double dYPos = rectTemp.y;
			graphics.drawImage(image1, (int)dXPos, (int)dYPos);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// All three OS resources are released in finally, also when drawing throws.
			if(image1 != null) image1.dispose();
			if(image0 != null) image0.dispose();
			if(gc != null) gc.dispose();
		}
	}

	/**
	 * paints right axis title
	 * 
	 * @param graphics
	 */
	private void paintYRightTitle(Graphics graphics) {
		// Same steps as paintYLeftTitle, with the right title's text and strip.
		Rectangle rectTemp = rectYRightTitle.crop(new Insets(0, 0, 1, 1));

		ImageData data = null;
		Image image0 = null;
		Image image1 = null;
		GC gc = null;
		
		try {
			if(rectTemp.width <= 0 || rectTemp.height <= 0) return;
		
			ValuePlotModel model = (ValuePlotModel)chart.getModel();

			image0 = new Image(Display.getDefault(), rectTemp.height, rectTemp.width);
			gc = new GC(image0);
			gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			gc.setFont(getFont());
			gc.fillRectangle(image0.getBounds());
			
			String strText = model.getYRightTitle();
			Dimension dimFont = FigureUtilities.getStringExtents(strText, getFont());

			gc.drawString(strText, (image0.getBounds().width - dimFont.width)/2, (image0.getBounds().height - dimFont.height)/2, true);
			data = image0.getImageData();
			image1 = new Image(Display.getDefault(), ImageHelper.rotate(data, SWT.LEFT));

			double dXPos = rectTemp.x;
			double dYPos = rectTemp.y;
			graphics.drawImage(image1, (int)dXPos, (int)dYPos);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(image1 != null) image1.dispose();
			if(image0 != null) image0.dispose();
			if(gc != null) gc.dispose();
		}
	}
	
	/**
	 * scroll to last
	 */
	public void scrollToLast() {
		// Moves the window so it ends at the newest value, as in the example in paintLineFigure.
		sbHorizontal.setValue(sbHorizontal.getMaximum() - sbHorizontal.getExtent());
		sbHorizontal.revalidate();
	}
	
	/**
	 * scroll to first
	 */
	public void scrollToFirst() {
		// Moves the window to the oldest part of the span.
		sbHorizontal.setValue(sbHorizontal.getMinimum());
		sbHorizontal.revalidate();
	}
	
	/**
	 * scroll to range
	 * 
	 * @param dStartValue
	 */
	public void scrollToRange(double dStartValue) {
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		int nRange = sbHorizontal.getExtent();
		int nMax = sbHorizontal.getMaximum();
		
		double dMaxTime = model.getXMaxValue();
		// dMinTime is the span's oldest time, so the position below inverts getXDispStartValue;
		// with a maximum of 0 the fraction is NaN and the cast gives position 0.
		double dMinTime = dMaxTime - nMax * 1000.0;
		
		// Maps a start time to its fraction of the scroll span, then to scroll units. Example: a
		// 3600 s span and a start 1800000 ms before the newest value gives 1800.
		double dPositionValue = ((dStartValue - dMinTime) / (dMaxTime - dMinTime)) * sbHorizontal.getMaximum();
		sbHorizontal.setValueNoFireEvent((int)dPositionValue);
		repaint();		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events raised by this figure itself are ignored. A value change from a ChartRange
		// repaints and sends the chart the new window start and end in milliseconds; a NaN bound,
		// which comes from a model without x data, stops before the chart is told.
		if(evt.getSource().equals(this)) return;
		
		if(evt.getSource() instanceof ChartRange) {
			if("value".equals(evt.getPropertyName())) {
				repaint();
				
				double dDispStartValue = getXDispStartValue(); 
				double dDispEndValue = getXDispEndValue(); 
				
				if(Double.isNaN(dDispStartValue) || Double.isNaN(dDispEndValue)) return;
				
				chart.fireScrollToRange(dDispStartValue, dDispEndValue);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.figure.renderer.PlotFigure#hideAllSeries()
	 */
	@Override
	public void hideAllSeries() {
		// Unlike hideSeries, figures are hidden at once as well as flagged, and no repaint is
		// requested.
		if(hmFigureSeries != null) {
			Iterator iter = hmFigureSeries.keySet().iterator();	
			while (iter.hasNext()) {
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				fgSeries.setShow(false);
				
				for(int i = 0; i < fgSeries.getFiguresCount(); i ++) {
					fgSeries.getFigure(i).setVisible(false);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.figure.renderer.PlotFigure#showAllSeries(boolean)
	 */
	@Override
	public void showAllSeries(boolean bTransparent) {
		// Unlike showSeries, every figure is made visible at once and no repaint is requested.
		if(hmFigureSeries != null) {
			Iterator iter = hmFigureSeries.keySet().iterator();	
			while (iter.hasNext()) {
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				fgSeries.setShow(true);
				fgSeries.setTransparent(bTransparent);
				
				for(int i = 0; i < fgSeries.getFiguresCount(); i ++) {
					fgSeries.getFigure(i).setVisible(true);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.figure.renderer.PlotFigure#showSeries(java.lang.String, boolean)
	 */
	@Override
	public void showSeries(String strKey, boolean bTransparent) {
		// The key is found by scanning the map's keys, and repaint runs even when no key matches.
		if(hmFigureSeries != null) {
			Iterator iter = hmFigureSeries.keySet().iterator();	
			while (iter.hasNext()) {
				String strTempKey = (String)iter.next();
				if(!strTempKey.equals(strKey)) continue;
				
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				switch (fgSeries.getType()) {
					// in case of line series
					case IChartConstants.SERIES_TYPE_LINE: {
						// Only flags change here; paintLineFigure and paintStackedAreaFigure apply
						// them to the figures on the next paint, asked for below.
						fgSeries.setShow(true);
						fgSeries.setTransparent(bTransparent);
					}
					break;
					// in case of stacked area series
					case IChartConstants.SERIES_TYPE_STACKED_AREA: {
						fgSeries.setShow(true);
						fgSeries.setTransparent(bTransparent);
					}
					break;
				}
			} //while (iter.hasNext())
			repaint();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.zendarex.ui.chart.chart.figure.renderer.PlotFigure#hideSeries(java.lang.String)
	 */
	@Override
	public void hideSeries(String strKey) {		
		// Scans for the key like showSeries and repaints even when it isn't found.
		if(hmFigureSeries != null) {
			Iterator iter = hmFigureSeries.keySet().iterator();	
			while (iter.hasNext()) {
				String strTempKey = (String)iter.next();
				if(!strTempKey.equals(strKey)) continue;

				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				switch (fgSeries.getType()) {
					// in case of line series
					case IChartConstants.SERIES_TYPE_LINE: {
						// Only the flag changes; the figure is hidden on the next paint, asked for below.
						fgSeries.setShow(false);
					}
					break;
					// in case of stacked area series
					case IChartConstants.SERIES_TYPE_STACKED_AREA: {
						fgSeries.setShow(false);
					}
					break;
				}
			} // while (iter.hasNext())
			repaint();
		}
	}
	
	/**
	 * returns value plot value range's start value
	 * 
	 * @return
	 */
	public double getXDispStartValue() {
		// The window start is the newest x value minus the seconds between scroll value and scroll
		// maximum, in milliseconds; a NaN newest value gives a NaN start.
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		
		double dXMaxValue = model.getXMaxValue();
		double dXDispStartValue = dXMaxValue - (sbHorizontal.getMaximum() - sbHorizontal.getValue()) * 1000;
		return dXDispStartValue;
	}

	/**
	 * returns value plot value range's end value
	 * 
	 * @return
	 */
	public double getXDispEndValue() {
		// Computes the start the same way as getXDispStartValue and adds the display range in
		// milliseconds, matching the painting code.
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		
		double dXMaxValue = model.getXMaxValue();
		
		
		double dXDispStartValue = dXMaxValue - (sbHorizontal.getMaximum() - sbHorizontal.getValue()) * 1000;
		double dXDispEndValue = dXDispStartValue + model.getDisplayRangeValue() * 1000.0;
		return dXDispEndValue;
	}	
	
	/**
	 * returns position by value
	 * 
	 * @param dValue
	 * 
	 * @return
	 */
	public Point getPositionByValue(Double dValue) {
		// Maps a time inside the visible window to a pixel in the chart area at half its height,
		// and times outside give null. A window start S, a 600 s range and the time S + 150000 ms
		// give a fraction of 0.25, so an area 700 px wide at x 60 yields x 235.
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		double dStartValue = getXDispStartValue();
		double dEndValue = getXDispEndValue();
		
		double dXValue = 0;
		
		Point pt = null;
		Rectangle rect = rectChartArea.getCopy();
		
		if(dStartValue <= dValue && dValue <= dEndValue) {
			dXValue = (dValue - dStartValue) / (model.getDisplayRangeValue() * 1000.0);
			
			pt = new Point();
			pt.x = rect.x + (int)(rect.width * dXValue);
			pt.y = rect.y + rect.height / 2;
		}
		
		return pt;
	}
	
	/**
	 * returns value by position X
	 * 
	 * @param pt
	 * @param rect
	 * 
	 * @return
	 */
	public Double getValueByPosition(Point pt, Rectangle rect) {
		// Inverts getPositionByValue for a point inside rect and gives null outside it; the boxed
		// start and end are never null, so the contains test decides. x 235 in a rect at x 60 and
		// 700 px wide is 0.25 of the window, the start plus 150000 ms for a 600 s range.
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		
		Double dTime = null;
		Double dStartValue = getXDispStartValue();
		Double dEndValue = getXDispEndValue();
		
		double dXValue = 0;
		
		if((dStartValue != null || dEndValue != null) && rect.contains(pt)) {	
			dXValue = ((double)pt.x - (double)rect.x) / (double)rect.width;
			dTime = dStartValue + model.getDisplayRangeValue() * 1000.0 * dXValue;
		}
		
		return dTime;
	}
	
	/**
	 * Pins the hovered time: the green line collapses, the red line takes its place and the chart
	 * is told through firePickElement with false, where mouseMoved passes true. A stored time of
	 * 0, set when the pointer leaves the chart area, pins nothing.
	 */
	public void mouseDoubleClicked(MouseEvent me) {
		try {
			if(fgGuideLine != null && fgGuideLine.isVisible() == true){
				dLastPositionGuildeLineValue = dLastPositionValue;
				if(dLastPositionValue.doubleValue() != 0){
					chart.firePickElement(-1, dLastPositionValue, false);
					setConstraint(fgGuideLine, new Rectangle(0, 0, 0, 0));
					Point pt = getPositionByValue(dLastPositionValue);
					Rectangle rectGuideline = rectChartArea.getCropped(new Insets(1, 1, 1, 1));
					setConstraint(fgGuideLineLastPosition, new Rectangle(pt.x - getClientArea().x, rectChartArea.y - getClientArea().y, 3, rectChartArea.height));
				}
			}
			// Consumed so the double click goes no further.
			me.consume();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	public void mousePressed(MouseEvent me) {}
	public void mouseReleased(MouseEvent me) {}
	
	public void mouseDragged(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) { 
		// Hover tracking starts only after the pointer has entered; mouseMoved returns while the
		// line is hidden.
		fgGuideLine.setVisible(true);
	}
	public void mouseExited(MouseEvent me) { 
		// Leaving collapses the green line and tells the chart 0, the value this class uses for no
		// position.
		setConstraint(fgGuideLine, new Rectangle(0, 0, 0, 0));
		chart.firePickElement(-1, 0L, true);
	}
	public void mouseHover(MouseEvent me) { }
	
	/**
	 * Shows the selected series' value under the pointer: the pointer x becomes a time, the
	 * series' elements from that time are looked up, and the first one found supplies the tooltip
	 * text and the guide line's place.
	 */
	public void mouseMoved(MouseEvent me) {
		try {
			if (fgGuideLine == null || fgGuideLine.isVisible() == false)
				return;

			String strKey = null;
			ValuePlotSeries valuePlotSeries = null;
			ValuePlotModel valuePlotModel = (ValuePlotModel)chart.getModel();
			strKey = valuePlotModel.getSelectSeries();
			valuePlotSeries = (ValuePlotSeries)valuePlotModel.getSeries(strKey);
						
			if(strKey == null || strKey.equals("")) return;
			if(valuePlotSeries == null) return;
					
			FigureSeries series = (FigureSeries)hmFigureSeries.get(strKey);
		
			Point pt = me.getLocation();		
			Rectangle rect = rectChartArea.getCopy();
			
			// Outside the chart area the stored time resets, so a double click there pins nothing.
			if(!rect.contains(pt)) {
				dLastPositionValue = 0.0;
				return;
			}
						
			Double dFindValue = getValueByPosition(pt,  rect);
			if(dFindValue == null) return;
			
			// Both bounds are the pointer's time; the first key of the returned map is taken as
			// the element under the pointer.
			SortedMap<Double, ValuePlotDataElement> map = valuePlotSeries.getSubDataElement(dFindValue, dFindValue);			
			if(map == null || map.size() <= 0) return;
			
			Iterator<Double> iterFind = map.keySet().iterator();
			Double dPositionValue;
			
			if(map.size() > 0) {
				if(iterFind.hasNext()) {
					dPositionValue = iterFind.next();
					ValuePlotDataElement dataElem = map.get(dPositionValue);
					
					if(dataElem != null) {
						// Translates from the chart control's coordinates to display coordinates
						// so the tooltip opens 20 px below the pointer on screen.
						org.eclipse.swt.graphics.Point newPt = Display.getDefault().map(chart, null, pt.getSWTPoint());										
						StringBuffer strBuffer = new StringBuffer();
						
						GregorianCalendar cal = new GregorianCalendar();
						cal.setTimeInMillis(dPositionValue.longValue());
						strBuffer.append("value: ").append(numberFormat.format(dataElem.getYValue()));
						strBuffer.append("\n");
						strBuffer.append("time: ").append(dateFormat.format(cal.getTime()));
						toolTip.setText(strBuffer.toString());
						
						tooltipHelper.replaceTooltip(this, toolTip, newPt.x, newPt.y + 20);
					}
					// Stored even when the element is missing, so the guide line and a later
					// double click use this key.
					dLastPositionValue = dPositionValue;
				}
				
				Point ptMove = getPositionByValue(dLastPositionValue);
				if (ptMove != null) {
					// XYLayout constraints are offsets from the client area, so its x and y are
					// subtracted; the guide line is 3 px wide over the chart area's height.
					setConstraint(fgGuideLine, new Rectangle(ptMove.x - getClientArea().x, rectChartArea.y - getClientArea().y, 3, rectChartArea.height));
					chart.firePickElement(-1, dLastPositionValue, true);
				}
			} else {
				dLastPositionValue = 0.0;
			}
		}	catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Repositions the pinned red line for the current window from the stored time on each paint,
	 * collapsing it when that time has scrolled out of view; a stored 0 leaves it untouched.
	 */
	protected void paintGuideLineFigure(Graphics g){		
			if(dLastPositionGuildeLineValue.doubleValue() != 0){
				Point pt = getPositionByValue(dLastPositionGuildeLineValue);
				Rectangle newRect = rectChartArea.getCopy();
				
				if(pt != null) {
					setConstraint(fgGuideLineLastPosition, new Rectangle(pt.x - getClientArea().x, rectChartArea.y - getClientArea().y, 3, rectChartArea.height));
				} else {
					setConstraint(fgGuideLineLastPosition, new Rectangle(0, 0, 0, 0));
				}
			}
	}
	
	/**
	 * Lets other code move the green line to a time, which is also stored as the hover time so a
	 * double click pins it; 0 or a time outside the window collapses the line.
	 */
	public void paintGuideLineFigure(Double dValue){			
		try {
			if(dValue.doubleValue() != 0){
				dLastPositionValue = dValue;
				Point pt = getPositionByValue(dLastPositionValue);
				Rectangle newRect = rectChartArea.getCopy();
					
				if(pt != null) {
					setConstraint(fgGuideLine, new Rectangle(pt.x - getClientArea().x, rectChartArea.y - getClientArea().y, 3, rectChartArea.height));
				} else {
					setConstraint(fgGuideLine, new Rectangle(0, 0, 0, 0));
				}		
			} else {
				setConstraint(fgGuideLine, new Rectangle(0, 0, 0, 0));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	 /**
	  * Stores the pinned time and shows the red line there, or hides and collapses it for 0 or a
	  * time outside the window; paintFigure calls it with the stored time on every paint.
	  */
	 public void paintGuideLineFigureLastPosition(double dValue){			
	    	try {
	    		dLastPositionGuildeLineValue = dValue;
				if(dValue != 0){
					Point pt = getPositionByValue(dLastPositionGuildeLineValue);
					Rectangle newRect = rectChartArea.getCopy();
					
					if(pt != null) {
						fgGuideLineLastPosition.setVisible(true);
						setConstraint(fgGuideLineLastPosition, new Rectangle(pt.x - getClientArea().x, rectChartArea.y - getClientArea().y, 3, rectChartArea.height));
					} else {
						fgGuideLineLastPosition.setVisible(false);
						setConstraint(fgGuideLineLastPosition, new Rectangle(0, 0, 0, 0));
					}		
				} else {
					fgGuideLineLastPosition.setVisible(false);
					setConstraint(fgGuideLineLastPosition, new Rectangle(0, 0, 0, 0));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
	}
	public void setGuideLineVisible(boolean bVisible){
		// Showing re-enables hover tracking; the pinned line shows again through double clicks
		// and drawGuideLineLastPosition.
		if(bVisible && fgGuideLine != null) fgGuideLine.setVisible(true);
		// Hiding collapses both lines and clears both stored times, so the next paint keeps the
		// pinned line hidden.
		if(bVisible == false){
			if(fgGuideLine != null){
				setConstraint(fgGuideLine, new Rectangle(0,0,0,0));
				fgGuideLine.setVisible(bVisible);
			}
			if(fgGuideLineLastPosition != null){
				setConstraint(fgGuideLineLastPosition, new Rectangle(0,0,0,0));
				fgGuideLineLastPosition.setVisible(bVisible);
			}
			dLastPositionValue = 0.0;
			dLastPositionGuildeLineValue = 0.0;
		}
	}
}
