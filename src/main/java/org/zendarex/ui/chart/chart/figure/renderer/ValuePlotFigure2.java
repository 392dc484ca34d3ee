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
import java.util.Map;
import java.util.SortedMap;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.ValuePlotChart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.ChartRange;
import org.zendarex.ui.chart.chart.ext.DosomeScrollBar;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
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

public class ValuePlotFigure2 extends PlotFigure implements
		PropertyChangeListener, MouseListener, MouseMotionListener {

	private ValuePlotChart chart;

	private DosomeScrollBar sbHorizontal;

	private double dLastPositionValue = Double.NaN;

	private double dLastPositionGuildeLineValue = Double.NaN;

	private NumberFormat numberFormat;

	private SimpleDateFormat dateFormat;

	public ValuePlotFigure2(ValuePlotChart chart) {
		// set members
		this.chart = chart;
		// create a horizontal scroll bar and add to figure is a child
		sbHorizontal = createHorizontalScrollBar();
		add(sbHorizontal);
		// set layout for this figure
		setLayoutManager(new XYLayout());
		// add listeners
		addFigureListener(this);
		addMouseMotionListener((MouseMotionListener) this);
		addMouseListener(this);

		// Shows whole numbers with grouping, for example 12345.6 as "12,346" in an English locale.
		this.numberFormat = NumberFormat.getNumberInstance();
		this.numberFormat.setMaximumFractionDigits(0);
		this.numberFormat.setMinimumFractionDigits(0);
		this.numberFormat.setGroupingUsed(true);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tooltipHelper = new ChartTooltip(chart.getShell());
		toolTip = new TooltipFigure("valuePlot");
	}

	/**
	 * create horizontal scroll bar for navigation
	 * 
	 * @return DosomeScrollBar
	 */
	private DosomeScrollBar createHorizontalScrollBar() {
		final ValuePlotFigure2 fgValuePlot = this;
		DosomeScrollBar sb = new DosomeScrollBar();
		sb.setHorizontal(true);
		sb.setMinimum(0);
		// Initial range only; calculatePosition replaces minimum, maximum and extent whenever the
		// bar is shown.
		sb.setMaximum(3600);
		sb.setExtent(600);
		sb.setValue(3600);
		// Repaints whenever the scroll value changes; the figure itself is also registered below,
		// so a value change additionally notifies the chart of the new range.
		sb.getRangeModel().addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if ("value".equals(evt.getPropertyName())) {
					fgValuePlot.repaint();
				}
			}

		});
		sb.getRangeModel().addPropertyChangeListener(this);
		return sb;
	}

	/**
	 * assign colors to the series of the model
	 */
	public void updateFigures() {

		// get plugin instance to get resource utility goes on
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();

		// get chart model
		ValuePlotModel model = (ValuePlotModel) chart.getModel();

		// get number of series in model
		ArrayList alKey = model.getSeriesKey();
		for (int i = 0; i < alKey.size(); i++) {
			// get each series
			ValuePlotSeries valuePlotSeries = (ValuePlotSeries) model
					.getSeries(alKey.get(i).toString());

			// set series attributes
			String strName = valuePlotSeries.getKey();
			Color color = valuePlotSeries.getForegroundColor();
			// Series without their own color cycle through the first eight palette entries by
			// position.
			if (color == null) {
				color = resUtils
						.getColor(IChartConstants.colorArray[i % 8]);
			}

			// Only types 0 and 4 take the color; type 4 also uses it as background, and other
			// types are left unchanged.
			switch (valuePlotSeries.getSeriesType()) {
			case IChartConstants.SERIES_TYPE_LINE:
				valuePlotSeries.setForegroundColor(color);
				break;
			case IChartConstants.SERIES_TYPE_AREA:
				valuePlotSeries.setForegroundColor(color);
				valuePlotSeries.setBackgroundColor(color);
				break;
			}
		}
	}

	/**
	 * <p>
	 * method overriding from super class
	 * </p>
	 * 
	 * @param graphics
	 *            The Graphics with which to paint on
	 */
	@Override
	protected void paintFigure(Graphics graphics) {

		// Order matters: calculatePosition sizes the axes from the step values left by the
		// previous calculateScale call, and calculateScale then reads the new axis heights and
		// overwrites the axis widths that the painters below use.
		calculatePosition();
		calculateScale();

		// paint something like:chart area border, x and y title
		paintMisc(graphics);
		// paint x axis , y left axis and y right axis
		paintAxis(graphics);
		// paint chart area.
		paintChartArea(graphics);

		// paint guide lines
		paintGuideLine(graphics, dLastPositionValue);
		// Guide lines are drawn last so they lie over the series.
		paintGuideLine(graphics, dLastPositionGuildeLineValue);
	}

	/**
	 * <p>
	 * calculate positions of each drawer,
	 * </p>
	 * <p>
	 * including <br>
	 * chart area, <br>
	 * axis area, <br>
	 * x drawer, <br>
	 * x title, <br>
	 * y left axis, <br>
	 * y right axis, <br>
	 * y left title, <br>
	 * y right title, <br>
	 * horizontal scroll bar
	 * </p>
	 */
	public void calculatePosition() {

		try {
			// get chart model object
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			if (model != null) {

				// When hidden, the title rectangle is zeroed in place so the width sums below
				// subtract nothing for it.
				if (chart.isYLeftTitleVisible()) {
					// calculate y title left drawer
					rectYLeftTitle = getClientArea();
					rectYLeftTitle.width = 20;
					rectYLeftTitle.height -= 20;
				} else {// set client area of the y title of left empty
					rectYLeftTitle.x = 0;
					rectYLeftTitle.width = 0;
					rectYLeftTitle.y = 0;
					rectYLeftTitle.height = 0;
				}

				// calculate y left axis's client area
				if (model.isYLeft()) {
					rectYLeftAxis = getClientArea();

					DecimalFormat decimalFormat = new DecimalFormat(model
							.getYLeftAxisTextForamt());
					Dimension dimFont = FigureUtilities.getStringExtents(
							getRTrim(
									decimalFormat.format(nYLeftStepCnt
											* dYLeftStepValue.doubleValue()),
									'0'), this.getFont());
					rectYLeftAxis.x = rectYLeftTitle.x + rectYLeftTitle.width;
					// The left axis is at most 50 px wide; narrower labels get 10 px of padding.
					if (50 < dimFont.width) {
						rectYLeftAxis.width = 50;
					} else {
						rectYLeftAxis.width = dimFont.width + 10;
					}
					rectYLeftAxis.y += 2;
					rectYLeftAxis.height -= 24;
				}

				if (chart.isYRightTitleVisible()) {
					// calculate y right title drawer
					rectYRightTitle = getClientArea();
					rectYRightTitle.x = rectYRightTitle.x
							+ rectYRightTitle.width - 20;
					rectYRightTitle.width = 20;
					rectYRightTitle.height -= 20;
				} else {
					// set client area of the y title of right empty
					rectYRightTitle.x = 0;
					rectYRightTitle.y = 0;
					rectYRightTitle.width = 0;
					rectYRightTitle.height = 0;
				}
				// calculate y right axis
				if (model.isYRight()) {
					rectYRightAxis = getClientArea();
					DecimalFormat decimalFormat = new DecimalFormat(model
							.getYRightAxisTextForamt());
					Dimension dimFont = FigureUtilities.getStringExtents(
							getRTrim(
									decimalFormat.format(nYRightStepCnt
											* dYRightStepValue.doubleValue()),
									'0'), this.getFont());
					// The right axis sits against the right title, measured in from the client
					// area's right edge.
					rectYRightAxis.x = rectYRightAxis.x + rectYRightAxis.width
							- dimFont.width - rectYRightTitle.width - 10;
					rectYRightAxis.width = dimFont.width + 10;
					rectYRightAxis.y += 2;
					rectYRightAxis.height -= 24;
				}

				// calculate x title
				if (chart.isXTitleVisible()) {
					rectXTitle = getClientArea();
					// The title takes the bottom row of the client area, under the x axis.
					rectXTitle.x = rectYLeftAxis.x + rectYLeftAxis.width + 2;
					rectXTitle.width = rectXTitle.width - rectYRightAxis.width
							- rectYLeftAxis.width - rectYRightTitle.width
							- rectYLeftTitle.width;
					rectXTitle.y = rectXTitle.y + rectXTitle.height - 20;
					rectXTitle.height = 20;
				} else {
					rectXTitle.x = 0;
					rectXTitle.y = 0;
					rectXTitle.width = 0;
					rectXTitle.height = 0;
				}

				// calculate x axis
				rectXAxis = getClientArea();
				rectXAxis.x = rectYLeftAxis.x + rectYLeftAxis.width + 2;
				rectXAxis.width = rectXAxis.width - rectYRightAxis.width
						- rectYLeftAxis.width - rectYRightTitle.width
						- rectYLeftTitle.width - 4;
				rectXAxis.y = rectXAxis.y + rectXAxis.height - 20
						- rectXTitle.height;
				rectXAxis.height = 20;

				// calculate Horizontal Scroll Bar, invisible if all data
				// element can display in chart's wide
				if ((Double.compare(model.getXMaxValue(), Double.NaN) != 0)
						&& (Double.compare(model.getXMinValue(), Double.NaN) != 0)) {
					double dValueRange = model.getXMaxValue()
							- model.getXMinValue();
					// time values are in milliseconds, adjust to seconds
					if (model.getValueType() == IChartConstants.VALUE_TYPE_DATETIME) {
						dValueRange /= 1000;
					}
					// The scrollable span is the data span in seconds, capped at the duration
					// range. Example: 7,200,000 ms of data gives 7200 s, capped to a duration of
					// 3600.
					if (model.getDurationRangeValue() <= dValueRange) {
						dValueRange = model.getDurationRangeValue();
					}
					// The scroll bar is laid out only when the display range is shorter than that
					// span; for 600 s against 3600 s the bar gets maximum 3600 and extent 600.
					if (model.getDisplayRangeValue() < dValueRange) {
						rectHorizontalScrollBar = getClientArea();
						rectHorizontalScrollBar.x = (rectYLeftAxis.x + rectYLeftAxis.width);
						rectHorizontalScrollBar.width = rectHorizontalScrollBar.width
								- rectYRightAxis.width
								- rectYLeftAxis.width
								- rectYRightTitle.width - rectYLeftTitle.width;
						rectHorizontalScrollBar.y = rectHorizontalScrollBar.y
								+ rectHorizontalScrollBar.height
								- rectXAxis.height - rectXTitle.height - 8;
						rectHorizontalScrollBar.height = 8;

						model.getDisplayRangeValue();
						sbHorizontal
								.setExtent((int) model.getDisplayRangeValue());
						sbHorizontal.setMinimum(0);
						sbHorizontal.setMaximum((int) dValueRange);

						this
								.setConstraint(sbHorizontal,
										rectHorizontalScrollBar);
					} else {
						if (rectHorizontalScrollBar == null) {
							rectHorizontalScrollBar = new Rectangle(0, 0, 0, 0);
						} else {
							rectHorizontalScrollBar.width = 0;
							rectHorizontalScrollBar.height = 0;
						}
						this
								.setConstraint(sbHorizontal,
										rectHorizontalScrollBar);
					}
				} else {
					if (rectHorizontalScrollBar == null) {
						rectHorizontalScrollBar = new Rectangle(0, 0, 0, 0);
					} else {
						rectHorizontalScrollBar.width = 0;
						rectHorizontalScrollBar.width = 0;
					}
					this.setConstraint(sbHorizontal, rectHorizontalScrollBar);
				}

				// The axes shrink by the scroll bar height so their scales end above it.
				rectYLeftAxis.height -= rectHorizontalScrollBar.height;
				rectYRightAxis.height -= rectHorizontalScrollBar.height;

				// calculate chart area
				int nGap = 2;
				rectChartArea = getClientArea();
				rectChartArea.x = rectYLeftAxis.x + rectYLeftAxis.width + 2;
				rectChartArea.width = rectChartArea.width - rectYRightAxis.width
						- rectYLeftAxis.width - rectYRightTitle.width
						- rectYLeftTitle.width - 4;
				rectChartArea.y += 2;
				// The chart area loses the scroll bar, x axis, x title, gap and 4 px: 2 for the
				// top offset and 2 below.
				rectChartArea.height -= rectHorizontalScrollBar.height
						+ rectXAxis.height + rectXTitle.height + nGap + 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * calculate scales of the y axes
	 */
	public void calculateScale() {
		try {
			// get chart model object
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			if (model != null) {
				dYLeftStepValue = dYRightStepValue = 0.0;
				nYRightStepCnt = nYLeftStepCnt = 0;
				NumberFormat numFormat = NumberFormat.getInstance();
				numFormat.setMaximumFractionDigits(6);
				// calculate y's y left step if exists
				if (model.isYLeft()) {
					// calculate max step count and y left step value and y left
					// step count
					Rectangle rectTemp = rectYLeftAxis.getCopy();
					double dYMax = model.getYLeftMax();
					double dYMin = model.getYLeftMin();
					Dimension dimFont = FigureUtilities.getStringExtents(
							numFormat.format(dYMax), this.getFont());
					// As many labels as fit one per font height, capped at 10 below.
					int nMaxStepCnt = Math.abs(rectTemp.height / dimFont.height);
					if (nMaxStepCnt > 0) {
						// The steps are counted from zero below, so the range starts at zero too.
						double dRange = dYMax - Math.min(dYMin, 0);
						nMaxStepCnt = ((10 < nMaxStepCnt) ? 10 : nMaxStepCnt);

						// Rounds the raw step up to 1, 2, 5 or 10 times a power of ten. Example:
						// range 730 over 10 steps gives 73, nZeros 1, base 10; 10, 20 and 50 are
						// below 73, so the step becomes 100.
						double dStepSpace = dRange / nMaxStepCnt;
						int nZeros = (int) Math.floor(Math.log10(dStepSpace));
						double dMinStepSpace = Math.pow(10.0, nZeros);

						if (dMinStepSpace >= dStepSpace) {
							dYLeftStepValue = dMinStepSpace;
						} else if (dMinStepSpace * 2.0 >= dStepSpace) {
							dYLeftStepValue = dMinStepSpace * 2.0;
						} else if (dMinStepSpace * 5.0 >= dStepSpace) {
							dYLeftStepValue = dMinStepSpace * 5.0;
						} else if (dMinStepSpace * 10.0 >= dStepSpace) {
							dYLeftStepValue = dMinStepSpace * 10.0;
						}
						// Counts steps up from zero, not from dYMin, plus one for the zero label.
						// With dYMax 730 and step 100 this gives 8 + 1 = 9, so labels run 0 to
						// 800.
						nYLeftStepCnt = (short) Math.ceil(dYMax
								/ dYLeftStepValue);
						++nYLeftStepCnt;

						int nBaseUnit = NumberFormatUtility
								.getBaseUnitForCount(dYLeftStepValue
										* nYLeftStepCnt);
						dimFont = FigureUtilities
								.getStringExtents(
										getRTrim(
												NumberFormatUtility
														.getDataUnitForCount(
																dYLeftStepValue
																		* nYLeftStepCnt,
																nBaseUnit),
												'0'), this.getFont());

						rectYLeftAxis.width = dimFont.width;
					}
				}
				// calculate y's y right step if exists
				if (model.isYRight()) {
					// calculate max step count and y right step value and y
					// right step count
					Rectangle rectTemp = rectYRightAxis.getCopy();
					double dYMax = model.getYRightMax();
					double dYMin = model.getYRightMin();
					if ((Double.compare(dYMax, Double.NaN) != 0)
							&& (Double.compare(dYMin, Double.NaN) != 0)) {
						Dimension dimFont = FigureUtilities
								.getStringExtents(numFormat.format(dYMax),
										this.getFont());
						// The right axis leaves 3 extra pixels between labels, so it may fit fewer
						// steps than the left.
						int nMaxStepCnt = Math.abs(rectTemp.height
								/ (dimFont.height + 3));
						if (nMaxStepCnt > 0) {
							nMaxStepCnt = ((10 < nMaxStepCnt) ? 10
									: nMaxStepCnt);
							double dRange = dYMax - Math.min(dYMin, 0);
							double dStepSpace = dRange / nMaxStepCnt;
							int nZeros = (int) Math
									.floor(Math.log10(dStepSpace));
							double dMinStepSpace = Math.pow(10.0, nZeros);

							if (dMinStepSpace >= dStepSpace) {
								dYRightStepValue = dMinStepSpace;
							} else if (dMinStepSpace * 2.0 >= dStepSpace) {
								dYRightStepValue = dMinStepSpace * 2.0;
							} else if (dMinStepSpace * 5.0 >= dStepSpace) {
								dYRightStepValue = dMinStepSpace * 5.0;
							} else if (dMinStepSpace * 10.0 >= dStepSpace) {
								dYRightStepValue = dMinStepSpace * 10.0;
							}
							nYRightStepCnt = (short) Math.ceil(dYMax
									/ dYRightStepValue);
							++nYRightStepCnt;
							int nBaseUnit = NumberFormatUtility
									.getBaseUnitForCount(dYRightStepValue
											* nYRightStepCnt);
							dimFont = FigureUtilities
									.getStringExtents(
											getRTrim(
													NumberFormatUtility
															.getDataUnitForCount(
																	dYRightStepValue
																			* nYRightStepCnt,
																	nBaseUnit),
													'0'), this.getFont());
							rectYRightAxis.width = dimFont.width;
						}
					} else {
						rectYRightAxis.width = 5;
					}
				}
				// Both axes take the larger step count so their grid lines fall on the same rows;
				// paintLine scales each axis by its own step value times this shared count.
				int nYStepCnt = Math.max(nYLeftStepCnt, nYRightStepCnt);
				nYRightStepCnt = nYLeftStepCnt = (short) nYStepCnt;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * paint chart's misc such as : chart area border and x and y title
	 * 
	 * @param graphics
	 *            The Graphics with which to paint on
	 */
	private void paintMisc(Graphics graphics) {
		// paint chart area
		paintChartAreaBorder(graphics);

		// paint x title drawer
		paintXTitle(graphics);

		// paint y title drawer
		paintYTitle(graphics);
	}

	/**
	 * paint chart's axis.
	 * 
	 * @param graphics
	 */
	private void paintAxis(Graphics graphics) {
		// get chart model object
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		// first paint two Y axis,just like y left axis and y right axis
		if (model != null) {
			// paint y left axis
			if (model.isYLeft()) {
				paintYLeftAxis(graphics);
			}
			// paint y right axis
			if (model.isYRight()) {
				paintYRightAxis(graphics);
			}
			// then paint x axis
			paintXAxis(graphics);
		}
	}

	/**
	 * paint chart area.
	 * 
	 * @param graphics
	 */
	private void paintChartArea(Graphics graphics) {
		try {
			// get chart model object
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			if (model != null) {
				// draw series
				ArrayList alKey = model.getSeriesKey();
				for (int i = 0; i < alKey.size(); i++) {
					// get each series
					ValuePlotSeries series = (ValuePlotSeries) model
							.getSeries(alKey.get(i).toString());

					// paint series, if show attribute is true
					if (series.isShow()) {
						switch (series.getSeriesType()) {
						case IChartConstants.SERIES_TYPE_LINE:
							paintLine(graphics, model, series);
							break;
						case IChartConstants.SERIES_TYPE_STACKED_AREA:
							paintStackArea(graphics, model, series);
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
	 * paint chart area's border
	 * 
	 * @param graphics
	 */
	private void paintChartAreaBorder(Graphics graphics) {
		// get plugin instance to get resource utility goes on
		PluginInstance plugInst = PluginInstance.getInstance();
		// get chart model object
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if (model != null) {
			ResourceUtils resUtils = plugInst.getResourceUtils();
			Color colorFGOld = graphics.getForegroundColor();
			int nWidthOld = graphics.getLineWidth();
			Rectangle rectArea = rectChartArea.getCopy();
			// Negative insets grow the rectangle by 2 px on each side, so the border sits in the 2
			// px gaps left around the chart area.
			rectArea = rectArea.getCropped(new Insets(-2, -2, -2, -2));
			Color colorBGOld = graphics.getBackgroundColor();
			Color colorBGNew = resUtils
					.getColor("CHART_AREA_COLOR");
			graphics.setBackgroundColor(colorBGNew);
			graphics.fillRectangle(rectArea);
			graphics.setBackgroundColor(colorBGOld);
			graphics.setForegroundColor(resUtils
					.getColor("CHART_AREA_OUTLINE_COLOR"));
			graphics.drawLine(rectArea.x, rectArea.y, rectArea.x, rectArea.y
					+ rectArea.height);
			graphics.drawLine(rectArea.x, rectArea.y + rectArea.height,
					rectArea.x + rectArea.width, rectArea.y + rectArea.height);
			// The right border is drawn only when there is a right axis.
			if (model.isYRight()) {
				graphics.drawLine(rectArea.x + rectArea.width, rectArea.y,
						rectArea.x + rectArea.width, rectArea.y
								+ rectArea.height);
			}
			graphics.setForegroundColor(colorFGOld);
			graphics.setLineWidth(nWidthOld);
		}
	}

	/**
	 * paint chart's x title
	 * 
	 * @param graphics
	 */
	private void paintXTitle(Graphics graphics) {
		try {

			// paint x title
			Rectangle rectTemp = rectXTitle.crop(new Insets(0, 0, 1, 1));
			if (rectTemp.width > 0 && rectTemp.height > 0) {
				// get chart model object
				ValuePlotModel model = (ValuePlotModel) chart.getModel();

				String strTitle = model.getXTitle();
				Dimension dimension = FigureUtilities.getTextExtents(strTitle,
						this.getFont());
				graphics.drawString(strTitle, rectTemp.x
						+ (rectTemp.width - dimension.width) / 2, rectTemp.y
						+ (rectTemp.height - dimension.height) / 2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * paint chart's y title
	 * 
	 * @param graphics
	 */
	private void paintYTitle(Graphics graphics) {
		// paint y left title if visible
		if (chart.isYLeftTitleVisible()) {
			paintYLeftTitle(graphics);
		}
		// paint y right title if visible
		if (chart.isYRightTitleVisible()) {
			paintYRightTitle(graphics);

		}
	}

	/**
	 * paint y left axis.
	 * 
	 * @param graphics
	 */
	private void paintYLeftAxis(Graphics graphics) {

		// get plugin instance to get resource utility goes on
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();

		Rectangle rectTemp = rectYLeftAxis.getCopy();
		int nXPos = rectTemp.x;
		double dStepHeight = (double) rectTemp.height / nYLeftStepCnt;

		// get chart model object
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double dYMax = model.getYLeftMax();
		if (Double.compare(dYMax, Double.NaN) == 0) {
			return;
		}
		Dimension dimension = FigureUtilities.getTextExtents(Double
				.toString(dYMax), this.getFont());
		int nFontHalfHeight = dimension.height / 2;

		// start to paint y left axis,just like:scale and grid line
		Color colorFGOld = graphics.getForegroundColor();
		double dScale = 0.0;
		int nScale = 10;
		if (model.getYLeftMax() != 0) {
			dScale = Math.log10(model.getYLeftMax());
		}
		nScale = 14 - (int) (Math.ceil(dScale));

		int nLineOldStyle = graphics.getLineStyle();
		graphics.setLineStyle(Graphics.LINE_SOLID);

		// convert unit from number to byte such as K, M, G, T etc.
		int nBaseUnit = NumberFormatUtility
				.getBaseUnitForCount(dYLeftStepValue * nYLeftStepCnt);

		// paint scale
		for (int i = 0; i < nYLeftStepCnt; i++) {
			int nYPos = (int) (rectTemp.y + rectTemp.height - dStepHeight * i);

			String strScale = NumberFormatUtility.getDataUnitForCount(
					dYLeftStepValue * i, nBaseUnit);
			int nScaleWidth = FigureUtilities.getTextExtents(strScale,
					this.getFont()).width;

			graphics.setForegroundColor(colorFGOld);
			graphics.drawText(strScale, nXPos + rectTemp.width - nScaleWidth
					+ 5, nYPos - nFontHalfHeight);
			// paint grid
			if (i > 0) {
				graphics.setForegroundColor(resUtils
						.getColor("CHART_GRID_COLOR"));
				graphics.drawLine(rectChartArea.x + 1, nYPos, rectChartArea.x
						+ rectChartArea.width - 1, nYPos);
			}
		}
		graphics.setLineStyle(nLineOldStyle);
		graphics.setForegroundColor(colorFGOld);
	}

	/**
	 * paint y right axis
	 * 
	 * @param graphics
	 */
	private void paintYRightAxis(Graphics graphics) {
		// get plugin instance to get resource utility goes on
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();

		Rectangle rectTemp = (Rectangle) rectYRightAxis.getCopy();
		int nXPos = rectTemp.x;
		double dStepHeight = (double) rectTemp.height / nYRightStepCnt;

		// get chart model object
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double dYMax = model.getYRightMax();
		if (Double.compare(dYMax, Double.NaN) == 0) {
			return;
		}
		Dimension dimension = FigureUtilities.getTextExtents(Double
				.toString(dYMax), this.getFont());
		int nFontHalfHeight = dimension.height / 2;

		// start to paint y right axis,just like:scale and grid line
		Color colorFGOld = graphics.getForegroundColor();
		DecimalFormat decimalFormat = new DecimalFormat(model
				.getYRightAxisTextForamt());
		String strTemp = decimalFormat.format(dYRightStepValue);
		int nIndex = getRFind(strTemp, '0');

		// paint scale
		for (int i = 0; i < nYRightStepCnt; i++) {
			int nYPos = (int) (rectTemp.y + rectTemp.height - dStepHeight * i);

			String strScale = decimalFormat.format(dYRightStepValue
					.doubleValue()
					* i);
			// remove 0 from right
			if (nIndex < strScale.length()) {
				strScale = strScale.substring(0, strScale.length() - nIndex);
			}
			int nScaleWidth = FigureUtilities.getTextExtents(strScale,
					this.getFont()).width;

			graphics.setForegroundColor(colorFGOld);
			graphics.drawText(strScale, nXPos + rectTemp.width - nScaleWidth,
					nYPos - nFontHalfHeight);

			// paint grid
			if (i > 0) {
				graphics.setForegroundColor(resUtils
						.getColor("CHART_GRID_COLOR"));
				graphics.drawLine(rectChartArea.x + 1, nYPos, rectChartArea.x
						+ rectChartArea.width - 1, nYPos);
			}
		}
		graphics.setForegroundColor(colorFGOld);
	}

	/**
	 * paint x axis
	 * 
	 * @param graphics
	 */
	private void paintXAxis(Graphics graphics) {
		try {
			ValuePlotModel model = (ValuePlotModel) chart.getModel();
			switch (model.getValueType()) {
			// Only value type 1 gets x labels; every other type leaves the x axis empty.
			case IChartConstants.VALUE_TYPE_DATETIME:

				// get scroll bar's value
				int nSBValue = sbHorizontal.getValue();
				double dXMaxValue = model.getXMaxValue();
				// The start is taken from the scroll bar maximum, as in paintLine and
				// getXDispStartValue; calculatePosition sets it to the smaller of the duration
				// range and the data span.
				double dXDispStartValue = dXMaxValue
						- ((sbHorizontal.getMaximum() - nSBValue) * 1000);
				double dXDispEndValue = dXDispStartValue
						+ model.getDisplayRangeValue() * 1000;

				GregorianCalendar calDispStart = new GregorianCalendar();
				GregorianCalendar calDispEnd = new GregorianCalendar();
				calDispStart.setTimeInMillis((long) dXDispStartValue);
				calDispEnd.setTimeInMillis((long) dXDispEndValue);

				// paint start to end count's lable
				GregorianCalendar calTemp = (GregorianCalendar) calDispStart
						.clone();
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
				double dDispRange = model.getDisplayRangeValue();
				double dStep = (rectXAxis.width) / (dDispRange - 1);
				// A label is drawn only on whole even minutes. Example: a 600 s display range
				// gives at most five labels.
				for (int i = 0; i < (int) dDispRange; i++) {
					calTemp.add(Calendar.SECOND, 1);
					int nSecond = calTemp.get(Calendar.SECOND);
					int nMinute = calTemp.get(Calendar.MINUTE);
					if (nSecond == 0 && (nMinute % 2 == 0)) {
						String strTime = dateFormat.format(calTemp.getTime());
						Dimension dimText = FigureUtilities.getStringExtents(
								strTime, getFont());
						graphics.drawText(strTime, rectXAxis.x
								+ (int) (dStep * i) - dimText.width / 2,
								rectXAxis.y + 2);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * paint y left title
	 * 
	 * @param graphics
	 */
	private void paintYLeftTitle(Graphics graphics) {

		// paint y left title
		Rectangle rectTemp = rectYLeftTitle.crop(new Insets(0, 0, 1, 1));
		ImageData data = null;
		Image image0 = null;
		Image image1 = null;
		GC gc = null;

		try {
			if (rectTemp.width > 0 && rectTemp.height > 0) {
				// get chart model object
				ValuePlotModel model = (ValuePlotModel) chart.getModel();

				// Width and height are swapped so the text is drawn horizontally and then rotated
				// to fit the vertical title strip.
				image0 = new Image(Display.getDefault(), rectTemp.height,
						rectTemp.width);
				gc = new GC(image0);
				gc
						.setBackground(Display.getDefault().getSystemColor(
								SWT.COLOR_WIDGET_BACKGROUND));
				gc.setFont(this.getFont());
				gc.fillRectangle(image0.getBounds());
				String strText = model.getYLeftTitle();
				Dimension dimFont = FigureUtilities.getStringExtents(strText,
						this.getFont());
				gc.drawString(strText,
						(image0.getBounds().width - dimFont.width) / 2,
						(image0.getBounds().height - dimFont.height) / 2, true);
				data = image0.getImageData();
				image1 = new Image(Display.getDefault(), ImageHelper.rotate(
						data, SWT.LEFT));

				double dXPos = rectTemp.x;
				double dYPos = rectTemp.y;
				graphics.drawImage(image1, (int) dXPos, (int) dYPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// SWT images and GCs hold native resources, so they are disposed on every path,
			// including after an exception.
			if (image1 != null) {
				image1.dispose();
			}
			if (image0 != null) {
				image0.dispose();
			}
			if (gc != null) {
				gc.dispose();
			}
		}
	}

	/**
	 * paint y right title
	 * 
	 * @param graphics
	 */
	private void paintYRightTitle(Graphics graphics) {

		// paint y right title
		Rectangle rectTemp = rectYRightTitle.crop(new Insets(0, 0, 1, 1));

		ImageData data = null;
		Image image0 = null;
		Image image1 = null;
		GC gc = null;

		try {
			if (rectTemp.width > 0 && rectTemp.height > 0) {
				// get chart model object
				ValuePlotModel model = (ValuePlotModel) chart.getModel();

				image0 = new Image(Display.getDefault(), rectTemp.height,
						rectTemp.width);
				gc = new GC(image0);
				gc
						.setBackground(Display.getDefault().getSystemColor(
								SWT.COLOR_WIDGET_BACKGROUND));
				gc.setFont(this.getFont());
				gc.fillRectangle(image0.getBounds());
				String strText = model.getYRightTitle();
				Dimension dimFont = FigureUtilities.getStringExtents(strText,
						this.getFont());
				gc.drawString(strText,
						(image0.getBounds().width - dimFont.width) / 2,
						(image0.getBounds().height - dimFont.height) / 2, true);
				data = image0.getImageData();
				image1 = new Image(Display.getDefault(), ImageHelper.rotate(
						data, SWT.LEFT));
				double dXPos = rectTemp.x;
				double dYPos = rectTemp.y;
				graphics.drawImage(image1, (int) dXPos, (int) dYPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (image1 != null) {
				image1.dispose();
			}
			if (image0 != null) {
				image0.dispose();
			}
			if (gc != null) {
				gc.dispose();
			}
		}
	}

	/**
	 * hide all series.
	 */
	public void hideAllSeries() {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if (model != null) {

			ArrayList alKey = model.getSeriesKey();
			for (int i = 0; i < alKey.size(); i++) {
				// get each series
				ValuePlotSeries series = (ValuePlotSeries) model
						.getSeries(alKey.get(i).toString());
				series.setShow(false);
			}
		}
	}

	/**
	 * hide one series.
	 * 
	 * @param strKey
	 *            series key
	 */
	public void hideSeries(String strKey) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if (model != null) {
			ValuePlotSeries series = (ValuePlotSeries) model.getSeries(strKey);
			if (series != null) {
				series.setShow(false);
			}
		}
	}

	/**
	 * show all series.
	 * 
	 * @param bTransparent
	 */
	public void showAllSeries(boolean bTransparent) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if (model != null) {
			ArrayList alKey = model.getSeriesKey();
			for (int i = 0; i < alKey.size(); i++) {
				// get each series
				ValuePlotSeries series = (ValuePlotSeries) model
						.getSeries(alKey.get(i).toString());
				series.setShow(true);
				series.setTransparent(bTransparent);
			}
		}
	}

	/**
	 * show series.
	 * 
	 * @param strKey
	 *            series key
	 * @param bTransparent
	 */
	public void showSeries(String strKey, boolean bTransparent) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		if (model != null) {
			ValuePlotSeries series = (ValuePlotSeries) model.getSeries(strKey);
			if (series != null) {
				series.setShow(true);
				series.setTransparent(bTransparent);
			}
		}
	}

	/**
	 * must implements property change listener. and use to process chart
	 * figure's repaint event.
	 * 
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// avoid circulation
		if (evt.getSource().equals(this)) {
			return;
		}

		// scroll bar value changed: repaint and notify the chart of the new
		// display range
		if (evt.getSource() instanceof ChartRange) {
			if ("value".equals(evt.getPropertyName())) {
				repaint();

				double dDispStartValue = getXDispStartValue();
				double dDispEndValue = getXDispEndValue();
				// Both ends are NaN while the model has no x range, and the chart is not notified
				// then.
				if (!Double.isNaN(dDispStartValue)
						&& !Double.isNaN(dDispEndValue)) {
					chart.fireScrollToRange(dDispStartValue, dDispEndValue);
				}
			}
		}
	}

	/**
	 * get x display start value
	 * 
	 * @return double
	 */
	private double getXDispStartValue() {
		ValuePlotModel model = (ValuePlotModel) this.chart.getModel();
		double dXMaxValue = model.getXMaxValue();
		// The window is measured back from the newest x value by the scroll bar's distance from
		// its maximum, in seconds. Example: maximum 3600, value 3000 puts the start 600,000 ms
		// before getXMaxValue().
		double dXDispStartValue = dXMaxValue
				- ((sbHorizontal.getMaximum() - sbHorizontal.getValue()) * 1000);

		return dXDispStartValue;
	}

	/**
	 * get x display end value.
	 * 
	 * @return double
	 */
	private double getXDispEndValue() {
		ValuePlotModel model = (ValuePlotModel) this.chart.getModel();
		double dXMaxValue = model.getXMaxValue();
		double dXDispStartValue = dXMaxValue
				- ((sbHorizontal.getMaximum() - sbHorizontal.getValue()) * 1000);
		// The end is always display range seconds after the start.
		double dXDispEndValue = dXDispStartValue + model.getDisplayRangeValue()
				* 1000;

		return dXDispEndValue;
	}

	/**
	 * according to the given series to paint figure.
	 * 
	 * @param graphics
	 * @param model
	 * @param series
	 */
	private void paintLine(Graphics graphics, ValuePlotModel model,
			ValuePlotSeries series) {
		try {
			Rectangle rect = rectChartArea.getCopy();
			double dXStep = (double) rect.width / model.getDisplayRangeValue();

			// get scroll bar's value
			int nSBValue = sbHorizontal.getValue();
			double dXMaxValue = model.getXMaxValue();
			double dXDispStartValue = dXMaxValue
					- ((sbHorizontal.getMaximum() - nSBValue) * 1000);
			double dXDispEndValue = dXDispStartValue
					+ model.getDisplayRangeValue() * 1000;

			double dYStep = 0.0;
			double dYStepValue = 0.0;
			int nYStepCnt = 0;
			// The y computed below is relative to this origin at the bottom edge of the chart
			// area.
			transform.setOrigin(0.0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
			// select different scale based on series's parent Y axis
			switch (series.getParentYAxis()) {
			case IChartConstants.AXIS_Y_PRIMARY:
				dYStepValue = dYLeftStepValue;
				nYStepCnt = nYLeftStepCnt;
				break;
			case IChartConstants.AXIS_Y_SECONDARY:
				dYStepValue = dYRightStepValue;
				nYStepCnt = nYRightStepCnt;
				break;
			}
			// A zero step or count would divide by zero; every point is then drawn at y 0 instead.
			if (dYStepValue <= 0.0 || nYStepCnt <= 0) {
				dYStep = 0.0;
			} else {
				// Pixels per y unit: the chart height maps to step value times step count.
				// Example: height 270, step 100, count 9 gives 0.3, so y 730 lands 219 px above
				// the origin.
				dYStep = (double) rect.height
						/ (dYStepValue * (double) nYStepCnt);
			}

			// data elements inside the displayed range
			Map<Double, ValuePlotDataElement> subMap = series
					.getSubDataElement(dXDispStartValue, dXDispEndValue);
			if (subMap != null) {
				// The series' sync map lock is held for the whole walk; code that changes series
				// data must take the same lock for this to hold.
				synchronized (series.getSyncMap()) {
					Iterator<Double> iter = subMap.keySet().iterator();
					Point pt = new Point();
					// Two ints per point, x then y, the layout drawPolyline expects.
					int[] nTemp = new int[subMap.size() * 2];
					for (int i = 0; iter.hasNext(); i++) {
						ValuePlotDataElement dataElem = series.getDataElement(
								iter.next());
						double dXValue = (dataElem.getXValue() - dXDispStartValue);
						// x values are in milliseconds; dividing by 1000 gives seconds, times
						// pixels per second. Example: width 600 over a 600 s display range is 1
						// px/s, so a point 90,000 ms after the start lands at rect.x + 90.
						pt.x = (int) (rect.x + (dXValue / 1000) * dXStep);
						pt.y = (int) (dataElem.getYValue() * dYStep);
						transform.getTransformed(pt);

						nTemp[i * 2] = pt.x;
						nTemp[i * 2 + 1] = pt.y;
					}
					graphics.setForegroundColor(series.getForegroundColor());
					graphics.drawPolyline(nTemp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * paint figure in stack area style.
	 * 
	 * @param graphics
	 * @param model
	 * @param series
	 */
	private void paintStackArea(Graphics graphics, ValuePlotModel model,
			ValuePlotSeries series) {

	}

	/**
	 * paint guide lines based on dPosValue.
	 * 
	 * @param graphics
	 * @param dPosValue
	 */
	private void paintGuideLine(Graphics graphics, double dPosValue) {
		if (!Double.isNaN(dPosValue)) {
			Point pt = getPositionByValue(dPosValue);
			Rectangle rect = rectChartArea.getCopy();
			if (pt != null) {
				graphics.setForegroundColor(Display.getDefault()
						.getSystemColor(SWT.COLOR_DARK_GREEN));
				graphics.setLineStyle(SWT.LINE_DASH);
				graphics.setLineWidth(3);
				graphics.drawLine(pt.x, rect.y, pt.x, rect.y + rect.height);
			}
		}
	}

	/**
	 * get position by the given value.
	 * 
	 * @param dValue
	 * @return Point
	 */
	private Point getPositionByValue(Double dValue) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		Double dStartValue = getXDispStartValue();
		Double dEndValue = getXDispEndValue();
		double dXValue = 0.0;
		Point pt = null;
		Rectangle rect = rectChartArea.getCopy();
		// Values outside the visible window get no point, and paintGuideLine then draws nothing.
		if (dStartValue <= dValue && dValue <= dEndValue) {
			dXValue = (dValue - dStartValue)
					/ (model.getDisplayRangeValue() * 1000);
			pt = new Point();
			// Example: a value 150,000 ms after the start with a 600 s display range is a fraction
			// of 0.25, so on a 600 px area x = rect.x + 150.
			pt.x = rect.x + (int) (rect.width * dXValue);
			pt.y = rect.y + rect.height / 2;
		}
		return pt;
	}

	/**
	 * Not implemented.
	 */
	public void setGuideLineVisible(boolean bVisible) {

	}

	/**
	 * Not implemented.
	 */
	public void paintGuideLineFigureLastPosition(double dPos) {

	}

	/**
	 * get value by the given position
	 * 
	 * @param pt
	 * @param rect
	 * @return
	 */
	public double getValueByPosition(Point pt, Rectangle rect) {
		ValuePlotModel model = (ValuePlotModel) chart.getModel();
		double dTime = Double.NaN;
		Double dStartValue = getXDispStartValue();
		Double dEndValue = getXDispEndValue();
		double dXValue = 0.0;
		// Both bounds are autoboxed primitives and never null, so only rect.contains decides; the
		// computation inverts getPositionByValue.
		if ((dStartValue != null || dEndValue != null) && rect.contains(pt)) {
			dXValue = (((double) pt.x - rect.x) / rect.width);
			dTime = dStartValue + model.getDisplayRangeValue() * 1000 * dXValue;
		}
		return dTime;
	}

	/**
	 * Not implemented.
	 */
	public void scrollToFirst() {

	}

	/**
	 * Not implemented.
	 */
	public void scrollToLast() {

	}

	/**
	 * Not implemented.
	 */
	public void scrollToRange(double dValue) {

	}

	/**
	 * A double click invoked this function.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mouseDoubleClicked(MouseEvent event) {
	}

	/**
	 * A mouse button is being held down.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mousePressed(MouseEvent event) {
	}

	/**
	 * A mouse button is being released.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mouseReleased(MouseEvent event) {
	}

	/**
	 * A mouse pointer is being dragged.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mouseDragged(MouseEvent event) {
	}

	/**
	 * The mouse pointer is entering the Figure.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mouseEntered(MouseEvent event) {
	}

	/**
	 * The mouse pointer is exiting the Figure.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * The mouse pointer is hovering over the Figure.
	 * 
	 * @param event
	 *            The triggering MouseEvent
	 */
	public void mouseHover(MouseEvent event) {
	}

	/**
	 * The mouse pointer is moving within the bounds of the Figure.
	 * 
	 * @param me
	 *            The triggering MouseEvent
	 */
	public void mouseMoved(MouseEvent me) {
		try {
		// get current selected serie
		String strKey = null;
		ValuePlotSeries valuePlotSeries = null;
		ValuePlotModel valuePlotModel = (ValuePlotModel) chart.getModel();
		strKey = valuePlotModel.getSelectSeries();
		valuePlotSeries = (ValuePlotSeries) valuePlotModel.getSeries(strKey);

		// get mouse position
		if (strKey != null && !strKey.equals("")) {
			if (valuePlotSeries != null) {
				Point pt = me.getLocation();
				Rectangle rect = rectChartArea.getCopy();
				if (!rect.contains(pt)) {
					// Leaving the chart area clears the hover guide line.
					dLastPositionValue = Double.NaN;
				} else {
					Double dFindValue = getValueByPosition(pt, rect);
					if (!Double.isNaN(dFindValue)) {
						SortedMap<Double, ValuePlotDataElement> map = valuePlotSeries
								.getSubDataElement(dFindValue, dFindValue);
						Iterator<Double> iter = map.keySet().iterator();

						// show data value
						if (map.size() > 0) {
							// Only the first key of the matched map is shown and used for the
							// guide line.
							if (iter.hasNext()) {
								Double dPositionValue = (Double) iter.next();
								ValuePlotDataElement dataElem = (ValuePlotDataElement) map
										.get(dPositionValue);
								if (dataElem != null) {
									// Converts the position from chart coordinates to display
									// coordinates; the tooltip is placed 20 px below it.
									org.eclipse.swt.graphics.Point newPt = Display
											.getDefault().map(chart, null,
													pt.getSWTPoint());

									StringBuffer strBuffer = new StringBuffer();
									GregorianCalendar cal = new GregorianCalendar();
									cal.setTimeInMillis(dPositionValue
											.longValue());
									strBuffer.append("value: ").append(
											numberFormat.format(dataElem
													.getYValue()));
									strBuffer.append("\n");
									strBuffer.append("time: ").append(
											dateFormat.format(cal.getTime()));
									toolTip.setText(strBuffer.toString());
									tooltipHelper.replaceTooltip(this, toolTip,
											newPt.x, newPt.y + 20);
								}
								// This value drives the guide line drawn by paintFigure; the
								// repaint below moves it.
								dLastPositionValue = dPositionValue;
							}
						} else {
							dLastPositionValue = Double.NaN;
						}
						repaint();
					}
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
