/*
 * Checks the segmented bar drawn by LinearGauge from a LinearGaugeModel and by ChartWidget from a
 * ValueSeries. The segments take widths in proportion to their values, in palette order. Hovering
 * a segment posts real mouse moves, which must raise a tooltip shell that does not cover the
 * cursor. A title or border switched on after the shell opens must push the content down 20 px.
 * Both widget tests feed the same values through one shared assertion, which opens the shell,
 * samples, hovers and disposes.
 */
package org.zendarex.ui.chart.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.model.LinearGaugeDataElement;
import org.zendarex.ui.chart.widget.model.LinearGaugeModel;
import org.zendarex.ui.chart.widget.model.ScaledItem;
import org.zendarex.ui.chart.widget.model.ValueSeries;

/** Segmented bar: LinearGauge and its twin ChartWidget. */
public class LinearGaugeTest {

	/**
	 * Expected fills of the first, second and third segments, compared exactly with snapshot
	 * pixels.
	 */
	static final RGB RED = new RGB(204, 96, 116), GREEN = new RGB(129, 161, 74), VIOLET = new RGB(157, 92, 162);

	/**
	 * Segments of 100/200/50 split the bar at 2/7 and 6/7 of its width in the palette order, and
	 * hovering a segment brings up a tooltip that stays up and off the cursor.
	 */
	static void assertSegmentsAndTooltip(Shell shell, Control widget, IFigure bar) {
		SwtTestSupport.open(shell);
		Rectangle r = bar.getBounds().getCopy();
		bar.translateToAbsolute(r);
		ImageData shot = SwtTestSupport.snapshot(widget);
		// Samples a quarter of the way down the bar, inside every segment.
		int y = r.y + r.height / 4;
		// The cut points are cumulative shares of 100 + 200 + 50 = 350. With the bar at x 0 and
		// 700 wide, first = 200 and second = 600, that is 2/7 and 6/7 of the width.
		int first = r.x + r.width * 100 / 350, second = r.x + r.width * 300 / 350;
		assertEquals(RED, SwtTestSupport.pixel(shot, first - 3, y));
		assertEquals(GREEN, SwtTestSupport.pixel(shot, first + 3, y));
		assertEquals(GREEN, SwtTestSupport.pixel(shot, second - 3, y));
		assertEquals(VIOLET, SwtTestSupport.pixel(shot, second + 3, y));

		// A point in the middle segment, converted to display coordinates because posted events
		// use them.
		Point cursor = widget.toDisplay((first + second) / 2, r.y + r.height / 2);
		hover(cursor.x, cursor.y);
		// The second move, 2 px on, is the cursor position the tooltip must not cover.
		hover(cursor.x + 2, cursor.y);
		Shell tip = null;
		// Any visible shell of the display other than the test shell counts as the tooltip, and
		// the last one found is kept.
		for (Shell s : shell.getDisplay().getShells()) {
			if (s != shell && s.isVisible()) {
				tip = s;
			}
		}
		assertTrue(tip != null, "no tooltip shown");
		assertTrue(!tip.getBounds().contains(cursor.x + 2, cursor.y), tip.getBounds().toString());
		shell.dispose();
	}

	static void hover(int x, int y) {
		Display display = Display.getDefault();
		Event e = new Event();
		e.type = SWT.MouseMove;
		e.x = x;
		e.y = y;
		// display.post queues a real mouse event. The 300 ms pump lets it be dispatched and gives
		// the widget time to react before the shells are inspected.
		display.post(e);
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			SwtTestSupport.flush();
		}
	}

	@Test
	public void linearGaugeSegmentsFollowTheSharesWithATooltip() {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(600, 300);
		LinearGauge gauge = new LinearGauge(shell, SWT.NONE);
		LinearGaugeModel model = new LinearGaugeModel();
		// an element put again under its key counts only with its new value
		model.putDataElement("a", new LinearGaugeDataElement("a", "A", 400.0));
		// If the 400 were kept, the shares would become 400/650 and the expected cut points would
		// move.
		model.putDataElement("a", new LinearGaugeDataElement("a", "A", 100.0));
		model.putDataElement("b", new LinearGaugeDataElement("b", "B", 200.0));
		model.putDataElement("c", new LinearGaugeDataElement("c", "C", 50.0));
		gauge.setModel(model);
		assertSegmentsAndTooltip(shell, gauge, gauge.getLinearGaugeFigure());
	}

	@Test
	public void showingTheTitleOrTheHeaderLaterMovesTheContentBelowIt() {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(600, 300);
		LinearGauge gauge = new LinearGauge(shell, SWT.NONE);
		gauge.setModel(new LinearGaugeModel());
		ChartWidget chart = new ChartWidget(shell, SWT.NONE);
		chart.setChartData(new ValueSeries());
		SwtTestSupport.open(shell);
		// Both are switched on after the shell opens, so the test checks that a later change
		// causes a new layout, not just the first layout.
		gauge.setMainTitleVisible(true);
		chart.setBordered(true);
		SwtTestSupport.flush();
		// A visible title takes a 20 px strip across the full width at the top. Below it the
		// drawing area, and the bordered chart's content, start at y 20.
		assertEquals(new Rectangle(0, 0, gauge.getSize().x, 20), gauge.fgBase.getMainTitleFigure().getBounds());
		assertEquals(20, gauge.fgBase.getDrawingAreaFigure().getBounds().y);
		assertEquals(20, chart.rootFigure.getContentFigure().getBounds().y);
		shell.dispose();
	}

	@Test
	public void chartWidgetSegmentsFollowTheSharesWithATooltip() {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(600, 300);
		ChartWidget chart = new ChartWidget(shell, SWT.NONE);
		ValueSeries series = new ValueSeries();
		series.addItem("a", new ScaledItem("a", "A", 400.0));
		series.addItem("a", new ScaledItem("a", "A", 100.0));
		series.addItem("b", new ScaledItem("b", "B", 200.0));
		series.addItem("c", new ScaledItem("c", "C", 50.0));
		// a name without an item takes no segment
		series.addItem("d", null);
		chart.setChartData(series);
		assertSegmentsAndTooltip(shell, chart, chart.getTube());
	}
}
