/*
 * Draws a category chart in Draw2d, with one value per category for each series, shown as
 * polylines, side-by-side boxes, stacked boxes, stacked area polygons or cylinder-style bars
 * against up to two value axes. rebuildSeries turns the chart's model into child figures, grouped
 * per series in the seriesGroups map. Each paint then recomputes axis steps and tick counts, lays
 * out the title, axis and plot rectangles, and draws backgrounds, ticks and category labels
 * directly. It then positions the child figures through XYLayout constraints or their point lists.
 * The scale fields set by computeAxisScale feed layoutPlotAreas and every series painter, so that
 * call comes first. Mouse moves show value or full-label tooltips and left clicks fire sync
 * selections; both find their target by scanning children topmost first or by checking the
 * category hit rectangles filled while painting.
 */
package org.zendarex.ui.chart.chart.categoryplot;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.CategoryPlotChart;
import org.zendarex.ui.chart.chart.group.FigureGroup;
import org.zendarex.ui.chart.chart.figure.BarFigure;
import org.zendarex.ui.chart.chart.figure.BoxFigure;
import org.zendarex.ui.chart.chart.figure.CroppedBoxFigure;
import org.zendarex.ui.chart.chart.figure.MarkerPolygon;
import org.zendarex.ui.chart.chart.figure.MarkerPolyline;
import org.zendarex.ui.chart.chart.model.CategoryPlotModel;
import org.zendarex.ui.chart.chart.model.CategoryPlotSeries;
import org.zendarex.ui.chart.chart.model.Series;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.resource.ResourceProvider;
import org.zendarex.ui.chart.common.util.ImageUtils;
import org.zendarex.ui.chart.common.util.NumberFormatUtils;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Acts as its own figure, mouse and mouse-motion listener, so a move relays out and rescales, and
 * pointer events reach the hit tests below. The axis and title rectangles, steps, tick counts,
 * cBounds, labelsRotated, seriesGroups, tooltip objects and coordinateMapper used here are not
 * declared in this class. The paint methods share them as one layout state that each paint
 * rebuilds.
 */
