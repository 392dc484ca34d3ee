/*
 * Drives a ValuePlotChart in a real SWT shell and checks what it shows. Each test builds a model
 * of time-stamped series, sets it on the chart and opens the shell. It then checks the plot
 * figure's visible time window, the scroll and pick events the chart fires, and the geometry or
 * pixels of the child figures. setUp gives every test a fresh shell and chart and appends each
 * scroll and pick event to a list, so assertions read the newest one; tearDown disposes the shell.
 * Sample times are in milliseconds while display and duration ranges are given in seconds, hence
 * the factor 1000 in the expected values. Layout and painting run deferred, so tests flush, paint
 * or wait before reading bounds.
 */
package org.zendarex.ui.chart.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScrollBar;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.chart.event.IChartControlListener;
import org.zendarex.ui.chart.chart.event.PickElementEvent;
import org.zendarex.ui.chart.chart.event.ScrollEvent;
import org.zendarex.ui.chart.chart.event.SelectDataSeriesEvent;
import org.zendarex.ui.chart.chart.figure.base.GuideLineFigure;
import org.zendarex.ui.chart.chart.figure.base.LineFigure;
import org.zendarex.ui.chart.chart.figure.base.StackedAreaFigure;
import org.zendarex.ui.chart.chart.figure.renderer.ValuePlotFigure;
import org.zendarex.ui.chart.chart.model.Model;
import org.zendarex.ui.chart.chart.model.Series;
import org.zendarex.ui.chart.chart.model.ValuePlotModel;
import org.zendarex.ui.chart.chart.model.ValuePlotSeries;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;

public class ValuePlotChartTest {

	/** First sample time; both series hold one sample every 10 s for 7200 s. */
	private static final double T0 = 1700000040000.0;
	/**
	 * In milliseconds, like every x value here; the last sample of both model() and series() sits
	 * exactly at T0 + SPAN.
	 */
	private static final double SPAN = 7200000.0;

	private Shell shell;
	private ValuePlotChart chart;
	private ValuePlotFigure plot;
	/**
	 * Every ScrollEvent the chart fired through scrollToRange, oldest first; last() reads the
	 * newest.
	 */
	private final List<ScrollEvent> scrolls = new ArrayList<ScrollEvent>();
	/**
	 * Every pick event the chart fired, oldest first; the guide line test reads the newest one's
	 * value as the x under the mouse.
	 */
	private final List<PickElementEvent> picks = new ArrayList<PickElementEvent>();

	@BeforeEach
	public void setUp() {
		PluginInstance.getInstance().initialize();
		shell = SwtTestSupport.shell(800, 500);
		chart = new ValuePlotChart(shell, IChartConstants.STYLE_LEGEND);
		// Cast so the tests can reach the display window values and the value-to-position
		// conversion of the value plot.
		plot = (ValuePlotFigure) chart.getPlotFigure();
		// Only scroll and pick events are recorded; time sync and series selection are ignored.
		chart.addChartControlListener(new IChartControlListener() {
			public void scrollToRange(ScrollEvent event) { scrolls.add(event); }
			public void timeSync(ScrollEvent event) { }
			public void getPickElement(PickElementEvent event) { picks.add(event); }
			public void getSelectDataSeries(SelectDataSeriesEvent event) { }
		});
	}

	@AfterEach
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void chartScrollsOverTwoSeriesAndHidingOneKeepsTheOthersScale() {
		// A 600 s window over 7200 s of data, with a 24 h duration so the whole run stays
		// reachable.
		chart.setModel(model(600, 86400));
		SwtTestSupport.open(shell);
		// The legend icons of a and b must differ in pattern, each pixel compared against its own
		// icon's corner colour.
		assertNotEquals(shape(icon("a")), shape(icon("b")));

		// The window starts at the oldest sample, 600000 ms wide, and the fired scroll event
		// carries the same start.
		chart.scrollToFirst();
		SwtTestSupport.flush();
		assertWindow(T0, plot.getXDispStartValue());
		assertWindow(T0 + 600000, plot.getXDispEndValue());
		assertWindow(T0, last().getScrollToStartTime());

		// The window end is pinned to the newest sample, so the start lies 600 s before T0 + SPAN.
		chart.scrollToLast();
		SwtTestSupport.flush();
		assertWindow(T0 + SPAN - 600000, plot.getXDispStartValue());
		assertWindow(T0 + SPAN, last().getScrollToEndTime());

		// a click on the bar's track left of the thumb pages back
		ScrollBar bar = scrollBar();
		// The scroll bar must lie inside the plot's bounds, or the synthetic click below would
		// land outside it.
		assertTrue(plot.getBounds().contains(bar.getBounds()), bar.getBounds() + " in " + plot.getBounds());
		// After scrollToLast the thumb sits at the right end, so 20 px in from the bar's left edge
		// is track, not thumb.
		Point track = bar.getBounds().getLeft().getTranslated(20, 0);
		// Mouse events go to the chart control, so the figure-relative point is made absolute
		// first.
		bar.translateToAbsolute(track);
		send(SWT.MouseDown, track);
		send(SWT.MouseUp, track);
		SwtTestSupport.flush();
		// Paging back moves the start earlier; the size of one page is not pinned.
		assertTrue(plot.getXDispStartValue() < T0 + SPAN - 600000);
		// The page fires a scroll event whose start matches the new window.
		assertWindow(plot.getXDispStartValue(), last().getScrollToStartTime());

		chart.hideSeries("b");
		// Hiding takes effect deferred, so the event loop runs until b's line turns invisible.
		waitFor(() -> !line("b").isVisible());
		// a peaks at 50 + 40 = 90 and b at 20 + 10 = 30, so with b hidden the left maximum is
		// still a's 90.
		assertEquals(90.0, chart.getModel().getYLeftMax(), 0.01);
		assertFalse(line("b").isVisible());
		assertTrue(line("a").isVisible());
	}

