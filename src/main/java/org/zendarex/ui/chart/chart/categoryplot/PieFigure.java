/*
 * Draws a pie chart as a tilted 3D ellipse inside a draw2d figure, with percentage labels on the
 * slices and a tooltip that follows the mouse. refresh gives default colors to series that have
 * none, decides whether the pie is empty, and then calls computeSlices. computeSlices turns the
 * model's shown series into SeriesDescriptor entries in the slices map, each with its start angle,
 * sweep angle and percentage. Painting reads only those descriptors and the empty flag, so refresh
 * or one of the show/hide methods must run before the figure paints. mouseMoved hit-tests the same
 * descriptors.
 */
package org.zendarex.ui.chart.chart.categoryplot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.PieChart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.chart.model.PieModel;
import org.zendarex.ui.chart.chart.model.PieSeries;
import org.zendarex.ui.chart.chart.model.SeriesDescriptor;
import org.zendarex.ui.chart.common.resources.ResourceProvider;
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

public class PieFigure extends PlotFigure implements MouseMotionListener {
	// Depth of the 3D edge in pixels
	private static final int TOP_MARGIN = 18;
	private PieChart chart;
	/**
	 * Insertion order matters: start angles build up in iteration order, and the last entry takes
	 * the leftover percentage. When the pie is empty, the map holds a single "EMPTY" entry
	 * instead.
	 */
	private LinkedHashMap slices = new LinkedHashMap();
	/**
	 * Starts true and is changed only by refresh; the show and hide methods leave it as it is. It
	 * chooses between paintEmptyPie and paintSlices.
	 */
	private boolean empty = true;
	/**
	 * One popup and one label are reused for every mouse move, and only the label text changes
	 * between moves.
	 */
	private ChartTooltip popup;
	private TooltipFigure label;

	public PieFigure(PieChart chart) {
		this.chart = chart;
		popup = new ChartTooltip(chart.getShell());
		label = new TooltipFigure("");
		// Registers the figure with itself so that mouseMoved receives hover events.
		addMouseMotionListener(this);
	}

	public void clearSlices() {
		if (slices != null)
			slices.clear();
	}

	/**
	 * Assign default colors to the series and recompute the slices
	 */
	public void refresh() {
		// start with empty slices
		clearSlices();

		PieModel model = (PieModel) chart.getModel();
		ArrayList seriesKey = model.getSeriesKey();
		ResourceUtils ru = ResourceProvider.getInstance()
				.getResourceUtils();

		// The pie is empty when there are no series keys or when the model's total is zero or
		// negative.
		if (seriesKey.size() == 0 || model.getTotalValue() <= 0) {
			empty = true;
		} else {
			// pre-process series (default colors, etc.)
			for (int s = 0; s < seriesKey.size(); s++) {
				PieSeries pieSeries = (PieSeries) model.getSeries(seriesKey
						.get(s).toString());
				// Only a series with no foreground color gets defaults, and it gets both colors.
				// Series s uses palette entries 2s and 2s+1, taken modulo 16; series 9, for
				// example, lands on entries 2 and 3, the same ones as series 1.
				if (pieSeries.getForegroundColor() == null) {
					pieSeries
							.setForegroundColor(ru
									.getColor(IChartConstants.pieColorArray[(s * 2)
											% 16]));
					pieSeries
							.setBackgroundColor(ru
									.getColor(IChartConstants.pieColorArray[((s * 2) + 1)
											% 16]));
				}
			}
			empty = false;
		}

		computeSlices();
	}

