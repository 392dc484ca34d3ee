/*
 * Opens a pie chart, records how it looks, and covers part of it with a magenta top-level window.
 * It then selects the first item of the chart's menu and checks that the clipboard holds an image
 * the size of the chart with the same pixels as before. Last, it checks that the chart looks
 * unchanged once the cover is gone.
 */
package org.zendarex.ui.chart.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.chart.model.PieModel;
import org.zendarex.ui.chart.chart.model.PieSeries;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.widget.AngularGaugeTest;

public class ChartCopyTest {

	/**
	 * Walks only the actual image's size, so expected must be at least as large; pixels are
	 * compared as RGB, so differing palettes still match.
	 */
	private static void assertSamePixels(ImageData expected, ImageData actual) {
		for (int x = 0; x < actual.width; x++)
			for (int y = 0; y < actual.height; y++)
				assertEquals(SwtTestSupport.pixel(expected, x, y), SwtTestSupport.pixel(actual, x, y));
	}

	@Test
	public void copyMenuPutsTheChartImageOnTheClipboard() throws InterruptedException {
		// Sets up the plugin registry before any chart is built, as the other chart tests do.
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(300, 200);
		try {
			PieChart chart = new PieChart(shell, IChartConstants.STYLE_LEGEND);
			PieModel model = new PieModel();
			PieSeries series = new PieSeries("a", "A");
			series.setValue(1.0);
			model.putSeries("a", series);
			chart.setModel(model);
			SwtTestSupport.open(shell);
			ImageData shown = AngularGaugeTest.shot(chart);
			// A window lying over the chart, as the pop-up menu does, must not show in the copy.
			Shell cover = new Shell(shell, SWT.NO_TRIM | SWT.ON_TOP);
			cover.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_MAGENTA));
			// map turns the chart's (0, 0, 100, 100) into display coordinates, so the cover hides
			// the chart's top-left corner.
			cover.setBounds(shell.getDisplay().map(chart, null, 0, 0, 100, 100));
			SwtTestSupport.open(cover);

			Event down = new Event();
			// A button 3 press, as a right click sends, comes before the menu is read.
			down.button = 3;
			chart.notifyListeners(SWT.MouseDown, down);
			// Selecting item 0 directly runs its listeners without the menu being shown.
			chart.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());

			Clipboard clipboard = new Clipboard(shell.getDisplay());
			ImageData data = (ImageData) clipboard.getContents(ImageTransfer.getInstance());
			// Only the reader is disposed; its data has already been taken.
			clipboard.dispose();
			assertNotNull(data);
			assertEquals(chart.getSize().x, data.width);
			assertEquals(chart.getSize().y, data.height);
			// The copy must match the chart as first shown, without the magenta cover.
			assertSamePixels(shown, data);

			// Once the cover is gone the chart on screen looks as it did before the copy.
			cover.dispose();
			assertSamePixels(shown, AngularGaugeTest.shot(chart));
		} finally {
			shell.dispose();
		}
	}
}
