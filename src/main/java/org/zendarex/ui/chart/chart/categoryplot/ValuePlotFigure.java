/*
 * Draws a time-based value chart: line series and stacked area series over a scrollable time
 * window, with left and right value axes, time labels, titles, and hover and selection marker
 * lines. rebuildSeriesFigures creates one polyline or polygon child per model series and records
 * it in seriesGroups. Each paint runs layoutAxes, then computeAxisScales, then paints axes, labels
 * and series, and that last step rewrites the children's point lists. The horizontal scrollbar's
 * value, counted in seconds against its maximum, fixes the visible window relative to the model's
 * X maximum. getVisibleStart, getVisibleEnd, timeToPoint and pointToTime all share that mapping.
 * Mouse moves place a hover line and tooltip on the selected series, double-click turns the hover
 * into a selection line, and scroll changes report the new range to the chart.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.ValuePlotChart;
import org.zendarex.ui.chart.chart.figure.LineFigure;
import org.zendarex.ui.chart.chart.figure.MarkerPolygon;
import org.zendarex.ui.chart.chart.figure.MarkerPolyline;
import org.zendarex.ui.chart.chart.group.FigureGroup;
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
 * Listens to the scrollbar's range model for scroll notifications and to its own mouse events for
 * the hover and selection markers. The point lists of its series children are rewritten on each
 * paint, not when the data changes.
 */