	/**
	 * Rebuilds the slices map in two passes. The first pass sums the values of the shown series
	 * and creates their descriptors; the second pass turns each value into an angle and a
	 * percentage of that sum.
	 */
	public void computeSlices() {

		if (!empty) {
			// create a slice for every series key
			PieModel model = (PieModel) chart.getModel();
			ArrayList seriesKey = model.getSeriesKey();

			// p is the sum of the shown values, s the sweep of the current slice and e the running
			// end angle; pa is the current percentage and paSum the running total of percentages.
			double p = 0.0;
			double s, e;
			s = e = 0.0;
			double pa = 0;
			double paSum = 0;
			clearSlices();
			// Add an entry for each series - Collect sum of values
			for (int i = 0; i < seriesKey.size(); i++) {
				PieSeries pieSeries = (PieSeries) model.getSeries(seriesKey
						.get(i).toString());

				// A hidden series gets no descriptor, so its share is spread over the shown
				// series.
				if (pieSeries.isShow()) {
					p += pieSeries.getValue().doubleValue();

					SeriesDescriptor descr = new SeriesDescriptor(
							pieSeries.getKey());
					descr.setName(pieSeries.getName());
					descr.setLabel(pieSeries.getName());
					descr.setForegroundColor(pieSeries.getForegroundColor());
					descr.setBackgroundColor(pieSeries.getBackgroundColor());
					descr.setTransparent(pieSeries.isTransparent());

					// If a key is put twice, the later descriptor replaces the earlier one, and
					// the entry keeps its original position in the LinkedHashMap.
					slices.put(descr.getKey(), descr);
				}
			}

			// Second pass - Calculate percentages angles and positions
			Iterator iter = slices.keySet().iterator();
			while (iter.hasNext()) {
				SeriesDescriptor descr = (SeriesDescriptor) slices.get(iter
						.next());

				PieSeries pieSeries = (PieSeries) model.getSeries(descr.getKey());

				// p is zero when the shown values add up to zero; the slices then get zero sweep,
				// and the drawing methods skip them.
				if ( p == 0) {
					s = 0;
					pa = 0;
				} else {
					// For values 30 and 10, p is 40: the first slice sweeps 270 degrees at 75
					// percent, and the second starts at 270, sweeps 90 degrees and gets 25
					// percent.
					s = pieSeries.getValue().doubleValue() / p * 360;
					pa = pieSeries.getValue().doubleValue() / p * 100;
				}
				// The last slice takes the remainder so the percentages add up to 100
				if (!iter.hasNext())
					pa = 100 - paSum;

				descr.setValue(pieSeries.getValue().doubleValue());
				// The start angle is set before e is advanced, so each slice starts where the
				// previous one ended.
				descr.setStartAngle(e);
				descr.setSweepAngle(s);
				descr.setPercentage(pa);
				e += s;
				paSum += pa;
			}
		} else {
			clearSlices();
			// The placeholder is a full 360-degree circle with null colors; paintEmptyPie draws
			// only its outline.
			SeriesDescriptor descr = new SeriesDescriptor("EMPTY");
			descr.setValue(0);
			descr.setStartAngle(0.0);
			descr.setSweepAngle(360);
			descr.setPercentage(100);
			descr.setForegroundColor((Color) null);
			descr.setBackgroundColor((Color) null);
			descr.setName("EMPTY");
			descr.setLabel(null);

			slices.put(descr.getKey(), descr);
		}
	}

	/**
	 * @see IFigure#getPreferredSize(int, int)
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		double w = 0;
		double h = 0;
		// Keeps the width about three times the height. With hints of 300 by 50, the height is 50
		// and the width is 151; with hints of 300 by 200, the width is 300 and the height is 99.
		if (hHint <= wHint * .33) {
			h = hHint;
			w = h / .33;
		} else {
			w = wHint;
			h = w * .33;
		}

		return new Dimension((int) w, (int) h);
	}

	/**
	 * @see org.eclipse.draw2d.Figure#paintFigure(Graphics)
	 */
	@Override
	protected void paintFigure(Graphics graphics) {
		// Both calls do nothing in this class, so painting never recomputes the slices.
		refreshData();
		invalidateLayout();
		paintContent(graphics);
	}

	@Override
	public void invalidateLayout() {
	}

	@Override
	public void refreshData() {
	}

	private void paintContent(Graphics g) {
		if (empty)
			paintEmptyPie(g);
		else
			paintSlices(g);
	}

	/***************************************************************************
	 * Render an outline of an empty pie
	 */

