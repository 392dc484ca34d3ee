/*
 * Builds and lays out an interactive category chart on a draw2d figure. updateFigures turns each
 * model series into child figures and files them by series key. A line or stacked-area series gets
 * one polyline; a solid-bar, stacked-bar or cylinder series gets one figure per category. Every
 * paint recomputes the y scale and the layout rectangles, draws titles, axes, grid and category
 * labels directly, then places the child figures through XYLayout constraints or by rewriting
 * their point lists. The mouse handlers hit-test those children and the recorded label rectangles
 * to show tooltips or fire sync selections, so updateFigures has to run again whenever the model's
 * series or categories change.
 */
package org.zendarex.ui.chart.chart.figure.renderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.CategoryPlotChart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.chart.figure.base.CylinderFigure;
import org.zendarex.ui.chart.chart.figure.base.LineFigure;
import org.zendarex.ui.chart.chart.figure.base.SolidBarFigure;
import org.zendarex.ui.chart.chart.figure.base.StackedAreaFigure;
import org.zendarex.ui.chart.chart.figure.base.StackedBarFigure;
import org.zendarex.ui.chart.chart.figure.series.FigureSeries;
import org.zendarex.ui.chart.chart.model.CategoryPlotModel;
import org.zendarex.ui.chart.chart.model.CategoryPlotSeries;
import org.zendarex.ui.chart.chart.model.Series;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.utils.ImageHelper;
import org.zendarex.ui.chart.common.utils.NumberFormatUtility;
import org.zendarex.ui.chart.common.utils.Transform;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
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
 * Keeps its layout in rectangles, step values and series maps declared outside this class, and
 * implements its own figure and mouse listeners so that it reacts to being moved and to pointer
 * activity over itself.
 */
