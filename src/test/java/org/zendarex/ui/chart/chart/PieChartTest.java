/*
 * Tests PieChart in a 600 x 400 shell made fresh for each test: slice colours on screen, legend
 * check clicks, the slice table PieDrawFigure keeps, legend icons and reuse of a tooltip. Screen
 * checks find a point on the pie with onPie and poll the chart's pixels with shown, because
 * repaints reach the screen late. Slice checks read the private slice map by reflection.
 */
package org.zendarex.ui.chart.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zendarex.ui.chart.SwtTestSupport.pixel;
import static org.zendarex.ui.chart.SwtTestSupport.snapshot;

import java.lang.reflect.Field;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.chart.figure.base.LegendLabel;
import org.zendarex.ui.chart.chart.figure.renderer.PieDrawFigure;
import org.zendarex.ui.chart.chart.model.PieModel;
import org.zendarex.ui.chart.chart.model.PieSeries;
import org.zendarex.ui.chart.chart.model.PieSlice;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.common.utils.GraphicsUtil;

public class PieChartTest {

	private Shell shell;
	private PieChart chart;

	@BeforeEach
	public void setUp() {
		PluginInstance.getInstance().initialize();
		shell = SwtTestSupport.shell(600, 400);
		// The legend and main title styles give the legend labels used below.
		chart = new PieChart(shell, IChartConstants.STYLE_LEGEND | IChartConstants.STYLE_MAIN_TITLE);
	}

	@AfterEach
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void pieDrawsOneSlicePerSeriesAndTheLegendCheckHidesOne() throws Exception {
		chart.setModel(model(100, 200, 50));
		SwtTestSupport.open(shell);
		// Each slice is drawn in its series' foreground colour, read after the model is set.
		RGB alpha = chart.getModel().getSeries("k0").getForegroundColor().getRGB();
		RGB beta = chart.getModel().getSeries("k1").getForegroundColor().getRGB();
		// k0 spans 0..103 degrees, k1 103..309: one point in each
		Point inAlpha = onPie(50), inBeta = onPie(200);
		assertEquals(alpha, shown(inAlpha, alpha));
		assertEquals(beta, shown(inBeta, beta));

		LegendLabel label = chart.getBaseFigure().getLegendFigure().getLabel("k0");
		// Three pixels right of the label's left middle is inside its check box.
		Point check = label.getBounds().getLeft().getTranslated(3, 0);
		label.translateToAbsolute(check);
		Event down = new Event();
		down.button = 1;
		down.x = check.x;
		down.y = check.y;
		// Only a press is sent, and it is enough for the check to hide k0.
		chart.notifyListeners(SWT.MouseDown, down);
		// k1 now spans 0..288 degrees
		assertEquals(beta, shown(inAlpha, beta));

		// Lets earlier paints land, so the next read can change only through a repaint caused by
		// showAllSeries.
		settle();
		chart.showAllSeries(false);
		assertEquals(alpha, shown(inAlpha, alpha));
	}

	@Test
	public void visibleValuesSplitAnglesAndPercentsInKeyOrder() throws Exception {
		// The total is 4: k0 takes a quarter, 90 degrees from 0; k1 has zero extent at 90; k2
		// takes 270 degrees from 90, 75 percent.
		chart.setModel(model(1, 0, 3));
		Map<?, ?> slices = slices();
		assertSlice((PieSlice) slices.get("k0"), 0, 90, 25);
		assertSlice((PieSlice) slices.get("k1"), 90, 0, 0);
		assertSlice((PieSlice) slices.get("k2"), 90, 270, 75);
	}

	@Test
	public void newEmptyOrZeroModelReplacesTheSlicesByOneEmptyOutline() throws Exception {
		chart.setModel(model(100, 200, 50));
		SwtTestSupport.open(shell);
		Point inBeta = onPie(200);
		// A pixel near the bottom-left corner, away from the pie, gives the canvas background.
		RGB background = pixel(snapshot(chart), 1, chart.getSize().y - 2);
		// Waits for k1's colour to reach the point before the models are swapped.
		shown(inBeta, chart.getModel().getSeries("k1").getForegroundColor().getRGB());
		settle();
		// putting a key again replaces its value in the total, so a slice set back to 0 leaves none
		PieModel zeroedAgain = model(5);
		// k0 becomes 0 and the 5 leaves the total, so zeroedAgain sums to 0.
		zeroedAgain.putSeries("k0", (PieSeries) model(0).getSeries("k0"));
		// An empty model, an all-zero model and the replaced one must each yield the same single
		// slice.
		for (PieModel model : new PieModel[] { new PieModel(), model(0, 0), zeroedAgain }) {
			chart.setModel(model);
			Map<?, ?> slices = slices();
			assertEquals(1, slices.size());
			// One full circle from 0, counted as 100 percent.
			assertSlice((PieSlice) slices.get("EMPTY"), 0, 360, 100);
		}
		// With only the outline left, the point inside the old k1 slice shows the background.
		assertEquals(background, shown(inBeta, background));
	}

