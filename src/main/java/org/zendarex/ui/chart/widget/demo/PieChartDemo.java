/*
 * Shows a ChartWidget filled with a three-entry ValueSeries. The plugin singleton is initialized
 * before the widget is created. The series is handed over with setChartData and a redraw is
 * requested, and the SWT event loop then runs until the shell closes.
 */
package org.zendarex.ui.chart.widget.demo;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.ChartWidget;
import org.zendarex.ui.chart.widget.model.ScaledItem;
import org.zendarex.ui.chart.widget.model.ValueSeries;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PieChartDemo {
	
	public PieChartDemo() {
		super();
	}
	
	/**
	 * Program entry point.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell();
		shell.setLayout(new FillLayout());
		
		PluginInstance resourceProvider = PluginInstance.getInstance();
		resourceProvider.initialize();
		resourceProvider.getResourceUtils();
		
		ChartWidget canvas = new ChartWidget(shell, SWT.BORDER);
		ValueSeries series = new ValueSeries();
		ScaledItem item1 = new ScaledItem("CPU \ufffd\u00f0\ufffd", "CPU \ufffd\u00f0\ufffd", 100.0d);
		ScaledItem item2 = new ScaledItem("Suspension \ufffd\u00f0\ufffd", "Suspension \ufffd\u00f0\ufffd", 200.0d);
		ScaledItem item3 = new ScaledItem("Not Accounted", "Not Accounted", 50.0d);
		// Each item is keyed by its own name, so a repeated name would replace the earlier entry.
		// After these three adds the series total is 100 + 200 + 50 = 350.
		series.addItem(item1.getName(), item1);
		series.addItem(item2.getName(), item2);
		series.addItem(item3.getName(), item3);
		
		canvas.setChartData(series);
		// Requests a repaint so the series just set is drawn.
		canvas.redraw();
		
		shell.setText("draw2d");
		shell.setSize(600, 400);
		shell.open();
		while (!shell.isDisposed()) {
			while (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
	}
	
}