	private void paintEmptyPie(Graphics g) {
		ResourceProvider.getInstance().getResourceUtils();

		// Takes one pixel off the right and bottom so that an outline drawn on the far edge stays
		// inside the bounds.
		Rectangle a = getBounds().getCopy().crop(new Insets(0, 0, 1, 1));
		Rectangle rect = new Rectangle();

		PieModel model = (PieModel) chart.getModel();
		if (model != null) {
			final int numBars = model.getSeriesCount() / 2;

			double w = 0;
			double h = 0;
			// Fits the same 3:1 box as getPreferredSize into the bounds and centres it; painting
			// and hit-testing repeat this fit.
			if (a.height <= a.width * .33) {
				w = a.height / .33;
				h = a.height;
			} else {
				w = a.width;
				h = a.width * .33;
			}

			int x = (int) (a.x + (a.width - w) / 2);
			int y = (int) (a.y + (a.height - h) / 2);
			a.width = (int) w;
			a.height = (int) h;
			a.x = x;
			a.y = y;

			a.height -= TOP_MARGIN; // This actually represents 3D depth

			Path fullPie = new Path(Display.getDefault());
			// Looks up the placeholder that computeSlices creates when the pie is empty.
			SeriesDescriptor descr = (SeriesDescriptor) slices.get("EMPTY");
			// Draw edge
			addSliceEdge(fullPie, a, descr);
			// The edge is stroked first and the top outline second, so the top ellipse is drawn
			// over the edge.
			g.drawPath(fullPie);
			fullPie.dispose();

			// Draw top of pie
			fullPie = new Path(Display.getDefault());
			addSliceArc(fullPie, a, descr);
			g.drawPath(fullPie);
			fullPie.dispose();
		}
	}