	@Test
	public void hideAndShowTakeTheLargestMaximumOfVisibleLinesPerAxis() {
		// No chart here: each series carries only a maximum and an axis, 0 for the left axis and 1
		// for the right.
		Model model = new Model();
		put(model, "l90", 90, 0);
		put(model, "l30", 30, 0);
		put(model, "l60", 60, 0);
		put(model, "r5", 5, 1);
		put(model, "r7", 7, 1);
		// l30 is below l90, so hiding it leaves the left maximum at 90; the right axis takes 7
		// from r5 and r7 on its own.
		model.hideSeries("l30", true);
		assertEquals(90, model.getYLeftMax());
		assertEquals(7, model.getYRightMax());
		// With l90 hidden the largest visible left line is l60; showing l90 again restores 90.
		model.hideSeries("l90", true);
		assertEquals(60, model.getYLeftMax());
		model.showSeries("l90", true);
		assertEquals(90, model.getYLeftMax());
	}

	@Test
	public void windowFollowsDurationDisplayRangeAndScrollToRange() {
		// A 600 s window with only 3600 s of duration out of 7200 s of data.
		ValuePlotModel model = model(600, 3600);
		chart.setModel(model);
		SwtTestSupport.open(shell);
		// the duration keeps only the newest 3600 s
		chart.scrollToFirst();
		// So the first reachable time is T0 + 3600000 ms, not T0.
		assertWindow(T0 + SPAN - 3600000, plot.getXDispStartValue());

		// A 24 h duration makes the whole run reachable; calculatePosition recomputes the window
		// from the changed model before it is read.
		model.setDurationRangeValue(86400);
		plot.calculatePosition();
		// The window starts at the requested time, here 3000 s after T0.
		chart.scrollToRange(T0 + 3000000);
		assertWindow(T0 + 3000000, plot.getXDispStartValue());

		// a window wider than the data starts at the oldest sample
		model.setDisplayRangeValue(9000);
		plot.calculatePosition();
		// 9000 s is more than the 7200 s of data, so the window is T0 to T0 + 9000000 and runs
		// past the newest sample.
		assertWindow(T0, plot.getXDispStartValue());
		assertWindow(T0 + 9000000, plot.getXDispEndValue());
	}

	@Test
	public void guideLineFollowsTheMouseInsideTheChartAreaAfterReselect() {
		chart.setModel(model(600, 86400));
		SwtTestSupport.open(shell);
		chart.scrollToFirst();
		SwtTestSupport.flush();
		Rectangle area = plot.getRectChartArea().getCopy();
		// A first move over the centre before the selection is cleared and set again.
		send(SWT.MouseMove, absolute(area.getCenter()));
		// Clearing the selection and then selecting a again must leave the guide line still
		// following the mouse.
		chart.setSelectSeries("");
		chart.setSelectSeries("a");
		// 40 px right of the centre, so the guide line has to move to a new x.
		send(SWT.MouseMove, absolute(area.getCenter().getTranslated(40, 0)));
		// Guide lines are placed deferred; a height of zero means not placed yet.
		waitFor(() -> guideLines().get(0).getBounds().height > 0);

		Rectangle guide = guideLines().get(0).getBounds();
		// The guide line spans the chart area's full height, starting at its top.
		assertEquals(area.y, guide.y);
		assertEquals(area.height, guide.height);
		assertTrue(area.contains(guide.getCenter()));
		// The newest pick event holds the x value under the mouse as a Double; converting it back
		// to a position must give the guide line's x.
		Double picked = (Double) picks.get(picks.size() - 1).getValue();
		assertEquals(plot.getPositionByValue(picked).x, guide.x);

		// T0 + 300 s is the middle of the 600 s window that starts at T0, so the pinned line lands
		// at the area's centre within 2 px.
		chart.drawGuideLineLastPosition(T0 + 300000);
		waitFor(() -> guideLines().get(1).getBounds().height > 0);
		Rectangle pinned = guideLines().get(1).getBounds();
		assertEquals(area.y, pinned.y);
		assertEquals(area.x + area.width / 2, pinned.x, 2);
	}

