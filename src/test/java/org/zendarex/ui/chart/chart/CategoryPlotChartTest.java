/*
 * Tests CategoryPlotChart end to end in a 700 x 500 shell. model and add build a model whose
 * series each carry one SyncValueSet per value, and show opens the chart with a listener that
 * appends to received. Helpers find the drawn figures by key and measure their bounds. Clicks and
 * moves are synthesized with notifyListeners on the chart, so no real pointer is needed. After a
 * model or visibility change, paintNow lays the figures out before their bounds are read.
 */
package org.zendarex.ui.chart.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.chart.figure.base.CylinderFigure;
import org.zendarex.ui.chart.chart.figure.base.LegendLabel;
import org.zendarex.ui.chart.chart.figure.base.LineFigure;
import org.zendarex.ui.chart.chart.figure.base.SolidBarFigure;
import org.zendarex.ui.chart.chart.figure.base.StackedAreaFigure;
import org.zendarex.ui.chart.chart.figure.base.StackedBarFigure;
import org.zendarex.ui.chart.chart.figure.renderer.CategoryPlotFigure;
import org.zendarex.ui.chart.chart.model.CategoryPlotModel;
import org.zendarex.ui.chart.chart.model.CategoryPlotSeries;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.utils.GraphicsUtil;

public class CategoryPlotChartTest {
	/**
	 * Every title and the legend take room around the plot, so the chart area is laid out with all
	 * its neighbours present.
	 */
	private static final int ALL_STYLES = IChartConstants.STYLE_MAIN_TITLE | IChartConstants.STYLE_Y_LEFT_TITLE
			| IChartConstants.STYLE_Y_RIGHT_TITLE | IChartConstants.STYLE_X_TITLE | IChartConstants.STYLE_LEGEND;
	private static final short LEFT = IChartConstants.AXIS_Y_PRIMARY;
	private static final short RIGHT = IChartConstants.AXIS_Y_SECONDARY;

	private Shell shell;
	private CategoryPlotChart chart;
	/**
	 * Sync sets handed to the listener, in delivery order; each test starts with an empty list
	 * because JUnit makes a new instance per test.
	 */
	private final List<SyncValueSet> received = new ArrayList<SyncValueSet>();

	@BeforeAll
	static void registry() {
		// Creates the default display on the test thread before the plugin registry and any
		// widget.
		Display.getDefault();
		PluginInstance.getInstance().initialize();
	}

	@AfterEach
	void close() {
		// Null when a test failed before show; disposing the shell also disposes the chart inside
		// it.
		if (shell != null)
			shell.dispose();
	}

	@Test
	void barAndLineChartDrawsBarsByValueAndHandsAClickedBarsSetToTheListener() {
		CategoryPlotModel model = model("Mon", "Tue", "Wed");
		// Bars on the left axis and a line on the right, so each scales on its own axis.
		add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 10, 20, 40);
		add(model, "line", IChartConstants.SERIES_TYPE_LINE, RIGHT, 3, 2, 1);
		show(model, ALL_STYLES);

		Rectangle mon = bar("bar", 0), tue = bar("bar", 1), wed = bar("bar", 2);
		// A minimum height keeps one-pixel rounding small against the ratios of 2 and 4 checked
		// below.
		assertTrue(mon.height > 10);
		assertEquals(2.0, (double) tue.height / mon.height, 0.05);
		assertEquals(4.0, (double) wed.height / mon.height, 0.05);
		// Equal bottoms mean all bars rise from one base line.
		assertEquals(mon.bottom(), wed.bottom());