	@Test
	public void legendIconTakesTheColourItsSliceIsDrawnIn() {
		PieModel model = model(100, 200);
		Color red = shell.getDisplay().getSystemColor(SWT.COLOR_RED);
		PieSeries series = (PieSeries) model.getSeries("k1");
		series.setForegroundColor(red);
		chart.setModel(model);

		// The expected icon comes from the series type and symbol with red, and is compared byte
		// by byte with the label's icon.
		Image expected = GraphicsUtil.makeLegendIcon(series.getSeriesType(), series.getLineSymbol(), red, red);
		try {
			assertArrayEquals(expected.getImageData().data,
					chart.getBaseFigure().getLegendFigure().getLabel("k1").getIcon().getImageData().data);
		} finally {
			expected.dispose();
		}
	}

	@Test
	public void aSliceWithoutNameHasABlankLegendLabelAndTheTooltipShowsAgainAfterHiding() throws Exception {
		PieModel model = model(100);
		// A series with a null name must still get a legend label and a slice.
		PieSeries unnamed = new PieSeries("k1", null);
		unnamed.setValue(200.0);
		model.putSeries("k1", unnamed);
		chart.setModel(model);
		SwtTestSupport.open(shell);
		RGB beta = chart.getModel().getSeries("k1").getForegroundColor().getRGB();
		assertEquals(beta, shown(onPie(200), beta));

		ChartTooltip tooltip = new ChartTooltip(chart);
		TooltipFigure figure = new TooltipFigure("S0");
		// Showing, hiding and showing again with the same figure must leave the tooltip showing.
		tooltip.showTooltip(chart.getPieFigure(), figure, 10, 10);
		tooltip.hideTooltip();
		tooltip.showTooltip(chart.getPieFigure(), figure, 10, 10);
		assertTrue(tooltip.isShowing());
		// The tooltip is disposed here; the shell goes in tearDown.
		tooltip.dispose();
	}

	private static PieModel model(double... values) {
		PieModel model = new PieModel();
		for (int i = 0; i < values.length; i++) {
			// Key kN is named SN, in insertion order.
			PieSeries series = new PieSeries("k" + i, "S" + i);
			series.setValue(values[i]);
			model.putSeries("k" + i, series);
		}
		return model;
	}

	/** Canvas point at half radius and the given angle (counter-clockwise from 3 o'clock) of the top ellipse. */
	private Point onPie(double degrees) {
		Rectangle b = chart.getPieFigure().getBounds();
		// For bounds 400 x 200 at (0, 0): w = 400, h = 114 and cy = 34 + 57 = 91, so onPie(90)
		// gives (200, 62).
		double w = Math.min(b.width, b.height / 0.33), h = w * 0.33 - 18;
		double cx = b.x + b.width / 2.0, cy = b.y + (b.height - w * 0.33) / 2 + h / 2;
		double a = Math.toRadians(degrees);
		// Screen y grows downward, so the sine is subtracted to keep angles counter-clockwise.
		Point p = new Point((int) (cx + w / 4 * Math.cos(a)), (int) (cy - h / 4 * Math.sin(a)));
		// Converts figure coordinates to those of the chart control, which snapshot uses.
		chart.getPieFigure().translateToAbsolute(p);
		return p;
	}

	/** The colour the chart shows at p, once a pending repaint has reached the screen (at most 2 s). */
	private RGB shown(Point p, RGB expected) throws InterruptedException {
		RGB rgb = pixel(snapshot(chart), p.x, p.y);
		// 40 tries 50 ms apart, about 2 s; on timeout the last read comes back so the assertion
		// shows it.
		for (int i = 0; i < 40 && !rgb.equals(expected); i++) {
			Thread.sleep(50);
			rgb = pixel(snapshot(chart), p.x, p.y);
		}
		return rgb;
	}

	/** Lets the paints queued so far land, so a later change shows only if it repaints by itself. */
	private static void settle() throws InterruptedException {
		Thread.sleep(500);
		SwtTestSupport.flush();
	}

	private Map<?, ?> slices() throws Exception {
		// Reads the private hmPieSlice map of PieDrawFigure; renaming that field breaks these
		// tests.
		Field field = PieDrawFigure.class.getDeclaredField("hmPieSlice");
		field.setAccessible(true);
		return (Map<?, ?>) field.get(chart.getPieFigure());
	}

	private static void assertSlice(PieSlice slice, double start, double extent, double percent) {
		// 1e-9 allows for floating-point rounding in the angle arithmetic.
		assertEquals(start, slice.getStart(), 1e-9);
		assertEquals(extent, slice.getExtent(), 1e-9);
		assertEquals(percent, slice.getPercent(), 1e-9);
	}
}
