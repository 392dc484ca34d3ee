/*
 * Draws a pie chart with a 3D look, made of an elliptical top and a side wall of fixed depth, from
 * the chart's pie model, and shows a tooltip while the pointer is over a slice top. updateFigures
 * gives default colours to series that have none, decides whether the chart is empty, and calls
 * makePieSlice to rebuild the ordered slice map with start angles, extents and percentages.
 * paintFigure reads that map and draws every side wall before any top, then labels each top with
 * its percentage. The show and hide methods change series visibility on the model and rebuild the
 * slices. mouseMoved hit-tests slice tops against the layout box that painting also computes. The
 * slice map and the empty flag are shared by rebuild, paint and hover, so slices must be rebuilt
 * after the model changes.
 */
package org.zendarex.ui.chart.chart.figure.renderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.PieChart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.chart.model.PieModel;
import org.zendarex.ui.chart.chart.model.PieSeries;
import org.zendarex.ui.chart.chart.model.PieSlice;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class PieDrawFigure extends PlotFigure implements MouseMotionListener
{
	/**
	 * Depth of the side wall in pixels: the top ellipse loses this much height, and the wall's
	 * lower arc is drawn this far below it.
	 */
	private static final int PIE_HEIGHT = 18;

	private PieChart chart;
	
	/**
	 * Slices keyed by series key, iterated in insertion order (the model's series-key order), so
	 * start angles accumulate in that order; in empty mode it holds a single "EMPTY" entry.
	 */
	private LinkedHashMap hmPieSlice = new LinkedHashMap();
	
	/**
	 * True when the model has no series or a non-positive total; it selects the outline-only
	 * placeholder over the filled pie and is changed only by updateFigures.
	 */
	private boolean bEmpty = true;

	private ChartTooltip tooltipHelper;
	
	private TooltipFigure toolTip;
	
	/**
	 * Registers itself as its own mouse motion listener so hovering reaches mouseMoved; one
	 * TooltipFigure is reused and only its text changes per hover.
	 */
	public PieDrawFigure(PieChart chart)
	{
		this.chart = chart;
		tooltipHelper = new ChartTooltip(chart.getShell());
		toolTip = new TooltipFigure("");
		this.addMouseMotionListener(this);
	}
	
	/**
	 * Called before every rebuild so slices of series that are now hidden or removed do not
	 * survive.
	 */
	public void init()
	{
		if(hmPieSlice != null) 
		{
			hmPieSlice.clear();
		}
	}
	
	public void updateFigures()
	{
		this.init();
		
		PieModel model = (PieModel)chart.getModel();
		ArrayList alKey = model.getSeriesKey();
		
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();
		
		
		// The emptiness test uses the model's total over all series, whether shown or hidden.
		if(alKey.size() == 0 || model.getTotalValue() <= 0.)
		{
			bEmpty = true;
			makePieSlice();
		}
		else
		{
			for(int i = 0; i < alKey.size(); i++)
			{
				PieSeries series = (PieSeries)model.getSeries(alKey.get(i).toString());
				Color color = series.getForegroundColor();
				if(color == null)
				{
					// Colours come in pairs: the foreground comes from the even entry and the
					// background from the next odd entry, and % 16 keeps indices in 0–15, so
					// colours repeat every 8 series (series 0 uses 0 and 1, series 9 uses 2 and
					// 3); only series without a foreground colour are touched.
					color = resUtils.getColor(IChartConstants.pieColorArray[(i*2) % 16]);
					series.setForegroundColor(color);
					
					color = resUtils.getColor(IChartConstants.pieColorArray[(i*2 + 1) % 16]);
					series.setBackgroundColor(color);
				}
			}
			bEmpty = false;
			makePieSlice();
		}		
	}
	
	/**
	 * Uses the bEmpty value left by the last updateFigures, so the show and hide methods keep
	 * whichever mode was chosen there; pass 1 builds slices and sums values, and pass 2 assigns
	 * angles.
	 */
	public void makePieSlice()
	{
		if(bEmpty == false)
		{
			PieModel model = (PieModel)chart.getModel();
			
			ArrayList alKey = model.getSeriesKey();
			
			double dTotValue = 0.0;			
			double dAngleCurrent = 0.0;
			double dAngle = 0.0;
			double dPercent = 0.0;
			double dTotPercent = 0.0;
			
			this.init();
			
			//-->1. get total value from PieSeries
			for(int i = 0; i < alKey.size(); i++)
			{
				PieSeries series = (PieSeries)model.getSeries(alKey.get(i).toString());
				
				// Hidden series add neither value nor a slice, so the shown slices alone fill the
				// full 360 degrees.
				if(series.isShow() == false)
					continue;
				
				dTotValue += series.getValue();
				
				PieSlice slice = new PieSlice(series.getKey());
				slice.setText(series.getName());
				slice.setToolTip(series.getName());
				slice.setForegroundColor(series.getForegroundColor());
				slice.setBackgroundColor(series.getBackgroundColor());
				slice.setTransparent(series.isTransparent());
				
				hmPieSlice.put(slice.getKey(), slice);
			}
			
			//-->2. calculate the angle
			Iterator iter = hmPieSlice.keySet().iterator();
			while(iter.hasNext())
			{
				PieSlice slice = (PieSlice)hmPieSlice.get(iter.next());
				
				PieSeries series = (PieSeries)model.getSeries(slice.getKey());
				
				// The sum of shown values can be zero, for example when every shown value is zero;
				// then every slice gets zero extent and is skipped when paths are built.
				if(dTotValue == 0.0)
				{
					dAngle = 0.0;
					dPercent = 0.0;
				}
				else
				{
					// Example: shown values 30, 50, 20 (total 100) give extents 108, 180, 72 and
					// starts 0, 108, 288.
					dAngle = (series.getValue() / dTotValue) * 360.0;
					dPercent = (series.getValue() / dTotValue) * 100.0;						
				}
				
				// The last slice takes whatever percent remains, so percentages add to exactly 100
				// despite rounding: three equal values give 33.33…, 33.33… and 100 minus their
				// sum.
				if(iter.hasNext() == false)
					dPercent = 100 - dTotPercent;

				slice.setValue(series.getValue());
				slice.setStart(dAngleCurrent);
				slice.setExtent(dAngle);
				slice.setPercent(dPercent);
				
				dAngleCurrent += dAngle;
				dTotPercent += dPercent;
			}			
		}
		else
		{
			this.init();
			
			// Placeholder covering the full circle with null colours; paintEmptyPie only draws its
			// outline.
			PieSlice slice = new PieSlice("EMPTY");

			slice.setValue(0.0);
			slice.setStart(0.0);
			slice.setExtent(360.0);
			slice.setPercent(100.0);
			slice.setForegroundColor(null);
			slice.setBackgroundColor(null);
			slice.setText("EMPTY");
			slice.setToolTip(null);
			
			hmPieSlice.put(slice.getKey(), slice);
		}
	}
	
	/**
	 * Keeps the 0.33 height-to-width ratio inside the hints: 300x200 gives 300x99, while 300x60
	 * gives height 60 and width 181 after truncation.
	 */
	public Dimension getPreferredSize(int hintWidth, int hintHeight)
	{			
		double dWidth = 0.;
		double dHeight = 0.;
		
		if(hintHeight <= (hintWidth * 0.33))
		{
			dHeight = hintHeight;
			dWidth = dHeight / 0.33;
		}
		else
		{
			dWidth = hintWidth;
			dHeight = dWidth * 0.33;
		}

		return new Dimension((int)dWidth,(int)dHeight);
	}
	
	protected void paintFigure(Graphics graphics)
	{
		// Both hooks are empty here; all layout is computed inside the paint methods.
		calculateScale();
		calculatePosition();		
		paintChartArea(graphics);		
	}	
	
	public void calculatePosition() {}
	public void calculateScale() {}

	private void paintChartArea(Graphics graphics)
	{
		if(bEmpty)
		{
			paintEmptyPie(graphics);
		}
		else
		{
			paintPie(graphics);
		}
	}
	
	private void paintEmptyPie(Graphics graphics)
	{
		PluginInstance plugInst = PluginInstance.getInstance();
		ResourceUtils resUtils = plugInst.getResourceUtils();

		Rectangle rect = this.getBounds().getCopy().crop(new Insets(0,0,1,1));
		Rectangle rectTop = new Rectangle();
		
		PieModel dataModel = (PieModel)chart.getModel();
		if(dataModel != null)
		{
			int nSeriesCnt = dataModel.getSeriesCount();
			int nHalfSeriesCnt = nSeriesCnt / 2;
			
			//-->1. make pie position (make area)
			double dWidth = 0.;
			double dHeight = 0.;
			
			// Same 0.33 fit as getPreferredSize, centred in the cropped bounds, after which
			// PIE_HEIGHT is taken off so the wall fits under the top: cropped bounds 299x199 give
			// a 299x98 box 50 pixels down with a 299x80 top ellipse.
			if(rect.height <= (rect.width * 0.33))
			{
				dHeight = rect.height;
				dWidth = dHeight / 0.33;
			}
			else
			{
				dWidth = rect.width;
				dHeight = dWidth * 0.33;
			}

			double dXPos = rect.x + (rect.width - dWidth) / 2;
			double dYPos = rect.y + (rect.height - dHeight) / 2;

			rect.x = (int)dXPos;
			rect.y = (int)dYPos;
			rect.width = (int)dWidth;
			rect.height = (int)dHeight;
			
			rect.height -= PIE_HEIGHT;

			//-->1-1. draw bottom path(SideWall)
			Path path = new Path(Display.getDefault());
			PieSlice slice = null;
			slice = (PieSlice)hmPieSlice.get("EMPTY");
			// Outline only: wall first, then the top ellipse, each with drawPath rather than a
			// fill.
			this.makeBottomPathEmpty(path, rect, slice);
			graphics.drawPath(path);
			path.dispose();		
			
			//-->1-2. draw top path
			path = new Path(Display.getDefault());
			this.makeTopPathEmpty(path, rect, slice);
			graphics.drawPath(path);
			path.dispose();
		}
	}
	
	private void makeBottomPathEmpty(Path path, Rectangle rect, PieSlice pieSlice)
	{
		try
		{			
			if(pieSlice.getExtent() == 0)
				return;
			
			int i = (rect.x + rect.width) / 2;
			int i1 = (rect.y + rect.height) / 2;
			
			Point ptStart = null;
			Point ptEnd = null;
	
			Path pathTemp = null;
	
			double dStart = pieSlice.getStart();
			double dEnd = dStart + pieSlice.getExtent();
			double dExtent = pieSlice.getExtent();
			
			// Only the front (lower) half of the wall shows, so the arc is clamped to 180–360 in
			// SWT's counter-clockwise angles; the full-circle placeholder becomes start 180,
			// extent 180.
			if((dStart >= 0.000) && (dStart < 180.000))
				dStart = 180.000;

			if((dEnd > 0.000) && (dEnd < 180.000))
				dEnd = 360.000;

			dExtent = dEnd - dStart;
	
			ptStart = getStartPoint(dStart, rect);
			ptEnd = getEndPoint(dStart, dExtent, rect);
			
			pathTemp = new Path(Display.getCurrent());

			// Line down from the ellipse's left end, lower arc shifted by PIE_HEIGHT, then back up
			// to the right end, which leaves an open U shape.
			pathTemp.moveTo(ptStart.x, ptStart.y);
			pathTemp.lineTo(ptStart.x, (ptStart.y + PIE_HEIGHT));

			pathTemp.addArc(rect.x, (float) (rect.y + PIE_HEIGHT), rect.width, rect.height, (float) dStart, (float) dExtent);
	
			pathTemp.lineTo(ptEnd.x, ptEnd.y);
			
			path.addPath(pathTemp);
			
			pathTemp.dispose();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void makeTopPathEmpty(Path path, Rectangle rect, PieSlice pieSlice)
	{
		if(pieSlice.getExtent() == 0)
			return;
		
		// Full ellipse of the placeholder; unlike makeTopPath it has no line to the centre.
		path.addArc(rect.x, rect.y, rect.width, rect.height, (float) pieSlice.getStart(), (float) pieSlice.getExtent());
		path.close();
	}
	
	private void makeBottomPath(Path path, Rectangle rect, PieSlice pieSlice)
	{
		try
		{
			if(pieSlice.getExtent() == 0)
				return;
			
			int i = (rect.x + rect.width) / 2;
			int i1 = (rect.y + rect.height) / 2;
			
			Point ptStart = null;
			Point ptEnd = null;
	
			Path pathTemp = null;
	
			double dStart = pieSlice.getStart();
			double dEnd = dStart + pieSlice.getExtent();
			double dExtent = pieSlice.getExtent();
	
			// Same clamp as the empty wall: a slice at 108–288 gets a wall at 180–288, and a slice
			// at 288–360 keeps its own angles with extent 72.
			if((dStart >= 0.000) && (dStart < 180.000))
				dStart = 180.000;

			if((dEnd > 0.000) && (dEnd < 180.000))
				dEnd = 360.000;

			dExtent = dEnd - dStart;
	
			ptStart = getStartPoint(dStart, rect);
			ptEnd = getEndPoint(dStart, dExtent, rect);

			pathTemp = new Path(Display.getCurrent());

			// Closed region: lower arc, up to the top ellipse at the clamped end angle, across to
			// the top ellipse at the clamped start angle, and closed back to where the arc began.
			pathTemp.addArc(rect.x, (float) (rect.y + PIE_HEIGHT), rect.width, rect.height, (float) dStart, (float) dExtent);
	
			pathTemp.lineTo(ptEnd.x, ptEnd.y);
			pathTemp.lineTo(ptStart.x, ptStart.y);
			pathTemp.close();
			
			
			path.addPath(pathTemp);
			
			pathTemp.dispose();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void makeTopPath(Path path, Rectangle rect, PieSlice pieSlice)
	{
		if(pieSlice.getExtent() == 0)
			return;
		
		// Wedge: arc along the top ellipse, then a line to the ellipse centre, then closed.
		path.addArc(rect.x, rect.y, rect.width, rect.height, (float) pieSlice.getStart(), (float) pieSlice.getExtent());
		path.lineTo((rect.x +rect.width / 2), (rect.y + rect.height / 2));
		path.close();
	}
	
	private void paintPie(Graphics graphics)
	{
		try
		{
			if(hmPieSlice.size() > 0)
			{
				PluginInstance plugInst = PluginInstance.getInstance();
				ResourceUtils resUtils = plugInst.getResourceUtils();
		
				Rectangle rect = this.getBounds().getCopy().crop(new Insets(0,0,1,1));
				Rectangle rectTop = new Rectangle();
				
				//-->1. make pie figure
				double dWidth = 0.;
				double dHeight = 0.;
				
				if(rect.height <= (rect.width * 0.33))
				{
					dHeight = rect.height;
					dWidth = dHeight / 0.33;
				}
				else
				{
					dWidth = rect.width;
					dHeight = dWidth * 0.33;
				}
	
				double dXPos = rect.x + (rect.width - dWidth) / 2;
				double dYPos = rect.y + (rect.height - dHeight) / 2;
	
				rect.x = (int)dXPos;
				rect.y = (int)dYPos;
				rect.width = (int)dWidth;
				rect.height = (int)dHeight;
				
				rect.height -= PIE_HEIGHT;

				
				// Background colour and fill rule are saved here and put back after both loops.
				Color colorBGOld = graphics.getBackgroundColor();
				
				graphics.setAntialias(SWT.ON);
				int nOldFillRule = graphics.getFillRule();
				graphics.setFillRule(SWT.FILL_WINDING);
				
				//-->1. draw side figure
				Iterator iter = hmPieSlice.keySet().iterator();
				// Every wall is filled before any top so the tops cover the upper edges of the
				// walls; transparent series use dark grey here and plain grey for tops instead of
				// their own colours.
				while(iter.hasNext())
				{
					PieSlice slice = (PieSlice)hmPieSlice.get(iter.next());

					if(slice.isTransparent())
					{
						graphics.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					else
					{
						graphics.setBackgroundColor(slice.getBackgroundColor());
					}
					
					Path path = new Path(Display.getDefault());
					makeBottomPath(path, rect, slice);
					graphics.fillPath(path);
					path.dispose();		
				}
				
				
				//-->2. draw top figure
				iter = hmPieSlice.keySet().iterator();
				while(iter.hasNext())
				{
					PieSlice slice = (PieSlice)hmPieSlice.get(iter.next());
					if(slice.isTransparent())
					{
						graphics.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
					}
					else
					{
						graphics.setBackgroundColor(slice.getForegroundColor());
					}
					
					Path path = new Path(Display.getDefault());
					makeTopPath(path, rect, slice);
					graphics.fillPath(path);

					//-->2-1. paint text
					this.paintText2(graphics, path, rect, slice);
					
					path.dispose();
				}
				
				graphics.setFillRule(nOldFillRule);
				graphics.setAntialias(SWT.OFF);

				graphics.setBackgroundColor(colorBGOld);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void paintText2(Graphics graphics, Path path, Rectangle rect, PieSlice pieSlice)
	{		
		NumberFormat numFormat = NumberFormat.getInstance();
		numFormat.setMaximumFractionDigits(1);
		numFormat.setMinimumFractionDigits(1);
		
		Double dValue = pieSlice.getPercent();
		// Double.equals treats NaN as equal to NaN, so this really does skip a NaN percent.
		if(dValue.equals(Double.NaN))
			return;

		// Formatted with exactly one decimal in the default locale, for example 33.333 becomes
		// "33.3 %".
		BigDecimal bigDecimal = new BigDecimal(dValue.doubleValue());
		String strValue = numFormat.format(bigDecimal) + " %";
				
		Dimension dim = FigureUtilities.getStringExtents(strValue, this.getFont());

		// Shrinks the ellipse by the label size on each side, so the label centre at the slice's
		// mid-angle lands inside the top rather than on its rim.
		Rectangle newRect = rect.getCopy();
		newRect.x += dim.width;
		newRect.width -= (dim.width * 2);
		newRect.y += dim.height;
		newRect.height -= (dim.height * 2);
		
		Point ptTextCenter = this.getTextCenterPoint(pieSlice.getStart(), pieSlice.getExtent(), newRect);
		
		Rectangle rectText = new Rectangle();
		rectText.x = ptTextCenter.x - dim.width / 2;
		rectText.width  = dim.width;
		rectText.y = ptTextCenter.y - dim.height / 2;
		rectText.height = dim.height;
		
		// A GC is needed only as an argument to Path.contains and is disposed straight after.
		GC gc = new GC(Display.getDefault());
		boolean bContains = true;
		
		// The label is drawn only if all four corners of its box lie inside the wedge, so narrow
		// slices get no label.
		if(path.contains(rectText.x, rectText.y, gc, false) == false)
			bContains = false;
		if(path.contains(rectText.x + rectText.width, rectText.y, gc, false) == false)
			bContains = false;
		if(path.contains(rectText.x + rectText.width, rectText.y + rectText.height, gc, false) == false)
			bContains = false;
		if(path.contains(rectText.x, rectText.y + rectText.height, gc, false) == false)
			bContains = false;
		
		gc.dispose();

		if(!bContains)
			return;

		// Six white copies offset left and right by one pixel, then black on top, give the text a
		// light halo against any slice colour.
		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		graphics.drawString(strValue, rectText.x - 1, rectText.y);
		graphics.drawString(strValue, rectText.x - 1, rectText.y - 1);
		graphics.drawString(strValue, rectText.x - 1, rectText.y + 1);
		graphics.drawString(strValue, rectText.x + 1, rectText.y);
		graphics.drawString(strValue, rectText.x + 1, rectText.y - 1);
		graphics.drawString(strValue, rectText.x + 1, rectText.y + 1);
		
		graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		graphics.drawString(strValue, rectText.x, rectText.y);
	}
	
	/**
	 * With bEmpty still false the rebuilt map is empty, so paintPie then draws nothing and
	 * mouseMoved finds no slice.
	 */
	public void hideAllSeries()
	{
		PieModel model = (PieModel)chart.getModel();
		ArrayList alKey = model.getSeriesKey();
		
		for(int i = 0; i < alKey.size(); i++)
		{
			PieSeries series = (PieSeries)model.getSeries(alKey.get(i).toString());
			series.setShow(false);
		}

		makePieSlice();
	}
	
	/**
	 * An unknown key changes nothing in the model, but slices are still rebuilt.
	 */
	public void hideSeries(String strKey)
	{
		PieModel model = (PieModel)chart.getModel();
		PieSeries series = (PieSeries)model.getSeries(strKey);
		if(series != null)
			series.setShow(false);

		makePieSlice();
	}
	
	/**
	 * The transparency flag is copied into each slice by makePieSlice and makes paintPie use grey
	 * instead of the series colours.
	 */
	public void showAllSeries(boolean bTransparent)
	{
		PieModel model = (PieModel)chart.getModel();
		ArrayList alKey = model.getSeriesKey();
		
		for(int i = 0; i < alKey.size(); i++)
		{
			PieSeries series = (PieSeries)model.getSeries(alKey.get(i).toString());
			series.setShow(true);
			series.setTransparent(bTransparent);
		}

		makePieSlice();
	}
	
	public void showSeries(String strKey, boolean bTransparent)
	{
		PieModel model = (PieModel)chart.getModel();
		PieSeries series = (PieSeries)model.getSeries(strKey);
		if(series != null)
		{
			series.setShow(true);
			series.setTransparent(bTransparent);
		}

		makePieSlice();
	}
	
	/**
	 * The angle is negated because SWT arc angles run counter-clockwise while screen y grows
	 * downward: 90 degrees maps to the top-centre of the ellipse (sin of -90 is -1, so y is
	 * rect.y).
	 */
	private Point getStartPoint(double dStartAngle, Rectangle rect)
	{
		double angle = Math.toRadians(-dStartAngle);
        double x = rect.x + (0.5 + (0.5 * Math.cos(angle))) * rect.width;
        double y = rect.y + (0.5 + (0.5 * Math.sin(angle))) * rect.height;
		
		return new Point(x, y);		
	}
	
	/**
	 * Point on the ellipse at start plus extent; with the clamped wall angles this is the
	 * right-hand end of the wall.
	 */
	private Point getEndPoint(double dStartAngle, double dAngleExtent, Rectangle rect)
	{
		double angle = Math.toRadians(-dStartAngle - dAngleExtent);
        double x = rect.x + (0.5 + (0.5 * Math.cos(angle))) * rect.width;
        double y = rect.y + (0.5 + (0.5 * Math.sin(angle))) * rect.height;
		
		return new Point(x, y);		
	}
	
	/**
	 * Point on the ellipse at the slice's middle angle: start 0, extent 180 gives the top-centre
	 * of rect.
	 */
	public Point getTextCenterPoint(double dStartAngle, double dAngleExtent, Rectangle rect)
	{
		double angle = Math.toRadians(-dStartAngle - (dAngleExtent / 2.0));
        double x = rect.x + (0.5 + (0.5 * Math.cos(angle))) * rect.width;
        double y = rect.y + (0.5 + (0.5 * Math.sin(angle))) * rect.height;
		
		return new Point(x, y);		
	}
	
	public void mouseDragged(MouseEvent arg0) {}
	public void mouseEntered(MouseEvent arg0) {}
	public void mouseExited(MouseEvent arg0) {}
	public void mouseHover(MouseEvent arg0) {}
	
	public void mouseMoved(MouseEvent me)
	{
		try
		{
			if(hmPieSlice != null && hmPieSlice.size() > 0)
			{
				// Repeats the paint layout, but from the client area without the one-pixel crop.
				Rectangle rect = this.getClientArea();
				
				double dWidth = 0.;
				double dHeight = 0.;
				
				if(rect.height <= (rect.width * 0.33))
				{
					dHeight = rect.height;
					dWidth = dHeight / 0.33;
				}
				else
				{
					dWidth = rect.width;
					dHeight = dWidth * 0.33;
				}
	
				double dXPos = rect.x + (rect.width - dWidth) / 2;
				double dYPos = rect.y + (rect.height - dHeight) / 2;
	
				rect.x = (int)dXPos;
				rect.y = (int)dYPos;
				rect.width = (int)dWidth;
				rect.height = (int)dHeight;
				
				rect.height -= PIE_HEIGHT;
				
				NumberFormat numFormat = NumberFormat.getInstance();
				numFormat.setMaximumFractionDigits(1);
				numFormat.setMinimumFractionDigits(1);
				
				//-->1. check top
				boolean bFound = false;
				Iterator iter = hmPieSlice.keySet().iterator();
				while(iter.hasNext())
				{
					PieSlice slice = (PieSlice)hmPieSlice.get(iter.next());
					Path path = new Path(Display.getDefault());
					makeTopPath(path, rect, slice);
	                
					// The image exists only to give Path.contains a GC; path, image and GC are all
					// disposed after each slice.
					Image img = new Image(Display.getDefault(), rect.width, rect.height);
					GC gc = new GC(img);

					// Only top wedges are tested, so the pointer over a wall shows no tooltip;
					// every slice is checked, so if several matched, the last one's text would
					// remain.
					if(path.contains(me.x, me.y, gc, false) == true)
					{
						Point ptNew1 = new Point();
						ptNew1.x = me.x;
						ptNew1.y = me.y;
						
						// Moves the point to the parent's coordinates and maps it from the chart
						// control to the display, then places the tooltip 10 pixels left and 45
						// pixels above the pointer.
						getParent().translateToParent(ptNew1);
						
						org.eclipse.swt.graphics.Point newPt = Display.getDefault().map(chart, null, ptNew1.getSWTPoint());

						String strToolTip = slice.getText() + ":" + slice.getValue();
						toolTip.setText(strToolTip);
						
						tooltipHelper.replaceTooltip(this, toolTip, (newPt.x - 10), (newPt.y - 45));
						bFound = true;
					}

					path.dispose();
					img.dispose();
					gc.dispose();
				}

				// Hides the tooltip as soon as the pointer leaves every slice top.
				if(!bFound)
				{
					tooltipHelper.hideTooltip();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returning false means this figure's bounds and the mouse coordinates share the parent's
	 * coordinate system, which is why bounds and client area are used directly for layout and
	 * hit-testing.
	 */
	protected boolean useLocalCoordinates()
	{
		return false;
	}
	
	public ChartTooltip getChartToolTipHelper()
	{
		return tooltipHelper;
	}
}
