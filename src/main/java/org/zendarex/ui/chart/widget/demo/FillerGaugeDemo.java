/*
 * Opens a window with two ChartSource figures side by side, each given a RangeData model and five
 * colors. A FigureCanvas hosts a ScrollPane, and the pane inside it uses a two-column grid so the
 * charts share the width equally. The plugin singleton is initialized before any figure is built.
 * The method then runs the SWT event loop until the shell is closed.
 */
package org.zendarex.ui.chart.widget.demo;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.ChartSource;
import org.zendarex.ui.chart.widget.model.RangeData;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FillerGaugeDemo {

	public FillerGaugeDemo() {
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
		ColorFactory.getInstance();

		FigureCanvas canvas = new FigureCanvas(shell);

		ScrollPane scrollpane = new ScrollPane();
		// Tracking both width and height makes the viewport size its contents to the visible area
		// rather than to the contents' own preferred size.
		scrollpane.getViewport().setContentsTracksWidth(true);
		scrollpane.getViewport().setContentsTracksHeight(true);
		canvas.setContents(scrollpane);

		// The true flag gives both columns the same width, and zero vertical spacing stacks rows
		// without gaps.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.verticalSpacing = 0;

		Figure pane = new Figure();
		// With the viewport tracking its size, a zero preferred size keeps the pane from asking
		// for more room than is visible, so it follows the window as it resizes.
		pane.setPreferredSize(0, 0);
		pane.setLayoutManager(gridLayout);
		scrollpane.setContents(pane);

		ChartSource chart1 = new ChartSource(50);
		RangeData data1 = new RangeData();
		data1.setTitle("test");
		data1.setUnit("test over");
		data1.setMinimum(100.0d);
		data1.setMaximum(100.0d);

		// FILL with horizontal grab stretches the chart across its column, while BEGINNING without
		// vertical grab keeps it at the top at its own height.
		pane.add(chart1, new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		chart1.setLegendItem(data1);
		chart1.setUpperColors(new Color(null, 240, 240, 240), new Color(null, 255, 255, 255), new Color(

		null, 240, 240, 240), new Color(null, 200, 200, 200), new Color(null, 0, 0, 0));

		ChartSource chart2 = new ChartSource(50);
		RangeData data2 = new RangeData();
		data2.setTitle("test 2");
		data2.setUnit("test over");
		data2.setMinimum(50.0d);
		data2.setMaximum(100.0d);

		pane.add(chart2, new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		chart2.setLegendItem(data2);
		chart2.setUpperColors(new Color(null, 158, 208, 245), new Color(null, 255, 255, 255), new Color(

		null, 158, 208, 245), new Color(null, 49, 116, 195), new Color(null, 0, 0, 0));

		shell.setText("Filler Gauge Demo");
		shell.setSize(600, 400);
		shell.open();
		// readAndDispatch returns false when no event is waiting, and sleep then blocks until the
		// next one, so the loop does not spin.
		while (!shell.isDisposed()) {
			while (!display.readAndDispatch()) {
				display.sleep();
			}
		}

	}

}
