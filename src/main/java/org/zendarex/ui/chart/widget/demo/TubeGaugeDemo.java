/*
 * Shows one BarFigure on a FigureCanvas, colored from named entries in the ColorFactory and given
 * a TubeGaugeData model. The plugin singleton is initialized, and the color and font factories are
 * obtained before the figure is built. The color factory is kept for the lookups, while the font
 * factory's result is discarded. The window then runs the SWT event loop until it is closed.
 */
package org.zendarex.ui.chart.widget.demo;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.bar.BarFigure;
import org.zendarex.ui.chart.widget.model.TubeGaugeData;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TubeGaugeDemo {
	public TubeGaugeDemo() {
		super();
	}
	/**
	 * Program entry point.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell();
		FillLayout fillLayout = new FillLayout();
		// The 50-pixel margins apply on each side, so the 150-pixel-wide shell leaves the canvas
		// roughly 50 pixels wide, less the window trim.
		fillLayout.marginWidth = 50;
		fillLayout.marginHeight = 50;
		shell.setLayout(fillLayout);
		PluginInstance.getInstance().initialize();
		ColorFactory colorFactory = ColorFactory.getInstance();
		FontFactory.getInstance();
		FigureCanvas canvas = new FigureCanvas(shell);
		BarFigure figure = new BarFigure();
		canvas.setContents(figure);
		// Each color is fetched by string key. The frame and the bar share one key, and the
		// indicator border and highlight share another.
		figure.setFrameColor(colorFactory.getColor("ColorTubeGaugeBorder"));
		figure.setBarColor(colorFactory.getColor("ColorTubeGaugeBorder"));
		figure.setBarBorderColor(colorFactory.getColor("ColorTubeGaugeFillStartBlue"));
		figure.setBarHighlightColor(colorFactory.getColor("ColorTubeGaugeFillEndBlue"));
		figure.setIndicatorColor(colorFactory.getColor("ColorTubeGaugePointerBorder"));
		figure.setIndicatorBorderColor(colorFactory.getColor("ColorTubeGaugePointerFillStart"));
		figure.setIndicatorHighlightColor(colorFactory.getColor("ColorTubeGaugePointerFillStart"));
		// Only the threshold, full scale, unit and minimum are set. The maximum keeps its 0.0
		// default, and no pointers are added.
		TubeGaugeData data = new TubeGaugeData();
		data.setThreshold(0.0d);
		data.setFullScale(100.0d);
		data.setUnit("%");
		data.setMinValue(100.0d);
		figure.setSeries(data);
		shell.setText("Tube Gauge Demo");
		shell.setSize(150, 400);
		shell.open();
		while (!shell.isDisposed()) {
			while (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