public class CategoryPlotFigure extends PlotFigure implements FigureListener,
		MouseListener, MouseMotionListener {
	/**
	 * Source of the model, shell, title visibility flags and the sync-selection event. It is read
	 * on every paint and every mouse event.
	 */
	private CategoryPlotChart chart;
	/**
	 * Shared by every instance for tooltip and cylinder value text: digits are grouped by
	 * thousands, with up to six fraction digits and no trailing zeros, so 1234.5 prints as
	 * 1,234.5.
	 */
	private static DecimalFormat tooltipFormat = new DecimalFormat("###,###,###,##0.######");
	/**
	 * Holds one Rectangle per category. updateFigures sizes the list, paintXAxis fills in each
	 * label's drawn bounds, and both mouse handlers read it by category index to hit-test the
	 * x-axis labels.
	 */
	private ArrayList alXAxisRect = new ArrayList();
	
	/**
	 * XYLayout is required because the bar and cylinder paint methods place children with
	 * setConstraint rectangles; the figure registers itself for its own move and mouse events.
	 */
	public CategoryPlotFigure(CategoryPlotChart chart) {
		this.chart = chart;
		setLayoutManager(new XYLayout());
		addFigureListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		
		// The tooltip helper is bound to the chart's shell, and the single TooltipFigure is
		// reused, with only its text replaced for each hover.
		tooltipHelper = new ChartTooltip(chart.getShell());
        toolTip = new TooltipFigure("");
	}
	
	/**
	 * Disposes the tooltip helper before the superclass detaches the figure, so the helper does
	 * not outlive the figure.
	 */
	public void removeNotify() {
		if ( tooltipHelper != null )
			tooltipHelper.dispose();
		super.removeNotify();
	}
	
	/**
	 * Detaches every child figure owned by a series from this figure and empties each FigureSeries
	 * and the key map, so that updateFigures rebuilds from nothing. It also clears the label
	 * rectangles, whose count must match the new category list.
	 */
	private void initialize() {
		if ( hmFigureSeries != null ) {
			Iterator iter = hmFigureSeries.keySet().iterator();
			while ( iter.hasNext() ) {
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				if ( fgSeries != null ) {
					// Children are removed one by one from this figure before the series drops its
					// references; otherwise stale figures would stay painted and hit-testable.
					for ( int i = 0 ; i < fgSeries.getFiguresCount() ; i++ )
						remove(fgSeries.getFigure(i));
					fgSeries.removeAllFigure();
				}
			}
			
			hmFigureSeries.clear();
		}
		
		alXAxisRect.clear();
	}
	
	/**
	 * Rebuilds all child figures from the current model. It does nothing beyond clearing when the
	 * model is null, and ends with repaint so the new figures are positioned by the paint pass.
	 */
	public void updateFigures() {
		initialize();
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {
			ArrayList alCategoryElement = model.getCategoryElements();
			ArrayList alKey = model.getSeriesKey();
			PluginInstance plugInst = PluginInstance.getInstance();
			ResourceUtils resUtils = plugInst.getResourceUtils();			
			
			// Counts line and stacked-area series together, so that the eight line symbols cycle
			// across both kinds rather than restarting for each.
			int nLineCount = 0;
			alXAxisRect.clear();
			// One placeholder rectangle per category; paintXAxis overwrites these in place instead
			// of adding to the list.
			for ( int i = 0 ; i < alCategoryElement.size() ; i++ ) {
				alXAxisRect.add(new Rectangle());
			}
			
			// The index i is the position in the model's key list, which drives the default colour
			// choice below. Series that are not CategoryPlotSeries are skipped but still consume
			// an index.
			for ( int i = 0 ; i < alKey.size() ; i++ ) {
				Series series = model.getSeries(alKey.get(i).toString());
				if ( series instanceof CategoryPlotSeries) {
					CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)series;
					FigureSeries fgSeries = null;
					LineFigure fgLine = null;
					SolidBarFigure fgSolidBar = null;
					StackedBarFigure fgStackedBar = null;
					StackedAreaFigure fgStackedArea = null;
					String strKey = catPlotSeries.getKey();
					String strFigureKey = null;
					Color color = catPlotSeries.getForegroundColor();
					
					// A series without its own colour takes one of eight palette colours by
					// position (the tenth series, i = 9, reuses colorArray[1]). The colour is
					// written back so later reads of the series see the same value.
					if ( color == null ) {
						color = resUtils.getColor(IChartConstants.colorArray[i%8]);
						catPlotSeries.setForegroundColor(color);
					}
					
					// Each case builds one FigureSeries under the series key, adds its child
					// figures to this figure, marks it shown and registers it. Any other series
					// type gets no figures at all.
					switch (catPlotSeries.getSeriesType()) {
					case IChartConstants.SERIES_TYPE_LINE:
						fgSeries = new FigureSeries(strKey);
						fgSeries.setType(IChartConstants.SERIES_TYPE_LINE);
						
						fgLine = new LineFigure(strKey);
						// The point list gets one point per category now; paintLineFigure later
						// fills in the coordinates.
						fgLine.getPoints().setSize(alCategoryElement.size());
						fgSeries.addFigure(fgLine);
						fgLine.setForegroundColor(color);
						fgLine.setBackgroundColor(color);
						
						// The symbol is stored on both the figure and the series, so anything that
						// reads the series sees the same marker.
						short nLineSymbol = IChartConstants.lineSymArray[nLineCount%8];
						fgLine.setLineSymbol(nLineSymbol);
						catPlotSeries.setLineSymbol(nLineSymbol);
						
						add(fgLine);
						
						fgSeries.setShow(true);
						hmFigureSeries.put(fgSeries.getKey(), fgSeries);
						nLineCount++;
						break;
					// Solid bars get one figure per category. Each figure's key is the series key,
					// then "$", then the category index, and the mouse handlers split the key on
					// "$" to recover both parts.
					case IChartConstants.SERIES_TYPE_SOLID_BAR:
						fgSeries = new FigureSeries(strKey);
						fgSeries.setType(IChartConstants.SERIES_TYPE_SOLID_BAR);
						for ( int j = 0 ; j < alCategoryElement.size() ; j++ ) {
							strFigureKey = strKey + "$" + j;
							fgSolidBar = new SolidBarFigure(strFigureKey);
							fgSeries.addFigure(fgSolidBar);
							fgSolidBar.setForegroundColor(color);
							fgSolidBar.setBackgroundColor(color);
							
							add(fgSolidBar);
						}
						fgSeries.setShow(true);
						hmFigureSeries.put(fgSeries.getKey(), fgSeries);
						
						break;
					case IChartConstants.SERIES_TYPE_STACKED_BAR:
						fgSeries = new FigureSeries(strKey);
						fgSeries.setType(IChartConstants.SERIES_TYPE_STACKED_BAR);
						for ( int j = 0 ; j < alCategoryElement.size() ; j++ ) {
							strFigureKey = strKey + "$" + j;
							fgStackedBar = new StackedBarFigure(strFigureKey);
							fgSeries.addFigure(fgStackedBar);
							fgStackedBar.setForegroundColor(color);
							fgStackedBar.setBackgroundColor(color);
							// Stacked bars are inserted at index j instead of appended, which puts
							// them earlier in the child list than figures appended later, so
							// draw2d paints them first and beneath those figures.
							add(fgStackedBar, j);
						}
						fgSeries.setShow(true);
						hmFigureSeries.put(fgSeries.getKey(), fgSeries);
						break;
					case IChartConstants.SERIES_TYPE_STACKED_AREA:
						fgSeries = new FigureSeries(strKey);
						fgSeries.setType(IChartConstants.SERIES_TYPE_STACKED_AREA);
						fgStackedArea = new StackedAreaFigure(strKey);
						// The area polygon needs one point per category plus two baseline points
						// that close the shape; with 3 categories that is 5 points.
						fgStackedArea.getPoints().setSize(alCategoryElement.size()+2);
						fgSeries.addFigure(fgStackedArea);
						fgStackedArea.setForegroundColor(color);
						fgStackedArea.setBackgroundColor(color);
						
						short nStackedAreaLineSymbol = IChartConstants.lineSymArray[nLineCount%8];
						fgStackedArea.setLineSymbol(nStackedAreaLineSymbol);
						catPlotSeries.setLineSymbol(nStackedAreaLineSymbol);
						
						// Inserting at index 0 makes each stacked area the first child painted,
						// under every bar and line, so the filled area does not hide them.
						add(fgStackedArea, 0);
						fgSeries.setShow(true);
						hmFigureSeries.put(fgSeries.getKey(), fgSeries);
						nLineCount++;
						break;
					// Cylinders take their colours from resource keys chosen by category index
					// rather than from the series colour. Each figure's key again has the series
					// key, "$" and the category index form.
					case IChartConstants.SERIES_TYPE_CYLINDER:
						fgSeries = new FigureSeries(strKey);
						fgSeries.setType(IChartConstants.SERIES_TYPE_CYLINDER);
						for ( int j = 0 ; j < alCategoryElement.size() ; j++ ) {
							strFigureKey = strKey + "$" + j;
							CylinderFigure fgCylinder = new CylinderFigure(chart, strFigureKey);
							fgSeries.addFigure(fgCylinder);
							
							// The suffix cycles 1 to 8 by category, so category j = 9 uses the
							// "_2" keys.
							fgCylinder.setTopColorKey(new StringBuilder("CYLINDER_CHART_COLOR_TOP_").append(j%8+1).toString());
							fgCylinder.setBottomColorKey(new StringBuilder("CYLINDER_CHART_COLOR_BOTTOM_").append(j%8+1).toString());
							fgCylinder.setGradientForeColorKey(new StringBuilder("CYLINDER_CHART_COLOR_GRADIENT_FORE_").append(j%8+1).toString());
							fgCylinder.setGradientBackColorKey(new StringBuilder("CYLINDER_CHART_COLOR_GRADIENT_BACK_").append(j%8+1).toString());

							add(fgCylinder);
						}
						fgSeries.setShow(true);
						hmFigureSeries.put(fgSeries.getKey(), fgSeries);
						break;
					default:
						break;
					}
				}
			}
			
			repaint();
		}
	}
	
	/**
	 * On a move, layout runs before scale, the reverse of paintFigure. Each of the two uses what
	 * the other last stored, so they settle together over repeated calls.
	 */
	@Override
	public void figureMoved(IFigure source) {
		calculatePosition();
		calculateScale();
	}

	/**
	 * y축 스케일 단위 및 간격 구하기
	 */
	public void calculateScale() {
		// Chooses a "nice" step value and step count for each y axis from the largest value of its
		// visible series. It reads the current axis heights from calculatePosition and writes the
		// axis widths back to it. Any exception is printed and the previous results are kept.
		try {
			CategoryPlotModel model =(CategoryPlotModel)chart.getModel();
			if ( model != null ) {
				Double dYMax = 0.0;
				Double dYStackMax = 0.0;
				Double dYMin = 0.0;
				// The step values and counts are reset, so that a hidden axis leaves zero behind
				// and does not raise the shared step count below.
				dYLeftStepValue = dYRightStepValue = 0.0;
				nYRightStepCnt = nYLeftStepCnt = 0;
				
				NumberFormat numFormat = NumberFormat.getInstance();
				numFormat.setMaximumFractionDigits(6);
				
				// Only series whose figures are shown and whose parent axis is primary count
				// toward the left axis maximum.
				if ( model.isYLeft() ) {
					Rectangle rectTemp = rectYLeftAxis.getCopy(); 
					Iterator iter = hmFigureSeries.keySet().iterator();
					// Stacked series are summed per category index, because their peak is the
					// height of the whole column, not of any single series.
					ArrayList alValue = new ArrayList();	// 누적형 차트 시리즈값들의 리스트
					
					while ( iter.hasNext() ) {
						String strKey = iter.next().toString();
						CategoryPlotSeries series = (CategoryPlotSeries)model.getSeries(strKey);
						FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
						if ( fgSeries.isShow() && series.getParentYAxis() == IChartConstants.AXIS_Y_PRIMARY) {
							switch (series.getSeriesType()) {
							case IChartConstants.SERIES_TYPE_STACKED_BAR:
							case IChartConstants.SERIES_TYPE_STACKED_AREA:
								int nCount = series.getValueCount();
								// Adds this series' value at index i to the running total. A
								// series with more values than any before it extends the list.
								// Stacked values 3, 4 and 5 at one index give a total of 12.
								for ( int i = 0 ; i < nCount ; i++ ) {
									if ( i < alValue.size() ) {
										Double dTemp = (Double)alValue.remove(i);
										dTemp += series.getValue(i);
										alValue.add(i, dTemp);
									} else {
										alValue.add(series.getValue(i));
									}
								}
								
								for ( int i = 0 ; i < nCount ; i++ ) {
									double dValue = (Double)alValue.get(i);
									dYStackMax = dValue < dYStackMax ? dYStackMax: dValue;
								}
								
								break;
							default:
								// Non-stacked series each reach only their own maximum, so the
								// largest maximum among them is kept.
								dYMax = dYMax < series.getYMaxValue() ? series.getYMaxValue(): dYMax;
								break;
							}
						}
					}
					
					for ( int i = 0 ; i < alValue.size() ; i++ ) {
						dYStackMax = dYStackMax < (Double)alValue.get(i) ? (Double)alValue.get(i): dYStackMax;
					}
					
					// The axis has to cover whichever is higher, the tallest single series or the
					// tallest stack. The model's configured maximum then acts as a lower bound on
					// that top.
					dYMax = dYMax < dYStackMax ? dYStackMax : dYMax;
					dYMin = model.getYLeftMin();
					
					if (dYMax < model.getYLeftMax())
						dYMax = model.getYLeftMax();
					
					// The largest label's font height limits how many steps fit in the axis
					// height. For example, a 200 px axis with 16 px text allows 12 steps, which
					// the cap below reduces to 10.
					Dimension dimFont = FigureUtilities.getStringExtents(numFormat.format(dYMax), getFont());
					int nMaxStepCnt = Math.abs(rectTemp.height/dimFont.height);
					if ( nMaxStepCnt > 0 ) {
						// The range starts at zero unless the model's minimum is negative, in
						// which case the step spacing must also cover the part below zero.
						double dRange = dYMax - Math.min(dYMin, 0);
						nMaxStepCnt = 10 < nMaxStepCnt ? 10 :nMaxStepCnt;
						double dStepSpace = dRange/nMaxStepCnt;
						// Rounds the raw spacing to a 1, 2, 5 or 10 multiple of its power of ten.
						// For example, a top of 87 over 10 steps gives 8.7; the power is 1, and
						// the first multiple of at least 8.7 is 10.
						int nZeros = (int)java.lang.Math.floor(Math.log10(dStepSpace));
						double dMinStepSpace = Math.pow(10, nZeros);
						
						// The painters treat a step value of zero or less as a flat scale, which
						// is the case when the range is zero.
						if ( dMinStepSpace >= dStepSpace ) {
							dYLeftStepValue = dMinStepSpace;
						} else if ( dMinStepSpace * 2 >= dStepSpace ) {
							dYLeftStepValue = dMinStepSpace * 2;
						} else if ( dMinStepSpace * 5 >= dStepSpace ) {
							dYLeftStepValue = dMinStepSpace * 5;
						} else if ( dMinStepSpace * 10 >= dStepSpace ) {
							dYLeftStepValue = dMinStepSpace * 10;
						}

						// 왼쪽 축 STEP 표시 개수 설정
						nYLeftStepCnt = (short)Math.ceil(dYMax/dYLeftStepValue);
						// The width of the axis is taken from the label for the top value, written
						// in the unit chosen for that value, with trailing zeros trimmed.
						int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYLeftStepValue*nYLeftStepCnt);
						dimFont = FigureUtilities.getStringExtents(getRTrim(NumberFormatUtility.getDataUnitForCount(dYLeftStepValue*nYLeftStepCnt, nBaseUnit),'0'), getFont());
						// The count then includes the zero tick: a top of 87 with a step of 10
						// gives ceil(8.7) = 9 steps, so 10 ticks.
						nYLeftStepCnt++;
						
						// 너비 설정
						rectYLeftAxis.width = dimFont.width;
					}
				}
				
				// The maxima are reset so that the right axis considers only series on the
				// secondary axis.
				dYMax = 0.0;
				dYStackMax = 0.0;
				int nMaxStepCnt = 0;
				
				if ( model.isYRight() ) {
					Rectangle rectTemp = rectYRightAxis.getCopy();
					Iterator iter = hmFigureSeries.keySet().iterator();
					ArrayList alValue = new ArrayList();
					while ( iter.hasNext() ) {
						String strKey = iter.next().toString();
						CategoryPlotSeries series = (CategoryPlotSeries)model.getSeries(strKey);
						FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
						if ( fgSeries.isShow() && series.getParentYAxis() == IChartConstants.AXIS_Y_SECONDARY) {
							switch (series.getSeriesType()) {
							case IChartConstants.SERIES_TYPE_STACKED_BAR:
							case IChartConstants.SERIES_TYPE_STACKED_AREA:
								int nCount = series.getValueCount();
								for ( int i = 0 ; i < nCount ; i++ ) {
									if ( i < alValue.size() ) {
										Double dTemp = (Double)alValue.remove(i);
										dTemp += series.getValue(i);
										alValue.add(i, dTemp);
									} else {
										alValue.add(series.getValue(i));
									}
								}
								
								for ( int i = 0 ; i < nCount ; i++ ) {
									double dValue = (Double)alValue.get(i);
									dYStackMax = dValue < dYStackMax ? dYStackMax: dValue;
								}
								
								break;
							default:
								dYMax = dYMax < series.getYMaxValue() ? series.getYMaxValue(): dYMax;
								break;
							}
						}
					}
					
					for ( int i = 0 ; i < alValue.size() ; i++ ) {
						dYStackMax = dYStackMax < (Double)alValue.get(i) ? (Double)alValue.get(i): dYStackMax;
					}
					
					dYMax = dYMax < dYStackMax ? dYStackMax : dYMax;
					dYMin = model.getYRightMin();
					
					if (dYMax < model.getYRightMax())
						dYMax = model.getYRightMax();
					
					Dimension dimFont = FigureUtilities.getStringExtents(numFormat.format(dYMax), getFont());
					// The right axis reserves 3 extra pixels per step label, so for the same
					// height it can allow fewer steps than the left axis.
					nMaxStepCnt = Math.abs(rectTemp.height/(dimFont.height+3));
					if ( nMaxStepCnt > 0 ) {
						double dRange = dYMax - Math.min(dYMin, 0);
						nMaxStepCnt = 10 < nMaxStepCnt ? 10 :nMaxStepCnt;
						double dStepSpace = dRange/nMaxStepCnt;
						int nZeros = (int)Math.floor(Math.log10(dStepSpace));
						double dMinStepSpace = Math.pow(10, nZeros);
						
						if ( dMinStepSpace >= dStepSpace ) {
							dYRightStepValue = dMinStepSpace;
						} else if ( dMinStepSpace * 2 >= dStepSpace ) {
							dYRightStepValue = dMinStepSpace * 2;
						} else if ( dMinStepSpace * 5 >= dStepSpace ) {
							dYRightStepValue = dMinStepSpace * 5;
						} else if ( dMinStepSpace * 10 >= dStepSpace ) {
							dYRightStepValue = dMinStepSpace * 10;
						}

						// 오른쪽 축 STEP 표시 개수 설정
						nYRightStepCnt = (short)Math.ceil(dYMax/dYRightStepValue);
						int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYRightStepValue*nYRightStepCnt);
						dimFont = FigureUtilities.getStringExtents(getRTrim(NumberFormatUtility.getDataUnitForCount(dYRightStepValue*nYRightStepCnt, nBaseUnit),'0'), getFont());
						nYRightStepCnt++;
						
						// 너비 설정
						rectYRightAxis.width = dimFont.width;
					}
				}

				// Both axes then use the larger count, so their gridlines line up. Each axis keeps
				// its own step value, so the tick labels still differ.
				int nYStepCnt = Math.max(nYLeftStepCnt, nYRightStepCnt);
				// 왼쪽축과 오른쪽축의 스케일 표시 개수는 일치시킨다.
				nYLeftStepCnt = nYRightStepCnt = (short)nYStepCnt;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 
	 * 전체 Client Area 에서 Chart Area를 제외한 Rect 영역의 x, y, width, height 정보를 계산한다.
	 * 
	 */
	public void calculatePosition() {
		// Divides the client area into the title strips, the axis strips, the x-axis label band
		// and the chart area. It uses the step values that calculateScale stored last and the
		// previous x-axis width to decide whether the category labels must turn vertical.
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {
			ArrayList alCategoryElement = model.getCategoryElements();
			Rectangle rectTemp = rectXAxis.getCopy();
			int nSize = alCategoryElement.size();
			// The slot width per category comes from the x-axis width of the previous layout. With
			// no categories it is infinite, so the labels stay horizontal.
			double dXStep = (double)rectTemp.width/(double)nSize;
			Dimension dimTextSubString = null;
			
			bXAxisLabelVertical = false;
			dimXAxisLabelMax.width = 0;
			dimXAxisLabelMax.height = 0;

			// Only labels that overflow their slot (text width plus 5 px) are measured. They are
			// cut to 8 characters plus "..." exactly as paintXAxis draws them, and the widest cut
			// label decides the size of the vertical band.
			for ( int i = 0 ; i < nSize ; i++ ) {
				String strText = alCategoryElement.get(i).toString();
				Dimension dimText = FigureUtilities.getStringExtents(strText, getFont());
				
				if (dXStep < (dimText.width+5)) {
					if ( 8 < strText.length() ) {
						dimTextSubString = FigureUtilities.getStringExtents(strText.substring(0, 8)+"...", getFont());
					} else {
						dimTextSubString = dimText;
					}
					
					if ( dimXAxisLabelMax.width <= dimTextSubString.width + 5 ) {
						dimXAxisLabelMax.width = dimTextSubString.width + 5;
						dimXAxisLabelMax.height = dimTextSubString.height;
					}
				}
			}
			
			// Labels turn vertical when even the widest cut label does not fit its slot. The band
			// height then equals that label's width, because the label is rotated. Otherwise the
			// band is a fixed 20 px.
			if ( dXStep <= dimXAxisLabelMax.width ) {
				bXAxisLabelVertical = true;
			} else {
				bXAxisLabelVertical = false;
				dimXAxisLabelMax.width = 0;
				dimXAxisLabelMax.height = 0;
				
			}

			// A visible left title takes a 20 px strip on the left, shortened by the height of the
			// x-axis label band.
			if ( chart.isYLeftTitleVisible() ) {
				rectYLeftTitle = getClientArea().getCopy();
				rectYLeftTitle.width = 20;
				if ( bXAxisLabelVertical )
					rectYLeftTitle.height -= dimXAxisLabelMax.width;
				else
					rectYLeftTitle.height -= 20;
			} else {
				// The left edge of the client area, which is not 0 when a legend sits on the left.
				rectYLeftTitle.x = getClientArea().x;
				rectYLeftTitle.width = 0;
				rectYLeftTitle.y = 0;
				rectYLeftTitle.height = 0;
			}
			
			// The left axis strip starts right after the title strip and is 10 px wider than the
			// measured scale label.
			if ( model.isYLeft() ) {
				rectYLeftAxis = getClientArea();
				
				new DecimalFormat(model.getYLeftAxisTextForamt());
				String strScale = null;
				Dimension dimension =null;
				// The unit for the scale label is derived from the same product used in
				// calculateScale, so the width reserved here matches the text drawn later.
				int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYLeftStepValue*nYLeftStepCnt);
				strScale = NumberFormatUtility.getDataUnitForCount(dYLeftStepValue*nYLeftStepCnt, nBaseUnit);
				dimension =FigureUtilities.getTextExtents(strScale, getFont());
				rectYLeftAxis.x = rectYLeftTitle.x+rectYLeftTitle.width;
				rectYLeftAxis.width = dimension.width+10;
				if ( bXAxisLabelVertical )
					rectYLeftAxis.height -= dimXAxisLabelMax.width;
				else
					rectYLeftAxis.height -= 20;
			} else {
				rectYLeftAxis.x = rectYLeftTitle.x + rectYLeftTitle.width;
			}
			
			// A visible right title takes the rightmost 20 px of the client area. When hidden, a
			// zero rectangle makes it drop out of every width sum below.
			if ( chart.isYRightTitleVisible() ) {
				rectYRightTitle = getClientArea().getCopy();
				rectYRightTitle.x = getClientArea().x + getClientArea().width - 20;
				rectYRightTitle.width = 20;
				if ( bXAxisLabelVertical )
					rectYRightTitle.height -= dimXAxisLabelMax.width;
				else
					rectYRightTitle.height -= 20;
			} else {
				rectYRightTitle.x = 0;
				rectYRightTitle.y = 0;
				rectYRightTitle.width = 0;
				rectYRightTitle.height = 0;
			}
			
			// The right axis strip sits just inside the right title, and is sized from the top
			// tick label, which is one step below the full step count.
			if ( model.isYRight() ) {
				rectYRightAxis = getClientArea().getCopy();
				
				new DecimalFormat(model.getYRightAxisTextForamt());
				Dimension dimension =null;
				String strScale = null;
				int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYRightStepValue*(nYRightStepCnt-1));
				strScale = NumberFormatUtility.getDataUnitForCount(dYRightStepValue*(nYRightStepCnt-1), nBaseUnit);
				dimension =FigureUtilities.getTextExtents(strScale, getFont());
				rectYRightAxis.x = getClientArea().x + getClientArea().width - dimension.width - rectYRightTitle.width - 20;
				rectYRightAxis.width = dimension.width+20;
				if ( bXAxisLabelVertical )
					rectYRightAxis.height -= dimXAxisLabelMax.width;
				else
					rectYRightAxis.height -= 20;
			}
	
			// The x-axis band and the chart area span the same horizontal range, between the left
			// axis and the right axis and titles. This is why paintXAxis can position labels from
			// rectChartArea.x with a slot width taken from rectXAxis.
			rectXAxis = getClientArea();
			rectXAxis.x = rectYLeftAxis.x + rectYLeftAxis.width;
			rectXAxis.width = rectXAxis.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width - rectYLeftTitle.width;
			
			// The label band is anchored to the bottom of the client area; its height is either
			// the rotated label width or 20 px.
			if ( bXAxisLabelVertical ) {
				rectXAxis.y = rectXAxis.y + rectXAxis.height - dimXAxisLabelMax.width;
				rectXAxis.height = dimXAxisLabelMax.width;
			} else {
				rectXAxis.y = rectXAxis.y + rectXAxis.height - 20;
				rectXAxis.height = 20;
			}
			
			// A visible x title adds a 20 px band at the very bottom, lifts the label band by the
			// same amount and shortens both y axes to match.
			if ( chart.isXTitleVisible() ) {
				rectXTitle = getClientArea();
				rectXTitle.x = rectYLeftAxis.x + rectYLeftAxis.width;
				rectXTitle.width = rectXTitle.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width-rectYLeftTitle.width;
				rectXTitle.y = rectXTitle.y + rectXTitle.height - 20;
				rectXTitle.height = 20;
				rectXAxis.y -= rectXTitle.height;
				rectYLeftAxis.height -= rectXTitle.height;
				rectYRightAxis.height -= rectXTitle.height;
			} else {
				rectXTitle.x = 0;
				rectXTitle.y = 0;
				rectXTitle.width = 0;
				rectXTitle.height =0;
			}
			
			// The chart area is what is left above the label band and the x title. Its left and
			// right edges are the same as the x-axis band's.
			rectChartArea = getClientArea();
			rectChartArea.x = rectYLeftAxis.x + rectYLeftAxis.width;
			rectChartArea.width = rectChartArea.width - rectYRightAxis.width - rectYLeftAxis.width - rectYRightTitle.width-rectYLeftTitle.width;
			rectChartArea.height -= (rectXAxis.height + rectXTitle.height);
			
			// Each unit string sits in the empty top row of its axis, right-aligned like the tick
			// labels; paintUnitSting draws it 10 px above this point.
			rectYLeftUnit.setLocation(rectYLeftAxis.right() - FigureUtilities.getStringExtents(model.getYLeftUnitString(), getFont()).width - 2, rectYLeftAxis.y + 10);
			rectYRightUnit.setLocation(rectYRightAxis.right() - FigureUtilities.getStringExtents(model.getYRightUnitString(), getFont()).width - 2, rectYRightAxis.y + 10);
		}
	}
	
	/**
	 * Scale, then layout, then drawing. The chart-area step comes last because it moves the child
	 * figures, which draw2d paints after this method returns.
	 */
	protected void paintFigure(org.eclipse.draw2d.Graphics graphics) {
		calculateScale();
		calculatePosition();
		paintMisc(graphics);
		paintAxis(graphics);
		paintChartArea(graphics);
	}

	/**
	 * The chart-area fill is painted first, so that the gridlines drawn by paintAxis appear on top
	 * of it.
	 */
	protected void paintMisc(org.eclipse.draw2d.Graphics graphics) {
		paintChartAreaBorder(graphics);
		paintXTitle(graphics);
		paintYTitle(graphics);
	}
	
	/**
	 * Each y axis is drawn only when the model enables it, while the category axis and the unit
	 * strings are always drawn.
	 */
	protected void paintAxis(org.eclipse.draw2d.Graphics graphics) {
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {
			if ( model.isYLeft() )
				paintYLeftAxis(graphics);
			if ( model.isYRight() )
				paintYRightAxis(graphics);
			paintXAxis(graphics);
			paintUnitSting(graphics);
		}
	}

	private void paintYTitle(org.eclipse.draw2d.Graphics graphics) {
		if ( chart.isYLeftTitleVisible() )
			paintYLeftTitle(graphics);
		if ( chart.isYRightTitleVisible() )
			paintYRightTitle(graphics);
	}
	
	/**
	 * crop shrinks rectXTitle itself by one pixel on the right and bottom. A hidden title's zero
	 * rectangle ends up with negative size, and the guard then returns.
	 */
	private void paintXTitle(org.eclipse.draw2d.Graphics graphics) {
		try {
			Rectangle rectTemp = rectXTitle.crop(new Insets(0, 0, 1, 1));
			if( rectTemp.width <= 0 || rectTemp.height <=0) return;
			CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
			String strTitle = model.getXTitle();
			Dimension dimension = org.eclipse.draw2d.FigureUtilities.getTextExtents(strTitle, getFont());
			// Centres the title both ways inside the cropped band, using the text's measured
			// extent.
			graphics.drawString(strTitle, rectTemp.x + (rectTemp.width-dimension.width)/2, rectTemp.y + (rectTemp.height-dimension.height)/2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws the left title as text rotated into the vertical strip, with SWT images as the
	 * intermediate step.
	 */
	private void paintYLeftTitle(org.eclipse.draw2d.Graphics graphics) {
		Rectangle rectTemp = rectYLeftTitle.crop(new Insets(0, 0, 1, 1));
		ImageData data = null;
		Image image = null;
		Image rotatedImage = null;
		GC gc = null;
		
		try {
			CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
			if ( model != null ) {
				if( rectTemp.width <= 0 || rectTemp.height <=0) return;
				// The scratch image swaps the strip's width and height, so the text can be drawn
				// horizontally and then rotated to fit the tall strip.
				image = new Image(Display.getDefault(), rectTemp.height, rectTemp.width);

				gc = new GC(image);
				gc.setBackground(getBackgroundColor());
				gc.setFont(getFont());				
				gc.fillRectangle(image.getBounds());
			
				String strText = model.getYLeftTitle();
				Dimension dimFont = FigureUtilities.getStringExtents(strText, getFont());
				
				// The text is centred in the unrotated image and drawn with a transparent
				// background over the filled background colour.
				gc.drawString(strText, (image.getBounds().width-dimFont.width)/2, (image.getBounds().height-dimFont.height)/2, true);
					
				data = image.getImageData();
					
				// Rotates the pixel data and builds a new image, which is drawn at the strip's
				// top-left corner.
				rotatedImage = new Image(Display.getDefault(), ImageHelper.rotate(data, SWT.LEFT));
				double dXPos = rectTemp.x;
				double dYPos = rectTemp.y;
				graphics.drawImage(rotatedImage, (int)dXPos, (int)dYPos);
			}
			if( rectTemp.width <= 0 || rectTemp.height <=0) return;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Every SWT resource created here is disposed of, whether the title was drawn, skipped
			// or failed.
			if ( rotatedImage != null ) {
				rotatedImage.dispose();
			}
			
			if ( image != null )
				image.dispose();
			if ( gc != null )
				gc.dispose();
		}
	}
	
	/**
	 * Works like paintYLeftTitle for the right strip: it draws into a swapped-size image, rotates
	 * it and draws it. A null model or an empty strip returns before any image is created.
	 */
	private void paintYRightTitle(org.eclipse.draw2d.Graphics graphics) {
		Rectangle rectTemp = rectYRightTitle.crop(new Insets(0, 0, 1, 1));
		ImageData data = null;
		Image image = null;
		Image rotatedImage = null;
		GC gc = null;
		
		try {
			CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
			if ( model == null ) return;
			if( rectTemp.width <= 0 || rectTemp.height <=0) return;
			
			image = new Image(Display.getDefault(), rectTemp.height, rectTemp.width);
			gc = new GC(image);
			gc.setBackground(getBackgroundColor());
			gc.setFont(getFont());
			gc.fillRectangle(image.getBounds());
			
			String strText = model.getYRightTitle();
			Dimension dimFont = FigureUtilities.getStringExtents(strText, getFont());
			
			gc.drawString(strText, (image.getBounds().width-dimFont.width)/2, (image.getBounds().height-dimFont.height)/2, true);
			
			data = image.getImageData();
			
			rotatedImage = new Image(Display.getDefault(), ImageHelper.rotate(data, SWT.LEFT));
			
			double dXPos = rectTemp.x;
			double dYPos = rectTemp.y;

			graphics.drawImage(rotatedImage, (int)dXPos, (int)dYPos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( rotatedImage != null )
				rotatedImage.dispose();
				
			if ( image != null )
				image.dispose();
			if ( gc != null )
				gc.dispose();
		}
	}
	
	/**
	 * Draws the left tick labels and the horizontal gridlines, spacing the ticks evenly across the
	 * axis height with the step count from calculateScale.
	 */
	private void paintYLeftAxis(org.eclipse.draw2d.Graphics graphics) {
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();
					
		Rectangle rectTemp = rectYLeftAxis.getCopy();
		int nXPos = rectTemp.x;	
		
		// For example, a 200 px axis with 10 ticks gives 20 px per tick. Ticks sit at 0, 20 … 180
		// px above the bottom, which leaves the top 20 px row for the unit string.
		double dStepHeight = (double)rectTemp.height/nYLeftStepCnt;

		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {
			double dYMax = model.getYLeftMax();
			// The model maximum is measured only to get half the font height, which centres each
			// label on its tick.
			Dimension dimension = FigureUtilities.getTextExtents(Double.toString(dYMax), getFont());
			int nFontHalfHeight = dimension.height/2;
			String strScale = null;
			
			Color colorFGOld = graphics.getForegroundColor();
			
			if ( model.getYLeftMax() != 0 )
				Math.log10(model.getYLeftMax());
			
			// The gridlines are forced solid, and both the line style and the colour are restored
			// afterwards, so later drawing is unaffected.
			int nLineOldStyle = graphics.getLineStyle();
			graphics.setLineStyle(Graphics.LINE_SOLID);
			// A single unit, based on the top tick's value, is used for every label, so all of
			// them share the same scale suffix.
			int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYLeftStepValue*(nYLeftStepCnt-1));
			
			for ( int i = 0 ; i < nYLeftStepCnt ; i++ ) {
				// Tick i lies i tick heights above the axis bottom; the cast truncates toward
				// zero.
				int nYPos = rectTemp.y + rectTemp.height - (int)(dStepHeight*i);
				
				strScale = NumberFormatUtility.getDataUnitForCount( dYLeftStepValue*i, nBaseUnit);
				int nScaleWidth =FigureUtilities.getTextExtents(strScale, getFont()).width;
				
				graphics.setForegroundColor(colorFGOld);
				// The zero tick has no label, and the bottom tick gets no gridline because the
				// chart-area border already draws that edge.
				if ( 0.0 < dYLeftStepValue*i ) 
					graphics.drawText(strScale, nXPos+rectTemp.width-nScaleWidth-2, nYPos - nFontHalfHeight);
				if ( i > 0 ) {
					graphics.setForegroundColor(resUtils.getColor("CHART_GRID_COLOR"));
					graphics.drawLine(rectChartArea.x + 1, nYPos, rectChartArea.x + rectChartArea.width - 1, nYPos);
				}
			}
			
			graphics.setLineStyle(nLineOldStyle);
			graphics.setForegroundColor(colorFGOld);
		}
	}
	
	/**
	 * Works like paintYLeftAxis for the right axis, using the right step value and count, and the
	 * same label rules.
	 */
	private void paintYRightAxis(org.eclipse.draw2d.Graphics graphics) {
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();
		
		Rectangle rectTemp = rectYRightAxis.getCopy();
		int nXPos = rectTemp.x;
			
		double dStepHeight = (double)rectTemp.height/nYRightStepCnt;
		
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {
			double dYMax = model.getYRightMax();
			Dimension dimension = FigureUtilities.getTextExtents(Double.toString(dYMax), getFont());
			int nFontHalfHeight = dimension.height/2;
			String strScale = null;
			
			Color colorFGOld = graphics.getForegroundColor();
			int nBaseUnit = NumberFormatUtility.getBaseUnitForCount(dYRightStepValue*(nYRightStepCnt-1));
			
			for ( int i = 0 ; i < nYRightStepCnt ; i++ ) {
				int nYPos = rectTemp.y + rectTemp.height - (int)(dStepHeight*i);
				strScale = NumberFormatUtility.getDataUnitForCount(dYRightStepValue*i, nBaseUnit);
				int nScaleWidth =FigureUtilities.getTextExtents(strScale, getFont()).width;
				
				graphics.setForegroundColor(colorFGOld);
				if ( 0.0 < dYRightStepValue*i ) 
					graphics.drawText(strScale, nXPos + rectTemp.width - nScaleWidth - 2, nYPos - nFontHalfHeight);
				if ( i > 0 ) {
					graphics.setForegroundColor(resUtils.getColor("CHART_GRID_COLOR"));
					graphics.drawLine(rectChartArea.x + 1, nYPos, rectChartArea.x + rectChartArea.width - 1, nYPos);
				}
			}
			graphics.setForegroundColor(colorFGOld);
		}
	}
	
	/**
	 * Draws the category labels, horizontal or rotated, and the tick marks, and records each
	 * label's drawn bounds in alXAxisRect for hit-testing. Any exception is printed, and the rest
	 * of the axis is left undrawn.
	 */
	private void paintXAxis(org.eclipse.draw2d.Graphics graphics) {
		try {
			CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
			if ( model != null ) {
				ArrayList alCategoryElement = model.getCategoryElements();
				Rectangle rectTemp = rectXAxis.getCopy();
				int nSize = alCategoryElement.size();
				// The slot width per category is the x-axis width divided by the number of
				// categories.
				double dXStep = (double)rectTemp.width/(double)nSize;
				
				String strText = "";
				ImageData data = null;
				Image image = null;
				
				// A single scratch image, as large as the widest cut label, is reused for every
				// vertical label and disposed of after the loop.
				if ( bXAxisLabelVertical ) {
					image = new Image(Display.getDefault(), dimXAxisLabelMax.width - 2 , dimXAxisLabelMax.height);
				}
				
				Dimension dimText = null;
				for ( int i = 0 ; i < nSize ; i++ ) {
					strText = alCategoryElement.get(i).toString();
					
					dimText = FigureUtilities.getStringExtents(strText, getFont());
					// A label that does not fit its space (the image width when vertical, the slot
					// width when horizontal) is cut to 8 characters plus "...". Labels of 8
					// characters or fewer are never cut.
					if ( 	bXAxisLabelVertical ) {
						if ( (dimXAxisLabelMax.width - 2) < (dimText.width+5)) {
							if ( 8 < strText.length() ) {
								strText = strText.substring(0, 8)+"...";
							}
						}
					} else if (dXStep < (dimText.width+5))  {
						if ( 8 < strText.length() ) {
							strText = strText.substring(0, 8)+"...";
						}
					}
					
					// The rectangle is zeroed first and refilled with the bounds drawn in this
					// pass, so the hit tests always match what is on screen.
					Rectangle rectXAxisLabel = (Rectangle)alXAxisRect.get(i);
					rectXAxisLabel.x = 0;
					rectXAxisLabel.y = 0;
					rectXAxisLabel.width = 0;
					rectXAxisLabel.height = 0;
					
					dimText = FigureUtilities.getStringExtents(strText, getFont());
					if ( bXAxisLabelVertical ) {
						
						// For each label the image is cleared to the widget background, the text
						// drawn at its origin and the result rotated. The GC is disposed of before
						// the image data is read.
						GC gc = new GC(image);
						gc.setBackground(org.eclipse.swt.widgets.Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
						gc.setFont(getFont());
						gc.fillRectangle(image.getBounds());
						gc.drawString(strText, 0, 0, true);
						gc.dispose();
												
						data = image.getImageData();
							
						Image rotatedImage = new Image(Display.getDefault(), ImageHelper.rotate(data, SWT.LEFT));
						// Each rotated label is centred horizontally in its slot, starting from
						// the chart area's left edge, and centred vertically in the band with a 2
						// px offset downwards.
						double dXPos = rectChartArea.x+dXStep*i+(dXStep-rotatedImage.getImageData().width)/2.0;
						double dYPos = (rectTemp.height-rotatedImage.getImageData().height)/2.0 + rectTemp.y + 2;
						graphics.drawImage(rotatedImage, (int)dXPos, (int)dYPos);
						
						rectXAxisLabel.x = (int)dXPos;
						rectXAxisLabel.y = (int)dYPos;
						rectXAxisLabel.width = rotatedImage.getBounds().width;
						rectXAxisLabel.height = rotatedImage.getBounds().height;
						
						rotatedImage.dispose();
					} else {						
						// A horizontal label is centred in its slot. Its bounds are recorded
						// without the 5 px offset that is used when drawing the text.
						double dXPos = rectChartArea.x+dXStep*i+(dXStep-dimText.width)/2.0;
						double dYPos = (rectTemp.height-dimText.height)/2.0 + rectTemp.y;
						if ( strText.indexOf("...") >=0 ) {
							rectXAxisLabel.x = (int)dXPos;
							rectXAxisLabel.y = (int)dYPos;
							rectXAxisLabel.width = dimText.width;
							rectXAxisLabel.height = dimText.height;
						}else {
							rectXAxisLabel.x = (int)dXPos;
							rectXAxisLabel.y = (int)dYPos;
							rectXAxisLabel.width = dimText.width;
							rectXAxisLabel.height = dimText.height;
						}
						graphics.drawString(strText, (int)dXPos, (int)dYPos+5);
					}
					
					// A 5 px tick mark rises from the chart area's bottom edge at the left edge of
					// each slot.
					graphics.drawLine((int)(rectChartArea.x+dXStep*i), rectChartArea.y + rectChartArea.height - 5,
														(int)(rectChartArea.x+dXStep*i), rectChartArea.y + rectChartArea.height);
				}
				
				if ( image != null )
					image.dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the inside of the chart area and draws its left and bottom edges, plus the right edge
	 * when a right axis exists. The graphics colours are restored afterwards.
	 */
	private void paintChartAreaBorder(org.eclipse.draw2d.Graphics graphics) {
		PluginInstance plugInst = PluginInstance.getInstance();
		
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {		
			ResourceUtils resUtils = plugInst.getResourceUtils();
					
			Color colorFGOld = graphics.getForegroundColor();	
			int nWidthOld = graphics.getLineWidth();
			
			Color colorBGOld = graphics.getBackgroundColor();
			Color colorBGNew = resUtils.getColor("CHART_AREA_COLOR");
			graphics.setBackgroundColor(colorBGNew);
			// The fill is inset by 1 px on every side, so the outline lines are not covered.
			graphics.fillRectangle(rectChartArea.getCropped(new Insets(1, 1, 1, 1)));
			graphics.setBackgroundColor(colorBGOld);
		
			graphics.setForegroundColor(resUtils.getColor("CHART_AREA_OUTLINE_COLOR"));

			graphics.drawLine(rectChartArea.x, rectChartArea.y, rectChartArea.x, rectChartArea.y + rectChartArea.height);
			graphics.drawLine(rectChartArea.x, rectChartArea.y + rectChartArea.height, rectChartArea.x + rectChartArea.width, rectChartArea.y +rectChartArea.height);
			if (model.isYRight())
				graphics.drawLine(rectChartArea.x+rectChartArea.width, rectChartArea.y, rectChartArea.x+rectChartArea.width, rectChartArea.y + rectChartArea.height);
			
			graphics.setForegroundColor(colorFGOld);
			graphics.setLineWidth(nWidthOld);
		}
	}
	
	/**
	 * Draws each enabled axis' unit string 10 px above the location set by calculatePosition, in
	 * the empty top row of that axis.
	 */
	private void paintUnitSting(org.eclipse.draw2d.Graphics graphics) {
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		
		if ( model != null ) {		
			if ( model.isYLeft() )
				graphics.drawString(model.getYLeftUnitString(), rectYLeftUnit.x, rectYLeftUnit.y-10);
			
			if ( model.isYRight() )
				graphics.drawString(model.getYRightUnitString(), rectYRightUnit.x, rectYRightUnit.y-10);
		}
	}
	
	/**
	 * Positions the figures of every series. Line, solid-bar and cylinder series are placed one at
	 * a time; stacked series are collected and placed after the loop, because each one rests on
	 * the ones before it.
	 */
	private void paintChartArea(org.eclipse.draw2d.Graphics graphics) {
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		if ( model != null ) {		
			Iterator iter = hmFigureSeries.keySet().iterator();
			// Solid-bar and cylinder series share the per-category slots. nBarOrderNo numbers them
			// in the order the map yields them, and that number picks each one's position inside
			// the category group.
			int nBarTotCnt = model.getBarTypeSereisCount();
			model.getLineTypeSereisCount();
			int nBarOrderNo = 0;

			ArrayList alStackedBarFigureSeries = new ArrayList();
			ArrayList alStackedBarCatPlotSeries = new ArrayList();
			ArrayList alStackedAreaFigureSeries = new ArrayList();
			ArrayList alStackedAreaCatPlotSeries = new ArrayList();
			
			while ( iter.hasNext() ) {
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)model.getSeries(fgSeries.getKey());
				
				if ( fgSeries != null && catPlotSeries != null ) {
					switch (fgSeries.getType()) {
					case IChartConstants.SERIES_TYPE_LINE:
						paintLineFigure(graphics, fgSeries, catPlotSeries);
						break;
					case IChartConstants.SERIES_TYPE_SOLID_BAR:
						paintSolidBarFigure(graphics, fgSeries, catPlotSeries, nBarTotCnt, nBarOrderNo++);
						break;
					// Stacked series are kept in two parallel lists with matching indexes, so
					// figure j always pairs with series j.
					case IChartConstants.SERIES_TYPE_STACKED_BAR:
						alStackedBarFigureSeries.add(fgSeries);
						alStackedBarCatPlotSeries.add(catPlotSeries);
						break;
					case IChartConstants.SERIES_TYPE_STACKED_AREA:
						alStackedAreaFigureSeries.add(fgSeries);
						alStackedAreaCatPlotSeries.add(catPlotSeries);	
						break;
					case IChartConstants.SERIES_TYPE_CYLINDER:
						paintCylinderFigure(graphics, fgSeries, catPlotSeries, nBarTotCnt, nBarOrderNo++);
						break;
					default:
						break;
					}
				}
			}
			
			// Stacking happens only when at least one series of that kind exists. Each group takes
			// its axis from its first series.
			if ( alStackedBarFigureSeries.size() > 0 && alStackedBarCatPlotSeries.size() > 0 ) {
				paintStackedBarFigure(graphics, model.getCategoryElements(), alStackedBarFigureSeries, alStackedBarCatPlotSeries);
			}
			
			if ( alStackedAreaFigureSeries.size() > 0 && alStackedAreaCatPlotSeries.size() > 0 ) {
				paintStackedAreaFigure(graphics, model.getCategoryElements(), alStackedAreaFigureSeries, alStackedAreaCatPlotSeries);
			}
		}
	}

	/**
	 * 선 차트 데이터  표시
	 */		
	private void paintLineFigure(org.eclipse.draw2d.Graphics graphics, FigureSeries fgSeries, CategoryPlotSeries series) {
		// Fills the polyline's points, one per value, at the centre of each slot. The figure
		// itself draws the line; nothing is drawn here.
		if ( fgSeries.getFiguresCount() > 0 && series.getValueCount() > 0) {
			LineFigure fgLine = (LineFigure)(fgSeries.getFigure(0));
			
			if ( fgLine == null ) return;
			
			fgLine.setVisible(fgSeries.isShow());
			fgLine.setTransparent(fgSeries.isTransparent());
			
			int nCount = series.getValueCount();
			Rectangle rect = rectChartArea.getCopy();
			Point pt = new Point();
			
			PointList ptList = fgLine.getPoints();
			// toIntArray returns the list's backing array once the size is fixed, so writing into
			// nTemp moves the polyline's points directly.
			ptList.setSize(nCount);
			int nTemp[] = ptList.toIntArray();
			
			// The slots here are counted from the series' value count, not from the category
			// count.
			double dXStep = (double)rect.width/(double)nCount;
			
			// The transform is anchored at the chart area's bottom edge and converts value heights
			// measured from there into drawing coordinates.
			transform.setOrigin(0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
			double dYStep = 0.0, dYValue = 0.0, dYStepValue = 0.0;
			int nYStepCnt = 0;
			
			// The pixels-per-unit scale comes from whichever axis the series is attached to.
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
			
			// The full axis span is step value times step count. For example, 200 px over 10 × 10
			// gives 2 px per unit, so a value of 45 rises 90 px. A zero step leaves every point on
			// the baseline.
			if ( dYStepValue <= 0.0 || nYStepCnt <=0 )	dYStep = 0.0;
			else
				dYStep = (rect.height/ (dYStepValue*nYStepCnt));
			
			for ( int i = 0 ; i < nCount ; i++ ) {
				dYValue = series.getValue(i);
				// The point's x is at the centre of slot i and its y is the value height, which
				// the transform then converts.
				pt.x = (int)(i*dXStep+dXStep/2.0+rect.x);
				pt.y = (int)(dYValue*dYStep);
				
				transform.getTransformed(pt);
				
				nTemp[i*2] = pt.x;
				nTemp[i*2+1] = pt.y; 
			}			
		}
	}
	
	
	/**
	 * 막대 차트 데이터  표시
	 */		
	private void paintSolidBarFigure(org.eclipse.draw2d.Graphics graphics, FigureSeries fgSeries, CategoryPlotSeries series, int nBarTotCnt, int nBarOrderNo) {
		// Sets the bounds of each bar through its XYLayout constraint, as a side-by-side group
		// inside each category slot. The group's position depends on this series' order number
		// among all bar-type series.
		int nCount = fgSeries.getFiguresCount();
		Rectangle rect = rectChartArea.getCopy();
		// XYLayout adds the client area origin to each constraint, so x is made relative to it,
		// as y is below by leaving out rect.y.
		rect.x -= getClientArea().x;
		// Each category is divided into one sub-slot per bar-type series. The drawn width is
		// capped by IChartConstants.BAR_WIDTH_MAX.
		double dXWidth =(double)rect.width/(double)(nCount*nBarTotCnt);
		double dXInterval = dXWidth*nBarTotCnt;	
		double dXRealWidth = dXWidth<=IChartConstants.BAR_WIDTH_MAX?dXWidth:IChartConstants.BAR_WIDTH_MAX;
		double dYStep = 0.0, dYValue = 0.0, dYStepValue = 0.0;
		int nYStepCnt = 0;
		transform.setOrigin(0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
		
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
		
		if ( dYStepValue <= 0.0 || nYStepCnt <=0 )	dYStep = 0.0;
		else
			dYStep = (rect.height/ (dYStepValue*nYStepCnt));
		
		
		for ( int i = 0 ; i < nCount ; i++ ) {
			if ( i < series.getValueCount() ) { 
				dYValue = series.getValue(i);
			
				Rectangle rectTemp = rect.getCopy();
				// The group of bars is centred in the category, and each bar is shifted by its
				// order number. For example, with a 200 px category, two series and 100 px bars:
				// the offset is (200 − 98×2)/2 = 2, bar 0 starts at +2 and bar 1 at +103.
				rectTemp.x = (int)(rect.x + dXInterval*i + (dXInterval-(dXRealWidth-2)*nBarTotCnt)/2.0 + (dXRealWidth+1)*nBarOrderNo); 
				rectTemp.width = (int)dXRealWidth-2;
				// The top is the chart height minus the bar height, relative to the client area,
				// so the bar rests on the chart area's bottom.
				rectTemp.y = rectTemp.height - (int)(dYValue*dYStep);
				rectTemp.height = (int)(dYValue*dYStep);
				SolidBarFigure fgSolidBar = (SolidBarFigure)fgSeries.getFigure(i);
				fgSolidBar.setVisible(fgSeries.isShow());
				fgSolidBar.setTransparent(fgSeries.isTransparent());
				setConstraint(fgSolidBar, rectTemp);
			}
		}
	}
	
	/**
	 * 누적 차트 데이터  표시
	 */		
	private void paintStackedBarFigure(org.eclipse.draw2d.Graphics graphics, ArrayList alCatElem, ArrayList alFigureSeries, ArrayList alCategoryPlotSeries)
	{
		// Stacks every stacked-bar series into a single column per category, in list order, and
		// scales all of them by the axis of the first series.
		if ( alCatElem.size() <=0 || alFigureSeries.size() <=0 || alCategoryPlotSeries.size() <=0 ) return;
		int nCatElemCnt = alCatElem.size();
		
		Rectangle rect = rectChartArea.getCopy();
		// XYLayout adds the client area origin to each constraint, so x is made relative to it,
		// as y is below by leaving out rect.y.
		rect.x -= getClientArea().x;
		// There is a single column per category, centred in its slot and capped by
		// IChartConstants.BAR_WIDTH_MAX.
		double dXWidth =(double)rect.width/(double)nCatElemCnt;
		double dXInterval = dXWidth;	
		double dXRealWidth = dXWidth<=IChartConstants.BAR_WIDTH_MAX?dXWidth:IChartConstants.BAR_WIDTH_MAX;
		double dYStep = 0.0;
		Double dYValue =0.0;
		double dYStepValue = 0.0;
		int nYStepCnt = 0;
		
		CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)alCategoryPlotSeries.get(0);
		int nAccumulationHeight = 0;	//current stacked bar height
		
		switch (catPlotSeries.getParentYAxis()) {
		case IChartConstants.AXIS_Y_PRIMARY:
			dYStepValue = dYLeftStepValue;
			nYStepCnt = nYLeftStepCnt;
			break;
		case IChartConstants.AXIS_Y_SECONDARY:
			dYStepValue = dYRightStepValue;
			nYStepCnt = nYRightStepCnt;
			break;
		}
		
		if ( dYStepValue <= 0.0 || nYStepCnt <=0 )	dYStep = 0.0;
		else
			dYStep = (rect.height/ (dYStepValue*nYStepCnt));
		
		// The accumulated height is reset for each category, so every column starts from the
		// baseline.
		for ( int i = 0 ; i < alCatElem.size() ; i++ ) {
			nAccumulationHeight = 0;
			for ( int j = 0 ; j < alFigureSeries.size() ; j++ ) {
				Rectangle rectTemp = rect.getCopy();
				rectTemp.x = (int)(rect.x + dXInterval*i + (dXWidth-dXRealWidth)/2.0) + 1;
				rectTemp.width = (int)dXRealWidth-2;
				
				FigureSeries fgSeries = (FigureSeries)alFigureSeries.get(j);
				catPlotSeries = (CategoryPlotSeries)alCategoryPlotSeries.get(j);
				
				dYValue = catPlotSeries.getValue(i);
				// A null value leaves that bar's figure and constraint unchanged, and does not add
				// to the stack.
				if ( dYValue == null ) continue;
				
				StackedBarFigure fgStackedBar = (StackedBarFigure)fgSeries.getFigure(i);
				
				// A hidden series gets a zero-height bar and adds nothing to the accumulated
				// height, so the series above it close the gap.
				if ( !fgSeries.isShow() ) {
					fgStackedBar.setVisible(false);
					fgStackedBar.setTransparent(fgSeries.isTransparent());
					rectTemp.y = rectTemp.height - (int)(dYValue*dYStep) - nAccumulationHeight;
					rectTemp.height = 0;
				} else {
					fgStackedBar.setVisible(true);
					fgStackedBar.setTransparent(fgSeries.isTransparent());
					// Each visible bar sits on top of the pixel heights already stacked. For
					// example, 40 px and then 30 px puts the second bar's top 70 px above the
					// baseline.
					rectTemp.y = rectTemp.height - (int)(dYValue*dYStep) - nAccumulationHeight;
					rectTemp.height = (int)(dYValue*dYStep);
					nAccumulationHeight += rectTemp.height;
				}
				setConstraint(fgStackedBar, rectTemp);
			}
		}
	}
	
	/**
	 * 누적 차트 데이터  표시
	 */		
	private void paintStackedAreaFigure(org.eclipse.draw2d.Graphics graphics, ArrayList alCatElem, ArrayList alFigureSeries, ArrayList alCategoryPlotSeries)
	{
		// Builds each stacked-area polygon from per-category running totals, so every series' top
		// edge lies on the sum of itself and the series before it. It writes point coordinates,
		// not layout constraints, so the chart area's x is used as is.
		if ( alCatElem.size() <=0 || alFigureSeries.size() <=0 || alCategoryPlotSeries.size() <=0 ) return;
		int nCatElemCnt = alCatElem.size();
		Rectangle rect= rectChartArea.getCopy();
		
		StackedAreaFigure fgStackedArea =null;
		PointList ptList = null;
		// All areas take their scale from the axis of the first series.
		CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)alCategoryPlotSeries.get(0);
		
		transform.setOrigin(0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
		
		double dYStep = 0.0, dYValue = 0.0, dYStepValue = 0.0;
		int nYStepCnt = 0;
		
		switch (catPlotSeries.getParentYAxis()) {
		case IChartConstants.AXIS_Y_PRIMARY:
			dYStepValue = dYLeftStepValue;
			nYStepCnt = nYLeftStepCnt;
			break;
		case IChartConstants.AXIS_Y_SECONDARY:
			dYStepValue = dYRightStepValue;
			nYStepCnt = nYRightStepCnt;
			break;
		}
		
		if ( dYStepValue <= 0.0 || nYStepCnt <=0 )	dYStep = 0.0;
		else
			dYStep = (rect.height/ (dYStepValue*nYStepCnt));
		
		double  dXStep = (double)rect.width/(double)alCatElem.size();
		Point pt = new Point();
		// Holds the running value totals, one per category, starting at zero.
		ArrayList alTemp = new ArrayList();
		
		for ( int k = 0 ; k < nCatElemCnt ; k++ )
			alTemp.add(new Double(0.0));
		
		for ( int j = 0 ; j < alFigureSeries.size() ; j++ ) {				
			FigureSeries fgSeries = (FigureSeries)alFigureSeries.get(j);
			catPlotSeries = (CategoryPlotSeries)alCategoryPlotSeries.get(j);
			fgStackedArea = (StackedAreaFigure)(fgSeries.getFigure(0));
			fgStackedArea.setVisible(fgSeries.isShow());
			fgStackedArea.setTransparent(fgSeries.isTransparent());
			
			ptList = fgStackedArea.getPoints();
			// n category points plus two baseline points.
			ptList.setSize(alCatElem.size()+2);
			int nTemp[] = ptList.toIntArray();
		
			int i = 0;
			// A hidden series' points are left as they are and add nothing to the totals, so the
			// next visible series stacks on the visible ones only.
			if ( fgSeries.isShow() ) {
	
				for ( i = 0 ; i < alCatElem.size() ; i++ ) {	
					// A missing value adds nothing to the stack, as with stacked bars.
					Double dValue = catPlotSeries.getValue(i);
					dYValue = dValue == null ? 0.0 : dValue;
					
					// The running total here is in values, not pixels. The point height is the new
					// total times the pixels per unit, and the total is stored back for the next
					// series.
					Double dTemp = (Double)alTemp.get(i);
					dYValue += dTemp;
					
					pt.x = (int)(i*dXStep+dXStep/2.0+rect.x);
					pt.y = (int)(dYValue*dYStep);
					
					transform.getTransformed(pt);
				
					nTemp[i*2] = pt.x;
					nTemp[i*2+1] = pt.y; 
					
					alTemp.remove(i);
					alTemp.add(i, new Double(dYValue));
				}
				// After the last top point, the outline closes along the baseline: first below the
				// last category's centre, then below the first.
				pt.x = (int)((alCatElem.size()-1)*dXStep+dXStep/2.0+rect.x);
				pt.y = (int)0;
				
				transform.getTransformed(pt);
				
				nTemp[i*2] = pt.x;
				nTemp[i*2+1] = pt.y; 
				
				i++;
				
				pt.x =(int)(dXStep/2.0+rect.x);
				pt.y =(int)0;
	
				transform.getTransformed(pt);
				
				nTemp[i*2] = pt.x;
				nTemp[i*2+1] = pt.y; 
			}
		}
	}

	/**
	 * Places the cylinders exactly as paintSolidBarFigure places solid bars, and also passes each
	 * cylinder its value as formatted text.
	 */
	private void paintCylinderFigure(org.eclipse.draw2d.Graphics graphics, FigureSeries fgSeries, CategoryPlotSeries series, int nBarTotCnt, int nBarOrderNo) {
		int nCount = fgSeries.getFiguresCount();
		Rectangle rect = rectChartArea.getCopy();
		// XYLayout adds the client area origin to each constraint, so x is made relative to it,
		// as y is below by leaving out rect.y.
		rect.x -= getClientArea().x;
		double dXWidth =(double)rect.width/(double)(nCount*nBarTotCnt);
		double dXInterval = dXWidth*nBarTotCnt;	
		double dXRealWidth = dXWidth<=IChartConstants.BAR_WIDTH_MAX?dXWidth:IChartConstants.BAR_WIDTH_MAX;
		double dYStep = 0.0, dYValue = 0.0, dYStepValue = 0.0;
		int nYStepCnt = 0;
		transform.setOrigin(0, rect.y + rect.height, Transform.POSITIVE_Y_UP);
		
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
		
		if ( dYStepValue <= 0.0 || nYStepCnt <=0 )	dYStep = 0.0;
		else
			dYStep = (rect.height/ (dYStepValue*nYStepCnt));
		
		
		for ( int i = 0 ; i < nCount ; i++ ) {
			// As with solid bars, a series with fewer values leaves the extra cylinders as they were.
			if ( i >= series.getValueCount() ) continue;
			dYValue = series.getValue(i);
			Rectangle rectTemp = rect.getCopy();
			// Uses the same group-centring and order-number offset as the solid bars, so cylinders
			// and bars share the category slots.
			rectTemp.x = (int)(rect.x + dXInterval*i + (dXInterval-(dXRealWidth-2)*nBarTotCnt)/2.0 + (dXRealWidth+1)*nBarOrderNo); 
			rectTemp.width = (int)dXRealWidth-2;
			rectTemp.y = rectTemp.height - (int)(dYValue*dYStep);
			rectTemp.height = (int)(dYValue*dYStep);
			CylinderFigure fgCylinder = (CylinderFigure)fgSeries.getFigure(i);
			fgCylinder.setVisible(fgSeries.isShow());
			// The value text uses the shared format, for example 1,234.5.
			fgCylinder.setValue(tooltipFormat.format(dYValue));
			setConstraint(fgCylinder, rectTemp);
		}
	}
	
	/**
	 * Shows a "name:value" tooltip for the figure under the pointer in the chart area, or the full
	 * category text for a cut x-axis label, and otherwise hides the tooltip.
	 */
	public void mouseMoved(MouseEvent me) {
		Point pt = me.getLocation();
		Point ptTemp = new Point();
		
		if ( rectChartArea.contains(me.getLocation()) ) {
			List list = getChildren();
			CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
			boolean bFound = false;
		
			// Children are scanned from last to first, the reverse of paint order, so the figure
			// drawn on top wins when figures overlap.
			for ( int i = list.size()-1 ; i >= 0 ; i-- ) {
				Figure figure = (Figure)list.get(i);
				
				if ( figure instanceof LineFigure ){
					LineFigure fgLine = (LineFigure)figure;
					// The tooltip is placed in display coordinates, mapped from the chart control
					// and raised 45 px above the pointer.
					org.eclipse.swt.graphics.Point ptNew = Display.getDefault().map(chart, null, pt.getSWTPoint());
					ptTemp.x = ptNew.x;
					ptTemp.y = ptNew.y;

					// Lines and areas are hit-tested by point. The value index comes from
					// getFindIndex, which must be zero or more for a tooltip to be shown.
					if ( fgLine.isVisible() && fgLine.containsPoint(pt.x, pt.y) && fgLine.getFindIndex() >= 0 ) {
						CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)model.getSeries(fgLine.getKey());
						String strToolTip = new StringBuilder(String.valueOf(catPlotSeries.getName())).append(":").append(tooltipFormat.format(catPlotSeries.getValue(fgLine.getFindIndex())))
						.toString();
						toolTip.setText(strToolTip);

						tooltipHelper.replaceTooltip(this, toolTip, ptNew.x, ptNew.y-45);
						bFound = true;
						break;
					}
				} else if ( figure instanceof SolidBarFigure ) {
					SolidBarFigure fgSolidBar = (SolidBarFigure)figure;
					if ( fgSolidBar.isVisible() && fgSolidBar.containsPoint(pt) ) {
						// A bar key such as "sales$3" splits into the series key "sales" and the
						// category index 3. "[$]" matches a literal dollar sign.
						String strSplit[] = fgSolidBar.getKey().split("[$]");
						CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)model.getSeries(strSplit[0]);
						String strToolTip = new StringBuilder(String.valueOf(catPlotSeries.getName())).append(":").append(tooltipFormat.format(catPlotSeries.getValue(Integer.parseInt(strSplit[1])))).toString();
						toolTip.setText(strToolTip);
						
						org.eclipse.swt.graphics.Point ptNew = Display.getDefault().map(chart, null, pt.getSWTPoint());
						tooltipHelper.replaceTooltip(this, toolTip, ptNew.x, ptNew.y - 45);
						bFound = true;
						break;
					}
				} else if (figure instanceof StackedBarFigure) {
					StackedBarFigure fgStackedBar = (StackedBarFigure)figure;
					if ( fgStackedBar.isVisible() && fgStackedBar.containsPoint(pt) ) {
						
						String strSplit[] = fgStackedBar.getKey().split("[$]");
						CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)model.getSeries(strSplit[0]);
						String strToolTip = new StringBuilder(String.valueOf(catPlotSeries.getName())).append(":").append(tooltipFormat.format(catPlotSeries.getValue(Integer.parseInt(strSplit[1])))).toString();
						
						toolTip.setText(strToolTip);
						
						org.eclipse.swt.graphics.Point ptNew = Display.getDefault().map(chart, null, pt.getSWTPoint());
						tooltipHelper.replaceTooltip(this, toolTip, ptNew.x, ptNew.y - 45);
						bFound = true;
						break;
					}
				} else if (figure instanceof StackedAreaFigure) {
					StackedAreaFigure fgStackedArea = (StackedAreaFigure)figure;
					org.eclipse.swt.graphics.Point ptNew = Display.getDefault().map(chart, null, pt.getSWTPoint());
					ptTemp.x = ptNew.x;
					ptTemp.y = ptNew.y;
					
					if ( fgStackedArea.isVisible() && fgStackedArea.containsPoint(pt.x, pt.y) && fgStackedArea.getFindIndex() >= 0 ) {																	
						CategoryPlotSeries catPlotSeries = (CategoryPlotSeries)model.getSeries(fgStackedArea.getKey());
						String strToolTip = new StringBuilder(String.valueOf(catPlotSeries.getName())).append(":").append(tooltipFormat.format(catPlotSeries.getValue(fgStackedArea.getFindIndex())))
						.toString();
						
						toolTip.setText(strToolTip);
						
						tooltipHelper.replaceTooltip(this, toolTip, ptNew.x, ptNew.y-45);
						bFound = true;
						break;
					}
				}				
			}
			
			// When no figure is hit, the tooltip is hidden instead of being left on a stale value.
			if ( !bFound )
				tooltipHelper.hideTooltip();
		} else if ( rectXAxis.contains(pt) ) {
			// Over the label band, only the first label rectangle that contains the point is
			// considered.
			CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
			ArrayList alCatElem = model.getCategoryElements();
			boolean bFound = false;
			boolean bShowTooltip = false;
			
			for ( int i = 0 ; i < alXAxisRect.size() ; i++ ) {
				Rectangle rectTemp = (Rectangle)alXAxisRect.get(i);
				if ( rectTemp.contains(pt) ) {
					String strToolTip = alCatElem.get(i).toString();
					Dimension dimText = FigureUtilities.getStringExtents(strToolTip, getFont());
				
					// The tooltip appears only when the drawn label is shorter than the full text
					// along the reading direction, that is, when the label was cut.
					if (bXAxisLabelVertical) {
						if ( rectTemp.height < dimText.width ) {
							bShowTooltip = true;
						}
					} else {
						if ( rectTemp.width < dimText.width ) {
							bShowTooltip = true;
						}
					}
					
					if ( bShowTooltip ) {
						toolTip.setText(strToolTip);
						org.eclipse.swt.graphics.Point ptNew = Display.getDefault().map(chart, null, pt.getSWTPoint());
						tooltipHelper.replaceTooltip(this, toolTip, ptNew.x-5, ptNew.y-46);
						bFound = true;
					}
					// The loop stops at the first containing rectangle, whether or not a tooltip
					// was shown.
					break;
				}
			}
			
			if ( !bFound )
				tooltipHelper.hideTooltip();
		}
	}
		
	/**
	 * Only clears the shown flag of every series. The paint methods read that flag the next time
	 * they position figures.
	 */
	public void hideAllSeries() {
		if ( hmFigureSeries != null ) {
			Iterator iter = hmFigureSeries.keySet().iterator();
			while ( iter.hasNext() ) {
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				fgSeries.setShow(false);
			}
		}
	}
	
	/**
	 * Shows every series and applies the transparency flag to all of them.
	 */
	public void showAllSeries(boolean bTransparent) {
		if ( hmFigureSeries != null ) {
			Iterator iter = hmFigureSeries.keySet().iterator();
			while ( iter.hasNext() ) {
				String strKey = (String)iter.next();
				FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
				fgSeries.setShow(true);
				fgSeries.setTransparent(bTransparent);
			}
		}
	}
	
	/**
	 * strKey must be a key registered by updateFigures, because the lookup result is used
	 * directly.
	 */
	public void showSeries(String strKey, boolean bTransparent) {
		FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
		fgSeries.setShow(true);
		fgSeries.setTransparent(bTransparent);
	}
	
	/**
	 * strKey must be a registered series key, as in showSeries.
	 */
	public void hideSeries(String strKey){
		FigureSeries fgSeries = (FigureSeries)hmFigureSeries.get(strKey);
		fgSeries.setShow(false);
	}
	
	/**
	 * On a left click, it fires a sync selection for the value under the pointer, or for the
	 * clicked category label. Other buttons are ignored.
	 */
	public void mousePressed(MouseEvent me) {
		if ( me.button != 1 ) return;
		Point pt = me.getLocation();
		CategoryPlotModel model = (CategoryPlotModel)chart.getModel();
		
		if ( rectChartArea.contains(pt) ) {
			List list = getChildren();

			// Hit-testing uses the same order as mouseMoved, topmost first. The first hit fires
			// once and returns.
			for ( int i = list.size()-1 ; i >= 0 ; i-- ) {
				Figure figure = (Figure)list.get(i);
				
				if ( figure instanceof LineFigure ){
					LineFigure fgLine = (LineFigure)figure;
					if ( fgLine.isVisible() && fgLine.containsPoint(pt.x, pt.y) && fgLine.getFindIndex() >= 0 ) {
						SyncValueSet syncValueSet = model.getSyncValueSet(fgLine.getKey(), fgLine.getFindIndex());
						chart.fireSyncWidgetSelection(syncValueSet);
						return;
					}
				} else if ( figure instanceof SolidBarFigure ) {
					SolidBarFigure fgSolidBar = (SolidBarFigure)figure;
					if ( fgSolidBar.isVisible() && fgSolidBar.containsPoint(pt) ) {
						String strSplit[] = fgSolidBar.getKey().split("[$]");
						// The series key and category index come from splitting the bar's key on
						// "$", the same way the tooltip does.
						SyncValueSet syncValueSet = model.getSyncValueSet(strSplit[0], Integer.parseInt(strSplit[1]));
						chart.fireSyncWidgetSelection(syncValueSet);
						return;						
					}
				} else if (figure instanceof StackedBarFigure) {
					StackedBarFigure fgStackedBar = (StackedBarFigure)figure;
					if ( fgStackedBar.isVisible() && fgStackedBar.containsPoint(pt) ) {
						String strSplit[] = fgStackedBar.getKey().split("[$]");
						SyncValueSet syncValueSet = model.getSyncValueSet(strSplit[0], Integer.parseInt(strSplit[1]));
						chart.fireSyncWidgetSelection(syncValueSet);
						return;						
					}
				} else if (figure instanceof StackedAreaFigure) {
					StackedAreaFigure fgStackedArea = (StackedAreaFigure)figure;
					if ( fgStackedArea.isVisible() && fgStackedArea.containsPoint(pt.x, pt.y) && fgStackedArea.getFindIndex() >= 0 ) {																	
						SyncValueSet syncValueSet = model.getSyncValueSet(fgStackedArea.getKey(), fgStackedArea.getFindIndex());
						chart.fireSyncWidgetSelection(syncValueSet);
						return;
					}
				}				
			}

		} else if ( rectXAxis.contains(pt) ) {
			// A click on a recorded label rectangle selects the whole category by its index.
			for ( int i = 0 ; i < alXAxisRect.size() ; i++ ) {
				Rectangle rect = (Rectangle)alXAxisRect.get(i);
				
				if ( rect.contains(pt) ) {
					SyncValueSet syncValueSet = model.getCategorySyncValueSet(i);
					chart.fireSyncWidgetSelection(syncValueSet);
					return;
				}
			}
		}
	}
	
	/**
	 * These listener methods are required by the interfaces but have nothing to do here.
	 */
	public void mouseDoubleClicked(MouseEvent me) {}
	public void mouseReleased(MouseEvent me) {}
	public void mouseDragged(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	public void mouseHover(MouseEvent me) {}	
}
