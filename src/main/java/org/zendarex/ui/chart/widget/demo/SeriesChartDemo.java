/*
 * Shows a BarCanvas bound to an empty ColorSeries, so the chart has no items, a total of 0.0 and a
 * limit of 0.0. The plugin singleton is initialized first, and the SWT event loop runs until the
 * shell closes.
 */
package org.zendarex.ui.chart.widget.demo;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.BarCanvas;
import org.zendarex.ui.chart.widget.model.ColorSeries;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SeriesChartDemo {
	
	
	public SeriesChartDemo() {
		super();
	}
	
	/**
	 * Program entry point.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell();
		shell.setLayout(new FillLayout());
		
		PluginInstance.getInstance().initialize();
		
		BarCanvas chart = new BarCanvas(shell, SWT.BORDER);
		ColorSeries series = new ColorSeries();
		
		chart.setChartData(series);
		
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
