/*
 * Draws value series against time in a draw2d figure. A horizontal scroll bar, counted in seconds,
 * picks the visible window inside the model's x range. Each repaint first lays out the title,
 * axis, scroll bar and plot rectangles, then derives the y tick steps, then paints the background,
 * titles, ticks, line series and cursor lines. The bounds, steps and counts inherited from
 * PlotFigure are written by layoutAxes and computeAxisScales and read by every paint method, so
 * paintFigure's call order matters. Mouse motion finds the selected series' point under the
 * pointer, shows it in a tooltip and stores its time as the hover cursor.
 */
package org.zendarex.ui.chart.chart.categoryplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.ValuePlotChart;
import org.zendarex.ui.chart.chart.model.DataElement;
import org.zendarex.ui.chart.chart.model.ValuePlotModel;
import org.zendarex.ui.chart.chart.model.ValuePlotSeries;
import org.zendarex.ui.chart.chart.tooltip.ChartRange;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.ScrollBarFigure;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.resource.ResourceProvider;
import org.zendarex.ui.chart.common.util.ImageUtils;
import org.zendarex.ui.chart.common.util.NumberFormatUtils;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class ValuePlotFigure2 extends PlotFigure implements PropertyChangeListener, MouseListener, MouseMotionListener {
	private ValuePlotChart chart;
	/**
	 * Scroll bar whose units are seconds of the x range. Its bounds come from an XYLayout
	 * constraint that layoutAxes sets on every paint, and that constraint has zero size when the
	 * whole range fits in the display range.
	 */
	private ScrollBarFigure timeScroll;
	/**
	 * 显示提示
	 */
	private double hoverX = Double.NaN;
	/**
	 * 指针值
	 */
	private double crosshairValue = Double.NaN;
	/**
	 * Formats tooltip values as whole numbers with grouping separators; for example 12345.6
	 * becomes "12,346" in an English locale.
	 */
	private NumberFormat valueFormat;
	/**
	 * Formats the full date and time of the hovered point in the tooltip.
	 */
	private SimpleDateFormat timeFormat;

	public ValuePlotFigure2(ValuePlotChart chart) {
		this.chart = chart;
		// The scroll bar is the only child added here, and the XYLayout set next places it at
		// whatever rectangle layoutAxes gives it.
		timeScroll = createTimeScroll();
		add(timeScroll);
		setLayoutManager(new XYLayout());
      
		addFigureListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		
		valueFormat = NumberFormat.getNumberInstance();
		valueFormat.setMaximumFractionDigits(0);
		valueFormat.setMinimumFractionDigits(0);
		valueFormat.setGroupingUsed(true);
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// tooltipHost and tooltip are inherited fields. The host is bound to the chart's shell,
		// and mouseMoved reuses both for every hover.
		tooltipHost = new ChartTooltip(chart.getShell());
		tooltip = new TooltipFigure("valuePlot");
	}
	
	/**
	 * Starting range is 0 to 3600 seconds with a 600-second extent. layoutAxes replaces the extent
	 * and maximum from the model whenever scrolling is needed.
	 */
	private ScrollBarFigure createTimeScroll() {
		final ValuePlotFigure2 figure = this;
		ScrollBarFigure scrollBar = new ScrollBarFigure();
		scrollBar.setHorizontal(true);
		scrollBar.setMinimum(0);
		scrollBar.setMaximum(3600);
		scrollBar.setExtent(600);
		scrollBar.setValue(3600);
		
		// Repaints on every "value" change so that the ticks, series and cursors follow the thumb.
		scrollBar.getRangeModel().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ("value".equals(evt.getPropertyName())) {
					figure.repaint();
				}
			}
		});
		// The figure also listens on the range model, but its propertyChange acts only on events
		// whose source is a ChartRange.
		scrollBar.getRangeModel().addPropertyChangeListener(this);
		return scrollBar;
	}
	
	/**
	 * 刷新系列颜色
	 */
	public void refreshSeriesColors() {
		// Any series without a foreground colour takes palette entry i % 8 from
		// IChartConstants.colorArray, so the ninth series reuses the first entry. Series type 0
		// gets only a foreground colour, type 4 gets the same colour for foreground and
		// background, and other types are left unchanged.
		ResourceUtils resources = ResourceProvider.getInstance().getResources();
		ValuePlotModel model = (ValuePlotModel)chart.getModel();
		ArrayList seriesKey = model.getSeriesKey();
		for (int i = 0; i < seriesKey.size(); i++) {
			ValuePlotSeries series = (ValuePlotSeries)model.getSeries(seriesKey.get(i).toString());
			series.getKey();
			Color foregroundColor = series.getForegroundColor();
			if (foregroundColor == null) {
				foregroundColor = resources.getColor(IChartConstants.colorArray[i % 8]);
			}
			switch(series.getSeriesType()) {
				case 0:
					series.setForegroundColor(foregroundColor);
					break;
				case 4:
					series.setForegroundColor(foregroundColor);
					series.setBackgroundColor(foregroundColor);
					break;
				default:	
				
			}
		}
	}

	/**
	 * layoutAxes sizes the axis label columns from the step and tick count left by the previous
	 * paint. computeAxisScales then recomputes them and overwrites those column widths for this
	 * paint.
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
        // Lay out the chart regions
        layoutAxes();
        // Calculates the axis scale values
        computeAxisScales();
        // Background and titles go first so that grid lines, ticks and series are drawn over them.
        paintPlotDecorations(graphics);
        //绘制刻度与坐标轴
        paintAxes(graphics);
        //绘制曲线
        paintSeries(graphics);
        // The cursors are drawn last, on top of the series. Each one is skipped when its time is
        // outside the visible window, because valueToPoint then returns null.
        paintCursor(graphics, hoverX);
        paintCursor(graphics, crosshairValue);
	}
	
	/**
	 * 计算出各个部分的边界
	 *
	 */
	@Override
	public void layoutAxes() {
		// Each region starts from a fresh getClientArea copy and is then trimmed. Later regions
		// subtract the widths of earlier ones, so the order matters: left title, left axis, right
		// title, right axis, x title, x axis, scroll bar, plot area. An exception is printed, and
		// layout stops at the region where it occurred.
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			if(model != null) {
				if (chart.isYLeftTitleVisible()) { 
					// The left title is a 20-pixel strip that stops 20 pixels above the bottom.
					yLeftTitleBounds = getClientArea();	 //yLeftTitle 的宽度20
					yLeftTitleBounds.width = 20;
					yLeftTitleBounds.height-= 20;
				} else { 
					// A hidden title becomes an empty rectangle, so the later subtractions of its
					// width take nothing away.
					yLeftTitleBounds.x = 0;
					yLeftTitleBounds.width = 0;
					yLeftTitleBounds.y = 0;
					yLeftTitleBounds.height = 0;
				}
				if (model.isYLeft()) {
					yLeftAxisBounds = getClientArea();
					// Measures the top tick value, yLeftTickCount × yLeftStep (for example 10 × 10
					// = 100), after formatting it with the model's pattern and passing it through
					// replaceDigits with '0'.
					Dimension dim = FigureUtilities.getStringExtents(replaceDigits(new DecimalFormat(model.getYLeftAxisTextForamt()).format(yLeftTickCount * yLeftStep.doubleValue()), '0'), getFont());
					yLeftAxisBounds.x = yLeftTitleBounds.x + yLeftTitleBounds.width;
					// The column is the text width plus 10 pixels, capped at 50. Text 34 pixels
					// wide gives 44, and text 62 pixels wide gives 50.
					if(50 < dim.width) {
						yLeftAxisBounds.width = 50;
					} else {
						yLeftAxisBounds.width = dim.width + 10;
					}
					// The axis starts 2 pixels below the top. Its height loses 24 pixels so that
					// it stays above the 20-pixel x axis row.
					yLeftAxisBounds.y += 2;
					yLeftAxisBounds.height -= 24;
				}
				if (chart.isYRightTitleVisible()) { 
					yRightTitleBounds = getClientArea(); //yRightTitleBounds 的宽度20,起始x 为右边的距离			
					// The right title is the rightmost 20-pixel strip of the client area.
					yRightTitleBounds.x = yRightTitleBounds.x + yRightTitleBounds.width - 20;
					yRightTitleBounds.width = 20;
					yRightTitleBounds.height-= 20;
				} else {
					yRightTitleBounds.x = 0;
					yRightTitleBounds.y = 0;
					yRightTitleBounds.width = 0;
					yRightTitleBounds.height = 0;
				}
				if (model.isYRight()) { 
					yRightAxisBounds = getClientArea();
					Dimension dim = FigureUtilities.getStringExtents(replaceDigits(new DecimalFormat(model.getYRightAxisTextForamt()).format(yRightTickCount * yRightStep.doubleValue()), '0'), getFont());
					// The right axis ends 10 pixels short of the right title. With a client area
					// from 0 to 800, 30-pixel text and a 20-pixel title, x = 800 − 30 − 20 − 10 =
					// 740 and the width is 40.
					yRightAxisBounds.x = yRightAxisBounds.x + yRightAxisBounds.width - dim.width - yRightTitleBounds.width -10;
					yRightAxisBounds.width = dim.width + 10;
					yRightAxisBounds.y += 2;
					yRightAxisBounds.height -= 24;
				}
				if (chart.isXTitleVisible()) { 
					xTitleBounds = getClientArea();
					// The title takes the bottom row of the client area, under the x axis.
					xTitleBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width + 2;
					// Spans the client width less both axis columns and both title strips.
					xTitleBounds.width = xTitleBounds.width - yRightAxisBounds.width-yLeftAxisBounds.width-yRightTitleBounds.width-yLeftTitleBounds.width;
					xTitleBounds.y = xTitleBounds.y + xTitleBounds.height - 20;
					xTitleBounds.height = 20;
				} else {
					xTitleBounds.x = 0;
					xTitleBounds.y = 0;					
					xTitleBounds.width = 0;
					xTitleBounds.height = 0;
				}
				//依赖left与right
				xAxisBounds = getClientArea();	
				// The x axis row is 20 pixels high and sits just above the x title. It starts 2
				// pixels right of the left axis and is 4 pixels narrower than the space between
				// the axes and titles.
				xAxisBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width + 2;
				xAxisBounds.width = xAxisBounds.width - yRightAxisBounds.width - yLeftAxisBounds.width - yRightTitleBounds.width - yLeftTitleBounds.width - 4;
				xAxisBounds.y = xAxisBounds.y + xAxisBounds.height - 20 - xTitleBounds.height;
				xAxisBounds.height = 20;
				//设定x轴滚动条的大小与位置
				if((Double.compare(model.getXMaxValue(), Double.NaN) != 0) && (Double.compare(model.getXMinValue(), Double.NaN) != 0)) {
					double valueRange = model.getXMaxValue() - model.getXMinValue();
					// For value type 1 the x values are milliseconds; dividing by 1000 puts the
					// range into the scroll bar's seconds.
					if(1 == model.getValueType()) {
						valueRange = valueRange/1000.0;//时间是毫秒，显示的范围是秒
					}
					// The scrollable range is capped at the model's duration.
					if(model.getDurationRangeValue() <= valueRange) {
						valueRange = model.getDurationRangeValue();
					}
					//最大显示范围比实际范围要小
					if(model.getDisplayRangeValue() < valueRange) {
						scrollBarBounds = getClientArea();
						scrollBarBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width;
						scrollBarBounds.width = scrollBarBounds.width - yRightAxisBounds.width - yLeftAxisBounds.width - yRightTitleBounds.width - yLeftTitleBounds.width ;
						// The scroll bar is an 8-pixel strip directly above the x axis and x title
						// rows.
						scrollBarBounds.y = scrollBarBounds.y + scrollBarBounds.height - xAxisBounds.height - xTitleBounds.height - 8;
						scrollBarBounds.height = 8;
						model.getDisplayRangeValue();
						// The extent and maximum are truncated to whole seconds by the int casts.
						timeScroll.setExtent((int)model.getDisplayRangeValue());
						timeScroll.setMinimum(0);
						timeScroll.setMaximum((int)valueRange);
						setConstraint(timeScroll, scrollBarBounds);
					} else {
						// Without scrolling, the constraint collapses to zero size. The rectangle
						// is created once and reused afterwards, so the height subtractions below
						// remove nothing.
						if (scrollBarBounds == null) {
							scrollBarBounds = new Rectangle(0, 0, 0, 0);
						} else {
							scrollBarBounds.width = 0;
							scrollBarBounds.height = 0;
						}
						setConstraint(timeScroll, scrollBarBounds);
					}
				} else {
					if (scrollBarBounds == null) {
						scrollBarBounds = new Rectangle(0, 0, 0, 0);
					} else {
						scrollBarBounds.width = 0;
						scrollBarBounds.height = 0;
					}
					setConstraint(timeScroll, scrollBarBounds);
				}
				
				// Both axes shrink by the scroll bar height so that their bottoms stay level with
				// the plot.
				yLeftAxisBounds.height -= scrollBarBounds.height;
				yRightAxisBounds.height -= scrollBarBounds.height;
				
				int npsb = 2;//nonstatic plot height start and end gap
				plotAreaBounds = getClientArea();
				plotAreaBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width + 2;
				plotAreaBounds.width = plotAreaBounds.width - yRightAxisBounds.width - yLeftAxisBounds.width- yRightTitleBounds.width - yLeftTitleBounds.width - 4;
				plotAreaBounds.y += 2;
				// Example: a client height of 400 with no scroll bar and a 20-pixel x title gives
				// 400 − (0 + 20 + 20 + 2 + 4) = 354, starting 2 pixels below the top.
				plotAreaBounds.height -= scrollBarBounds.height + xAxisBounds.height+xTitleBounds.height + npsb+4;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 计算坐标轴所有的刻度
	 *
	 */
	@Override
	public void computeAxisScales() {
		// Both steps and counts are first reset to zero, so a disabled axis keeps a count of 0 and
		// the shared count below comes only from enabled axes. A negative minimum widens the
		// range; a positive minimum counts as zero. Example: max 87, min 5 and room for 20 labels
		// (capped at 10) give delta 8.7 and dd 1. Neither 1, 2 nor 5 reaches 8.7, so the step is
		// 10 and the count is ceil(87 / 10) + 1 = 10.
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			if(model != null) {
				yLeftStep = yRightStep = 0.0; 
				yLeftTickCount = yRightTickCount = 0;
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(6);
				if (model.isYLeft()) {
					Rectangle yLeftAxisBoundsBak = yLeftAxisBounds.getCopy();
					double maxValue = model.getYLeftMax();
					double minValue = model.getYLeftMin();
		
					Dimension dim;
					dim = FigureUtilities.getStringExtents(numberFormat.format(maxValue), getFont());
					// Counts how many label heights fit in the axis height; at most 10 intervals
					// are used.
					int ticks = Math.abs(yLeftAxisBoundsBak.height / dim.height);
					if (ticks > 0){
						int c = (10 < ticks) ? 10 : ticks;
						double delta = (maxValue - Math.min(minValue, 0)) / c;								
						
						// dd is the power of ten at or below delta. The step becomes the first of
						// 1, 2, 5 or 10 times dd that reaches delta.
						double dd = Math.pow(10,(int) Math.floor(Math.log10(delta)));					
						
						if (dd >= delta){
							yLeftStep = dd;
						} else if ((dd*2.0) >= delta){
							yLeftStep = (dd*2.0);
						} else if ((dd*5.0) >= delta){
							yLeftStep = (dd*5.0);									
						} else if ((dd*10.0) >= delta) {
							yLeftStep = (dd*10.0);
						}
						// Enough ticks to reach the maximum, plus one for the zero label at the
						// bottom.
						yLeftTickCount = (short) (int) (Math.ceil (maxValue / yLeftStep));
						yLeftTickCount++;
						
						int deci = NumberFormatUtils.decimalPlaces(yLeftStep.doubleValue() * yLeftTickCount);
						dim = FigureUtilities.getStringExtents(replaceDigits(NumberFormatUtils.format(yLeftStep.doubleValue() * yLeftTickCount, deci), '0'), getFont());				
						// The axis column width becomes the width of the top label, replacing the
						// width chosen in layoutAxes.
						yLeftAxisBounds.width = dim.width;
					}
				}
			
				if (model.isYRight()) {
					Rectangle yRightAxisBoundsBak = yRightAxisBounds.getCopy();
					double maxValue = model.getYRightMax();
	                double minValue = model.getYRightMin();
	                // Float.NaN widens to the double NaN, so this skips an unknown range. The
	                // right axis spaces its labels 3 pixels further apart than the left one.
	                if ((Double.compare(maxValue, Float.NaN) != 0) && (Double.compare(minValue, Float.NaN) != 0)) {
	    					Dimension dim = FigureUtilities.getStringExtents(numberFormat.format(maxValue), getFont());				
	    					int ticks =Math.abs(yRightAxisBoundsBak.height / (dim.height + 3));
	    					if (ticks > 0){							
	    						int c = (10 < ticks) ? 10 : ticks;
	    						double delta = (maxValue - Math.min(minValue, 0)) / c;
	    						double dd = Math.pow(10,(int) Math.floor(Math.log10(delta)));									
	    						if (dd >= delta){
	    							yRightStep = dd;
	    						} else if ((dd*2.0) >= delta) {
	    							yRightStep = (dd*2.0);
	    						} else if ((dd*5.0) >= delta) {
	    							yRightStep = (dd*5.0);									
	    						} else if ((dd*10.0) >= delta) {
	    							yRightStep = (dd*10.0);
	    						}								
	    						yRightTickCount = (short) (int) (Math.ceil (maxValue / yRightStep));						
	    						yRightTickCount++;	
	    						
	    						int deci = NumberFormatUtils.decimalPlaces(yRightStep.doubleValue() * yRightTickCount);
								dim = FigureUtilities.getStringExtents(replaceDigits(NumberFormatUtils.format(yRightStep.doubleValue() * yRightTickCount, deci), '0'), getFont());				
								yRightAxisBounds.width = dim.width;
	    					}
	                } else {
						// With an unknown right range, the column is narrowed to 5 pixels.
						yRightAxisBounds.width = 5;
	                }
				}
				// Both axes get the larger count, so they divide their heights into the same
				// number of intervals and their grid lines line up.
				yLeftTickCount = yRightTickCount = (short)Math.max(yLeftTickCount, yRightTickCount);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绘制一些初始的区域，如y标签等
	 *
	 */
	private void paintPlotDecorations(Graphics graphics) {			
		paintPlotArea(graphics);
		paintXTitle(graphics);
		paintYTitles(graphics);		
	}
	
	/**
	 * 坐标轴的刻度
	 *
	 */
	private void paintAxes(Graphics graphics) {
		// Y ticks are drawn only for enabled axes. Time labels are always attempted, but
		// paintTimeTicks draws them only for value type 1.
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if(model != null) {
			if (model.isYLeft()) {
				paintYLeftTicks(graphics);					
			}
			if (model.isYRight()) {
				paintYRightTicks(graphics);					
			}
			paintTimeTicks(graphics);
		}
	}
	
	/**
	 * 绘制曲线
	 *
	 */
	private void paintSeries(Graphics graphics) {
		// Only series marked as shown are drawn. Type 0 goes to paintLineSeries, type 3 goes to
		// paintBarSeries, and other types are skipped.
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			if(model != null) {
				ArrayList keys = model.getSeriesKey();
				for (int i = 0; i < keys.size(); i++) {
					ValuePlotSeries series = (ValuePlotSeries)model.getSeries(keys.get(i).toString());
					if(series.isShow()) {
						switch (series.getSeriesType()) {
							case 0:
								paintLineSeries(graphics, model, series); 
								break;
							case 3:
								paintBarSeries(graphics, model, series); 		
								break;
							
						}
					}	
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 绘制区域
	 *
	 */
	private void paintPlotArea(Graphics graphics) {
		ResourceProvider resources = ResourceProvider.getInstance();
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if(model != null) {
			ResourceUtils resourcesUtils = resources.getResources();
			
			Color savedForegroundColor = graphics.getForegroundColor();		
			int savedlinewidth = graphics.getLineWidth();
			
			// Negative insets grow the plot by 2 pixels on every side; for example (60, 2, 700,
			// 300) becomes (58, 0, 704, 304).
			Rectangle plotBounds = plotAreaBounds.getCopy().getCropped(new Insets(-2,-2,-2, -2));
	
			Color savedBackgroundColor = graphics.getBackgroundColor();			
			graphics.setBackgroundColor(resourcesUtils.getColor("CHART_AREA_COLOR"));
			graphics.fillRectangle(plotBounds);
			graphics.setBackgroundColor(savedBackgroundColor);
			graphics.setForegroundColor(resourcesUtils.getColor("CHART_AREA_OUTLINE_COLOR"));
			// Only the left and bottom borders are always drawn; the right border appears only
			// when the right axis is enabled.
			graphics.drawLine(plotBounds.x,plotBounds.y,plotBounds.x,plotBounds.y + plotBounds.height);					
			graphics.drawLine(plotBounds.x,plotBounds.y + plotBounds.height,plotBounds.x + plotBounds.width, plotBounds.y + plotBounds.height);		
			if(model.isYRight()) {
				graphics.drawLine(plotBounds.x + plotBounds.width,plotBounds.y,plotBounds.x + plotBounds.width, plotBounds.y + plotBounds.height);	
			}
			// The foreground colour and line width are put back so that later painting starts from
			// the caller's settings.
			graphics.setForegroundColor(savedForegroundColor);	
			graphics.setLineWidth(savedlinewidth);
			
		}
	}
	
	/**
	 * 绘制X轴名称
	 *
	 */
	private void paintXTitle(Graphics graphics) {
		try {
			// crop trims one pixel from the right and bottom of xTitleBounds itself rather than a
			// copy; layoutAxes rebuilds that rectangle on each paint.
			Rectangle xTitleBoundsBak = xTitleBounds.crop(new Insets(0,0,1,1));
			if (xTitleBoundsBak.width <= 0 || xTitleBoundsBak.height <= 0) {
				return;
			}
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			String xTitle = model.getXTitle();
			Dimension dim = FigureUtilities.getTextExtents(xTitle, getFont());
			// Centres the title both ways inside the trimmed strip.
			graphics.drawString(xTitle, xTitleBoundsBak.x + (xTitleBoundsBak.width-dim.width)/2,xTitleBoundsBak.y + (xTitleBoundsBak.height-dim.height)/2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Y轴名称
	 *
	 */
	private void paintYTitles(Graphics graphics) {
		if (chart.isYLeftTitleVisible()) {
			paintYLeftTitle(graphics);
		}
		if (chart.isYRightTitleVisible()) {
			paintYRightTitle(graphics);
		}
	}
	/**
	 * 绘制Y轴左边的坐标值
	 *
	 */
	private void paintYLeftTicks(Graphics graphics) {
		ResourceUtils resourcesUtils = ResourceProvider.getInstance().getResources();
		// Labels are right-aligned in the axis column, offset 5 pixels, and centred vertically on
		// their tick by half a text height. Grid lines start at i = 1 because the bottom border
		// already marks zero. With a count of 0 the loop draws nothing.
		Rectangle yLeftAxisBoundsBak = yLeftAxisBounds.getCopy();
		int nx = yLeftAxisBoundsBak.x;
		Dimension dim; 
		// Pixels between ticks; for example a 300-pixel axis with 10 ticks gives 30. Labels run
		// from 0 to (count − 1) × step.
		double step = (double) yLeftAxisBoundsBak.height/yLeftTickCount;			
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double maxValue = model.getYLeftMax();
		if(Double.compare(maxValue, Float.NaN) == 0) {
			return;
		}
		dim = FigureUtilities.getTextExtents(Double.toString(maxValue), getFont());
		int dh =dim.height / 2;
		
		Color savedForegroundColor = graphics.getForegroundColor();
		
		int decima = (model.getYLeftMax() != 0)?(int)Math.log10(model.getYLeftMax()):0;
		int linesty = graphics.getLineStyle();
		
		graphics.setLineStyle(Graphics.LINE_SOLID);
		// One decimal-place count, taken from the top value, formats every label so that they all
		// show the same precision.
		int skip = NumberFormatUtils.decimalPlaces(yLeftStep.doubleValue() * yLeftTickCount);
		for (int i = 0; i < yLeftTickCount; i++) {
			int y = (int) (yLeftAxisBoundsBak.y + yLeftAxisBoundsBak.height - step * i);
			String str = NumberFormatUtils.format(yLeftStep.doubleValue() * i, skip);
			dim = FigureUtilities.getTextExtents(str, getFont());
			int dw = dim.width;
			graphics.setForegroundColor(savedForegroundColor);
			graphics.drawText(str, nx + yLeftAxisBoundsBak.width - dw + 5, y - dh);
			if (i > 0) {
				graphics.setForegroundColor(resourcesUtils.getColor("CHART_GRID_COLOR"));
				graphics.drawLine(plotAreaBounds.x + 1, y, plotAreaBounds.x + plotAreaBounds.width-1, y);
			}
		}
		graphics.setLineStyle(linesty);
		graphics.setForegroundColor(savedForegroundColor);
	}
	
	/**
	 * 绘制Y轴右边的坐标值
	 *
	 */
	private void paintYRightTicks(Graphics graphics) {
		ResourceUtils resourcesUtils = ResourceProvider.getInstance().getResources();
		// Same layout as paintYLeftTicks, except that labels use the model's right-axis pattern
		// and are right-aligned with no offset.
		Rectangle yRightAxisBoundsBak = yRightAxisBounds.getCopy();
		int nx = yRightAxisBoundsBak.x;
		Dimension dim; 
		double step = (double) yRightAxisBoundsBak.height/yRightTickCount;			
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double maxValue = model.getYRightMax();
		if(Double.compare(maxValue, Float.NaN) == 0) {
			return;
		}
		dim = FigureUtilities.getTextExtents(Double.toString(maxValue), getFont());
		int dh =dim.height / 2;		
		Color savedForegroundColor = graphics.getForegroundColor();
		DecimalFormat df = new DecimalFormat(model.getYRightAxisTextForamt());
		// skip is the number of trailing decimal zeros in the formatted step (none without a
		// decimal point). That many characters are cut from the end of each label.
		int skip = countTrailingZeros(df.format(yRightStep), '0');
		
		for (int i = 0; i < yRightTickCount; i++) {	
			int y = (int) (yRightAxisBoundsBak.y + yRightAxisBoundsBak.height - step * i);
			String str = df.format(yRightStep.doubleValue() * i);
			// The cut is applied only when the label is longer than skip, which keeps short labels
			// intact.
			if(skip<str.length()) {
				str = str.substring(0, str.length() - skip);
			}
			dim = FigureUtilities.getTextExtents(str, getFont());
			int dw = dim.width;				
			graphics.setForegroundColor(savedForegroundColor);
			graphics.drawText(str, nx + yRightAxisBoundsBak.width - dw, y - dh);
			if (i > 0) {
				graphics.setForegroundColor(resourcesUtils.getColor("CHART_GRID_COLOR"));
				graphics.drawLine(plotAreaBounds.x + 1, y, plotAreaBounds.x + plotAreaBounds.width-1, y);
			}
		}
		graphics.setForegroundColor(savedForegroundColor);				
	}

	/**
	 * 绘制x位值轴的值
	 *
	 */
	private void paintTimeTicks(Graphics graphics) {
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			switch(model.getValueType()) {
				case 1:
				{
					// Only value type 1 (milliseconds) gets time labels.
					int scrollValue = timeScroll.getValue();
					// The window start is the x maximum minus the unscrolled seconds. For example,
					// a scroll maximum of 3600 with the scroll at 3000 puts the start 600 seconds
					// before the maximum.
					double startValue = model.getXMaxValue() - (timeScroll.getMaximum() - scrollValue) * 1000; 
					double stopValue = startValue + model.getDisplayRangeValue() * 1000;
					GregorianCalendar startCalendar = new GregorianCalendar();
					GregorianCalendar stopCalendar = new GregorianCalendar();
					startCalendar.setTimeInMillis((long)startValue);
					stopCalendar.setTimeInMillis((long)stopValue);
					GregorianCalendar currentCalendar = (GregorianCalendar)startCalendar.clone();//格式化的目标
					SimpleDateFormat fm = new SimpleDateFormat("HH:mm");
					double i = model.getDisplayRangeValue();
					// Pixels per second. A display range of 600 on a 599-pixel axis gives 1 pixel
					// per second.
					double per = xAxisBounds.width / (i - 1);//X坐标轴上每秒对应的宽度
					for(int j = 0; j < (int)i; j++) {
						// The calendar advances one second before each test, so position j shows
						// the time start + (j + 1) seconds.
						currentCalendar.add(GregorianCalendar.SECOND, 1);
						int round = currentCalendar.get(GregorianCalendar.SECOND);
						int round1 = currentCalendar.get(GregorianCalendar.MINUTE);
						// Only whole, even minutes are labelled; in a 600-second window that is 5
						// labels in "HH:mm" form, each centred on its position.
						if(round == 0 && round1%2 == 0) { //可以大体控制文字的长度
							String str = fm.format(currentCalendar.getTime());
							Dimension dim = FigureUtilities.getStringExtents(str, getFont());
							graphics.drawText(str, xAxisBounds.x + (int)(per * j)-dim.width/2, xAxisBounds.y  + 2);
						}
					}
				}
				break;
				default:
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 绘制Y轴左边的标题
	 *
	 */
	private void paintYLeftTitle(Graphics graphics) {
		// The title is drawn into an offscreen image whose width and height are swapped from the
		// strip's, rotated with ImageUtils.rotate, and drawn at the strip's corner. The finally
		// block disposes the rotated image, the source image and the GC on every path, including
		// the early return.
		Rectangle r = yLeftTitleBounds.crop(new Insets(0,0,1,1));
		org.eclipse.swt.graphics.Image tempImage = null;
		Image image = null;
		Image invImage = null;
		GC gc = null;
		try {
			if (r.width <= 0 || r.height <=0){
				return;
			}
			ValuePlotModel model = (ValuePlotModel) chart.getModel();			
			
			image = new Image(Display.getDefault(), r.height, r.width);
			gc = new GC(image);
			gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			gc.setFont(getFont());
			// The image is filled with the widget background colour so that the text lies on the
			// same colour as the window.
			gc.fillRectangle(image.getBounds());	
			
			String title = model.getYLeftTitle();
			Dimension dim = FigureUtilities.getStringExtents(title, getFont());
			gc.drawString(title, (image.getBounds().width-dim.width)/2, (image.getBounds().height - dim.height)/2, true);
			
			ImageData inv = image.getImageData();					
			invImage = new Image(Display.getDefault(), ImageUtils.rotate(inv, 16384));
			graphics.drawImage(invImage, (int) (double) r.x, (int) (double) r.y);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (invImage != null){
				invImage.dispose();			
			}
			if (image != null){
				image.dispose();				
			}				
			if (gc != null){
				gc.dispose();			
			}
		}
	}
	
	/**
	 * 绘制Y轴右边的标题
	 *
	 */
	private void paintYRightTitle(Graphics graphics) {
		// Same steps as paintYLeftTitle, using the right title strip and the model's right title.
		Rectangle yRightTitleBoundsBak = yRightTitleBounds.crop(new Insets(0,0,1,1));
		org.eclipse.swt.graphics.Image tempImage = null;
		Image image = null;
		Image invImage = null;
		GC gc = null;
		try {
			if (yRightTitleBoundsBak.width <= 0 || yRightTitleBoundsBak.height <=0){
				return;
			}
			ValuePlotModel model = (ValuePlotModel) chart.getModel();			
			
			image = new Image(Display.getDefault(), yRightTitleBoundsBak.height, yRightTitleBoundsBak.width);
			gc = new GC(image);
			gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			gc.setFont(getFont());
			gc.fillRectangle(image.getBounds());	
			
			String title = model.getYRightTitle();
			Dimension dim = FigureUtilities.getStringExtents(title, getFont());
			gc.drawString(title, (image.getBounds().width-dim.width)/2, (image.getBounds().height - dim.height)/2, true);
			
			ImageData inv = image.getImageData();					
			invImage = new Image(Display.getDefault(), ImageUtils.rotate(inv, 16384));
			graphics.drawImage(invImage, (int) (double) yRightTitleBoundsBak.x, (int) (double) yRightTitleBoundsBak.y);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (invImage != null){
				invImage.dispose();			
			}
			if (image != null){
				image.dispose();				
			}				
			if (gc != null){
				gc.dispose();			
			}
		}
	}
	

	
	/* *****
	 * 设定数据的可视性
	 * ** */
	@Override
	public void hideAllSeries() {
		// Only the show flags change and nothing is repainted here; the change appears on the next
		// paint.
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if(model != null) {
			ArrayList keys = model.getSeriesKey();
			for (int i = 0; i < keys.size(); i++) {
				ValuePlotSeries series = (ValuePlotSeries)model.getSeries(keys.get(i).toString());
				series.setShow(false);
			}	
		}
	}
	@Override
	public void hideSeries(String seriesKey) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if(model != null) {
			// A key with no series is ignored.
			ValuePlotSeries valuePlotSeries = (ValuePlotSeries)model.getSeries(seriesKey);
			if(valuePlotSeries != null) {
				valuePlotSeries.setShow(false);
			}
		}	
	}
	@Override
	public void showAllSeries(boolean transparent) {
		// Every series is shown and given the same transparency flag.
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if(model != null) {
			ArrayList keys = model.getSeriesKey();
			for (int i = 0; i < keys.size(); i++) {
				ValuePlotSeries series = (ValuePlotSeries)model.getSeries(keys.get(i).toString());
				series.setShow(true);
				series.setTransparent(transparent);
			}	
		}
	}
	@Override
	public void showSeries(String seriesKey, boolean transparent) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if(model != null) {
			ValuePlotSeries valuePlotSeries = (ValuePlotSeries)model.getSeries(seriesKey);
			if(valuePlotSeries != null) {
				valuePlotSeries.setShow(true);				
				valuePlotSeries.setTransparent(transparent);
			}
		}	
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events raised by this figure are ignored. A "value" event from a ChartRange repaints the
		// figure and passes the new window in milliseconds to the chart, but only when neither end
		// is NaN, as happens when the model's x maximum is NaN.
		if (evt.getSource().equals(this)) return;

		if (evt.getSource() instanceof ChartRange) {
			if ("value".equals(evt.getPropertyName())) {
				repaint();
				double from = getRangeStart();
				double to = getRangeEnd();
				if(!Double.isNaN(from) && !Double.isNaN(to)) {
					chart.fireScrollToRange(from, to);
				}
			}
		} 
	}
	/**
	 * Window start in milliseconds is the x maximum minus the unscrolled seconds × 1000. With a
	 * maximum of 3600 and a value of 3000, the start is 600,000 ms before the x maximum.
	 */
	private double getRangeStart() {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		return model.getXMaxValue() - (timeScroll.getMaximum() - timeScroll.getValue()) * 1000;
	}
	private double getRangeEnd() {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		// The window ends display-range seconds after the start; 600 seconds gives 600,000 ms.
		return model.getXMaxValue() - (timeScroll.getMaximum()  - timeScroll.getValue()) * 1000 + model.getDisplayRangeValue()*1000;
	}
	
	private void paintLineSeries(Graphics graphics, ValuePlotModel model, ValuePlotSeries series) {
		try {
			// x scale is pixels per second, for example 600 pixels over 600 seconds gives 1. y
			// scale is pixels per value unit, height / (step × ticks); for example 300 / (10 × 10)
			// = 3. Series on parent axis 0 use the left scale and series on axis 1 use the right.
			// Any other axis leaves the step at 0, so the y scale stays 0.
			Rectangle plotBoundsBak = plotAreaBounds.getCopy();
			double wholeWidth = plotBoundsBak.width;
			double perUnitWidth = wholeWidth/model.getDisplayRangeValue();
			int scrollValue = timeScroll.getValue();
			double startTime = model.getXMaxValue() - (timeScroll.getMaximum()  - scrollValue) * 1000;
			double stopTime = startTime + model.getDisplayRangeValue()*1000;		
			double step = 0;
			short ticks = 0;
			// The mapper's origin is placed at the plot's bottom edge before each point is
			// transformed.
			coordinateMapper.setOrigin(0,plotBoundsBak.y + plotBoundsBak.height, 0);
			switch (series.getParentYAxis()) {
			case 0:
				step = yLeftStep;
				ticks = yLeftTickCount;   
				break;
			case 1: 
				step = yRightStep;
				ticks = yRightTickCount; 
				break;
			}			
			double valXPos = 0;
			if(!(step <= 0) && ticks > 0) {
				 valXPos = plotBoundsBak.height / (step * ticks);
			}				
			// Holds the elements whose keys fall in the window. Keys are times in milliseconds,
			// and the points follow the map's key order.
			Map currentSeries = series.getSubDataElement(startTime, stopTime);
			if(null != currentSeries) {
				// Iteration runs while holding the series' sync map lock. The points array is
				// sized from the map before the lock is taken.
				synchronized(series.getSyncMap()) {
					Iterator iterator = currentSeries.keySet().iterator();
					Point p = new Point();
					int[] points = new int[currentSeries.size() * 2];
					int i = 0;
					while(iterator.hasNext()) {
						Double key = (Double)iterator.next();
						DataElement element = (DataElement)series.getDataElement(key);//毫秒
						double diffTime = element.getTime() - startTime;
						p.x = (int) (plotBoundsBak.x + diffTime/1000 * perUnitWidth);
						p.y = (int) (element.getValue() * valXPos);
						coordinateMapper.transform(p);
						points[i*2] = p.x;
						points[i*2+1] = p.y;	
						i++;
					}
					graphics.setForegroundColor(series.getForegroundColor());
					graphics.drawPolyline(points);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	private void paintBarSeries(Graphics graphics, ValuePlotModel model, ValuePlotSeries series) {
		
	}
	
	

	/**
	 * 绘制曲线背板指针线
	 * @param graphics
	 * @param valueMin
	 */
	private void paintCursor(Graphics graphics, double valueMin) {
		// Draws a 3-pixel dashed dark-green line across the full plot height at the time's x.
		// valueToPoint returns null for times outside the window, and also for NaN, because every
		// comparison with NaN is false.
		if(valueMin != Double.NaN) {
			Point point =valueToPoint(Double.valueOf(valueMin));
			Rectangle area = plotAreaBounds.getCopy();
			if(point != null) {
				graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
				graphics.setLineStyle(SWT.LINE_DASH);
				graphics.setLineWidth(3);
				graphics.drawLine(point.x, area.y, point.x, area.y + area.height);
			}
		}
	}
	/**
	 * 值转换为点位置
	 * @param value
	 * @return
	 */
	private Point valueToPoint(Double value) {
		// Maps a time to its fraction of the window. With a start of 0 and a 600-second display,
		// 150,000 ms gives 0.25, so x = area.x + width / 4. y is the vertical middle of the plot,
		// and paintCursor uses only x.
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double start = getRangeStart(); 
		double end = getRangeEnd();
		double per = 0; 
		Point point = null;
		Rectangle area = plotAreaBounds.getCopy();	
		if(start <= value && value <= end){
			per = 1.0*(value - start) / (model.getDisplayRangeValue()*1000);
			point = new Point();
			point.x = area.x + (int) (area.width * per);
			point.y = area.y + area.height/2;
		} 
		return point;
	}
	

	/**
	 * 通过指针位置计算出概念的指
	 * @param p
	 * @param figure
	 * @return
	 */
	public double pointToValue(Point p, Rectangle figure){
		// The inverse of valueToPoint. The pointer's fraction of the rectangle width scales the
		// window in milliseconds; a width of 600 with an offset of 300 gives start + 300,000.
		// Points outside the rectangle give NaN.
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double pointRatio = Double.NaN;
		Double startValue = getRangeStart();
		Double endValue = getRangeEnd();
		double per = 0; 
		if(startValue != null || endValue != null) {
			if(figure.contains(p)){
				per = 1.0*(p.x - figure.x)/figure.width;
				pointRatio = startValue + (model.getDisplayRangeValue()*1000)*per;
			}
		} 
		return pointRatio;
	}
	
			

	/**
	 * Scrolling reaches the figure through the range model listeners, so these callbacks do
	 * nothing.
	 */
	public void onScrollStart() {}

	public void onScrollEnd() {}

	public void onScrollPosition(double position) {}

	public void onZoomChange(double zoomValue) {}

	public void onAutoScrollChange(boolean newValue) {
	}

	/**
	 * Only mouseMoved does any work; the other mouse callbacks exist to satisfy the listener
	 * interfaces.
	 */
	public void mouseDoubleClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
		
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
		
	}

	public void mouseExited(MouseEvent me) {
		
	}

	public void mouseHover(MouseEvent me) {		
	}

	public void mouseMoved(MouseEvent me) {
		// Works only when a series is selected and exists. Inside the plot, the first key of the
		// map returned for a zero-width range at the pointer's time is the point shown. Its time
		// becomes hoverX even when its element is null, and an empty map clears hoverX. Exceptions
		// are printed.
		try {
			Object from = null;
			Object to= null;
			//显示提示，获取此点的值
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			String selectSeries = model.getSelectSeries();
			ValuePlotSeries series = (ValuePlotSeries)model.getSeries(selectSeries);
			if(selectSeries == null || selectSeries.equals("")) {
				return;
			}
			if(series == null) {
				return;
			}
			Point p =me.getLocation();
			Rectangle plotAreaBoundsBak = plotAreaBounds.getCopy();
			if(plotAreaBoundsBak.contains(p)) {
				Double moveTime =  pointToValue(p, plotAreaBoundsBak);
				if(moveTime == Double.NaN) {
					return;
				}
				SortedMap map = series.getSubDataElement(moveTime, moveTime);
				Iterator iterator = map.keySet().iterator();
				if(map.size() > 0) {
					if(iterator.hasNext()) {
						Double nearestTime = (Double)iterator.next();
						DataElement dataElement = (DataElement) map.get(nearestTime);
						if(dataElement != null) {
							// Display.map turns the figure point into display coordinates; the
							// tooltip opens 20 pixels below the pointer.
							org.eclipse.swt.graphics.Point mapPoint = Display.getDefault().map(chart, null, p.getSWTPoint());
							StringBuffer sb = new StringBuffer();
							GregorianCalendar calendar = new GregorianCalendar();
							calendar.setTimeInMillis(nearestTime.longValue());
							// Gives text such as "value: 1,234" on one line and "time: " with the
							// full date and time on the next.
							sb.append("value: ").append(valueFormat.format(Double.valueOf(dataElement.getValue()))).append("\n");
							sb.append("time: ").append(timeFormat.format(calendar.getTime()));
							tooltip.setText(sb.toString());
							tooltipHost.show(this, tooltip, mapPoint.x, mapPoint.y + 20);
						}
						hoverX = nearestTime;
					}
				}else {
					hoverX = Double.NaN;
				}
				
				
			} else {
				// Leaving the plot clears the hover cursor, and the repaint below takes the line away.
				hoverX = Double.NaN;
			}

			// Repaints so that the hover cursor moves to, or disappears from, its new position.
			repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