public class CategoryPlotFigure
  extends PlotFigure
  implements FigureListener,
             MouseListener,
             MouseMotionListener
{
  /**
   * Source of the model, shell, title visibility flags and sync events. The model is fetched again
   * on every call, so a replaced model affects the next paint at once, while the child figures
   * only match it after rebuildSeries runs.
   */
  private CategoryPlotChart chart;
  /**
   * Shared by every instance and used only for tooltip values: digits are grouped in threes and up
   * to six fraction digits are kept, so 1234567.25 prints as 1,234,567.25 when the default locale
   * groups with commas and uses a point.
   */
  private static DecimalFormat valueFormat = new DecimalFormat("###,###,###,##0.######");
  
  // Hit areas of the category labels, one per category
  private ArrayList categoryBounds = new ArrayList();

  /**
   * The XYLayout is what lets the series painters place boxes and bars with setConstraint. The
   * tooltip host is tied to the chart's shell and is disposed again in removeNotify; the single
   * tooltip figure is reused with new text for every hover.
   */
  public CategoryPlotFigure(CategoryPlotChart chart)
  {
    super();
    this.chart = chart;

    setLayoutManager(new XYLayout());
    addFigureListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);

    tooltipHost = new ChartTooltip(chart.getShell());
    tooltip = new TooltipFigure("");
  }

  @Override
  public void removeNotify()
  {
    // The host is created in the constructor, so removing this figure from its parent is what
    // releases it; super.removeNotify still runs afterwards so Draw2d can detach the figure
    // normally.
    if (tooltipHost != null)
    {
      tooltipHost.dispose();
    }
    super.removeNotify();
  }

  /**
   * Undoes rebuildSeries: each group's figures are removed from this figure before the group and
   * the map are emptied, so no orphaned children remain under the XYLayout. The category hit
   * rectangles are dropped too, since their count must match the new category list.
   */
  private void clearSeries()
  {
    if (seriesGroups != null)
    {
      for (final Iterator it = seriesGroups.keySet().iterator(); it.hasNext();)
      {
        String name = (String) it.next();
        FigureGroup group = (FigureGroup) seriesGroups.get(name);
        if (group != null)
        {
          for (int iCounter = 0; iCounter < group.size(); iCounter++)
          {
            remove(group.getFigure(iCounter));
          }

          group.clear();
        }
      }

      seriesGroups.clear();
    }

    categoryBounds.clear();
  }

  /**
   * Creates one FigureGroup per CategoryPlotSeries, keyed by the series key, and adds its figures
   * as children. It must run again whenever series or categories change, because
   * paintCategoryLabels and the per-category figures index by category position. Figures are
   * created here but only positioned during paint.
   */
  public void rebuildSeries()
  {
    clearSeries();

    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

    if (model != null)
    {
      ArrayList categoryElements = model.getCategoryElements();
      int iCounter;

      ArrayList seriesKeys = model.getSeriesKey();

      ResourceUtils utils = ResourceProvider.getInstance().getResourceUtils();

      // Marker symbols are assigned only to line and stacked line series
      int markerCounter = 0;

      // One empty rectangle per category; paintCategoryLabels overwrites each with where its label
      // was drawn, and the mouse handlers hit-test against them.
      categoryBounds.clear();
      for (iCounter = 0; iCounter < categoryElements.size(); iCounter++)
      {
        categoryBounds.add(new Rectangle());
      }

      String name;
      Series series;
      for (iCounter = 0; iCounter < seriesKeys.size(); iCounter++)
      {
        name = seriesKeys.get(iCounter).toString();

        series = model.getSeries(name);
        // Series of any other class are skipped but still consume an index, so the fallback colour
        // of later series still follows their position in the key list.
        if (!(series instanceof CategoryPlotSeries))
        {
          continue;
        }

        CategoryPlotSeries cSeries = (CategoryPlotSeries) series;

        // The group is stored under the series' own key rather than the list entry's string;
        // paintSeries and computeAxisScale later look the series up by this name.
        name = cSeries.getKey();

        Color clr = cSeries.getForegroundColor();
        // A series without a colour gets one of eight palette entries by position, e.g. the tenth
        // key gets entry 1 (9 mod 8). Writing it back means the series keeps that colour on later
        // rebuilds even if the key order changes.
        if (clr == null)
        {
          clr = utils.getColor(IChartConstants.colorArray[iCounter % 8]);

          cSeries.setForegroundColor(clr);
        }

        // The type picks the figure kind and the group index that paintSeries switches on; a type
        // with no case here gets no group and is neither scaled nor drawn.
        switch (cSeries.getSeriesType())
        {
          case 0:
          {
            FigureGroup group = new FigureGroup(name);
            group.setIndex((short) 0);

            MarkerPolyline figure = new MarkerPolyline(name);
            // Sized to the category count here, though paintLineSeries resizes the list to the
            // series' value count before filling it.
            figure.getPoints().setSize(categoryElements.size());

            group.addFigure(figure);

            figure.setForegroundColor(clr);
            figure.setBackgroundColor(clr);

            // markerCounter only advances for types 0 and 3, so marker shapes cycle through eight
            // entries across those series alone, e.g. keys [bars, line, area] give the line entry
            // 0 and the area entry 1. The chosen symbol is also stored on the series.
            short markerType = IChartConstants.lineSymArray[markerCounter % 8];

            figure.setMarkerType(markerType);
            cSeries.setLineSymbol(markerType);

            add(figure);

            group.setExpanded(true);

            seriesGroups.put(group.getName(), group);

            markerCounter++;
            break;
          }

          case 1:
          {
            FigureGroup group = new FigureGroup(name);
            group.setIndex((short) 1);

            for (int iIndex = 0; iIndex < categoryElements.size(); iIndex++)
            {
              // Figure names are the series key, a dollar sign and the category index, e.g.
              // sales$2; the mouse handlers split on the dollar sign to recover the series and
              // value, so keys must not contain one.
              String figureName = name + "$" + iIndex;

              BoxFigure figure = new BoxFigure(figureName);

              group.addFigure(figure);

              figure.setForegroundColor(clr);
              figure.setBackgroundColor(clr);
              add(figure);
            }

            group.setExpanded(true);

            seriesGroups.put(group.getName(), group);
            break;
          }

          case 2:
          {
            FigureGroup group = new FigureGroup(name);
            group.setIndex((short) 2);

            for (int iIndex = 0; iIndex < categoryElements.size(); iIndex++)
            {
              String figureName = name + "$" + iIndex;

              CroppedBoxFigure cFigure = new CroppedBoxFigure(figureName);

              group.addFigure(cFigure);

              cFigure.setForegroundColor(clr);
              cFigure.setBackgroundColor(clr);

              // Inserting at iIndex puts these boxes near the front of the child list, so they
              // paint beneath figures appended at the end and are hit-tested after them, since the
              // mouse handlers scan from the last child down.
              add(cFigure, iIndex);
            }
            group.setExpanded(true);

            seriesGroups.put(group.getName(), group);
            break;
          }

          case 3:
          {
            FigureGroup group = new FigureGroup(name);
            group.setIndex((short) 3);

            MarkerPolygon figure = new MarkerPolygon(name);
            // Two more points than categories: after the stacked tops, paintStackedAreas adds two
            // baseline corners under the last and first category to close the polygon.
            figure.getPoints().setSize(categoryElements.size() + 2);

            group.addFigure(figure);

            figure.setForegroundColor(clr);
            figure.setBackgroundColor(clr);

            short markerType = IChartConstants.lineSymArray[markerCounter % 8];
            figure.setMarkerType(markerType);
            cSeries.setLineSymbol(markerType);

            // Index 0 makes the area the bottom-most child, so areas are drawn behind lines and
            // bars and are the last candidates in the mouse hit scans.
            add(figure, 0);

            group.setExpanded(true);

            seriesGroups.put(group.getName(), group);

            markerCounter++;
            break;

          }

          case 6:
          {
            FigureGroup group = new FigureGroup(name);
            group.setIndex((short) 6);

            for (int iIndex = 0; iIndex < categoryElements.size(); iIndex++)
            {
              String figureName = name + "$" + iIndex;

              BarFigure figure = new BarFigure(chart, figureName);

              group.addFigure(figure);

              // Cylinder colours are resource keys numbered 1 to 8 by category position, not by
              // series, so category 9 reuses the keys of category 1.
              figure.setTopColor("CYLINDER_CHART_COLOR_TOP_" + (iIndex % 8 + 1));
              figure.setBottomColor("CYLINDER_CHART_COLOR_BOTTOM_" + (iIndex % 8 + 1));
              figure.setLeftColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_" + (iIndex % 8 + 1));
              figure.setRightColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_" + (iIndex % 8 + 1));
              add(figure);
            }

            group.setExpanded(true);

            seriesGroups.put(group.getName(), group);
            break;
          }
        }
      }

      // Only a repaint is requested here; figure positions are computed during that paint.
      repaint();
    }
  }

  /**
   * A move or resize recomputes the layout first and then the axis scale from the fresh axis
   * heights; paintFigure runs the two in the opposite order.
   */
  @Override
  public void figureMoved(IFigure source)
  {
    layoutPlotAreas();
    computeAxisScale();
  }

  /**
   * Sets yLeftStep, yRightStep and their tick counts from the expanded series on each axis. How
   * many tick lines fit depends on the axis heights from the previous layout. Any exception thrown
   * while scaling is printed and leaves the fields as far as they had been set.
   */
  @Override
  public void computeAxisScale()
  {
    try
    {
      CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

      if (model == null)
      {
        return;
      }

      Double leftMax = 0.0;
      Double leftStackedMax = 0.0;
      Double rightMax = 0.0;
      Double rightStackedMax = 0.0;

      // Steps and counts start at zero on each call, so an axis that is switched off or too short
      // for one line ends with a zero step, which the series painters treat as a zero scale.
      this.yLeftStep = this.yRightStep = 0.0;
      this.yLeftTickCount = this.yRightTickCount = 0;

      // Default-locale number format used only to measure the widest expected label when counting
      // how many tick lines fit.
      NumberFormat fmt = NumberFormat.getInstance();
      fmt.setMaximumFractionDigits(6);
      
      if (model.isYLeft())
      {
        // A copy, so reading its height is independent of the field, whose width is replaced
        // further down.
        Rectangle bounds = this.yLeftAxisBounds.getCopy();

        Iterator iterator = seriesGroups.keySet().iterator();

        String seriesKey = "";
        CategoryPlotSeries series;

        ArrayList sumList = new ArrayList();
        double tmpVal;

        while (iterator.hasNext())
        {
          seriesKey = iterator.next().toString();
          series = (CategoryPlotSeries) model.getSeries(seriesKey);

          // Only expanded groups bound to axis 0 count, so hiding a series can shrink the scale on
          // the next paint.
          if (((FigureGroup) seriesGroups.get(seriesKey)).isExpanded() && series.getParentYAxis() == 0)
          {
            switch (series.getSeriesType())
            {

              // Non-stacked types contribute their own maximum value.
              default:
                leftMax = leftMax < series.getYMaxValue() ? series.getYMaxValue() : leftMax;
                break;
              case 2:
              case 3:

                // Stacked types (2 and 3) add into a per-category running total shared by both
                // kinds on this axis; e.g. values [3, 4] then [5, 1] leave sums [8, 5] and a
                // stacked maximum of 8. An existing entry is replaced by removing and reinserting
                // it at the same index.
                int valCount = series.getValueCount();

                for (int iIndex = 0; iIndex < valCount; iIndex++)
                {
                  if (iIndex < sumList.size())
                  {
                    tmpVal = ((Double) sumList.remove(iIndex)).doubleValue() + series.getValue(iIndex).doubleValue();
                    sumList.add(iIndex, new Double(tmpVal));
                  }
                  else
                  {
                    sumList.add(series.getValue(iIndex));
                  }
                }

                for (int iIndex = 0; iIndex < valCount; iIndex++)
                {
                  tmpVal = ((Double) sumList.get(iIndex)).doubleValue();

                  leftStackedMax = leftStackedMax < tmpVal ? tmpVal : leftStackedMax;
                }
                break;
            }
          }
        }

        for (int iIndex = 0; iIndex < sumList.size(); iIndex++)
        {
          tmpVal = ((Double) sumList.get(iIndex)).doubleValue();

          leftStackedMax = leftStackedMax < tmpVal ? tmpVal : leftStackedMax;
        }

        // The scale top is the largest of the highest single value, the highest stack and the
        // model's configured maximum, so the configured value acts as a floor for the top, not a
        // cap.
        if (leftMax < leftStackedMax)
        {
          leftMax = leftStackedMax;
        }

        Double scaleMin = model.getYLeftMin();
        if (leftMax < model.getYLeftMax())
        {
          leftMax = model.getYLeftMax();
        }

        Dimension strBounds = FigureUtilities.getStringExtents(fmt.format(leftMax), getFont());

        // Label height decides how many tick lines fit; at most ten are used, and an axis shorter
        // than one line leaves lineCount at 0 and skips scaling.
        int lineCount = Math.abs(bounds.height / strBounds.height);

        if (10 < lineCount)
        {
          lineCount = 10;
        }

        if (lineCount > 0)
        {
          // The range widens by a negative configured minimum only here; tick counting below still
          // starts at zero.
          double step = (leftMax - Math.min(scaleMin, 0)) / lineCount;

          // Rounds the raw step up to 1, 2, 5 or 10 times a power of ten. For example, max 730
          // over 10 lines gives 73; the power is 10, and 10, 20 and 50 are too small, so the step
          // is 100. With max 0 and no negative minimum, log10(0) is negative infinity, the power
          // becomes 0, the step is 0 and the tick count ends at 1.
          double scaleVal = Math.pow(10, (int) Math.floor(Math.log10(step)));

          if (scaleVal >= step)
          {
            this.yLeftStep = scaleVal;
          }
          else if (2 * scaleVal >= step)
          {
            this.yLeftStep = 2 * scaleVal;
          }
          else if (5 * scaleVal >= step)
          {
            this.yLeftStep = 5 * scaleVal;
          }
          else if (10 * scaleVal >= step)
          {
            this.yLeftStep = 10 * scaleVal;
          }

          // Ticks needed to reach the maximum: ceil(730 / 100) = 8 in the example; the increment
          // below adds the zero tick, giving 9 ticks for 0 through 800.
          yLeftTickCount = (short) Math.ceil(leftMax / yLeftStep); 
          // The axis width is set from the rendered text of step times count, the top label (800
          // in the example), using the same precision and formatting as the tick painter;
          // layoutPlotAreas later replaces this width.
          int precision = NumberFormatUtils.getPrecision((Double.valueOf(this.yLeftStep)).doubleValue()
                                        * (Double.valueOf(this.yLeftTickCount)).doubleValue());
          String outputStr = NumberFormatUtils.format((Double.valueOf(this.yLeftStep)).doubleValue()
                                           * (Double.valueOf(this.yLeftTickCount)).doubleValue(), precision);
          outputStr = convertString(outputStr, '0');
          strBounds = FigureUtilities.getStringExtents(outputStr, getFont());
          yLeftTickCount++;
          yLeftAxisBounds.width = strBounds.width;
        }
      }


      int iCounter = 0;
      // Same procedure for axis 1, except that each tick line needs 3 pixels more than the text
      // height.
      if (model.isYRight())
      {
        Rectangle bounds = yRightAxisBounds.getCopy();

        Iterator it = seriesGroups.keySet().iterator();

        String seriesKey = "";
        CategoryPlotSeries series;

        ArrayList sumList = new ArrayList();
        double tmpVal;

        while (it.hasNext())
        {
          seriesKey = it.next().toString();
          series = (CategoryPlotSeries) model.getSeries(seriesKey);

          if (((FigureGroup) seriesGroups.get(seriesKey)).isExpanded() && series.getParentYAxis() == 1)
          {
            switch (series.getSeriesType())
            {
              default:
                rightMax = rightMax < series.getYMaxValue() ? series.getYMaxValue() : rightMax;
                break;
              case 2:
              case 3:

                int valCount = series.getValueCount();

                for (int iIndex = 0; iIndex < valCount; iIndex++)
                {
                  if (iIndex < sumList.size())
                  {
                    tmpVal = ((Double) sumList.remove(iIndex)).doubleValue() + series.getValue(iIndex).doubleValue();
                    sumList.add(iIndex, new Double(tmpVal));
                  }
                  else
                  {
                    sumList.add(series.getValue(iIndex));
                  }
                }

                for (int iIndex = 0; iIndex < valCount; iIndex++)
                {
                  tmpVal = ((Double) sumList.get(iIndex)).doubleValue();

                  rightStackedMax = rightStackedMax < tmpVal ? tmpVal : rightStackedMax;
                }
                break;
            }
          }
        }

        for (int iIndex = 0; iIndex < sumList.size(); iIndex++)
        {
          tmpVal = ((Double) sumList.get(iIndex)).doubleValue();

          rightStackedMax = rightStackedMax < tmpVal ? tmpVal : rightStackedMax;
        }

        if (rightMax < rightStackedMax)
        {
          rightMax = rightStackedMax;
        }

        Double scaleMin = model.getYRightMin();
        if (rightMax < model.getYRightMax())
        {
          rightMax = model.getYRightMax();
        }

        Dimension strBounds = FigureUtilities.getStringExtents(fmt.format(rightMax), getFont());

        int lineCount = Math.abs(bounds.height / (strBounds.height + 3));

        if (10 < lineCount)
        {
          lineCount = 10;
        }

        if (lineCount > 0)
        {
          double step = (rightMax - Math.min(scaleMin, 0)) / lineCount;

          double scaleVal = Math.pow(10, (int) Math.floor(Math.log10(step)));

          if (scaleVal >= step)
          {
            this.yRightStep = scaleVal;
          }
          else if (2 * scaleVal >= step)
          {
            this.yRightStep = 2 * scaleVal;
          }
          else if (5 * scaleVal >= step)
          {
            this.yRightStep = 5 * scaleVal;
          }
          else if (10 * scaleVal >= step)
          {
            this.yRightStep = 10 * scaleVal;
          }

          yRightTickCount = (short) Math.ceil(rightMax / yRightStep); 
          int precision = NumberFormatUtils.getPrecision((Double.valueOf(this.yRightStep)).doubleValue()
                                        * (Double.valueOf(this.yRightTickCount)).doubleValue());
          String outputStr = NumberFormatUtils.format((Double.valueOf(this.yRightStep)).doubleValue()
                                           * (Double.valueOf(this.yRightTickCount)).doubleValue(), precision);
          outputStr = convertString(outputStr, '0');
          strBounds = FigureUtilities.getStringExtents(outputStr, getFont());

          yRightTickCount++;
          yRightAxisBounds.width = strBounds.width;
        }
      }

      // Both axes end with the larger tick count so their grid lines share positions; the axis
      // with fewer ticks simply reaches higher. E.g. left 9 ticks of 100 and right 6 ticks of 5
      // become 9 each, so the right axis' full height stands for 45 instead of 30.
      yLeftTickCount = yRightTickCount = (short) Math.max(yLeftTickCount, yRightTickCount);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Splits the client area into y titles, y axes, x axis, x title and plot area, in that order,
   * since each later rectangle is derived from the earlier ones. Axis widths come from step and
   * tick count, so computeAxisScale should have run first; a missing model leaves all rectangles
   * unchanged.
   */
  @Override
  public void layoutPlotAreas()
  {
    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

    if (model == null)
    {
      return;
    }

    int iCounter;

    ArrayList categoryElements = model.getCategoryElements();
    Rectangle bounds = this.xAxisBounds.getCopy();
    int categorys = categoryElements.size();
    // Segment width comes from the x axis width of the previous layout. With no categories the
    // division yields infinity, no label overflows and labels stay horizontal.
    double segmentSize = ((double) bounds.width / (double) categorys);

    String categoryName = null;
    Dimension tmpBBounds;

    labelsRotated = false;
    cBounds.width = 0;
    cBounds.height = 0;

    // Labels that do not fit their segment are shortened and may force rotated labels
    for (iCounter = 0; iCounter < categorys; iCounter++)
    {
      categoryName = categoryElements.get(iCounter).toString();

      tmpBBounds = FigureUtilities.getStringExtents(categoryName, getFont());

      // A label whose width plus 5 pixels exceeds its segment is cut to 8 characters plus an
      // ellipsis when it is longer than 8; cBounds keeps the widest such label plus 5 and its
      // height. E.g. 40-pixel segments and a 55-pixel shortened label give cBounds.width 60.
      if (segmentSize < tmpBBounds.width + 5)
      {
        if (8 < categoryName.length())
        {
          categoryName = categoryName.substring(0, 8) + "...";
          tmpBBounds = FigureUtilities.getStringExtents(categoryName, getFont());
        }
        if (cBounds.width <= tmpBBounds.width + 5)
        {
          cBounds.width = tmpBBounds.width + 5;
          cBounds.height = tmpBBounds.height;
        }
      }
    }

    // Labels turn vertical only when the widest overflowing label is at least as wide as a segment
    // (40 <= 60 above), and the x axis height then becomes cBounds.width so the turned labels fit.
    // Otherwise cBounds is zeroed and the label band stays 20 pixels high.
    if (segmentSize <= cBounds.width)
    {
      labelsRotated = true;
    }
    else
    {
      labelsRotated = false;
      cBounds.width = 0;
      cBounds.height = 0;
    }

    // The left title is a 20-pixel strip down the left edge, stopping above the x axis label band.
    if (chart.isYLeftTitleVisible())
    {
      yLeftTitleBounds = getClientArea().getCopy();
      yLeftTitleBounds.width = 20;

      if (labelsRotated)
      {
        yLeftTitleBounds.height -= cBounds.width;
      }
      else
      {
        yLeftTitleBounds.height -= 20;
      }
    }
    else
    {
      yLeftTitleBounds.x = 0;
      yLeftTitleBounds.width = 0;
      yLeftTitleBounds.y = 0;
      yLeftTitleBounds.height = 0;
    }

    if (model.isYLeft())
    {
      // The left axis starts right of the title strip and is as wide as the measured label plus 10
      // pixels. After computeAxisScale the tick count includes the zero tick, so the measured
      // value is one step above the top label (900 for ticks 0 to 800).
      yLeftAxisBounds = getClientArea();

      DecimalFormat yLeftDf = new DecimalFormat(model.getYLeftAxisTextForamt());

      int precision = NumberFormatUtils.getPrecision((Double.valueOf(this.yLeftStep)).doubleValue()
                                    * (Double.valueOf(this.yLeftTickCount)).doubleValue());
      String outputStr = NumberFormatUtils.format((Double.valueOf(this.yLeftStep)).doubleValue()
                                       * (Double.valueOf(this.yLeftTickCount)).doubleValue(), precision);
      tmpBBounds = FigureUtilities.getTextExtents(outputStr, getFont());

      yLeftAxisBounds.x = 0 + yLeftTitleBounds.x + yLeftTitleBounds.width;
      yLeftAxisBounds.width = tmpBBounds.width + 10;

      if (labelsRotated)
      {
        yLeftAxisBounds.height -= cBounds.width;
      }
      else
      {
        yLeftAxisBounds.height -= 20;
      }
    }

    if (chart.isYRightTitleVisible())
    {
      // The right title is a 20-pixel strip on the right edge, with the same height rule as the
      // left one.
      yRightTitleBounds = getClientArea().getCopy();

      yRightTitleBounds.x = getClientArea().x + getClientArea().width - 20;
      yRightTitleBounds.width = 20;

      if (labelsRotated)
      {
        yRightTitleBounds.height -= cBounds.width;
      }
      else
      {
        yRightTitleBounds.height -= 20;
      }
    }
    else
    {
      yRightTitleBounds.x = 0;
      yRightTitleBounds.y = 0;
      yRightTitleBounds.width = 0;
      yRightTitleBounds.height = 0;
    }

    if (model.isYRight())
    {
      // The right axis measures step times (count - 1), the top tick label itself, and sits
      // immediately left of the right title strip, with 20 pixels added to the label width.
      yRightAxisBounds = getClientArea().getCopy();

      DecimalFormat yRightDf = new DecimalFormat(model.getYRightAxisTextForamt());

      int precision = NumberFormatUtils.getPrecision((Double.valueOf(this.yRightStep)).doubleValue()
                                    * (Double.valueOf(this.yRightTickCount - 1)).doubleValue());
      String outputStr = NumberFormatUtils.format((Double.valueOf(this.yRightStep)).doubleValue()
                                       * (Double.valueOf(this.yRightTickCount - 1)).doubleValue(), precision);
      tmpBBounds = FigureUtilities.getTextExtents(outputStr, getFont());

      yRightAxisBounds.x = getClientArea().x + getClientArea().width - tmpBBounds.width - yRightTitleBounds.width - 20;
      yRightAxisBounds.width = tmpBBounds.width + 20;

      if (labelsRotated)
      {
        yRightAxisBounds.height -= cBounds.width;
      }
      else
      {
        yRightAxisBounds.height -= 20;
      }
    }

    // The x axis spans what the axes and titles leave in the middle and sits at the bottom, as
    // tall as the label band chosen above.
    xAxisBounds = getClientArea();
    xAxisBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width;
    xAxisBounds.width = xAxisBounds.width - yRightAxisBounds.width - yLeftAxisBounds.width - yRightTitleBounds.width - yLeftTitleBounds.width;

    if (labelsRotated)
    {
      xAxisBounds.y = xAxisBounds.y + xAxisBounds.height - cBounds.width;
      xAxisBounds.height = cBounds.width;
    }
    else
    {
      xAxisBounds.y = xAxisBounds.y + xAxisBounds.height - 20;
      xAxisBounds.height = 20;
    }

    // A visible x title takes the bottom 20 pixels, so the x axis moves up and both y axes lose
    // the same height to keep their bottoms level with the plot's baseline. A hidden one is zeroed
    // so it subtracts nothing below.
    if (chart.isXTitleVisible())
    {
      xTitleBounds = getClientArea();
      xTitleBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width;
      xTitleBounds.width = xTitleBounds.width - yRightAxisBounds.width - yLeftAxisBounds.width - yRightTitleBounds.width - yLeftTitleBounds.width;
      xTitleBounds.y = xTitleBounds.y + xTitleBounds.height - 20;
      xTitleBounds.height = 20;

      xAxisBounds.y -= xTitleBounds.height;

      yLeftAxisBounds.height -= xTitleBounds.height;
      yRightAxisBounds.height -= xTitleBounds.height;
    }
    else
    {
      xTitleBounds.x = 0;
      xTitleBounds.y = 0;
      xTitleBounds.width = 0;
      xTitleBounds.height = 0;
    }

    // The plot area shares the x axis' horizontal span and fills the client height above the label
    // band and the x title.
    plotAreaBounds = getClientArea();
    plotAreaBounds.x = yLeftAxisBounds.x + yLeftAxisBounds.width;
    plotAreaBounds.width = plotAreaBounds.width - yRightAxisBounds.width - yLeftAxisBounds.width - yRightTitleBounds.width - yLeftTitleBounds.width;
    plotAreaBounds.height -= (xAxisBounds.height + xTitleBounds.height);
  }

  /**
   * Scale comes before layout because the layout sizes the axes from the fresh steps. Decorations
   * come first so ticks, grid lines and labels draw over the background; paintSeries mostly
   * positions child figures, which Draw2d paints after this method returns.
   */
  @Override
  protected void paintFigure(Graphics graphics)
  {
    computeAxisScale();
    layoutPlotAreas();

    paintDecorations(graphics);
    paintAxes(graphics);
    paintSeries(graphics);
  }

  protected void paintDecorations(Graphics graphics)
  {
    paintPlotBackground(graphics);
    paintXTitle(graphics);
    paintYTitles(graphics);

  }

  /**
   * Draws tick labels and grid lines for each enabled axis, then the category labels, which also
   * refresh the hit rectangles used by the mouse handlers.
   */
  protected void paintAxes(Graphics graphics)
  {
    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

    if (model != null)
    {
      if (model.isYLeft())
      {
        paintYLeftTicks(graphics);
      }

      if (model.isYRight())
      {
        paintYRightTicks(graphics);
      }

      paintCategoryLabels(graphics);
    }
  }

  private void paintYTitles(Graphics graphics)
  {
    if (chart.isYLeftTitleVisible())
    {
      paintYLeftTitle(graphics);
    }

    if (chart.isYRightTitleVisible())
    {
      paintYRightTitle(graphics);
    }
  }

  /**
   * Centres the model's x title in its strip, cropped by one pixel on the right and bottom; a
   * hidden title has zeroed bounds, which crop to a non-positive size and return before drawing.
   */
  private void paintXTitle(Graphics graphics)
  {
    try
    {
      Rectangle clip = xTitleBounds.crop(new Insets(0, 0, 1, 1));

      if (clip.width <= 0 || clip.height <= 0)
        return;

      CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

      String label = model.getXTitle();

      Dimension textSize = FigureUtilities.getTextExtents(label, getFont());

      graphics.drawString(label, clip.x + (clip.width - textSize.width) / 2, clip.y + (clip.height - textSize.height) / 2);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Draws the title horizontally into an offscreen image, turns it with ImageUtils.rotate and
   * paints the turned image at the strip's corner. Both images and the GC are disposed in finally,
   * including when drawing throws.
   */
  private void paintYLeftTitle(Graphics graphics)
  {
    Rectangle clip = yLeftTitleBounds.crop(new Insets(0, 0, 1, 1));

    Image image = null;
    Image rotatedImage = null;
    GC gc = null;

    try
    {
      CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

      if (model != null)
      {
        if (clip.width <= 0 || clip.height <= 0)
          return;

        // Width and height are swapped relative to the strip, so the text is laid out along the
        // strip's length and the turned image matches the strip's shape; the title is centred
        // within that image.
        image = new Image(Display.getDefault(), clip.height, clip.width);
        gc = new GC(image);
        gc.setBackground(getBackgroundColor());
        gc.setFont(getFont());
        gc.fillRectangle(image.getBounds());

        String yLeftTitle = model.getYLeftTitle();
        Dimension textSize = FigureUtilities.getStringExtents(yLeftTitle, getFont());

        gc.drawString(yLeftTitle, (image.getBounds().width - textSize.width) / 2, (image.getBounds().height - textSize.height) / 2, true);

        ImageData imageData = image.getImageData();

        // Turn the horizontally rendered title into a vertical one
        rotatedImage = new Image(Display.getDefault(), ImageUtils.rotate(imageData, 16384));
        graphics.drawImage(rotatedImage, (int) clip.x, (int) clip.y);

      }

      if (clip.width <= 0 || clip.height <= 0)
        return;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (rotatedImage != null)
      {
        rotatedImage.dispose();
      }
      if (image != null)
      {
        image.dispose();
      }
      if (gc != null)
        gc.dispose();
    }
  }

  /**
   * Same drawing as the left title, returning early when there is no model.
   */
  private void paintYRightTitle(Graphics graphics)
  {
    Rectangle clip = yRightTitleBounds.crop(new Insets(0, 0, 1, 1));

    Image image = null;
    Image rotatedImage = null;
    GC gc = null;

    try
    {
      CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

      if (model == null)
      {
        return;
      }

      if (clip.width <= 0 || clip.height <= 0)
        return;

      image = new Image(Display.getDefault(), clip.height, clip.width);
      gc = new GC(image);
      gc.setBackground(getBackgroundColor());
      gc.setFont(getFont());
      gc.fillRectangle(image.getBounds());

      String yRightTitle = model.getYRightTitle();
      Dimension textSize = FigureUtilities.getStringExtents(yRightTitle, getFont());

      gc.drawString(yRightTitle, (image.getBounds().width - textSize.width) / 2, (image.getBounds().height - textSize.height) / 2, true);

      ImageData imageData = image.getImageData();

      rotatedImage = new Image(Display.getDefault(), ImageUtils.rotate(imageData, 16384));
      graphics.drawImage(rotatedImage, (int) clip.x, (int) clip.y);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (rotatedImage != null)
      {
        rotatedImage.dispose();
        rotatedImage = null;
      }
      if (image != null)
      {
        image.dispose();
        image = null;
      }
      if (gc != null)
      {
        gc.dispose();
        gc = null;
      }
    }
  }

  /**
   * Tick i sits i times height / count above the axis bottom, matching the series scale of height
   * / (step × count). E.g. height 450, step 100 and 9 ticks give 50 pixels per tick, and value 730
   * maps to 365 pixels.
   */
  private void paintYLeftTicks(Graphics graphics)
  {
    ResourceUtils rsUtils = ResourceProvider.getInstance().getResourceUtils();

    Rectangle bounds = yLeftAxisBounds.getCopy();

    int xPos = bounds.x;
    double yStep = bounds.height / (double) yLeftTickCount;
    int yPos;
    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();
    if (model != null)
    {
      // Half the text height, used to centre each label vertically on its grid line.
      int yPadding = (int) FigureUtilities.getTextExtents(Double.toString(model.getYLeftMax()), getFont()).height / 2;
      Color forecolor = graphics.getForegroundColor();

      if (model.getYLeftMax() != 0.0)
      {
        Math.log10(model.getYLeftMax());
      }

      // Grid lines are drawn solid; the caller's line style and colour are restored afterwards.
      int old = graphics.getLineStyle();
      graphics.setLineStyle(Graphics.LINE_SOLID);

      // One precision for all labels, taken from the top label (step × (count - 1)), so every tick
      // is formatted with the top label's precision.
      int precision = NumberFormatUtils.getPrecision((Double.valueOf(this.yLeftStep)).doubleValue()
                                    * (Double.valueOf(this.yLeftTickCount - 1)).doubleValue());

      String outputString = null;
      for (int iCounter = 0; iCounter < yLeftTickCount; iCounter++)
      {
        yPos = bounds.y + bounds.height - (int) (yStep * iCounter);
        outputString = NumberFormatUtils.format((Double.valueOf(this.yLeftStep)).doubleValue() * iCounter, precision);
        Dimension textSize = FigureUtilities.getTextExtents(outputString, getFont());

        graphics.setForegroundColor(forecolor);

        // The zero label is never drawn; positive labels are right-aligned 2 pixels inside the
        // axis.
        if (0 < ((Double.valueOf(yLeftStep)).doubleValue() * (Double.valueOf(iCounter)).doubleValue()))
        {
          graphics.drawText(outputString, (xPos + bounds.width) - textSize.width - 2, yPos - yPadding);
        }

        // No grid line is drawn at tick 0, where the plot outline draws the bottom edge.
        if (iCounter > 0)
        {
          graphics.setForegroundColor(rsUtils.getColor("CHART_GRID_COLOR"));

          graphics.drawLine(plotAreaBounds.x + 1, yPos, plotAreaBounds.x + plotAreaBounds.width - 1, yPos);
        }
      }
      graphics.setLineStyle(old);
      graphics.setForegroundColor(forecolor);
    }
  }

  /**
   * Same as the left ticks for axis 1, with labels right-aligned in the right axis rectangle; grid
   * lines span the whole plot and, with equal tick counts, land on the left axis' lines.
   */
  private void paintYRightTicks(Graphics graphics)
  {
    ResourceUtils rsUtils = ResourceProvider.getInstance().getResourceUtils();

    Rectangle bounds = yRightAxisBounds.getCopy();

    int xPos = bounds.x;
    double yStep = bounds.height / (double) yRightTickCount;
    int yPos;

    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();
    if (model != null)
    {
      int yPadding = (int) FigureUtilities.getTextExtents(Double.toString(model.getYRightMax()), getFont()).height / 2;
      Color forecolor = graphics.getForegroundColor();

      int precision = NumberFormatUtils.getPrecision((Double.valueOf(this.yRightStep)).doubleValue()
                                    * (Double.valueOf(this.yRightTickCount - 1)).doubleValue());

      String outputString = null;
      for (int iCounter = 0; iCounter < yRightTickCount; iCounter++)
      {
        yPos = bounds.y + bounds.height - (int) (yStep * iCounter);
        outputString = NumberFormatUtils.format((Double.valueOf(this.yRightStep)).doubleValue() * iCounter, precision);
        Dimension textSize = FigureUtilities.getTextExtents(outputString, getFont());

        graphics.setForegroundColor(forecolor);

        if (0 < ((Double.valueOf(yRightStep)).doubleValue() * (Double.valueOf(iCounter)).doubleValue()))
        {
          graphics.drawText(outputString, (xPos + bounds.width) - textSize.width - 2, (yPos - yPadding));
        }

        if (iCounter > 0)
        {
          graphics.setForegroundColor(rsUtils.getColor("CHART_GRID_COLOR"));
          graphics.drawLine(plotAreaBounds.x + 1, yPos, plotAreaBounds.x + plotAreaBounds.width - 1, yPos);
        }
      }

      graphics.setForegroundColor(forecolor);
    }
  }

  /**
   * Draws each category's label centred in its segment, rotated when layoutPlotAreas chose so,
   * plus a 5-pixel tick at each segment's left edge, and records each label's rectangle in
   * categoryBounds. Any exception, such as fewer rectangles than categories before rebuildSeries
   * has run, is printed and ends the pass.
   */
  private void paintCategoryLabels(Graphics graphics)
  {
    try
    {

      CategoryPlotModel Pmodel = (CategoryPlotModel) chart.getModel();
      if (Pmodel != null)
      {

        ArrayList categoryElements = Pmodel.getCategoryElements();

        Rectangle xaxisBounds2 = this.xAxisBounds.getCopy();

        int categorySize = categoryElements.size();
        double segmentSize = ((double) xaxisBounds2.width / (double) categorySize);

        int iCounter;
        String seriesName = "";
        Dimension textSize;
        Rectangle bounds;

        Image squeezedCBbox = null;
        Image rotatedImage;

        if (labelsRotated)
        {
          // One offscreen image of the label band's size is reused for every rotated label and
          // disposed after the loop; each rotated copy is disposed in its own iteration.
          squeezedCBbox = new Image(Display.getDefault(), cBounds.width - 2, cBounds.height);
        }

        for (iCounter = 0; iCounter < categorySize; iCounter++)
        {

          seriesName = categoryElements.get(iCounter).toString();
          textSize = FigureUtilities.getStringExtents(seriesName, getFont());

          if (labelsRotated)
          {
            // Shortening repeats the layout rule against the measure in use: the rotated band
            // width minus 2, or the segment width when horizontal.
            if (cBounds.width - 2 < textSize.width + 5 && 8 < seriesName.length())
            {
              seriesName = seriesName.substring(0, 8) + "...";
            }
          }
          else
          {
            if (segmentSize < textSize.width + 5 && 8 < seriesName.length())
            {
              seriesName = seriesName.substring(0, 8) + "...";
            }
          }

          // The rectangle is reset before being filled with this pass's position.
          bounds = (Rectangle) categoryBounds.get(iCounter);
          bounds.x = 0;
          bounds.y = 0;
          bounds.width = 0;
          bounds.height = 0;

          textSize = FigureUtilities.getStringExtents(seriesName, getFont());

          if (labelsRotated)
          {

            GC gc = new GC(squeezedCBbox);
            gc.setBackground(Display.getDefault().getSystemColor(22));
            gc.setFont(getFont());
            gc.fillRectangle(squeezedCBbox.getBounds());
            gc.drawString(seriesName, 0, 0, true);
            gc.dispose();
            gc = null;

            ImageData sqCBoxData = squeezedCBbox.getImageData();

            rotatedImage = new Image(Display.getDefault(), ImageUtils.rotate(sqCBoxData, 16384));

            // The turned image is centred in its segment and in the x axis band, 2 pixels lower;
            // its rectangle becomes the hit area.
            double i = plotAreaBounds.x + (segmentSize * iCounter) + (segmentSize - rotatedImage.getImageData().width) / 2.0;
            double j = (xaxisBounds2.height - rotatedImage.getImageData().height) / 2.0 + xaxisBounds2.y + 2;
            graphics.drawImage(rotatedImage, (int) i, (int) j);

            bounds.x = (int) i;
            bounds.y = (int) j;
            bounds.width = rotatedImage.getBounds().width;
            bounds.height = rotatedImage.getBounds().height;

            rotatedImage.dispose();
            rotatedImage = null;
          }
          else
          {
            // Horizontal labels are centred in their segment; the recorded hit rectangle uses the
            // centred y, while the text itself is drawn 5 pixels lower.
            double i = plotAreaBounds.x + (segmentSize * iCounter) + (segmentSize - textSize.width) / 2.0;
            double j = (xaxisBounds2.height - textSize.height) / 2.0 + xaxisBounds2.y;

            if (seriesName.indexOf("...") >= 0)
            {
              bounds.x = (int) i;
              bounds.y = (int) j;
              bounds.width = textSize.width;
              bounds.height = textSize.height;
            }
            else
            {
              bounds.x = (int) i;
              bounds.y = (int) j;
              bounds.width = textSize.width;
              bounds.height = textSize.height;
            }

            graphics.drawString(seriesName, (int) i, (int) j + 5);
          }

          // Tick mark at the segment's left boundary, rising 5 pixels from the plot bottom.
          graphics.drawLine((int) (plotAreaBounds.x + (segmentSize * iCounter)), (plotAreaBounds.y + plotAreaBounds.height) - 5,
                            (int) (plotAreaBounds.x + (segmentSize * iCounter)), plotAreaBounds.y + plotAreaBounds.height);
        }

        if (squeezedCBbox != null)
        {
          squeezedCBbox.dispose();
          squeezedCBbox = null;
        }
      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Fills the plot area inset by one pixel, then outlines its left and bottom edges, and the right
   * edge only when a right axis exists; the graphics colours are restored afterwards.
   */
  private void paintPlotBackground(Graphics graphics)
  {
    ResourceProvider provider = ResourceProvider.getInstance();
    ResourceUtils rsUtils;

    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();
    if (model != null)
    {
      rsUtils = provider.getResourceUtils();

      Color curForeground = graphics.getForegroundColor();
      int curLineWidth = graphics.getLineWidth();

      Color backColor = graphics.getBackgroundColor();
      graphics.setBackgroundColor(rsUtils.getColor("CHART_AREA_COLOR"));
      graphics.fillRectangle(plotAreaBounds.getCropped(new Insets(1, 1, 1, 1)));
      graphics.setBackgroundColor(backColor);

      graphics.setForegroundColor(rsUtils.getColor("CHART_AREA_OUTLINE_COLOR"));
      graphics.drawLine(plotAreaBounds.x, plotAreaBounds.y, plotAreaBounds.x, plotAreaBounds.y + plotAreaBounds.height);

      graphics.drawLine(plotAreaBounds.x, plotAreaBounds.y + plotAreaBounds.height, plotAreaBounds.x + plotAreaBounds.width, plotAreaBounds.y
                                                                                                                             + plotAreaBounds.height);

      if (model.isYRight())
      {
        graphics.drawLine(plotAreaBounds.x + plotAreaBounds.width, plotAreaBounds.y, plotAreaBounds.x + plotAreaBounds.width, plotAreaBounds.y
                                                                                                                               + plotAreaBounds.height);
      }

      graphics.setForegroundColor(curForeground);
      graphics.setLineWidth(curLineWidth);

    }
  }

  private void paintYUnits(Graphics graphics)
  {
    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();
    if (model != null)
    {
      if (model.isYLeft())
      {
        graphics.drawString(model.getYLeftUnitString(), yLeftUnitBounds.x, yLeftUnitBounds.y - 10);
      }
      if (model.isYRight())
      {
        graphics.drawString(model.getYRightUnitString(), yRightUnitBounds.x, yRightUnitBounds.y - 10);
      }
    }
  }

  /**
   * Positions every series' figures. Line, bar and cylinder groups are handled as they come from
   * the map, while stacked bars and stacked areas are collected and handled together afterwards,
   * since each stack depends on all series of its kind.
   */
  private void paintSeries(Graphics graphics)
  {

    CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

    if (model != null)
    {
      String name;
      FigureGroup barGroup;
      CategoryPlotSeries series;
      Iterator it;
      short barSeries, lineSeries;
      int barCounter;

      it = seriesGroups.keySet().iterator();

      // The model's bar-type count splits each category into that many slots; barCounter gives
      // type 1 and type 6 groups consecutive slots in iteration order.
      barSeries = model.getBarTypeSereisCount();
      lineSeries = model.getLineTypeSereisCount();
      barCounter = 0;

      ArrayList stackedBarGroups = new ArrayList();
      ArrayList stackedBarSeries = new ArrayList();

      ArrayList stackedAreaGroups = new ArrayList();
      ArrayList stackedAreaSeries = new ArrayList();

      while (it.hasNext())
      {
        name = (String) it.next();

        barGroup = (FigureGroup) seriesGroups.get(name);
        series = (CategoryPlotSeries) model.getSeries(barGroup.getName());

        if (barGroup != null && series != null)
        {
          switch (barGroup.getIndex())
          {
            case 0:
            {
              paintLineSeries(graphics, barGroup, series);
              break;
            }
            case 1:
            {
              paintBarSeries(graphics, barGroup, series, barSeries, barCounter++);
              break;
            }
            case 2:
            {
              stackedBarGroups.add(barGroup);
              stackedBarSeries.add(series);
              break;
            }
            case 3:
            {
              stackedAreaGroups.add(barGroup);
              stackedAreaSeries.add(series);
              break;
            }
            case 6:
            {
              paintCylinderSeries(graphics, barGroup, series, barSeries, barCounter++);
              break;
            }
          }
        }
      }

      // Stacks are positioned after every other group has been visited, in the order their groups
      // were collected.
      if (stackedBarGroups.size() > 0 && stackedBarSeries.size() > 0)
      {
        paintStackedBars(graphics, model.getCategoryElements(), stackedBarGroups, stackedBarSeries);
      }

      if (stackedAreaGroups.size() > 0 && stackedAreaSeries.size() > 0)
      {
        paintStackedAreas(graphics, model.getCategoryElements(), stackedAreaGroups, stackedAreaSeries);
      }
    }
  }

  /**
   * Updates the polyline in place: one point per value at the centre of its segment, with height
   * scaled like the ticks of the series' axis. Visibility and fading follow the group's expanded
   * and locked flags.
   */
  private void paintLineSeries(Graphics graphics, FigureGroup group, CategoryPlotSeries series)
  {

    if (group.size() > 0 && series.getValueCount() > 0)
    {
      MarkerPolyline line = (MarkerPolyline) group.getFigure(0);
      if (line == null)
      {
        return;
      }

      line.setVisible(group.isExpanded());
      line.setFaded(group.isLocked());

      int values = series.getValueCount();

      Rectangle bounds = plotAreaBounds.getCopy();
      Point pt = new Point();

      PointList pointList = line.getPoints();
      pointList.setSize(values);
      // Writing into this array moves the line's points because, after setSize, Draw2d's
      // toIntArray returns the point list's own storage.
      int[] points = pointList.toIntArray();

      // Segments are based on the value count, not the category count, so a series with fewer
      // values spreads its points over the whole width.
      double segmentSize = ((double) bounds.width / (double) values);

      double val = 0, tmpBaseSize = 0, tmpAxis = 0;
      short counter = 0;

      switch (series.getParentYAxis())
      {
        case 0:
          tmpAxis = yLeftStep;
          counter = yLeftTickCount;
          break;

        case 1:
          tmpAxis = yRightStep;
          counter = yRightTickCount;
          break;
      }

      // The mapper's origin is the plot bottom, so the value height computed below is turned into
      // a point measured from there.
      coordinateMapper.setOrigin(0, bounds.y + bounds.height, 0);

      // Pixels per value unit, height / (step × ticks); zero when the axis has no step, which
      // flattens the series to the baseline.
      if (tmpAxis <= 0 || counter <= 0)
        tmpBaseSize = 0;
      else
        tmpBaseSize = (double) bounds.height / ((Double.valueOf(tmpAxis)).doubleValue() * (Double.valueOf(counter)).doubleValue());

      for (int iCounter = 0; iCounter < values; iCounter++)
      {
        val = series.getValue(iCounter);
        // x is the segment centre; e.g. width 600 with 4 values puts points at 75, 225, 375 and
        // 525 past the plot's left edge.
        pt.x = (int) (segmentSize * iCounter + segmentSize / 2 + bounds.x);
        pt.y = (((int) (val * tmpBaseSize)));

        coordinateMapper.translate(pt);

        points[iCounter * 2] = pt.x;
        points[iCounter * 2 + 1] = pt.y;
      }
    }
  }

  /**
   * Places one box per category in this series' slot of the category's cluster, with bar width
   * capped at 25 pixels.
   */
  private void paintBarSeries(Graphics graphics, FigureGroup group, CategoryPlotSeries series, int barSeries, int barCounter)
  {

    int values = group.size();

    Rectangle bounds = plotAreaBounds.getCopy();
    // segmentSize is one slot and categoryRange one category. E.g. width 600, 3 categories and 2
    // bar series give slots of 100 and categories of 200; bars are 23 pixels wide, the cluster (2
    // × 23) starts 77 pixels into the category, and the second series moves a further 26.
    double segmentSize = ((double) bounds.width / ((double) values * (double) barSeries));
    double categoryRange = ((double) segmentSize * (double) barSeries);
    double plotBarWidth = 0;

    if (segmentSize <= 25)
    {
      plotBarWidth = segmentSize;
    }
    else
    {
      plotBarWidth = 25;
    }

    double val = 0, tmpBaseSize = 0, tmpAxis = 0;
    short counter = 0;
    coordinateMapper.setOrigin(0, bounds.y + bounds.height, 0);

    switch (series.getParentYAxis())
    {
      case 0:
        tmpAxis = yLeftStep;
        counter = yLeftTickCount;
        break;
      case 1:
        tmpAxis = yRightStep;
        counter = yRightTickCount;
        break;
    }

    if (tmpAxis <= 0 || counter <= 0)
      tmpBaseSize = 0;
    else
      tmpBaseSize = (double) bounds.height / ((Double.valueOf(tmpAxis)).doubleValue() * (Double.valueOf(counter)).doubleValue());

    Point pt = new Point();
    Rectangle tBounds;
    BoxFigure box;

    for (int iCounter = 0; iCounter < values; iCounter++)
    {
      // Boxes beyond the series' value count keep their previous constraint.
      if (iCounter < series.getValueCount())
      {
        val = series.getValue(iCounter);
        tBounds = bounds.getCopy();
        tBounds.x = (int) (bounds.x + categoryRange * iCounter + ((categoryRange - ((plotBarWidth - 2) * barSeries)) / 2) + ((plotBarWidth + 1) * barCounter));
        tBounds.width = (int) plotBarWidth - 2;

        // y is the plot height minus the bar height, so the box ends at the plot-height line and
        // rises val × scale above it.
        tBounds.y = tBounds.height - (int) (val * tmpBaseSize);
        tBounds.height = (int) (val * tmpBaseSize);

        box = (BoxFigure) group.getFigure(iCounter);

        box.setVisible(group.isExpanded());
        box.setTranslucent(group.isLocked());
        // The XYLayout places the box from this constraint when Draw2d next lays out the children.
        setConstraint(box, tBounds);

      }
    }
  }

  /**
   * Stacks one cropped box per series within each category, bottom to top in list order, all
   * scaled by the axis of the first stacked series.
   */
  private void paintStackedBars(Graphics graphics, ArrayList categoryElements, ArrayList stackedBarGroups, ArrayList stackedBarSeries)
  {

    if (categoryElements.size() > 0 && stackedBarGroups.size() > 0 && stackedBarSeries.size() > 0)
    {
      int categoryCount = categoryElements.size();

      Rectangle bounds = plotAreaBounds.getCopy();
      double segmentSize = ((double) bounds.width / (double) categoryCount);
      double categoryRange = (double) segmentSize;
      double plotBarWidth = 0;

      if (segmentSize <= 25)
      {
        plotBarWidth = segmentSize;
      }
      else
      {
        plotBarWidth = 25;
      }

      double val = 0, tmpBaseSize = 0, tmpAxis = 0;
      Double tmpSum = 0.0;

      short counter = 0;

      CategoryPlotSeries currentSeries, tmpSeries;
      FigureGroup barGroup;
      CroppedBoxFigure cFig;

      currentSeries = (CategoryPlotSeries) stackedBarSeries.get(0);
      switch (currentSeries.getParentYAxis())
      {
        case 0:
          tmpAxis = yLeftStep;
          counter = yLeftTickCount;
          break;
        case 1:
          tmpAxis = yRightStep;
          counter = yRightTickCount;
          break;
      }

      if (tmpAxis <= 0 || counter <= 0)
        tmpBaseSize = 0;
      else
        tmpBaseSize = (double) bounds.height / ((Double.valueOf(tmpAxis)).doubleValue() * (Double.valueOf(counter)).doubleValue());

      int stackSize = 0;
      Rectangle tBounds;

      for (int iCounter = 0; iCounter < categoryElements.size(); iCounter++)
      {
        stackSize = 0;

        for (int jCounter = 0; jCounter < stackedBarGroups.size(); jCounter++)
        {

          tBounds = bounds.getCopy();
          // One centred bar per category, width min(segment, 25), inset by a pixel on each side.
          tBounds.x = (int) (bounds.x + categoryRange * iCounter + ((segmentSize - plotBarWidth) / 2));
          tBounds.width = (int) plotBarWidth;
          tBounds.x++;
          tBounds.width -= 2;

          barGroup = (FigureGroup) stackedBarGroups.get(jCounter);
          tmpSeries = (CategoryPlotSeries) stackedBarSeries.get(jCounter);
          tmpSum = tmpSeries.getValue(iCounter);

          // A missing value leaves that box's constraint unchanged and adds nothing to the stack.
          if (tmpSum == null)
            continue;

          cFig = (CroppedBoxFigure) barGroup.getFigure(iCounter);

          // A collapsed group gets zero height and adds nothing, so the series above it close the
          // gap.
          if (!barGroup.isExpanded())
          {
            cFig.setVisible(false);
            cFig.setTranslucent(barGroup.isLocked());

            tBounds.y = tBounds.height - (int) (tmpSum.doubleValue() * tmpBaseSize) - stackSize;
            tBounds.height = 0;
          }
          else
          {
            cFig.setVisible(true);
            cFig.setTranslucent(barGroup.isLocked());

            // Each box sits on the heights already stacked. E.g. values 30 and 50 at 0.5 pixels
            // per unit give heights 15 and 25, with the second box's top 40 pixels above the
            // bottom.
            tBounds.y = tBounds.height - (int) (tmpSum.doubleValue() * tmpBaseSize) - stackSize;
            tBounds.height = (int) (tmpSum.doubleValue() * tmpBaseSize);

            stackSize += tBounds.height;
          }

          setConstraint(cFig, tBounds);
        }
      }
    }
  }

  /**
   * Builds each stacked area polygon, with tops at running totals per category, closed down to the
   * baseline under the last and first category. All areas are scaled by the first stacked series'
   * axis.
   */
  private void paintStackedAreas(Graphics graphics, ArrayList categoryElements, ArrayList stackedAreaGroups, ArrayList stackedAreaSeries)
  {

    if (categoryElements.size() > 0 && stackedAreaGroups.size() > 0 && stackedAreaSeries.size() > 0)
    {
      int categoryCount = categoryElements.size();
      double tmpAxis = 0;
      short counter = 0;
      CategoryPlotSeries currSeries;
      Rectangle bounds = plotAreaBounds.getCopy();

      currSeries = (CategoryPlotSeries) stackedAreaSeries.get(0);
      coordinateMapper.setOrigin(0, bounds.y + bounds.height, 0);
      switch (currSeries.getParentYAxis())
      {
        case 0:
          tmpAxis = yLeftStep;
          counter = yLeftTickCount;
          break;
        case 1:
          tmpAxis = yRightStep;
          counter = yRightTickCount;
          break;
      }

      double tmpBaseSize;
      if (tmpAxis <= 0 || counter <= 0)
        tmpBaseSize = 0;
      else
        tmpBaseSize = (double) bounds.height / ((Double.valueOf(tmpAxis)).doubleValue() * (Double.valueOf(counter)).doubleValue());

      double segmentSize = ((double) bounds.width / (double) categoryCount);
      Point pt = new Point();
      MarkerPolygon line;
      PointList pointList;
      CategoryPlotSeries series;
      double val;

      // Running totals per category, so each area sits on top of the previous ones
      ArrayList sums = new ArrayList();
      // One zero sum per category before any series is added.
      for (int iCounter = 0; iCounter < categoryCount; iCounter++)
      {
        sums.add(new Double(0));
      }

      int[] points;
      for (int jj = 0; jj < stackedAreaSeries.size(); jj++)
      {
        line = (MarkerPolygon) ((FigureGroup) stackedAreaGroups.get(jj)).getFigure(0);
        // Visibility follows the expanded flag and highlighting follows the locked flag.
        line.setVisible(((FigureGroup) stackedAreaGroups.get(jj)).isExpanded());
        line.setHighlighted(((FigureGroup) stackedAreaGroups.get(jj)).isLocked());

        pointList = line.getPoints();
        // Resized to the categories plus the two closing corners.
        pointList.setSize(categoryCount + 2);
        points = pointList.toIntArray();

        // Collapsed series add nothing to the sums and their points are not rewritten, so the
        // areas above sink to cover the gap.
        if (((FigureGroup) stackedAreaGroups.get(jj)).isExpanded())
        {
          series = (CategoryPlotSeries) stackedAreaSeries.get(jj);

          int ii;
          for (ii = 0; ii < categoryCount; ii++)
          {
            // The top point is this series' value plus everything stacked below it, and the new
            // total replaces the old one for the next series. E.g. [10, 20] over [5, 5] gives tops
            // 15 and 25.
            val = series.getValue(ii) + ((Double) sums.get(ii)).doubleValue();

            pt.x = (int) (ii * segmentSize + segmentSize / 2 + bounds.x);
            pt.y = (int) (val * tmpBaseSize);

            coordinateMapper.translate(pt);

            points[ii * 2] = pt.x;
            points[ii * 2 + 1] = pt.y;

            sums.remove(ii);
            sums.add(ii, new Double(val));
          }

          // Close the polygon along the baseline
          pt.x = (int) ((categoryCount - 1) * segmentSize + segmentSize / 2 + bounds.x);
          // Baseline corner under the last category; a height of 0 maps onto the plot bottom.
          pt.y = 0;

          coordinateMapper.translate(pt);

          points[ii * 2] = pt.x;
          points[ii * 2 + 1] = pt.y;

          ii++;

          // Second corner under the first category, so the outline returns to the first top point.
          pt.x = (int) (segmentSize / 2 + bounds.x);
          pt.y = 0;

          coordinateMapper.translate(pt);

          points[ii * 2] = pt.x;
          points[ii * 2 + 1] = pt.y;
        }
      }
    }
  }

  /**
   * Same slot geometry as paintBarSeries, for BarFigure bars; it reads a value for every figure
   * and sets visibility but no translucency.
   */
  private void paintCylinderSeries(Graphics graphics, FigureGroup group, CategoryPlotSeries series, int barSeries, int barCounter)
  {

    int values = group.size();

    Rectangle bounds = plotAreaBounds.getCopy();
    double segmentSize = ((double) bounds.width / ((double) values * (double) barSeries));
    double categoryRange = ((double) segmentSize * (double) barSeries);
    double plotBarWidth = 0;


    if (segmentSize <= 25)
    {
      plotBarWidth = segmentSize;
    }
    else
    {
      plotBarWidth = 25;
    }

    double val = 0, tmpBaseSize = 0, tmpAxis = 0;
    short counter = 0;
    coordinateMapper.setOrigin(0, bounds.y + bounds.height, 0);

    switch (series.getParentYAxis())
    {
      case 0:
        tmpAxis = yLeftStep;
        counter = yLeftTickCount;
        break;
      case 1:
        tmpAxis = yRightStep;
        counter = yRightTickCount;
        break;
    }

    if (tmpAxis <= 0 || counter <= 0)
      tmpBaseSize = 0;
    else
      tmpBaseSize = (double) bounds.height / ((Double.valueOf(tmpAxis)).doubleValue() * (Double.valueOf(counter)).doubleValue());

    Point pt = new Point();
    Rectangle tBounds;
    BarFigure tmpBar;

    for (int iCounter = 0; iCounter < values; iCounter++)
    {
      val = series.getValue(iCounter);
      tBounds = bounds.getCopy();
      tBounds.x = (int) (bounds.x + categoryRange * iCounter + ((categoryRange - ((plotBarWidth - 2) * barSeries)) / 2) + ((plotBarWidth + 1) * barCounter));
      tBounds.width = (int) plotBarWidth - 2;

      tBounds.y = tBounds.height - (int) (val * tmpBaseSize);
      tBounds.height = (int) (val * tmpBaseSize);

      tmpBar = (BarFigure) group.getFigure(iCounter);
      tmpBar.setVisible(group.isExpanded());
      setConstraint(tmpBar, tBounds);
    }
  }
  
  /**
   * Within the plot area, shows a value tooltip for the topmost visible figure under the pointer,
   * scanning children from last to first. On the x axis, shows the full text of a shortened
   * category label. Elsewhere the tooltip is left as it is.
   */
  public void mouseMoved(MouseEvent me)
  {
    Point mousePoint = me.getLocation();
    Point tmpPoint = new Point();

    if (plotAreaBounds.contains(me.getLocation()))
    {
      List list = getChildren();

      CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

      int counter = list.size() - 1;
      int tmpCounter = 0;
      boolean found = false;

      MarkerPolyline polyLine;
      Figure fig;

      CroppedBoxFigure cCBSeries;
      BoxFigure boxSeries;
      MarkerPolygon tmpMPolygon;
      String tmpText, name;
      CategoryPlotSeries series;
      String vals[];
      org.eclipse.swt.graphics.Point pt;

      // Topmost child first
      for (int iCounter = counter; iCounter >= 0; iCounter--)
      {
        fig = ((Figure) list.get(iCounter));

        if (fig instanceof MarkerPolyline)
        {
          polyLine = (MarkerPolyline) fig;

          // Display.map converts from the chart control's coordinates to display coordinates,
          // where the tooltip window is placed.
          pt = Display.getDefault().map(chart, null, mousePoint.getSWTPoint());
          tmpPoint.x = pt.x;
          tmpPoint.y = pt.y;

          if (polyLine.isVisible() && polyLine.containsPoint(mousePoint.x, mousePoint.y))
          {
            // The hit index is the value position the line reports under the pointer; a negative
            // index moves on to the next child.
            tmpCounter = polyLine.getHitIndex();

            if (tmpCounter >= 0)
            {
              series = (CategoryPlotSeries) model.getSeries(polyLine.getName());

              tmpText = series.getName() + ":" + valueFormat.format(series.getValue(tmpCounter));
              tooltip.setText(tmpText);
              // The tooltip appears 45 pixels above the pointer.
              tooltipHost.replaceTooltip(this, tooltip, pt.x, pt.y - 45);
              found = true;
              break;
            }
          }
        }
        else if (fig instanceof BoxFigure)
        {
          boxSeries = (BoxFigure) fig;

          if (boxSeries.isVisible() && boxSeries.containsPoint(mousePoint))
          {
            name = boxSeries.getName();
            // Box names are key$index, set in rebuildSeries; the regex [$] matches a literal
            // dollar sign, so vals[0] is the key and vals[1] the category index.
            vals = name.split("[$]");
            series = (CategoryPlotSeries) model.getSeries(vals[0]);

            tmpText = series.getName() + ":" + valueFormat.format(series.getValue(Integer.parseInt(vals[1])));
            tooltip.setText(tmpText);

            pt = Display.getDefault().map(chart, null, mousePoint.getSWTPoint());
            tooltipHost.replaceTooltip(this, tooltip, pt.x, pt.y - 45);

            found = true;
            break;
          }
        }
        else if (fig instanceof CroppedBoxFigure)
        {
          cCBSeries = (CroppedBoxFigure) fig;

          if (cCBSeries.isVisible() && cCBSeries.containsPoint(mousePoint))
          {

            name = cCBSeries.getName();
            vals = name.split("[$]");
            series = (CategoryPlotSeries) model.getSeries(vals[0]);

            tmpText = series.getName() + ":" + valueFormat.format(series.getValue(Integer.parseInt(vals[1])));
            tooltip.setText(tmpText);

            pt = Display.getDefault().map(chart, null, mousePoint.getSWTPoint());
            tooltipHost.replaceTooltip(this, tooltip, pt.x, pt.y - 45);

            found = true;
            break;
          }
        }
        else if (fig instanceof MarkerPolygon)
        {
          tmpMPolygon = (MarkerPolygon) fig;

          pt = Display.getDefault().map(chart, null, mousePoint.getSWTPoint());
          tmpPoint.x = pt.x;
          tmpPoint.y = pt.y;

          if (tmpMPolygon.isVisible() && tmpMPolygon.containsPoint(mousePoint.x, mousePoint.y))
          {

            tmpCounter = tmpMPolygon.getHitIndex();

            if (tmpCounter >= 0)
            {
              series = (CategoryPlotSeries) model.getSeries(tmpMPolygon.getName());

              tmpText = series.getName() + ":" + valueFormat.format(series.getValue(tmpCounter));
              tooltip.setText(tmpText);
              tooltipHost.replaceTooltip(this, tooltip, pt.x, pt.y - 45);
              found = true;
              break;
            }
          }
        }
      }

      // When nothing in the plot is hit, the tooltip is hidden.
      if (!found)
      {
        tooltipHost.hideTooltip();
      }
    }
    else if (xAxisBounds.contains(mousePoint))
    {
      // Hit rectangles come from the last paintCategoryLabels pass; the first one containing the
      // pointer ends the search.
      ArrayList categorys = ((CategoryPlotModel) chart.getModel()).getCategoryElements();
      boolean found = false;
      boolean ellipse = false;
      Rectangle bounds;
      String text;
      for (int jCounter = 0; jCounter < categoryBounds.size(); jCounter++)
      {
        bounds = (Rectangle) categoryBounds.get(jCounter);
        if (bounds.contains(mousePoint))
        {
          text = categorys.get(jCounter).toString();
          Dimension dimen = FigureUtilities.getStringExtents(text, getFont());
          // Only shortened labels get a tooltip with the full text
          if (labelsRotated)
          {
            // A rotated label's length runs along the rectangle's height, so that is compared with
            // the full text width; a rectangle smaller than the text means the label was
            // shortened.
            if (bounds.height < dimen.width)
            {
              ellipse = true;
            }
          }
          else
          {
            if (bounds.width < dimen.width)
            {
              ellipse = true;
            }
          }
          if (ellipse)
          {
            tooltip.setText(text);
            org.eclipse.swt.graphics.Point mPoint = Display.getDefault().map(chart, null, mousePoint.getSWTPoint());
            tooltipHost.replaceTooltip(this, tooltip, mPoint.x - 5, mPoint.y - 46);
            found = true;
          }
          break;
        }
      }
      if (!found)
      {
        tooltipHost.hideTooltip();
      }
    }
  }

  /**
   * Collapses every group; the next paint hides the figures and leaves them out of the axis scale.
   */
  @Override
  public void hideAllSeries()
  {
    if (seriesGroups != null)
    {
      for (final Iterator it = seriesGroups.keySet().iterator(); it.hasNext();)
      {
        String name = (String) it.next();
        FigureGroup group = (FigureGroup) seriesGroups.get(name);

        group.setExpanded(false);
      }
    }
  }

  /**
   * Every group is expanded whatever the argument; the argument only sets the locked flag, which
   * the painters turn into fading, translucency or highlighting.
   */
  @Override
  public void setAllSeriesVisible(boolean visible)
  {
    if (seriesGroups != null)
    {
      for (final Iterator it = seriesGroups.keySet().iterator(); it.hasNext();)
      {
        String name = (String) it.next();
        FigureGroup group = (FigureGroup) seriesGroups.get(name);

        group.setExpanded(true);
        group.setLocked(visible);
      }
    }
  }

  /**
   * The name must match an existing group. As in setAllSeriesVisible, the group is expanded and
   * the argument only sets the locked flag.
   */
  @Override
  public void setSeriesVisible(String name, boolean visible)
  {
    FigureGroup group = (FigureGroup) seriesGroups.get(name);
    group.setExpanded(true);
    group.setLocked(visible);
  }

  /**
   * Collapses one group, which must exist; the group stays in the map and can be expanded again.
   */
  @Override
  public void hideSeries(String name)
  {
    FigureGroup group = (FigureGroup) seriesGroups.get(name);
    group.setExpanded(false);
  }
  
  /**
   * A left-button press on a visible figure fires the sync selection for that series and value; a
   * press on a category label fires that category's selection. Invisible children are skipped so
   * collapsed series do not catch clicks.
   */
  public void mousePressed(MouseEvent me)
  {
    if (me.button == 1)
    {
      Point mousePoint = me.getLocation();

      CategoryPlotModel model = (CategoryPlotModel) chart.getModel();

      if (plotAreaBounds.contains(mousePoint))
      {
        List list = getChildren();
        MarkerPolyline polyLine;
        MarkerPolygon mpoly;

        Figure fig;
        BoxFigure boxSeries;

        CroppedBoxFigure cCBSeries;
        String name;
        String vals[];

        int counter = list.size() - 1;
        int tmpCounter = 0;

        for (int iCounter = counter; iCounter >= 0; iCounter--)
        {
          fig = ((Figure) list.get(iCounter));
          // A hidden series takes no clicks.
          if (!fig.isVisible())
            continue;

          if (fig instanceof MarkerPolyline)
          {
            polyLine = (MarkerPolyline) fig;

            if (polyLine.containsPoint(mousePoint.x, mousePoint.y))
            {
              tmpCounter = polyLine.getHitIndex();

              if (tmpCounter >= 0)
              {
                // The sync set is looked up by the series key and the value index under the
                // pointer.
                SyncValueSet vset = model.getSyncValueSet(polyLine.getName(), polyLine.getHitIndex());
                chart.fireSyncWidgetSelection(vset);
                break;
              }
            }
          }
          else if (fig instanceof BoxFigure)
          {
            boxSeries = (BoxFigure) fig;

            if (boxSeries.containsPoint(mousePoint))
            {
              name = boxSeries.getName();
              vals = name.split("[$]");

              SyncValueSet vset = model.getSyncValueSet(vals[0], Integer.parseInt(vals[1]));
              chart.fireSyncWidgetSelection(vset);
              break;
            }
          }
          else if (fig instanceof CroppedBoxFigure)
          {

            cCBSeries = (CroppedBoxFigure) fig;

            if (cCBSeries.containsPoint(mousePoint))
            {
              name = cCBSeries.getName();
              vals = name.split("[$]");

              SyncValueSet vset = model.getSyncValueSet(vals[0], Integer.parseInt(vals[1]));
              chart.fireSyncWidgetSelection(vset);
              break;
            }
          }
          else if (fig instanceof MarkerPolygon)
          {
            mpoly = (MarkerPolygon) fig;

            if (mpoly.containsPoint(mousePoint.x, mousePoint.y))
            {
              tmpCounter = mpoly.getHitIndex();

              if (tmpCounter >= 0)
              {
                SyncValueSet vset = model.getSyncValueSet(mpoly.getName(), mpoly.getHitIndex());
                chart.fireSyncWidgetSelection(vset);
                break;
              }
            }
          }
        }

      }
      else if (xAxisBounds.contains(mousePoint))
      {
        Rectangle bounds;
        
        // Uses the hit rectangles from the last label paint; the first match fires and stops.
        for (int iCounter = 0; iCounter < categoryBounds.size(); iCounter++) {
          bounds = (Rectangle)categoryBounds.get(iCounter);
          if (bounds.contains(mousePoint))
          {
            SyncValueSet vset = model.getCategorySyncValueSet(iCounter);
            chart.fireSyncWidgetSelection(vset);
            break;
          }
        }
      }
    }
  }
  /**
   * The remaining listener callbacks are required by the interfaces and do nothing.
   */
  public void mouseDoubleClicked(MouseEvent me)
  {
  }
  public void mouseReleased(MouseEvent me)
  {
  }
  public void mouseDragged(MouseEvent me)
  {
  }
  public void mouseEntered(MouseEvent me)
  {
  }
  public void mouseExited(MouseEvent me)
  {
  }
  public void mouseHover(MouseEvent me)
  {
  }
  
}
