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

public class ChartCopyTest {

	@Test
	public void copyMenuPutsTheChartImageOnTheClipboard() {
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

			Event down = new Event();
			down.button = 3;
			chart.notifyListeners(SWT.MouseDown, down);
			chart.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());

			Clipboard clipboard = new Clipboard(shell.getDisplay());
			ImageData data = (ImageData) clipboard.getContents(ImageTransfer.getInstance());
			clipboard.dispose();
			assertNotNull(data);
			assertEquals(chart.getSize().x, data.width);
			assertEquals(chart.getSize().y, data.height);
		} finally {
			shell.dispose();
		}
	}
}