	@Test
	public void aLaterStackedAreaLongerThanTheFirstStacksItsExtraSamplesFromZero() {
		// The base model's series a and b are lines; the two stacked areas of type 3 are added
		// beside them.
		ValuePlotModel model = model(600, 86400);
		// "short" holds only the newest 300 s, "long" all 7200 s: the later series is the longer one
		model.putSeries("short", series("short", (short) 3, SPAN - 300000, 5));
		model.putSeries("long", series("long", (short) 3, 0, 5));
		chart.setModel(model);
		SwtTestSupport.open(shell);
		// The window now covers the newest 600 s, which holds all of short.
		chart.scrollToLast();
		SwtTestSupport.paint(plot);
		// in the newest 600 s "long" has 61 samples: the first 31 stand on those of "short", the rest on zero
		PointList areaLong = area("long").getPoints();
		int bottom = plot.getRectChartArea().bottom();
		// Point 0 stands on short, 5 + 5 = 10 above the base, while point 45 stands on zero at 5,
		// so its height above the bottom is half of point 0's, within 1 px.
		assertEquals((bottom - areaLong.getPoint(0).y) / 2.0, bottom - areaLong.getPoint(45).y, 1);
	}

	@Test
	public void anEmptySeriesKeepsTheBoundsAndANarrowBandFarFromZeroIsScaledFromZero() {
		// Built by hand so that a holds only the newest 600 s of samples.
		ValuePlotModel model = new ValuePlotModel();
		model.setDisplayRangeValue(600);
		model.setDurationRangeValue(86400);
		model.putSeries("a", series("a", (short) 0, SPAN - 600000, 3276.5));
		// A series with no samples, which must not move the model's x bounds.
		ValuePlotSeries empty = new ValuePlotSeries("empty", "none");
		empty.setSeriesType((short) 0);
		model.putSeries("empty", empty);
		// The x minimum is a's first sample, so the empty series did not pull it elsewhere.
		assertEquals(T0 + SPAN - 600000, model.getXMinValue());

		// a model minimum far from zero, near the values: the steps still count from zero
		model.setYLeftMin(3276.5);
		chart.setModel(model);
		SwtTestSupport.open(shell);
		SwtTestSupport.paint(plot);
		// the axis runs from 0 to 4000 in steps of 500: 3277 sits 82% up the chart area
		Rectangle area = plot.getRectChartArea();
		// The last point is a's newest sample, 3276.5 + 0.5 = 3277, checked within 2 px.
		assertEquals(area.bottom() - area.height * 3277 / 4000.0, line("a").getPoints().getLastPoint().y, 2);
	}

	@Test
	public void theXTitleTakesTheBottomRowUnderTheTimeAxis() {
		// The chart from setUp is replaced, because the X title style can only be given when the
		// chart is constructed.
		shell.dispose();
		shell = SwtTestSupport.shell(800, 500);
		chart = new ValuePlotChart(shell, IChartConstants.STYLE_LEGEND | IChartConstants.STYLE_X_TITLE);
		plot = (ValuePlotFigure) chart.getPlotFigure();
		ValuePlotModel model = model(600, 86400);
		// Wide letters give the title many pixels for the count below.
		model.setXTitle("WWWWWWWW");
		chart.setModel(model);
		SwtTestSupport.open(shell);
		SwtTestSupport.paint(plot);
		ImageData shot = SwtTestSupport.paint(plot);
		Rectangle client = plot.getClientArea();
		Rectangle origin = plot.getBounds();
		int dark = 0;
		// Only the bottom 20 rows of the client area are scanned, and each point is shifted by the
		// plot's origin to index the snapshot.
		for (int y = client.bottom() - 20; y < client.bottom(); y++)
			for (int x = client.x; x < client.right(); x++)
				if (SwtTestSupport.pixel(shot, x - origin.x, y - origin.y).red < 100) dark++;
		// More than 20 pixels with red below 100 mean text was drawn in that row band.
		assertTrue(dark > 20, dark + " dark pixels under the time axis");
	}

	/** A series of the given type with a sample every 10 s from T0 + dFrom to T0 + SPAN. */
	private static ValuePlotSeries series(String strKey, short nType, double dFrom, double dValue) {
		ValuePlotSeries series = new ValuePlotSeries(strKey, strKey);
		for (double t = dFrom; t <= SPAN; t += 10000)
			series.putValue(T0 + t, dValue + (t == SPAN ? 0.5 : 0));
		series.setSeriesType(nType);
		return series;
	}