		// Tuesday is index 1, so the set at index 1 of the bar list must arrive, compared by
		// identity.
		click(tue.getCenter());
		assertEquals(1, received.size());
		assertSame(model.getSyncValueSetList("bar").get(1), received.get(0));
	}

	@Nested
	class Scale {
		@Test
		void axisTopIsTheNextNiceStepAboveTheLargerOfDataAndModelMaximum() {
			// 730 over at most 10 rows: step 100, and one free row above 800 makes the top 900.
			CategoryPlotModel model = model("A", "B");
			add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 730, 100);
			show(model, IChartConstants.STYLE_LEGEND);
			// With an area 450 pixels high, 730 * 450 / 900 gives 365; the tolerance of 1 covers
			// truncation.
			assertEquals((int) (730 * area().height / 900.0), bar("bar", 0).height, 1);

			// A model maximum of 2000 is a floor: step 200, top 2200.
			model.setYLeftMax(2000);
			// Setting the same model again makes the chart take up the new maximum, and paintNow
			// lays it out.
			chart.setModel(model);
			paintNow();
			// With the same 450-pixel area, this is 149.
			assertEquals((int) (730 * area().height / 2200.0), bar("bar", 0).height, 1);

			// A model minimum far from zero, near the values: the steps still count from zero, so
			// 3277 gives step 500 and top 4000.
			CategoryPlotModel narrow = model("A", "B");
			add(narrow, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 3276.5, 3277);
			narrow.setYLeftMin(3276.5);
			chart.setModel(narrow);
			paintNow();
			// The larger bar, index 1, is measured: 3277 * 450 / 4000 gives 368, a height counted
			// from zero and not from the model minimum.
			assertEquals((int) (3277 * area().height / 4000.0), bar("bar", 1).height, 1);
		}

		@Test
		void seriesWithFewerValuesThanCategoriesDrawWhatTheyHave() {
			CategoryPlotModel model = model("A", "B", "C");
			add(model, "cylinder", IChartConstants.SERIES_TYPE_CYLINDER, LEFT, 45, 30);
			add(model, "area", IChartConstants.SERIES_TYPE_STACKED_AREA, LEFT, 20, 10);
			show(model, IChartConstants.STYLE_LEGEND);
			paintNow();

			// The two cylinders keep their 45 to 30 ratio of 1.5.
			assertEquals(45 / 30.0, (double) bar("cylinder", 0).height / bar("cylinder", 1).height, 0.05);
			// the missing third value adds nothing: the area ends on the base line
			assertEquals(area().bottom(), ((StackedAreaFigure) child("area")).getPoints().getPoint(2).y, 1);
		}

		@Test
		void seriesOnTheRightAxisScaleAgainstTheRightMaximum() {
			CategoryPlotModel model = model("A", "B");
			add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 100, 50);
			add(model, "line", IChartConstants.SERIES_TYPE_LINE, RIGHT, 10, 5);
			show(model, IChartConstants.STYLE_LEGEND);

			// A tenth of the values on an axis of a tenth of the scale: the points meet the bar tops.
			for (int i = 0; i < 2; i++)
				assertEquals(bar("bar", i).y, line("line").getPoints().getPoint(i).y, 1);
		}

		@Test
		void stackedBarsAddUpPerCategoryAndAHiddenOneLetsTheRestDrop() {
			CategoryPlotModel model = model("A", "B", "C");
			add(model, "low", IChartConstants.SERIES_TYPE_STACKED_BAR, LEFT, 10, 30, 20);
			add(model, "high", IChartConstants.SERIES_TYPE_STACKED_BAR, LEFT, 20, 10, 20);
			show(model, IChartConstants.STYLE_LEGEND);

			// Per category the stacks sum to 30, 40 and 40, so B and C match and A is three
			// quarters of them.
			int[] total = new int[3];
			for (int i = 0; i < 3; i++) {
				// The high segment sits directly on top of the low one, with no gap.
				assertEquals(bar("low", i).y, bar("high", i).bottom());
				// Even the tallest stack, 40, must fit inside the chart area.
				assertTrue(area().contains(bar("high", i)));
				total[i] = bar("low", i).height + bar("high", i).height;
			}
			assertEquals(total[1], total[2], 1);
			// Each total adds two truncated heights, so the tolerance is 2.
			assertEquals(total[1] * 3 / 4.0, total[0], 2);

			// With low hidden, high no longer stacks on it and must start at the base line.
			chart.hideSeries("low");
			paintNow();
			assertEquals(area().bottom(), bar("high", 0).bottom());
		}
	}

	@Test
	void aClickOnAStackedBarALinePointOrACategoryHandsItsOwnSet() {
		CategoryPlotModel model = model("A", "B");
		add(model, "stack", IChartConstants.SERIES_TYPE_STACKED_BAR, LEFT, 40, 60);
		add(model, "line", IChartConstants.SERIES_TYPE_LINE, LEFT, 90, 80);
		// Two category sets, handed out for clicks on the category band instead of on a series.
		ArrayList<SyncValueSet> categories = syncSets(2);
		model.setCategorySyncValueSetList(categories);
		show(model, IChartConstants.STYLE_LEGEND);

		// The centre of B's stacked segment must give the stack's set 1.
		click(bar("stack", 1).getCenter());
		// Exactly on the first line point, which must give the line's set 0.
		click(line("line").getPoints().getPoint(0));
		// Three quarters across the area is the centre of the second of two categories, and 10
		// pixels below the area is outside any series, so categories.get(1) is expected.
		click(new Point(area().x + area().width * 3 / 4, area().bottom() + 10));
		// The list order must match the order of the clicks.
		assertEquals(Arrays.asList(model.getSyncValueSetList("stack").get(1),
				model.getSyncValueSetList("line").get(0), categories.get(1)), received);
	}

	@Test
	void aSeriesHiddenByCallLeavesTheScreenAndTakesNoClicks() throws InterruptedException {
		CategoryPlotModel model = model("A", "B");
		add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 50, 20);
		add(model, "line", IChartConstants.SERIES_TYPE_LINE, LEFT, 40, 30);
		show(model, IChartConstants.STYLE_LEGEND);
		// Gives queued paints time to land, so the first read shows the drawn bar.
		Thread.sleep(500);
		Point centre = bar("bar", 0).getCenter();
		// With null as the old colour, the first read returns at once.
		RGB drawn = changedFrom(centre, null);

		chart.hideSeries("bar");
		// Waits until the repaint after hideSeries has changed the pixel.
		RGB hidden = changedFrom(centre, drawn);
		assertNotEquals(drawn, hidden);
		click(centre);
		// A click where the bar was must hand no set to the listener.
		assertEquals(List.of(), received);

		chart.showAllSeries(false);
		// The bar comes back in the colour it first had.
		assertEquals(drawn, changedFrom(centre, hidden));
	}

	/** The colour the chart shows at p once a pending repaint has changed it from old (at most 2 s). */
	private RGB changedFrom(Point p, RGB old) throws InterruptedException {
		RGB rgb = SwtTestSupport.pixel(SwtTestSupport.snapshot(chart), p.x, p.y);
		// Up to 40 tries 50 ms apart, about 2 s; on timeout the unchanged colour comes back and
		// the caller's assertion fails.
		for (int i = 0; i < 40 && rgb.equals(old); i++) {
			Thread.sleep(50);
			rgb = SwtTestSupport.pixel(SwtTestSupport.snapshot(chart), p.x, p.y);
		}
		return rgb;
	}

	@Nested
	class Legend {
		@Test
		void iconsFollowTheSeriesMarkerAndColour() {
			CategoryPlotModel model = model("A", "B");
			CategoryPlotSeries bar = add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 1, 2);
			// A red bar makes a wrong icon colour show up in the compared bytes.
			bar.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
			add(model, "line", IChartConstants.SERIES_TYPE_LINE, LEFT, 2, 1);
			show(model, ALL_STYLES);

			LineFigure line = line("line");
			// The expected line icon is built from the line's own symbol and colour.
			assertSameIcon(GraphicsUtil.makeLegendIcon(IChartConstants.SERIES_TYPE_LINE, line.getLineSymbol(),
					line.getForegroundColor(), line.getForegroundColor()), "line");
			// A bar icon uses marker 0 and the bar figure's background colour.
			assertSameIcon(GraphicsUtil.makeLegendIcon(IChartConstants.SERIES_TYPE_SOLID_BAR, 0,
					barFigure("bar", 0).getBackgroundColor(), barFigure("bar", 0).getBackgroundColor()), "bar");
		}

		@Test
		void hoverOnALabelDimsTheOtherSeriesAndKeepsTheScale() {
			CategoryPlotModel model = model("A", "B");
			add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 50, 20);
			add(model, "cylinder", IChartConstants.SERIES_TYPE_CYLINDER, LEFT, 45, 30);
			show(model, ALL_STYLES);
			// Recorded before the hover, to show that dimming does not recompute the scale.
			int height = bar("bar", 0).height;

			// Hovering the cylinder's label dims every other series.
			move(centre(label("cylinder")));
			paintNow();
			// The bar goes transparent but keeps its height.
			assertTrue(barFigure("bar", 0).isTransparent());
			assertEquals(height, bar("bar", 0).height);
			// The cylinder at index 0 keeps its value text, shown as 45 for 45.0.
			assertEquals("45", ((CylinderFigure) child("cylinder$0")).getValue());
		}

		@Test
		void aCheckClickHidesItsSeriesAndHiddenChecksTakeNoClicks() {
			CategoryPlotModel model = model("A", "B");
			add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 50, 20);
			add(model, "cylinder", IChartConstants.SERIES_TYPE_CYLINDER, LEFT, 45, 30);
			add(model, "other", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 40, 30);
			show(model, ALL_STYLES);

			// Clicking the checks of bar and cylinder hides both series.
			click(checkOf(label("bar")));
			click(checkOf(label("cylinder")));
			paintNow();
			assertFalse(barFigure("bar", 0).isVisible());
			assertFalse(child("cylinder$0").isVisible());

			// Taken while checks are still shown, so the click below lands where the check was.
			Point otherCheck = checkOf(label("other"));
			chart.setLegendCheckVisible(false);
			// With checks hidden, a click on that spot must not hide other.
			click(otherCheck);
			paintNow();
			assertTrue(barFigure("other", 0).isVisible());
		}

		@Test
		void onTheLeftTheLegendSitsBesideThePlotAndTheBarsStayCentredInTheirCategories() {
			// A right axis series only, so no left axis stands between the legend and the chart area.
			CategoryPlotModel model = model("A", "B");
			add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, RIGHT, 50, 20);
			shell = SwtTestSupport.shell(700, 500);
			// Built here instead of in show, because the legend position is set before the model
			// and before the shell opens; this test adds no sync listener.
			chart = new CategoryPlotChart(shell, IChartConstants.STYLE_LEGEND);
			chart.setLegendPos(IChartConstants.LEGEND_POS_LEFT, (short) 1);
			chart.setModel(model);
			SwtTestSupport.open(shell);

			Rectangle legend = absolute(label("bar"));
			// On failure the message lists both rectangles.
			assertTrue(legend.width > 0 && legend.right() <= area().x, legend + " reaches into " + area());
			// Bar i centres at (2i + 1) / 4 of the area width: a quarter across for A, three
			// quarters for B.
			for (int i = 0; i < 2; i++)
				assertEquals(area().x + area().width * (2 * i + 1) / 4.0, bar("bar", i).getCenter().x, 2);
		}

		private void assertSameIcon(Image expected, String key) {
			try {
				// Compares the raw pixel bytes of the two icons, with the key as the failure
				// message.
				assertArrayEquals(expected.getImageData().data, label(key).getIcon().getImageData().data, key);
			} finally {
				// The expected icon exists only for this check, so it is disposed here.
				expected.dispose();
			}
		}

		private LegendLabel label(String key) {
			return chart.getBaseFigure().getLegendFigure().getLabel(key);
		}

		/** The check box is drawn first, at the label's left edge. */
		private Point checkOf(LegendLabel label) {
			// Two pixels right of the left edge falls inside the check box.
			return new Point(absolute(label).x + 2, centre(label).y);
		}

		private Point centre(LegendLabel label) {
			return absolute(label).getCenter();
		}

		/** Labels sit in the legend's scroll pane, whose viewport has coordinates of its own. */
		private Rectangle absolute(LegendLabel label) {
			// A copy, because getBounds returns the figure's own rectangle and translateToAbsolute
			// changes the one passed in.
			Rectangle bounds = label.getBounds().getCopy();
			label.translateToAbsolute(bounds);
			return bounds;
		}
	}

	@Test
	void aUnitStringIsPaintedAtTheTopOfItsAxis() {
		CategoryPlotModel model = model("A", "B");
		add(model, "bar", IChartConstants.SERIES_TYPE_SOLID_BAR, LEFT, 50, 20);
		show(model, IChartConstants.STYLE_LEGEND);
		// paint renders the plot off screen, so the unit string is seen without waiting for a
		// repaint.
		ImageData plain = SwtTestSupport.paint(chart.getCategoryPlotFigure());

		model.setYLeftUnitString("ms");
		ImageData withUnit = SwtTestSupport.paint(chart.getCategoryPlotFigure());
		Rectangle origin = chart.getCategoryPlotFigure().getBounds();
		boolean differs = false;
		// Scans the band left of the chart area, where the left axis is drawn, over its top 12
		// rows.
		for (int x = origin.x; x < area().x; x++)
			for (int y = area().y; y < area().y + 12; y++)
				differs |= plain.getPixel(x - origin.x, y - origin.y) != withUnit.getPixel(x - origin.x, y - origin.y);
		assertTrue(differs);
	}

	private CategoryPlotModel model(String... categories) {
		CategoryPlotModel model = new CategoryPlotModel();
		model.setCategoryElements(new ArrayList<Object>(Arrays.asList(categories)));
		return model;
	}

	/** Adds a series with a sync value set of its own for every value. */
	private static CategoryPlotSeries add(CategoryPlotModel model, String key, short type, short axis,
			double... values) {
		CategoryPlotSeries series = new CategoryPlotSeries(key, key);
		series.setSeriesType(type);
		series.setParentYAxis(axis);
		for (double value : values)
			series.insertValue(value);
		model.putSeries(key, series);
		// Set i belongs to value i, which is how clicks are matched to sets.
		model.putSyncValueSetList(key, syncSets(values.length));
		return series;
	}

	private static ArrayList<SyncValueSet> syncSets(int count) {
		ArrayList<SyncValueSet> sets = new ArrayList<SyncValueSet>();
		for (int i = 0; i < count; i++)
			sets.add(new SyncValueSet());
		return sets;
	}

	private void show(CategoryPlotModel model, int style) {
		shell = SwtTestSupport.shell(700, 500);
		chart = new CategoryPlotChart(shell, style);
		chart.setModel(model);
		// Each set handed out is appended to received.
		chart.addSyncWidgetListener(received::add);
		SwtTestSupport.open(shell);
	}

	/**
	 * Paints the chart's figures now and lays out what the paint placed: GTK delivers the paint a
	 * repaint asks for on its frame clock, which an event flush alone does not wait for.
	 */
	private void paintNow() {
		// The first flush lets queued layout run, the direct paint places the figures, and the
		// second flush handles what that paint queued.
		SwtTestSupport.flush();
		SwtTestSupport.paint(chart.getBaseFigure());
		SwtTestSupport.flush();
	}

	private Rectangle area() {
		// Tests use this area and the child bounds directly as mouse coordinates, so they share
		// the chart control's pixel space.
		return chart.getCategoryPlotFigure().getRectChartArea();
	}

	private Rectangle bar(String key, int index) {
		// Per-value figures are keyed as the series key, a dollar sign and the category index,
		// such as bar$1.
		return child(key + "$" + index).getBounds();
	}

	private SolidBarFigure barFigure(String key, int index) {
		return (SolidBarFigure) child(key + "$" + index);
	}

	private LineFigure line(String key) {
		return (LineFigure) child(key);
	}

	/**
	 * Searches only the plot's direct children; line and area series have one figure under the
	 * plain series key.
	 */
	private IFigure child(String key) {
		CategoryPlotFigure plot = chart.getCategoryPlotFigure();
		for (Object child : plot.getChildren()) {
			// Other child types have no key and map to null, which never matches.
			String childKey = child instanceof SolidBarFigure ? ((SolidBarFigure) child).getKey()
					: child instanceof StackedBarFigure ? ((StackedBarFigure) child).getKey()
					: child instanceof CylinderFigure ? ((CylinderFigure) child).getKey()
					: child instanceof LineFigure ? ((LineFigure) child).getKey()
					: child instanceof StackedAreaFigure ? ((StackedAreaFigure) child).getKey() : null;
			if (key.equals(childKey))
				return (IFigure) child;
		}
		throw new AssertionError("no figure " + key);
	}

	private void move(Point point) {
		send(SWT.MouseMove, point);
	}

	private void click(Point point) {
		// A move comes first, so hover state updates before the press as with a real pointer; the
		// flush then runs what the click queued.
		send(SWT.MouseMove, point);
		send(SWT.MouseDown, point);
		send(SWT.MouseUp, point);
		SwtTestSupport.flush();
	}

	private void send(int type, Point point) {
		Event event = new Event();
		// notifyListeners bypasses the OS, so widget and button are filled in by hand: 0 for a
		// move and 1, the left button, otherwise.
		event.widget = chart;
		event.x = point.x;
		event.y = point.y;
		event.button = type == SWT.MouseMove ? 0 : 1;
		chart.notifyListeners(type, event);
	}
}