	/***************************************************************************
	 * Construct the outline of the edge of a 3D pie slice
	 * 
	 * @param r
	 *            Rectangle that encloses the pie slice
	 */
	private void addSliceEdge(Path path, Rectangle r,
			SeriesDescriptor descriptor) {
		try {

			if (descriptor.getSweepAngle() == 0)
				return;

			Point startPoint;
			Point endPoint;

			// Angles follow SWT Path.addArc: degrees counterclockwise from three o'clock. Because
			// screen y points down, 180 to 360 is the lower, front half of the pie.
			double startAngle = descriptor.getStartAngle();
			double endAngle = startAngle + descriptor.getSweepAngle();
			double sweepAngle;
			double percentage = descriptor.getSweepAngle();

			// Only the lower half of the pie shows its 3D edge
			if (startAngle >= 0 && startAngle < 180)
				startAngle = 180;
			// A slice from 90 to 270 degrees has its start moved to 180, so only the part from 180
			// to 270 gets an edge.
			if (endAngle > 0 && endAngle < 180)
				endAngle = 360;

			sweepAngle = endAngle - startAngle;

			startPoint = startPoint(startAngle, r);
			endPoint = endPoint(startAngle, sweepAngle, r);

			Path p = new Path(Display.getCurrent());
			// The outline drops from the slice's start point on the top ellipse by the 3D depth,
			// follows the lowered arc, and then rises back to the end point on the top ellipse.
			p.moveTo(startPoint.x, startPoint.y);
			p.lineTo(startPoint.x, startPoint.y + TOP_MARGIN);
			p.addArc((float) r.x, (float) r.y + TOP_MARGIN, (float) r.width,
					(float) r.height, (float) startAngle, (float) sweepAngle);
			p.lineTo(endPoint.x, endPoint.y);
			path.addPath(p);
			p.dispose();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * Construct the top arc of a 3D pie slice
	 * 
	 * @param r
	 *            Rectangle that encloses the pie slice
	 */
	private void addSliceArc(Path path, Rectangle r, SeriesDescriptor descriptor) {
		if (descriptor.getSweepAngle() == 0)
			return;

		path.addArc(r.x, r.y, r.width, r.height, (float) descriptor.getStartAngle(),
				(float) descriptor.getSweepAngle());
		// Closing the path after a full 360-degree arc gives the plain ellipse outline of the
		// empty pie.
		path.close();
	}

	/***************************************************************************
	 * Construct the filled side face of a 3D pie slice
	 * 
	 * @param r
	 *            Rectangle that encloses the pie slice
	 */
	private void fillSlice(Path path, Rectangle r, SeriesDescriptor descriptor) {
		try {

			if (descriptor.getSweepAngle() == 0)
				return;

			Point startPoint;
			Point endPoint;

			double startAngle = descriptor.getStartAngle();
			double endAngle = startAngle + descriptor.getSweepAngle();
			double sweepAngle;
			double percentage = descriptor.getSweepAngle();

			// Only the lower half of the pie shows its 3D side
			if (startAngle >= 0 && startAngle < 180)
				startAngle = 180;
			if (endAngle > 0 && endAngle < 180)
				endAngle = 360;

			sweepAngle = endAngle - startAngle;

			startPoint = startPoint(startAngle, r);
			endPoint = endPoint(startAngle, sweepAngle, r);
			// Shadow a Face of Pie section
			Path p = new Path(Display.getCurrent());
			// Builds a closed band from the lowered arc up to the top ellipse, joined by a
			// straight line; the top wedges painted afterwards cover that line.
			p.addArc((float) r.x, (float) r.y + TOP_MARGIN, (float) r.width,
					(float) r.height, (float) startAngle, (float) sweepAngle);
			p.lineTo(endPoint.x, endPoint.y);
			p.lineTo(startPoint.x, startPoint.y);
			p.close();

			path.addPath(p);
			p.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * Construct the top wedge of a pie slice
	 * 
	 * @param r
	 *            Rectangle that encloses the pie slice
	 */
	private void addSliceWedge(Path path, Rectangle r,
			SeriesDescriptor descriptor) {
		if (descriptor.getSweepAngle() == 0)
			return;

		path.addArc(r.x, r.y, r.width, r.height, (float) descriptor.getStartAngle(),
				(float) descriptor.getSweepAngle());
		// Connects the end of the arc to the ellipse centre, and close() runs back to the arc's
		// start, which forms the wedge.
		path.lineTo(r.x + r.width / 2, r.y + r.height / 2);
		path.close();
	}

	/***************************************************************************
	 * Render a 3D pie from the computed slices.
	 */

	private void paintSlices(Graphics g) {
		try {
			if (slices.size() > 0) {
				ResourceProvider.getInstance().getResourceUtils();
				Rectangle a = getBounds().getCopy().crop(new Insets(0, 0, 1, 1));
				Rectangle r = new Rectangle();

				double w = 0;
				double h = 0;
				if (a.height <= a.width * .33) {
					w = a.height / .33;
					h = a.height;
				} else {
					w = a.width;
					h = a.width * .33;
				}

				int x = (int) (a.x + (a.width - w) / 2);
				int y = (int) (a.y + (a.height - h) / 2);
				a.width = (int) w;
				a.height = (int) h;
				a.x = x;
				a.y = y;

				a.height -= TOP_MARGIN; // This actually represents 3D depth

				// The background color and fill rule are saved here and restored at the end;
				// antialiasing is simply turned off afterwards.
				Color bkColor = g.getBackgroundColor();

				int fillRule = g.getFillRule();

				g.setAntialias(org.eclipse.swt.SWT.ON);
				g.setFillRule(org.eclipse.swt.SWT.FILL_WINDING);

				// Fill the 3D side of every slice
				Iterator iter = slices.keySet().iterator();

				// All side faces are filled before any top, so the tops cover the upper parts of
				// the sides.
				while (iter.hasNext()) {
					SeriesDescriptor descr = (SeriesDescriptor) slices.get(iter
							.next());

					// A transparent series is painted in system grays, dark gray for the side and
					// gray for the top, instead of its own colors.
					if (descr.isTransparent())
						g.setBackgroundColor(Display.getDefault()
								.getSystemColor(SWT.COLOR_DARK_GRAY));
					else
						g.setBackgroundColor(descr.getBackgroundColor());

					Path slice = new Path(Display.getDefault());
					fillSlice(slice, a, descr);
					g.fillPath(slice);
					slice.dispose();
				}

				// Fill the top of each slice
				iter = slices.keySet().iterator();
				while (iter.hasNext()) {
					SeriesDescriptor descr = (SeriesDescriptor) slices.get(iter
							.next());

					if (descr.isTransparent())
						g.setBackgroundColor(Display.getDefault()
								.getSystemColor(SWT.COLOR_GRAY));
					else
						g.setBackgroundColor(descr.getForegroundColor());

					Path wedge = new Path(Display.getDefault());
					addSliceWedge(wedge, a, descr);

					// Fill top and draw Label
					g.fillPath(wedge);
					// The label is drawn right after its own wedge is filled; it is only drawn
					// when it fits inside that wedge, so later wedges do not paint over it.
					drawSliceLabel(g, wedge, a, descr);
					wedge.dispose();
				}

				g.setFillRule(fillRule);
				g.setAntialias(org.eclipse.swt.SWT.OFF);
				g.setBackgroundColor(bkColor);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Calculate position and output label text (%) in the center of the wedge
	 * slice, but only if the label fits inside the given path.
	 */

	private void drawSliceLabel(Graphics g, Path path, Rectangle a,
			SeriesDescriptor descriptor) {
		// Uses the default locale with exactly one decimal, so a percentage of 75 becomes "75.0 %"
		// in an English locale.
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		nf.setMinimumFractionDigits(1);

		Double v = descriptor.getPercentage();

		// Double.equals compares bit patterns, so NaN matches here, where a == test would not.
		if (v.equals(Double.NaN))
			return;

		BigDecimal bd = new BigDecimal(v.doubleValue());
		String label = new StringBuilder(nf.format(bd)).append(" %").toString();
		Dimension size = FigureUtilities.getStringExtents(label, getFont());

		// Works on a copy so the caller's rectangle stays unchanged. Shrinking it by the text size
		// on each side pulls the anchor inward from the rim; for a width of 300 and a text width
		// of 40, the ellipse runs from x+40 and is 220 wide.
		a = a.getCopy();

		a.x = a.x + size.width;
		a.width = a.width - (size.width * 2);

		a.y = a.y + size.height;
		a.height = a.height - (size.height * 2);

		// The label is centred on the point halfway through the slice's sweep, on the shrunk
		// ellipse.
		Point p = midPoint(descriptor.getStartAngle(),descriptor.getSweepAngle(),a);
		Rectangle r = new Rectangle();
		r.x = p.x - size.width / 2;
		r.width = size.width;
		r.y = p.y - size.height / 2;
		r.height = size.height;

		// Draw the string only if its contained in the slice
		GC z = new GC(Display.getDefault());
		boolean found = true;

		if (!path.contains(r.x, r.y, z, false))
			found = false;
		if (!path.contains(r.x + r.width, r.y, z, false))
			found = false;
		if (!path.contains(r.x + r.width, r.y + r.height, z, false))
			found = false;
		if (!path.contains(r.x, r.y + r.height, z, false))
			found = false;

		z.dispose();

		if (!found)
			return;

		// Shadow string using white, the add a copy in black
		g.setForegroundColor(Display.getDefault()
				.getSystemColor(SWT.COLOR_WHITE));
		// White copies shifted one pixel left and right form a halo, and the black copy is drawn
		// on top of them.
		g.drawString(label, r.x - 1, r.y);
		g.drawString(label, r.x - 1, r.y - 1);
		g.drawString(label, r.x - 1, r.y + 1);
		g.drawString(label, r.x + 1, r.y);
		g.drawString(label, r.x + 1, r.y - 1);
		g.drawString(label, r.x + 1, r.y + 1);
		g.setForegroundColor(Display.getDefault()
				.getSystemColor(SWT.COLOR_BLACK));
		g.drawString(label, r.x, r.y);
	}

	@Override
	public void hideAll() {
		// Hides every series and then recomputes. With nothing shown the map ends up empty, so
		// paintSlices draws nothing.
		PieModel model = (PieModel) chart.getModel();
		ArrayList seriesKey = model.getSeriesKey();

		for (int i = 0; i < seriesKey.size(); i++) {
			PieSeries pieSeries = (PieSeries) model.getSeries(seriesKey.get(i)
					.toString());
			pieSeries.setShow(false);
		}
		computeSlices();
	}

	@Override
	public void hideSeries(String seriesName) {
		PieModel model = (PieModel) chart.getModel();
		PieSeries pieSeries = (PieSeries) model.getSeries(seriesName);
		// An unknown name changes nothing, but the slices are still recomputed.
		if (pieSeries != null)
			pieSeries.setShow(false);
		computeSlices();
	}

	@Override
	public void showAll(boolean transparent) {
		PieModel model = (PieModel) chart.getModel();
		ArrayList seriesKey = model.getSeriesKey();

		for (int i = 0; i < seriesKey.size(); i++) {
			PieSeries pieSeries = (PieSeries) model.getSeries(seriesKey.get(i)
					.toString());
			pieSeries.setShow(true);
			// The transparent flag makes paintSlices use grays for this series.
			pieSeries.setTransparent(transparent);
		}
		computeSlices();
	}

	@Override
	public void showSeries(String seriesName, boolean transparent) {
		PieModel model = (PieModel) chart.getModel();
		PieSeries pieSeries = (PieSeries) model.getSeries(seriesName);
		if (pieSeries != null) {
			pieSeries.setShow(true);
			pieSeries.setTransparent(transparent);
		}
		computeSlices();
	}

	// Private implementation for computing pie slices --- start

	private Point startPoint(double angle, Rectangle r) {
		// The angle is negated to turn counterclockwise degrees into screen y-down coordinates on
		// the ellipse bounded by r. Angle 0 gives the right middle point, and angle 90 gives the
		// top centre.
		double ang = Math.toRadians(-angle);
		double x = r.x + (((Math.cos(ang) * .5) + .5) * r.width);
		double y = r.y + (((Math.sin(ang) * .5) + .5) * r.height);
		Point p1 = new Point(x, y);
		return p1;
	}

	private Point endPoint(double startAngle, double sweepAngle, Rectangle r) {
		// Gives the point at start plus sweep, using the same mapping as startPoint.
		double ang = Math.toRadians(-startAngle - sweepAngle);
		double x = r.x + (((Math.cos(ang) * .5) + .5) * r.width);
		double y = r.y + (((Math.sin(ang) * .5) + .5) * r.height);

		Point p1 = new Point(x, y);
		return p1;
	}

	public Point midPoint(double startAngle, double sweepAngle, Rectangle r) {
		// Gives the point at the middle of the sweep; drawSliceLabel uses it to place the label.
		double ang = Math.toRadians((-startAngle - sweepAngle / 2));
		double x = r.x + (((Math.cos(ang) * .5) + .5) * r.width);
		double y = r.y + (((Math.sin(ang) * .5) + .5) * r.height);

		Point p1 = new Point(x, y);
		return p1;
	}

	// Private implementation for computing pie slices --- end

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mouseHover(MouseEvent me) {
	}

	/**
	 * Rebuilds the fitted box from the client area, tests the pointer against each top wedge, and
	 * shows that slice's name and value in the popup, or hides the popup when no wedge contains
	 * the pointer.
	 */
	public void mouseMoved(MouseEvent me) {
		try {
			if (slices != null && slices.size() > 0) {

				Rectangle a = getClientArea();

				double w = 0;
				double h = 0;
				if (a.height <= a.width * .33) {
					w = a.height / .33;
					h = a.height;
				} else {
					w = a.width;
					h = a.width * .33;
				}

				int x = (int) (a.x + (a.width - w) / 2);
				int y = (int) (a.y + (a.height - h) / 2);
				a.width = (int) w;
				a.height = (int) h;
				a.x = x;
				a.y = y;
				a.height -= TOP_MARGIN;

				java.text.NumberFormat nf = java.text.NumberFormat
						.getInstance();
				nf.setMaximumFractionDigits(1);
				nf.setMinimumFractionDigits(1);
				boolean found = false;
				Iterator iter = slices.keySet().iterator();

				while (iter.hasNext()) {
					SeriesDescriptor descr = (SeriesDescriptor) slices
							.get(iter.next());
					Path slice = new Path(Display.getDefault());
					addSliceWedge(slice, a, descr);
					// The image and GC exist only to give Path.contains a GC. They are made for
					// every slice on every move and disposed at the end of each iteration.
					Image image = new org.eclipse.swt.graphics.Image(Display
							.getDefault(), a.width, a.height);
					GC gc = new org.eclipse.swt.graphics.GC(image);

					if (slice.contains(me.x, me.y, gc, false)) {
						Point p = new Point();
						p.x = me.x;
						p.y = me.y;
						// The pointer is translated through the parent and then mapped from the
						// chart control to display coordinates, so the popup can sit 10 pixels
						// left of the pointer and 45 pixels above it.
						getParent().translateToParent(p);
						org.eclipse.swt.graphics.Point site = Display
								.getDefault().map(chart, null,
										p.getSWTPoint());
						String v = new StringBuilder(String.valueOf(descr.getName())).append(":")
								.append(descr.getValue())
								.toString();
						found = true;
						// Show the hover for this slice
						label.setText(v);
						popup.replaceTooltip(this, label, site.x - 10,
								site.y - 45);

					}
					slice.dispose();
					image.dispose();
					gc.dispose();
				}

				// found stays false only when no wedge contained the pointer, and the popup is
				// then hidden.
				if (!found)
					popup.hideTooltip();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning false makes the figure share its parent's coordinates, so the bounds, the client
	 * area and the mouse positions are all in one system.
	 */
	protected boolean useLocalCoordinates() {
		return false;
	}

	/**
	 * Gives callers access to the popup so they can control it from outside this figure.
	 */
	public ChartTooltip getTooltip() {
		return popup;
	}

}