	/**
	 * a swings between 10 and 90 by sine and b between 10 and 30 by cosine, each with 721 samples
	 * 10 s apart from T0 to T0 + SPAN inclusive.
	 */
	private static ValuePlotModel model(double dDisplay, double dDuration) {
		ValuePlotModel model = new ValuePlotModel();
		model.setDisplayRangeValue(dDisplay);
		model.setDurationRangeValue(dDuration);
		ValuePlotSeries a = new ValuePlotSeries("a", "CPU");
		ValuePlotSeries b = new ValuePlotSeries("b", "MEM");
		// i counts seconds and is turned into milliseconds for the time stamp.
		for (int i = 0; i <= SPAN / 1000; i += 10) {
			a.putValue(T0 + i * 1000.0, 50 + 40 * Math.sin(i / 300.0));
			b.putValue(T0 + i * 1000.0, 20 + 10 * Math.cos(i / 200.0));
		}
		// Type 0 makes both series lines, later found as LineFigure children of the plot.
		a.setSeriesType((short) 0);
		b.setSeriesType((short) 0);
		model.putSeries("a", a);
		model.putSeries("b", b);
		return model;
	}

	/**
	 * A bare Series with only its maximum and Y axis set, which is all Model needs for its
	 * per-axis maxima.
	 */
	private static void put(Model model, String strKey, double dMax, int nAxis) {
		Series series = new Series(strKey, strKey);
		series.setSeriesType((short) 0);
		series.setParentYAxis((short) nAxis);
		series.setYMaxValue(dMax);
		model.putSeries(strKey, series);
	}

	private static void assertWindow(double dExpected, double dActual) {
		// Window times match within 1000 ms, one second.
		assertEquals(dExpected, dActual, 1000);
	}

	/** Runs the event loop until the deferred layout and paint have met the condition, at most 2 s. */
	private static void waitFor(BooleanSupplier condition) {
		// Stops as soon as the condition holds; after 100 rounds of 20 ms it returns without
		// failing, leaving the caller's assertion to report it.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			SwtTestSupport.flush();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once; the caller's assertion still decides.
				return;
			}
		}
	}

	private ScrollEvent last() {
		// Fails with an IndexOutOfBoundsException if no scroll event was recorded.
		return scrolls.get(scrolls.size() - 1);
	}

	private Image icon(String strKey) {
		return chart.getBaseFigure().getLegendFigure().getLabel(strKey).getIcon();
	}

	/** Which pixels of a legend icon differ from its top-left corner. */
	private static String shape(Image image) {
		ImageData data = image.getImageData();
		StringBuilder bits = new StringBuilder();
		for (int y = 0; y < data.height; y++)
			for (int x = 0; x < data.width; x++)
				bits.append(data.getPixel(x, y) == data.getPixel(0, 0) ? '0' : '1');
		return bits.toString();
	}

	private ScrollBar scrollBar() {
		// The first ScrollBar among the plot's children; the test fails if there is none.
		for (Object child : plot.getChildren())
			if (child instanceof ScrollBar) return (ScrollBar) child;
		throw new AssertionError("no scroll bar");
	}

	private LineFigure line(String strKey) {
		for (Object child : plot.getChildren())
			if (child instanceof LineFigure && ((LineFigure) child).getKey().equals(strKey)) return (LineFigure) child;
		throw new AssertionError("no line " + strKey);
	}

	private StackedAreaFigure area(String strKey) {
		for (Object child : plot.getChildren())
			if (child instanceof StackedAreaFigure && ((StackedAreaFigure) child).getKey().equals(strKey)) return (StackedAreaFigure) child;
		throw new AssertionError("no area " + strKey);
	}

	/**
	 * In child order: the guide line test takes index 0 as the line that follows the mouse and
	 * index 1 as the pinned one.
	 */
	private List<IFigure> guideLines() {
		List<IFigure> lines = new ArrayList<IFigure>();
		for (Object child : plot.getChildren())
			if (child instanceof GuideLineFigure) lines.add((IFigure) child);
		return lines;
	}

	private Point absolute(Point pt) {
		// Copied because translateToAbsolute changes the point in place.
		Point copy = pt.getCopy();
		plot.translateToAbsolute(copy);
		return copy;
	}

	private void send(int nType, Point pt) {
		Event event = new Event();
		// Moves carry no button; presses and releases use button 1.
		event.button = nType == SWT.MouseMove ? 0 : 1;
		event.x = pt.x;
		event.y = pt.y;
		chart.notifyListeners(nType, event);
	}
}