public class ValuePlotFigure extends PlotFigure
		implements PropertyChangeListener, MouseListener,
		MouseMotionListener {
	/**
	 * Supplies the model on every call, the shell for the tooltip host, and the target of the
	 * scroll and pick events.
	 */
	private ValuePlotChart chart;

	/**
	 * Position is in seconds. The visible window starts at the model's X maximum minus (maximum −
	 * value) seconds, converted to milliseconds, and spans the display range. layoutAxes resets
	 * its extent and maximum on each paint.
	 */
	private ScrollBarFigure scrollBar;

	/**
	 * Shown at the hovered time. setConstraint with a zero-size rectangle collapses it while it
	 * stays visible.
	 */
	private LineFigure hoverLine;

	/**
	 * Marks the selected time. Unlike the hover line, setSelectedValue also toggles its
	 * visibility.
	 */
	private LineFigure selectLine;

	/**
	 * Time in milliseconds of the hovered sample. 0.0 stands for no hover throughout, and
	 * double-click ignores it.
	 */
	private Double hoverValue = 0.0;

	/**
	 * Selected time in milliseconds, 0.0 meaning none. Each paint feeds it back through
	 * setSelectedValue, so the selection line follows scrolling and resizing.
	 */
	private Double selectedValue = 0.0;

	private NumberFormat valueFormat;

	/**
	 * Formats the hovered sample's key, read as epoch milliseconds, for the tooltip.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Children are added in the order scrollbar, hover line, selection line. rebuildSeriesFigures
	 * later appends line series after them and inserts area polygons at index 0, beneath
	 * everything.
	 */
	public ValuePlotFigure(ValuePlotChart chart) {
		this.chart = chart;
		scrollBar = createScrollBar();

		add(scrollBar);

		hoverLine = new LineFigure(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN), 3);
		selectLine = new LineFigure(Display.getCurrent().getSystemColor(SWT.COLOR_RED), 3);

		add(hoverLine);
		add(selectLine);

		// XYLayout places each child at the rectangle passed to setConstraint. That is how the
		// scrollbar and both marker lines are positioned and collapsed.
		setLayoutManager(new XYLayout());

		addFigureListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);

		// Tooltip values show whole numbers with grouping; for example, 12345.6 becomes 12,346 in
		// an English locale.
		valueFormat = NumberFormat.getNumberInstance();
		valueFormat.setMaximumFractionDigits(0);
		valueFormat.setMinimumFractionDigits(0);
		valueFormat.setGroupingUsed(true);

		// The tooltip's text is replaced on every mouse move before it is shown.
		tooltipHost = new ChartTooltip(chart.getShell());
		tooltip = new TooltipFigure("test");

	}

	/**
	 * The initial range of 0 to 3600 with a 600 extent holds only until layoutAxes copies the
	 * model's duration and display ranges into the bar.
	 */
	private ScrollBarFigure createScrollBar() {
		final ValuePlotFigure figure = this;
		ScrollBarFigure scrollBar = new ScrollBarFigure();
		scrollBar.setHorizontal(true);
		scrollBar.setMinimum(0);
		scrollBar.setMaximum(3600);
		scrollBar.setExtent(600);
		scrollBar.setValue(3600);

		// Two listeners are registered. This one repaints on any value change. The figure itself,
		// whose propertyChange acts only when the event source is a ChartRange, reports the new
		// visible range to the chart.
		scrollBar.getRangeModel().addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ("value".equals(evt.getPropertyName()))
					figure.repaint();
			}
		});
		scrollBar.getRangeModel().addPropertyChangeListener(this);

		return scrollBar;
	}

	/**
	 * Detaches every figure of every group from this figure before emptying the groups and the
	 * map, so a rebuild leaves no earlier polylines or polygons as children.
	 */
	private void removeSeriesFigures() {
		if (seriesGroups != null) {
			Set<String> seriesIds = seriesGroups.keySet();

			for (String seriesId : seriesIds) {
				FigureGroup figureGroup = (FigureGroup) seriesGroups
						.get(seriesId);
				if (figureGroup != null) {
					for (int i = 0; i < figureGroup.getFigureCount(); i++)
						this.remove(figureGroup.getFigure(i));
					figureGroup.clearFigures();
				}
			}
			seriesGroups.clear();
		}
	}


	/**
	 * Rebuilds children from the model's series keys in order: type 0 becomes a polyline, type 3 a
	 * polygon, and other types get no figure. Colour falls back to colorArray[i % 8] by position
	 * among all series, so the ninth series reuses the first colour. The marker symbol instead
	 * cycles over only the drawn series and is written back to the series. Point lists are only
	 * presized here; paint fills them.
	 */
	public void rebuildSeriesFigures() {
		removeSeriesFigures();

		ResourceUtils providerUtils = ResourceProvider.getDefault().getResourceUtils();
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		ArrayList seriesKeys = model.getSeriesKey();
		// line and area series share one symbol counter
		int symbolIndex = 0;

		for (int i = 0; i < seriesKeys.size(); i++) {
			ValuePlotSeries series = (ValuePlotSeries) model.getSeries(seriesKeys.get(i).toString());
			String seriesKey = series.getKey();

			Color seriesColor = series.getForegroundColor();
			if (seriesColor == null) {
				seriesColor = providerUtils.getColor(IChartConstants.colorArray[i % 8]);
			}

			switch (series.getSeriesType()) {
				case 0: {
					FigureGroup figureGroup = new FigureGroup(seriesKey);
					figureGroup.setIndex((short) 0);
					MarkerPolyline trendLine = new MarkerPolyline(seriesKey);
					trendLine.getPoints().setSize(series.getDataElementCount());
					figureGroup.addFigure(trendLine);
					trendLine.setForegroundColor(seriesColor);
					trendLine.setBackgroundColor(seriesColor);
					short lineSym = IChartConstants.lineSymArray[symbolIndex % 8];
					trendLine.setFilled(false);
					trendLine.setLineWidth(series.getLineWidth());
					trendLine.setMarkerType(lineSym);
					series.setLineSymbol(lineSym);
					add(trendLine);

					figureGroup.setExpanded(true);
					seriesGroups.put(figureGroup.getName(), figureGroup);
					symbolIndex++;
				}
					break;
				case 3: {
					FigureGroup figureGroup = new FigureGroup(seriesKey);
					figureGroup.setIndex((short) 3);
					MarkerPolygon polygon = new MarkerPolygon(seriesKey);
					// Two extra points hold the baseline corners that close the area shape.
					polygon.getPoints().setSize(series.getDataElementCount() + 2);
					figureGroup.addFigure(polygon);
					polygon.setForegroundColor(seriesColor);
					polygon.setBackgroundColor(seriesColor);
					short lineSym = IChartConstants.lineSymArray[symbolIndex % 8];
					polygon.setMarkerType(lineSym);
					series.setLineSymbol(lineSym);
					// Index 0 puts the polygon first among children, so it is painted beneath the
					// line series and marker lines.
					add(polygon, 0);
					figureGroup.setExpanded(true);
					seriesGroups.put(figureGroup.getName(), figureGroup);
					symbolIndex++;
				}
					break;
			}
		}
	}

	/**
	 * Carves the client area into rectangles in this order: left title strip (20 px), left labels,
	 * right title strip, right labels, x title row (20 px), x axis row (20 px), an optional 8 px
	 * scrollbar, and the plot area from what is left. Later rectangles read the widths of earlier
	 * ones, so the order matters. Label widths use the step and tick count left by the previous
	 * computeAxisScales, since paintFigure runs layout first.
	 */
	@Override
	public void layoutAxes() {
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			// Y轴左边标题
			if (chart.isYLeftTitleVisible()) {
				yLeftTitleBounds = getClientArea();
				yLeftTitleBounds.width = 20;
				yLeftTitleBounds.height -= 20;
			} else {
				// Zeroing the rectangle lets the later width subtractions drop this strip.
				yLeftTitleBounds.x = 0;
				yLeftTitleBounds.width = 0;
				yLeftTitleBounds.y = 0;
				yLeftTitleBounds.height = 0;
			}

			// Y轴左边坐标
			if (model.isYLeft()) {
				yLeftAxisBounds = getClientArea();
				DecimalFormat df = new DecimalFormat(model
						.getYLeftAxisTextForamt());
				// Sizes the strip from the top tick value: a 38 px label gives a 48 px strip,
				// while anything over 50 px is capped at 50.
				String ls = df.format(yLeftStep * yLeftTickCount);
				ls = stripTrailing(ls, '0');
				Dimension d = FigureUtilities.getStringExtents(ls, getFont());

				yLeftAxisBounds.x = yLeftTitleBounds.x + yLeftTitleBounds.width;
				if (50 < d.width) {
					yLeftAxisBounds.width = 50;
				} else {
					yLeftAxisBounds.width = d.width + 10;
				}
				// Leaves two pixels of top margin and 24 at the bottom, the 20 px axis row plus 4.
				yLeftAxisBounds.y += 2;
				yLeftAxisBounds.height -= (20 + 4);
			}

			// Y轴右边标题
			if (chart.isYRightTitleVisible()) {
				yRightTitleBounds = getClientArea();
				yRightTitleBounds.x = yRightTitleBounds.x
						+ yRightTitleBounds.width - 20;
				yRightTitleBounds.width = 20;
				yRightTitleBounds.height -= 20;
			} else {
				yRightTitleBounds.x = 0;
				yRightTitleBounds.y = 0;
				yRightTitleBounds.width = 0;
				yRightTitleBounds.height = 0;
			}

			// Y轴右边数值标签
			if (model.isYRight()) {
				yRightAxisBounds = getClientArea();
				DecimalFormat df = new DecimalFormat(model
						.getYRightAxisTextForamt());
				String d = df.format(yRightTickCount * yRightStep);
				d = stripTrailing(d, '0');
				Dimension s = FigureUtilities.getStringExtents(d, getFont());

				// Places the labels just left of the right title strip. For example, client x 0
				// and width 800, a 30 px label and a 20 px title give x 740 and width 40, ending
				// where the title begins.
				yRightAxisBounds.x = yRightAxisBounds.x
						+ yRightAxisBounds.width - s.width - yRightTitleBounds.width
						- 10;
				yRightAxisBounds.width = s.width + 10;
				yRightAxisBounds.y += 2;
				yRightAxisBounds.height -= (20 + 4);
			}

			// X轴标题
			if (chart.isXTitleVisible()) {
				xTitleBounds = getClientArea();
				// The title takes the bottom row of the client area, under the x axis.
				xTitleBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width + 2;
				xTitleBounds.width = xTitleBounds.width - yRightAxisBounds.width
						- yLeftAxisBounds.width - yRightTitleBounds.width
						- yLeftTitleBounds.width;
				xTitleBounds.y = xTitleBounds.y + xTitleBounds.height - 20;
				xTitleBounds.height = 20;
			} else {
				xTitleBounds.x = 0;
				xTitleBounds.y = 0;
				xTitleBounds.width = 0;
				xTitleBounds.height = 0;
			}

			// X轴坐标轴
			xAxisBounds = getClientArea();
			// The axis spans between the label strips with a 2 px left margin, and sits above the
			// x title row when that is shown.
			xAxisBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width + 2;
			xAxisBounds.width = xAxisBounds.width - yRightAxisBounds.width
					- yLeftAxisBounds.width - yRightTitleBounds.width
					- yLeftTitleBounds.width - 4;
			xAxisBounds.y = xAxisBounds.y + xAxisBounds.height - 20
					- xTitleBounds.height;
			xAxisBounds.height = 20;

			double totalS = 0;
			// Double.compare returns 0 against NaN only for NaN itself, so this tests for a
			// missing X range. In that case the scrollbar is collapsed to zero size.
			if (Double.compare(model.getXMaxValue(), Double.NaN) == 0
					|| Double.compare(model.getXMinValue(), Double.NaN) == 0) {
				if (scrollBarBounds == null) {
					scrollBarBounds = new Rectangle(0, 0, 0, 0);
				} else {
					scrollBarBounds.width = 0;
					scrollBarBounds.height = 0;
				}
				setConstraint(scrollBar, scrollBarBounds);
			} else {
				totalS = model.getXMaxValue() - model.getXMinValue();// 此处为ms
				// 所以要除1000转为秒
				if (model.getValueType() == 1)
					totalS = Double.valueOf(totalS) / 1000;
				// The scroll span is capped at the duration range. For example, 7,200,000 ms of
				// data with valueType 1 is 7200 s, capped to 3600 when the duration is 3600.
				if (model.getDurationRangeValue() <= totalS) {
					totalS = model.getDurationRangeValue();
				}

				// 如果显示的范围值超出总的范围则不显示滚动条，如果范围值不够则显示滚动条
				if (model.getDisplayRangeValue() < totalS) {// 需要显示滚动条
					// 显示滚动条
					scrollBarBounds = getClientArea();
					scrollBarBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width;
					scrollBarBounds.width = scrollBarBounds.width
							- yRightAxisBounds.width - yLeftAxisBounds.width
							- yRightTitleBounds.width - yLeftTitleBounds.width;
					// The bar sits directly above the x axis and title rows. With a client area at
					// y 0 and height 400, a 20 px axis and a 20 px title, it lands at y 352.
					scrollBarBounds.y = scrollBarBounds.y + scrollBarBounds.height
							- xAxisBounds.height - xTitleBounds.height - 8;
					scrollBarBounds.height = 8;

					// Extent is the display range and maximum is the span, both in seconds. A 600
					// s display range in a 3600 s span gives a thumb one sixth of the track.
					scrollBar.setExtent((int) model.getDisplayRangeValue());
					scrollBar.setMinimum(0);
					scrollBar.setMaximum((int) totalS);

					setConstraint(scrollBar, scrollBarBounds);
				} else {
					if (scrollBarBounds == null) {
						scrollBarBounds = new Rectangle(0, 0, 0, 0);
					} else {
						scrollBarBounds.width = 0;
						scrollBarBounds.height = 0;
					}
					// The hidden bar still holds the window: it starts at the oldest data and so
					// takes in the newest.
					scrollBar.setExtent((int) model.getDisplayRangeValue());
					scrollBar.setMinimum(0);
					scrollBar.setMaximum((int) totalS);
					setConstraint(scrollBar, scrollBarBounds);
				}
			}

			// Both label strips end above the scrollbar so their ticks stay within the shortened
			// height.
			yLeftAxisBounds.height -= scrollBarBounds.height;
			yRightAxisBounds.height -= scrollBarBounds.height;

			int yOffset = 2;

			plotAreaBounds = getClientArea();
			plotAreaBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width + 2;
			plotAreaBounds.width = plotAreaBounds.width - yRightAxisBounds.width
					- yLeftAxisBounds.width - yRightTitleBounds.width
					- yLeftTitleBounds.width - 4;
			plotAreaBounds.y += 2;

			// The plot area loses the scrollbar, axis and title rows, the 2 px offset and a
			// further 4 px at the bottom.
			plotAreaBounds.height -= (scrollBarBounds.height + xAxisBounds.height
					+ xTitleBounds.height + yOffset + 4);
		} catch (Exception e) {
			// Any failure is only printed, leaving the rectangles as far as they were updated.
			e.printStackTrace();
		}

	}

	@Override
	public void computeAxisScales() {
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			// Reset first, so a disabled axis, or one too short for a label, contributes zero;
			// painters then put every point on the baseline.
			yLeftStep = yRightStep = 0.0d;
			yRightTickCount = yLeftTickCount = 0;
			NumberFormat format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(6);
			if (model.isYLeft()) {
				Rectangle bounds = yLeftAxisBounds.getCopy();

				double yLeftMax = model.getYLeftMax();
				double yLeftMin = model.getYLeftMin();

				String yLeftMaxString = format.format(yLeftMax);// 美化数值标签
				Dimension d = FigureUtilities.getStringExtents(yLeftMaxString,
						getFont());
				int ideaTickCount = Math.abs(bounds.height / d.height);
				if (ideaTickCount > 0) {
					int tickCount = (ideaTickCount > 10) ? 10 : ideaTickCount;
					// Worked example: max 873, min 12, a 200 px strip and 15 px text give an ideal
					// count of 13, capped to 10. The raw step 87.3 has magnitude 10, and 10, 20
					// and 50 are all too small, so the step is 100.
					double newStep = (yLeftMax - Math.min(yLeftMin, 0)) / tickCount;
					double mag = Math.floor(Math.log10(newStep));
					double magPow = Math.pow(10.0d, (int) mag);
					if (magPow >= newStep)
						yLeftStep = magPow;
					else if (2.0d * magPow >= newStep)
						yLeftStep = 2.0d * magPow;
					else if ((5.0d * magPow) >= newStep)
						yLeftStep = 5.0d * magPow;
					else if ((10.0d * magPow) >= newStep)
						yLeftStep = 10.0d * magPow;

					// Ticks are counted up from zero to cover the maximum: ceil(873/100) = 9, plus
					// one for the zero tick, gives 10.
					yLeftTickCount = (short) Math.ceil(yLeftMax / yLeftStep);
					yLeftTickCount++;// 因为0是从0开始的
					int powerWithSign = NumberFormatUtils
							.powerOf(yLeftStep * yLeftTickCount);

					String label = NumberFormatUtils.format(yLeftStep * yLeftTickCount,
							powerWithSign);
					label = stripTrailing(label, '0');
					d = FigureUtilities.getStringExtents(label, getFont());

					// paintYLeftLabels right-aligns against this width in the same paint; the next
					// layoutAxes recomputes it.
					yLeftAxisBounds.width = d.width;
				}
			}

			if (model.isYRight()) {
				Rectangle bounds = yRightAxisBounds.getCopy();

				double yRightMax = model.getYRightMax();
				double yRightMin = model.getYRightMin();
				if (Double.compare(yRightMax, Double.NaN) == 0
						|| Double.compare(yRightMin, Double.NaN) == 0) {
					// With no right-axis range the strip is 5 px wide and the step stays 0.
					yRightAxisBounds.width = 5;
				} else {
					String yRightMaxString = format.format(yRightMax);// 美化数值标签
					Dimension d = FigureUtilities.getStringExtents(
							yRightMaxString, getFont());
					int ideaTickCount = Math.abs(bounds.height / (d.height + 3));
					if (ideaTickCount > 0) {
						int tickCount = (ideaTickCount > 10) ? 10 : ideaTickCount;
						double newStep = (yRightMax - Math.min(yRightMin, 0)) / tickCount;
						double mag = Math.floor(Math.log10(newStep));
						double magPow = Math.pow(10.0d, (int) mag);
						if (magPow >= newStep)
							yRightStep = magPow;
						else if (2.0d * magPow >= newStep)
							yRightStep = 2.0d * magPow;
						else if ((5.0d * magPow) >= newStep)
							yRightStep = 5.0d * magPow;
						else if ((10.0d * magPow) >= newStep)
							yRightStep = 10.0d * magPow;

						yRightTickCount = (short) Math.ceil(yRightMax / yRightStep);
						yRightTickCount++;// 因为0是从0开始的

						int powerWithSign = NumberFormatUtils.powerOf(yLeftStep
								* yLeftTickCount);
						String label = NumberFormatUtils.format(yRightStep
								* yRightTickCount, powerWithSign);
						label = stripTrailing(label, '0');
						d = FigureUtilities.getStringExtents(label, getFont());
						yRightAxisBounds.width = d.width;
					}
				}
			}
			// Sharing the count keeps both axes' grid rows aligned. For example, 10 ticks on the
			// left and 6 on the right give 10 to both, and each axis keeps its own step.
			yLeftTickCount = yRightTickCount = (short) Math.max(yLeftTickCount,
					yRightTickCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void paintFigure(Graphics g) {
		layoutAxes();
		computeAxisScales();
		paintAxes(g);
		paintYAxes(g);
		paintSeries(g);
		paintSelection(g);
		setSelectedValue(selectedValue.doubleValue());
	}

	/**
	 * Skips children outside the current clip. Series figures are clipped to the plot area so
	 * points outside the window do not spill onto the axes, and other children are clipped to
	 * their own bounds. restoreState after each child drops that clip before the next one.
	 */
	protected void paintChildren(Graphics graphics) {
		Rectangle bounds = Rectangle.SINGLETON;
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			IFigure child = (IFigure) children.get(i);
			if (!child.isVisible() || !child.intersects(graphics.getClip(bounds)))
				continue;

			if (child instanceof MarkerPolyline) {
				graphics.clipRect(plotAreaBounds);
				child.paint(graphics);
				graphics.restoreState();
			} else if (child instanceof MarkerPolygon) {
				graphics.clipRect(plotAreaBounds);
				child.paint(graphics);
				graphics.restoreState();
			} else {
				graphics.clipRect(child.getBounds());
				child.paint(graphics);
				graphics.restoreState();
			}
		}
	}

	private void paintAxes(Graphics g) {
		// Draws the background, border and titles before any labels.
		paintChartArea(g);
		paintXTitle(g);
		paintYTitles(g);
	}

	private void paintYAxes(Graphics g) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if (model.isYLeft()) {
			paintYLeftLabels(g);
		}
		if (model.isYRight()) {
			paintYRightLabels(g);
		}
		// Time labels are drawn whether or not either value axis is enabled.
		paintTimeLabels(g);
	}

	/**
	 * Line series are filled one at a time. Area series are collected in the groups' key order and
	 * stacked together in one call, so that order decides which area sits at the bottom of the
	 * stack.
	 */
	private void paintSeries(Graphics g) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		Iterator i = seriesGroups.keySet().iterator();

		ArrayList seriesList = new ArrayList();
		ArrayList pgList = new ArrayList();
		model.getBarTypeSereisCount();
		model.getLineTypeSereisCount();

		while (i.hasNext()) {
			String seriesID = (String) i.next();
			FigureGroup figureGroup = (FigureGroup) seriesGroups.get(seriesID);
			ValuePlotSeries series = (ValuePlotSeries) model.getSeries(figureGroup.getName());
			if (figureGroup == null || series == null)
				continue;

			switch (figureGroup.getIndex()) {
				case 0: {
					paintLineSeries(g, model, series, figureGroup);
				}
					break;
				case 3:
					seriesList.add(figureGroup);
					pgList.add(series);
					break;
			}
		}
		if (seriesList.size() > 0 && pgList.size() > 0)
			paintAreaSeries(g, model, seriesList, pgList);
	}

	/**
	 * Fills the polyline with only the samples inside the visible window. x is pixels per second
	 * times seconds since the window start; y is pixels per value unit, measured up from the plot
	 * bottom. For example, 600 px for 600 s gives 1 px/s, and 200 px for step 100 times 10 ticks
	 * gives 0.2 px per unit, so a value of 450 lands 90 px above the bottom.
	 */
	private void paintLineSeries(Graphics g, ValuePlotModel model,
			ValuePlotSeries series, FigureGroup figureGroup) {
		try {
			if (figureGroup.getFigureCount() <= 0 || series.getDataElementCount() <= 0)
				return;

			MarkerPolyline pl = (MarkerPolyline) figureGroup.getFigure(0);
			if (pl == null)
				return;

			// Visibility and fading follow the group, so hide, select and deselect take effect on
			// the next paint.
			pl.setVisible(figureGroup.isExpanded());
			pl.setFaded(figureGroup.isLocked());
			Rectangle bounds = plotAreaBounds.getCopy();
			double xRatio = bounds.width / model.getDisplayRangeValue();
			int startS = scrollBar.getValue();
			double startTime = model.getXMaxValue() - (scrollBar.getMaximum() - startS)
					* 1000;// 因为最后的值一般时间最大
			double endTime = startTime + model.getDisplayRangeValue() * 1000;
			double yRatio = 0.0d;
			double step = 0.0d;
			short tickCount = 0;

			// The mapper's origin is the bottom-left of the plot, so larger y values move up the
			// screen.
			coordinateMapper.setOrigin(0.0, bounds.y + bounds.height, 0);
			switch (series.getParentYAxis()) {
				case 0:
					step = yLeftStep;
					tickCount = yLeftTickCount;
					break;
				case 1:
					step = yRightStep;
					tickCount = yRightTickCount;
					break;
			}
			// Without a scale, every point sits on the bottom edge.
			if (step <= 0 || tickCount <= 0)
				yRatio = 0.0d;
			else
				yRatio = bounds.height / (step * tickCount);

			Map map = series.getSubDataElement(startTime, endTime);
			if (map == null)
				return;
			synchronized (series.getSyncMap()) {
				Iterator iter = map.keySet().iterator();
				int i = 0;

				Point p = new Point();
				PointList plist = pl.getPoints();
				// The list is resized to the visible sample count before the int array is taken.
				// Each sample then writes its x,y pair into slots 2i and 2i+1.
				plist.setSize(map.size());
				int[] points = plist.toIntArray();
				while (iter.hasNext()) {
					Double key = (Double) iter.next();
					DataElement pe = series.getDataElement(key.doubleValue());
					double xValue = pe.getTime() - startTime;
					p.x = (int) (bounds.x + (xValue / 1000) * xRatio);
					p.y = (int) (pe.getValue() * yRatio);
					coordinateMapper.transform(p);
					points[i * 2] = p.x;
					points[i * 2 + 1] = p.y;
					i++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stacks the area series: each sample's top is its value plus the running total at the same
	 * position from the series before it, held in alArrayList. For example, A with 10 and 20 and B
	 * with 5 and 5 draw A's tops at 10 and 20 and B's at 15 and 25. The axis and scale of the
	 * first series apply to all of them.
	 */
	private void paintAreaSeries(Graphics g, ValuePlotModel model,
			ArrayList figureGroupList, ArrayList seriesList) {
		if (figureGroupList == null || seriesList == null)
			return;

		ValuePlotSeries series = (ValuePlotSeries) seriesList.get(0);
		Rectangle bounds = plotAreaBounds.getCopy();
		// Divides by the full display range, as the line series does.
		double xRatio = bounds.width / model.getDisplayRangeValue();
		int startS = scrollBar.getValue();
		double startTime = model.getXMaxValue() - (scrollBar.getMaximum() - startS)
				* 1000;// 因为最后的值一般时间最大
		double endTime = startTime + model.getDisplayRangeValue() * 1000;

		double yRatio = 0.0d;
		double step = 0.0d;
		short tickCount = 0;
		double dsUpV = 0;
		double dsDownV = 0;
		coordinateMapper.setOrigin(0.0, bounds.y + bounds.height, 0);
		switch (series.getParentYAxis()) {
			case 0:
				step = yLeftStep;
				tickCount = yLeftTickCount;
				break;
			case 1:
				step = yRightStep;
				tickCount = yRightTickCount;
				break;
		}
		if (step <= 0 || tickCount <= 0)
			yRatio = 0.0d;
		else
			yRatio = bounds.height / (step * tickCount);

		int len = series.getDataElementCount();
		ArrayList alArrayList = new ArrayList();
		Double value = new Double(0.0d);
		Point p = new Point();
		Iterator iter;
		int i = 0;

		// The running totals start at zero, one slot per element of the first series.
		for (i = 0; i < len; i++) {
			alArrayList.add(value);
		}


		for (i = 0; i < figureGroupList.size(); i++) {

			FigureGroup figureGroup = (FigureGroup) figureGroupList.get(i);
			ValuePlotSeries pgSeries = (ValuePlotSeries) seriesList.get(i);
			MarkerPolygon pg = (MarkerPolygon) figureGroup.getFigure(0);
			if (figureGroup.getFigureCount() <= 0 || pgSeries.getDataElementCount() <= 0)
				continue;


			pg.setVisible(figureGroup.isExpanded());
			pg.setHighlighted(figureGroup.isLocked());
			// A collapsed series is skipped and adds nothing to the totals.
			if (!figureGroup.isExpanded())
				continue;

			SortedMap map = pgSeries.getSubDataElement(startTime, endTime);
			if (map == null || map.isEmpty())
				continue;
			synchronized (pgSeries.getSyncMap()) {
				iter = map.keySet().iterator();

				int j = 0;
				PointList plist = pg.getPoints();
				// The two slots past the samples hold the closing baseline points.
				plist.setSize(map.size() + 2);
				int[] points = plist.toIntArray();
				while (iter.hasNext()) {
					Double key = (Double) iter.next();
					DataElement pe = pgSeries.getDataElement(key.doubleValue());

					double xValue = pe.getTime() - startTime;
					// 取得上边坐标值
					dsUpV = pe.getValue();
					// Stacking is by position j inside the visible window, not by timestamp. This
					// assumes all area series have samples aligned at the same indexes.
					// A series longer than the first starts its extra samples at zero.
					if (j == alArrayList.size())
						alArrayList.add(new Double(0.0d));
					dsDownV = ((Double) alArrayList.get(j)).doubleValue();
					dsUpV = dsUpV + dsDownV;

					p.x = (int) (bounds.x + (xValue / 1000) * xRatio);
					p.y = (int) (dsUpV * yRatio);
					coordinateMapper.transform(p);
					points[j * 2] = p.x;
					points[j * 2 + 1] = p.y;

					// Replaces the slot with the new top so the next series stacks on it.
					alArrayList.remove(j);
					alArrayList.add(j, new Double(dsUpV));
					j++;
				}
				// 取得当前图形x轴最后一个点的坐标值
				Double key = (Double) map.lastKey();
				// The shape closes by dropping from the last sample to the baseline at its x, then
				// running to the baseline at the first sample's x. The polygon then joins back to
				// the first top point.
				DataElement pe = pgSeries.getDataElement(key.doubleValue());
				double xValue = pe.getTime() - startTime;

				p.x = (int) (bounds.x + (xValue / 1000) * xRatio);
				p.y = 0;
				coordinateMapper.transform(p);
				points[j * 2] = p.x;
				points[j * 2 + 1] = p.y;
				j++;

				key = (Double) map.firstKey();
				pe = pgSeries.getDataElement(key.doubleValue());
				xValue = pe.getTime() - startTime;

				p.x = (int) (bounds.x + (xValue / 1000) * xRatio);
				p.y = 0;
				coordinateMapper.transform(p);
				points[j * 2] = p.x;
				points[j * 2 + 1] = p.y;
			}

		}
	}

	/**
	 * Negative insets grow the plot rectangle by 2 px on every side before it is filled. The
	 * border is drawn on the left and bottom, and on the right only when the right axis is shown.
	 * Colours and line width are restored afterwards.
	 */
	private void paintChartArea(Graphics g) {
		ResourceProvider resourceProvider = ResourceProvider.getDefault();
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		ResourceUtils providerUtils = resourceProvider.getResourceUtils();

		Color originalForeground = g.getForegroundColor();
		int originalWidth = g.getLineWidth();

		Rectangle backBounds = plotAreaBounds.getCopy();
		backBounds = backBounds.getCropped(new Insets(-2, -2, -2, -2));

		// 填充绘图区背景
		Color originalBackground = g.getBackgroundColor();
		g.setBackgroundColor(providerUtils.getColor("CHART_AREA_COLOR"));
		g.fillRectangle(backBounds);
		g.setBackgroundColor(originalBackground);

		// 绘制绘图区边框
		g.setForegroundColor(providerUtils
				.getColor("CHART_AREA_OUTLINE_COLOR"));
		g.drawLine(backBounds.x, backBounds.y, backBounds.x, backBounds.y
				+ backBounds.height);
		g.drawLine(backBounds.x, backBounds.y + backBounds.height, backBounds.x
				+ backBounds.width, backBounds.y + backBounds.height);
		if (model.isYRight()) {
			g.drawLine(backBounds.x + backBounds.width, backBounds.y,
					backBounds.x + backBounds.width, backBounds.y
					+ backBounds.height);
		}


		g.setForegroundColor(originalForeground);
		g.setLineWidth(originalWidth);
	}

	private void paintXTitle(Graphics g) {
		try {
			// crop trims one pixel off the right and bottom of xTitleBounds itself, not a copy;
			// layoutAxes rebuilds the rectangle on every paint.
			Rectangle bounds = xTitleBounds.crop(new Insets(0, 0, 1, 1));
			if (bounds.width <= 0 || bounds.height <= 0)
				return;

			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			String title = model.getXTitle();
			Dimension d = FigureUtilities.getTextExtents(title, getFont());
			g.drawString(title, bounds.x + (bounds.width - d.width) / 2, bounds.y
					+ (bounds.height - d.height) / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void paintYTitles(Graphics g) {
		if (chart.isYLeftTitleVisible())
			paintYLeftTitle(g);
		if (chart.isYRightTitleVisible())
			paintYRightTitle(g);
	}

	/**
	 * Draws labels 0, step, 2·step and so on upward, tick i placed i·height/tickCount above the
	 * strip bottom, with a grid line across the plot area for every tick but zero. For example, a
	 * 200 px strip with 10 ticks spaces them 20 px apart, and with step 100 the top label is 900.
	 * All labels share one power taken from the top tick value.
	 */
	private void paintYLeftLabels(Graphics g) {
		ResourceUtils providerUtils = ResourceProvider.getDefault().getResourceUtils();

		Rectangle bounds = yLeftAxisBounds.getCopy();
		int x = bounds.x;
		double ys = (double) bounds.height / (double) yLeftTickCount;
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double yLeftMax = model.getYLeftMax();
		// Nothing is drawn when the axis has no maximum.
		if (Double.compare(yLeftMax, Double.NaN) == 0)
			return;
		Dimension d = FigureUtilities.getTextExtents(Double.toString(yLeftMax),
				getFont());
		// Half the text height, so each label is centred on its tick.
		int o = d.height / 2;

		Color originalForeground = g.getForegroundColor();
		int power = 0;
		if (model.getYLeftMax() != 0)
			power = (int) Math.log10(model.getYLeftMax());
		int i = 0;
		int y;
		int originalStyle = g.getLineStyle();
		g.setLineStyle(Graphics.LINE_SOLID);
		int powerWithSign = NumberFormatUtils.powerOf(yLeftStep * yLeftTickCount);

		for (i = 0; i < yLeftTickCount; i++) {
			y = (int) (bounds.y + bounds.height - (i * ys));

			String label = NumberFormatUtils.format(yLeftStep * i, powerWithSign);
			Dimension textExtents = FigureUtilities.getTextExtents(label, getFont());

			g.setForegroundColor(originalForeground);
			int width = textExtents.width;
			// Labels are right-aligned to the strip width and shifted 5 px right.
			g.drawText(label, x + bounds.width - width + 5, y - o);

			if (i > 0) {
				g.setForegroundColor(providerUtils
						.getColor("CHART_GRID_COLOR"));
				g.drawLine(plotAreaBounds.x + 1, y, plotAreaBounds.x
						+ plotAreaBounds.width - 1, y);
			}
		}

		g.setLineStyle(originalStyle);
		g.setForegroundColor(originalForeground);
	}

	private void paintYRightLabels(Graphics g) {
		ResourceUtils providerUtils = ResourceProvider.getDefault().getResourceUtils();

		// Uses the same tick spacing as the left axis, but labels use the model's right-axis
		// DecimalFormat pattern and are right-aligned without the 5 px shift.
		Rectangle bounds = yRightAxisBounds.getCopy();
		int x = bounds.x;
		double ys = (double) bounds.height / (double) yRightTickCount;
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double yRightMax = model.getYRightMax();
		if (Double.compare(yRightMax, Double.NaN) == 0)
			return;
		Dimension d = FigureUtilities.getTextExtents(Double.toString(yRightMax),
				getFont());
		int o = d.height / 2;

		Color originalForeground = g.getForegroundColor();
		DecimalFormat format = new DecimalFormat(model
				.getYRightAxisTextForamt());
		String rString = format.format(yRightStep).toString();
		// Counts the trailing decimal zeros of the step label and strips that many from every tick
		// label; a step with no decimal point strips nothing. This is skipped when a label is no
		// longer than the count.
		int removeCount = countTrailingZeros(rString, '0');

		int y;
		for (int i = 0; i < yRightTickCount; i++) {
			y = (int) (bounds.y + bounds.height - (i * ys));

			String label = format.format(yRightStep * i).toString();
			if (removeCount < label.length())
				label = label.substring(0, label.length() - removeCount);

			Dimension textExtents = FigureUtilities.getTextExtents(label, getFont());

			g.setForegroundColor(originalForeground);
			int width = textExtents.width;
			g.drawText(label, x + bounds.width - width, y - o);

			if (i > 0) {
				g.setForegroundColor(providerUtils
						.getColor("CHART_GRID_COLOR"));
				g.drawLine(plotAreaBounds.x + 1, y, plotAreaBounds.x
						+ plotAreaBounds.width - 1, y);
			}
		}

		g.setForegroundColor(originalForeground);
	}

	/**
	 * 绘制时间标签
	 *
	 * @param g
	 */
	private void paintTimeLabels(Graphics g) {
		// Only valueType 1 gets time labels. The loop steps one second at a time across the window
		// and labels every even minute with HH:mm. Because the calendar is advanced before it is
		// read, step j stands for start plus j+1 seconds. xRatio spreads the range over the axis
		// width: 600 s on 599 px is 1 px per step. The calendars use the default time zone.
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();

			switch (model.getValueType()) {
				case 1: {
					int startS = scrollBar.getValue();
					// The same window start as the series painters, from the scrollbar maximum.
					double startTime = model.getXMaxValue() -
							(scrollBar.getMaximum() - startS) * 1000;
					double endTime = startTime + model.getDisplayRangeValue() * 1000;
					GregorianCalendar g1 = new GregorianCalendar();
					GregorianCalendar g2 = new GregorianCalendar();
					g1.setTimeInMillis((long) startTime);
					g2.setTimeInMillis((long) endTime);

					GregorianCalendar timeIndex = (GregorianCalendar) g1.clone();
					SimpleDateFormat f = new SimpleDateFormat("HH:mm");

					double xScaleValue = model.getDisplayRangeValue();
					double xRatio = xAxisBounds.width / (xScaleValue - 1.0);

					for (int j = 0; j < (int) xScaleValue; ++j) {
						timeIndex.add(GregorianCalendar.SECOND, 1);
						int second = timeIndex.get(GregorianCalendar.SECOND);
						int minute = timeIndex.get(GregorianCalendar.MINUTE);
						if (second == 0 && minute % 2 == 0) {
							String hour = f.format(timeIndex.getTime());
							Dimension d = FigureUtilities.getStringExtents(hour, getFont());
							g.drawText(hour, xAxisBounds.x + (int) (xRatio * j) - d.width / 2,
									xAxisBounds.y + 2);
						}
					}
				}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders the title horizontally into an image whose width and height are swapped relative to
	 * the strip, rotates it a quarter turn with ImageUtils so the text runs vertically, and draws
	 * it at the strip's corner. Both images and the GC are disposed in finally, including on the
	 * early return.
	 */
	private void paintYLeftTitle(Graphics g) {
		Rectangle b = yLeftTitleBounds.crop(new Insets(0, 0, 1, 1));
		Image image = null;
		Image rotated = null;
		GC gc = null;
		try {
			if (b.width <= 0 || b.height <= 0)
				return;

			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			image = new Image(Display.getDefault(), b.height, b.width);// 确定大小
			gc = new GC(image);

			gc.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WIDGET_BACKGROUND));
			gc.setFont(getFont());
			gc.fillRectangle(image.getBounds());// 填充背景
			String title = model.getYLeftTitle();
			Dimension d = FigureUtilities.getStringExtents(title, getFont());

			gc.drawString(title, (image.getBounds().width - d.width) / 2,
					(image.getBounds().height - d.height) / 2, true);// 居中绘制标题

			ImageData imageData = image.getImageData();
			ImageData rotateImageData = ImageUtils
					.rotate(imageData, SWT.LEFT);
			rotated = new Image(Display.getDefault(), rotateImageData);
			g.drawImage(rotated, (int) b.x, (int) b.y);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rotated != null)
				rotated.dispose();
			if (image != null)
				image.dispose();
			if (gc != null)
				gc.dispose();
		}
	}

	/**
	 * 绘制Y轴右边标题
	 *
	 * @param g
	 */
	private void paintYRightTitle(Graphics g) {
		// Uses the same rotated rendering as the left title, with the right title strip and text.
		Rectangle b = yRightTitleBounds.crop(new Insets(0, 0, 1, 1));
		Image image = null;
		Image rotated = null;
		GC gc = null;
		try {
			if (b.width <= 0 || b.height <= 0)
				return;

			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			image = new Image(Display.getDefault(), b.height, b.width);// 确定大小
			gc = new GC(image);

			gc.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WIDGET_BACKGROUND));
			gc.setFont(getFont());
			gc.fillRectangle(image.getBounds());// 填充背景
			String title = model.getYRightTitle();
			Dimension d = FigureUtilities.getStringExtents(title, getFont());
			gc.drawString(title, (image.getBounds().width - d.width) / 2,
					(image.getBounds().height - d.height) / 2, true);

			ImageData imageData = image.getImageData();
			ImageData rotateImageData = ImageUtils
					.rotate(imageData, SWT.LEFT);
			rotated = new Image(Display.getDefault(), rotateImageData);
			g.drawImage(rotated, (int) b.x, (int) b.y);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rotated != null)
				rotated.dispose();
			if (image != null)
				image.dispose();
			if (gc != null)
				gc.dispose();
		}
	}

	/**
	 * Moves to the last full window, value = maximum − extent; for example, 3600 − 600 = 3000.
	 */
	public void scrollToEnd() {
		scrollBar.setValue(scrollBar.getMaximum() - scrollBar.getExtent());
		scrollBar.revalidate();
	}

	public void handleScrollEnd() {
	}

	/**
	 * Positions the bar by where the time falls in the duration range ending at the X maximum.
	 * With a 3600 s duration, a time 1,800,000 ms before the maximum gives ratio 0.5 and, with
	 * maximum 3600, position 1800. This uses setPosition, where scrollToEnd uses setValue.
	 */
	public void scrollToTime(double time) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		int d = scrollBar.getExtent();
		int length = scrollBar.getMaximum();
		double maxTime = model.getXMaxValue();
		double startTime = maxTime - model.getDurationRangeValue() * 1000;
		double ratio = (time - startTime) / (maxTime - startTime);
		double pos = ratio * scrollBar.getMaximum();
		scrollBar.setPosition((int) (pos));
		repaint();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from this figure are ignored. A value change from a ChartRange repaints and
		// reports the new window in milliseconds to the chart, unless either bound is NaN, as
		// happens with a NaN X maximum.
		if (evt.getSource().equals(this)) {
			return;
		}
		if (evt.getSource() instanceof ChartRange
				&& "value".equals(evt.getPropertyName())) {
			this.repaint();
			double start = this.getVisibleStart();
			double end = this.getVisibleEnd();
			if (!Double.isNaN(start) && !Double.isNaN(end)) {
				this.chart.fireScrollToRange(start, end);
			}
		}
	}

	@Override
	public void hideAllSeries() {
		// Collapses every group and hides its figures at once. Paint keeps them hidden because it
		// sets visibility from the expanded flag.
		if (seriesGroups != null) {
			Set<String> seriesIds = seriesGroups.keySet();

			for (String seriesId : seriesIds) {
				FigureGroup figureGroup = (FigureGroup) seriesGroups
						.get(seriesId);
				figureGroup.setExpanded(false);
				for (int i = 0; i < figureGroup.getFigureCount(); i++) {
					figureGroup.getFigure(i).setVisible(false);
				}
			}
		}
	}

	@Override
	public void setAllSeriesVisible(boolean visible) {
		// Expands every group and shows its figures whatever the argument. The argument only sets
		// the lock flag, which paint turns into fading for lines and highlighting for areas.
		if (seriesGroups != null) {
			Set<String> seriesIds = seriesGroups.keySet();
			for (String seriesId : seriesIds) {
				FigureGroup figureGroup = (FigureGroup) seriesGroups
						.get(seriesId);
				figureGroup.setExpanded(true);
				figureGroup.setLocked(visible);
				for (int i = 0; i < figureGroup.getFigureCount(); i++)
					figureGroup.getFigure(i).setVisible(true);
			}
		}
	}

	@Override
	public void setSeriesSelected(String seriesID, boolean visible) {
		// Expands the matching group and sets its lock flag; an unknown id changes nothing.
		if (seriesGroups != null) {
			Iterator i = seriesGroups.keySet().iterator();

			while (i.hasNext()) {
				String id = (String) i.next();
				if (!id.equals(seriesID))
					continue;
				FigureGroup pg = (FigureGroup) seriesGroups.get(seriesID);
				switch (pg.getIndex()) {
					case 0:
						pg.setExpanded(true);
						pg.setLocked(visible);
						break;
					case 3:
						pg.setExpanded(true);
						pg.setLocked(visible);
						break;
				}
				break;
			}
		}
	}

	/**
	 * Deselect the series which is selected.
	 *
	 * @param seriesID
	 */
	@Override
	public void deselectSeries(String seriesID) {
		// Collapsing the group is enough: the next paint hides its figure.
		if (seriesGroups != null) {
			Iterator i = seriesGroups.keySet().iterator();

			while (i.hasNext()) {
				String id = (String) i.next();
				if (!id.equals(seriesID))
					continue;
				FigureGroup pg = (FigureGroup) seriesGroups.get(seriesID);
				switch (pg.getIndex()) {
					case 0:
						pg.setExpanded(false);
						break;
					case 3:
						pg.setExpanded(false);
						break;
				}
				break;
			}
		}
	}

	public double getVisibleStart() {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();

		// Example: X maximum 10,000,000 ms, scrollbar maximum 3600 and value 3000 give a start of
		// 10,000,000 − 600 × 1000 = 9,400,000.
		double startTime = model.getXMaxValue() - (scrollBar.getMaximum() - scrollBar.getValue())
				* 1000;

		return startTime;
	}

	public double getVisibleEnd() {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();

		double startTime = model.getXMaxValue() - (scrollBar.getMaximum() - scrollBar.getValue())
				* 1000;
		// The end is the start plus the display range; with 600 s that is 10,000,000 in the
		// example above.
		return startTime
				+ model.getDisplayRangeValue() * 1000;
	}

	public Point timeToPoint(Double time) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double start = this.getVisibleStart();
		double end = this.getVisibleEnd();
		double ratio = 0;
		Point p = null;
		// Maps the visible window linearly onto the plot width, returning null for times outside
		// the window. With width 600, a time halfway through gives x = plot x + 300; y is always
		// the plot's vertical middle.
		Rectangle bounds = plotAreaBounds.getCopy();


		if (start <= time && time <= end) {

			ratio = (double) (time - start)
					/ (model.getDisplayRangeValue() * 1000);
			p = new Point();
			p.x = bounds.x + (int) (bounds.width * ratio);
			p.y = bounds.y + bounds.height / 2;

		}
		return p;
	}

	public Double pointToTime(Point p, Rectangle bounds) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		Double time = null;
		Double start = this.getVisibleStart();
		Double end = this.getVisibleEnd();
		double ratio = 0;

		// Inverts timeToPoint over the given bounds and returns null when the point is outside
		// them. A point 150 px into a 600 px plot maps to start + 0.25 × display range × 1000.
		if (start != null || end != null) {
			if (bounds.contains(p)) {
				ratio = ((double) p.x - bounds.x) / bounds.width;
				time = (Double) (start + (model.getDisplayRangeValue() * 1000)
						* ratio);
			}

		}

		return time;
	}

	public void mouseDoubleClicked(MouseEvent me) {
		// Turns the current hover into the selection: the chart is told the picked time, the hover
		// line collapses and the selection line moves to that time. Marker x is taken relative to
		// the client area because XYLayout constraints are relative to it.
		try {
			if (hoverLine != null && hoverLine.isVisible()) {
				selectedValue = hoverValue;
				if (hoverValue.doubleValue() != 0) {
					chart.firePickElement(-1, hoverValue, false);
					setConstraint(hoverLine, new Rectangle(0, 0, 0, 0));

					Point p = this
							.timeToPoint(hoverValue);

					Rectangle b = plotAreaBounds
							.getCropped(new Insets(1, 1, 1, 1));
					setConstraint(selectLine, new Rectangle(p.x - getClientArea().x,
							plotAreaBounds.y, 3, plotAreaBounds.height));

				}
			}

			me.consume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
		// Entering the figure is the only thing that makes the hover line visible again after
		// setMarkersVisible(false). mouseMoved does nothing while the line is hidden.
		hoverLine.setVisible(true);
	}

	public void mouseExited(MouseEvent me) {
		// Collapses the line but leaves it visible, and reports a pick of 0 to the chart.
		setConstraint(hoverLine, new Rectangle(0, 0, 0, 0));
		chart.firePickElement(-1, 0L, true);
	}

	public void mouseHover(MouseEvent me) {

	}

	public void mouseMoved(MouseEvent me) {
		// Needs a selected series that exists in the model; a pointer outside the plot clears
		// hoverValue. The pointer x becomes a time, and the series is asked for the samples from
		// that time to itself. The first key returned becomes the hover time: its value and time
		// fill the tooltip, shown 20 px below the pointer, and the hover line moves there.
		try {
			if (hoverLine == null || !hoverLine.isVisible()) {
				return;
			}

			org.eclipse.swt.graphics.Point p = null;
			Iterator iter = null;
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			String seriesID = model.getSelectSeries();
			ValuePlotSeries series = (ValuePlotSeries) model
					.getSeries(seriesID);
			if (seriesID == null || seriesID.equals("")) {
				return;
			}
			if (series == null)
				return;

			FigureGroup figureGroup = (FigureGroup) seriesGroups.get(seriesID);

			org.eclipse.draw2d.geometry.Point location = me.getLocation();
			Rectangle bounds = plotAreaBounds.getCopy();
			if (!bounds.contains(location)) {
				hoverValue = 0.0d;
				return;
			}

			Double time = pointToTime(location, bounds);
			if (time == null) {
				return;
			}
			Map map = series.getSubDataElement(time, time);
			if (map == null || map.size() <= 0) {
				return;
			}
			iter = map.keySet().iterator();
			DataElement pe = null;
			if (map.size() > 0) {
				Double o = null;

				if (iter.hasNext()) {
					o = (Double) iter.next();
					pe = (DataElement) map.get(o);
					if (pe != null) {
						// Maps the pointer from the chart's coordinates to display coordinates for
						// the tooltip shell.
						p = Display.getDefault().map(chart, null,
								location.getSWTPoint());
						StringBuffer s = new StringBuffer();
						GregorianCalendar cal = new GregorianCalendar();
						cal.setTimeInMillis(o.longValue());
						s.append("value: "
								+ valueFormat.format(new Double(pe
								.getValue())));
						s.append("\n");
						s.append("time: "
								+ timeFormat.format(cal.getTime()));
						tooltip.setText(s.toString());
						tooltipHost.replaceTooltip(this, tooltip, p.x, p.y
								+ 20);
					}
					hoverValue = o.doubleValue();
				}

				Point point = this.timeToPoint(hoverValue);
				if (point != null) {
					setConstraint(hoverLine, new Rectangle(point.x - getClientArea().x,
							plotAreaBounds.y, 3, plotAreaBounds.height));
					chart.firePickElement(-1, hoverValue, true);
				}

			} else {
				hoverValue = 0.0d;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void paintSelection(Graphics g) {
		Point p = null;
		// Repositions the selection line for the current window and collapses it when the selected
		// time has scrolled out. Nothing changes when there is no selection.
		if (selectedValue.doubleValue() != 0.0) {
			p = this.timeToPoint(selectedValue);

			Rectangle bounds = plotAreaBounds.getCopy();
			if (p != null) {
				setConstraint(selectLine, new Rectangle(p.x - getClientArea().x,
						plotAreaBounds.y, 3, plotAreaBounds.height));
			} else {
				setConstraint(selectLine, new Rectangle(0, 0, 0, 0));
			}
		}
	}

	public void setHoverTime(Double t) {
		Point p = null;
		// Sets the hover time from outside the figure. A time of 0, or one outside the window,
		// collapses the hover line. A null argument throws inside the try and is only printed.
		try {
			if (t.doubleValue() != 0.0) {
				hoverValue = t.doubleValue();
				p = this.timeToPoint(hoverValue);

				Rectangle bounds = plotAreaBounds.getCopy();
				if (p != null) {
					setConstraint(hoverLine, new Rectangle(p.x - getClientArea().x,
							plotAreaBounds.y, 3, plotAreaBounds.height));
				} else {
					setConstraint(hoverLine, new Rectangle(0, 0, 0, 0));
				}
			} else {
				setConstraint(hoverLine, new Rectangle(0, 0, 0, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setSelectedValue(double value) {
		Point p = null;
		try {
			// Stores the time, and shows the line only when the time is non-zero and inside the
			// visible window.
			selectedValue = value;
			if (value != 0.0) {
				p = this.timeToPoint(selectedValue);

				Rectangle bounds = plotAreaBounds.getCopy();
				if (p != null) {
					selectLine.setVisible(true);
					setConstraint(selectLine, new Rectangle(p.x - getClientArea().x,
							plotAreaBounds.y, 3, plotAreaBounds.height));
				} else {
					selectLine.setVisible(false);
					setConstraint(selectLine, new Rectangle(0, 0, 0, 0));
				}
			} else {
				selectLine.setVisible(false);
				setConstraint(selectLine, new Rectangle(0, 0, 0, 0));
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void setMarkersVisible(boolean visible) {
		// Only false does anything: both lines are collapsed and hidden and both times reset to 0.
		// True leaves them as they are, and mouseEntered shows the hover line again.
		if (visible == false) {
			if (hoverLine != null) {
				setConstraint(hoverLine, new Rectangle(0, 0, 0, 0));
				hoverLine.setVisible(visible);
			}
			if (selectLine != null) {
				setConstraint(selectLine, new Rectangle(0, 0, 0, 0));
				selectLine.setVisible(visible);
			}
			hoverValue = 0.0d;
			selectedValue = 0.0d;
		}
	}

}
