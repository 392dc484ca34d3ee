/*
 * Checks GaugeCanvas: its needle's angle follows the value held in PointerData, and each range,
 * given as a Pointer, paints its image over its own wedge of the dial. Pixel sampling, the
 * expected colours and image caching come from AngularGaugeTest. Every gauge is built through the
 * gauge helper with the same 225 to -45 degree sweep. Each test disposes its shell at the end.
 */
package org.zendarex.ui.chart.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.zendarex.ui.chart.widget.AngularGaugeTest.GREEN;
import static org.zendarex.ui.chart.widget.AngularGaugeTest.MAGENTA;
import static org.zendarex.ui.chart.widget.AngularGaugeTest.at;
import static org.zendarex.ui.chart.widget.AngularGaugeTest.cacheMagentaImage;
import static org.zendarex.ui.chart.widget.AngularGaugeTest.shot;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.model.Pointer;
import org.zendarex.ui.chart.widget.model.PointerData;

public class GaugeCanvasTest {

	/**
	 * A gauge over 225 -> -45 degrees (setValue/setTarget set the panel's start/end angle) with
	 * ranges 0-60 and 60-100, the hub filled green. PointerData's min value is the shown value and
	 * a Pointer's max/min value its lower/upper bound, as the figures read them.
	 */
	static GaugeCanvas gauge(Shell shell, PointerData data, double value, String secondImageKey) {
		GaugeCanvas gauge = new GaugeCanvas(shell, SWT.NONE);
		gauge.setValue(-45);
		gauge.setTarget(225);
		gauge.setFill(Display.getDefault().getSystemColor(SWT.COLOR_GREEN));
		data.setMinValue(value);
		data.addPointer(pointer("normal", 0, 60, "images/none.png"));
		data.addPointer(pointer("critical", 60, 100, secondImageKey));
		gauge.setChartData(data);
		return gauge;
	}

	static Pointer pointer(String name, double lower, double upper, String imageKey) {
		Pointer pointer = new Pointer(name);
		pointer.setMaxValue(lower);
		pointer.setMinValue(upper);
		pointer.setFillStartColor(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		pointer.setLabel(imageKey);
		return pointer;
	}

	@Test
	public void needlePointsAtTheValueAndFollowsIt() throws Exception {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(300, 300);
		PointerData data = new PointerData();
		GaugeCanvas gauge = gauge(shell, data, 45, "images/none.png");
		SwtTestSupport.open(shell);
		IFigure figure = gauge.getGauge();

		// 45 -> 103.5 degrees, 80 -> 9, crossing the ring 4 px outside the hub.
		ImageData shot = shot(gauge);
		// The 270 degree sweep over 0..100 starts at 225. So 45 maps to 225 - 0.45 * 270 = 103.5
		// and 80 to 225 - 216 = 9. The pixel 28 px out at the value's angle must be the hub's
		// green, and the pixel at the other angle must not.
		assertEquals(GREEN, at(shot, figure, 103.5, 28));
		assertNotEquals(GREEN, at(shot, figure, 9, 28));

		data.setMinValue(80d);
		// setChartData is called again so the gauge reads the changed value. The test does not
		// rely on the mutated data being picked up by itself.
		gauge.setChartData(data);
		shot = shot(gauge);
		assertEquals(GREEN, at(shot, figure, 9, 28));
		assertNotEquals(GREEN, at(shot, figure, 103.5, 28));
		shell.dispose();
	}

	@Test
	public void rangeAfterOneWithoutImageKeepsItsOwnWedge() throws Exception {
		// The image is cached before the gauge is built, so the second range finds it under its
		// key when the gauge paints.
		cacheMagentaImage("test/gauge-critical.png");
		Shell shell = SwtTestSupport.shell(300, 300);
		GaugeCanvas gauge = gauge(shell, new PointerData(), 45, "test/gauge-critical.png");
		SwtTestSupport.open(shell);

		ImageData shot = shot(gauge);
		IFigure figure = gauge.getGauge();
		// The range 60-100 maps to 225 - 162 = 63 down to -45 degrees, so -20 lies in its wedge.
		// The angle 150 lies in the 0-60 wedge, which must not show that range's image.
		assertEquals(MAGENTA, at(shot, figure, -20, 18));
		assertNotEquals(MAGENTA, at(shot, figure, 150, 18));
		shell.dispose();
	}

	@Test
	public void rangesBelowZeroEachSweepTheirOwnShare() throws Exception {
		cacheMagentaImage("test/gauge-upper.png");
		Shell shell = SwtTestSupport.shell(300, 300);
		PointerData data = new PointerData();
		GaugeCanvas gauge = gauge(shell, data, -20, "images/none.png");
		data.addPointer(pointer("normal", -50, 0, "images/none.png"));
		data.addPointer(pointer("critical", 0, 50, "test/gauge-upper.png"));
		// The ranges are added after the helper's setChartData, so the data is passed again for
		// the gauge to pick them up.
		gauge.setChartData(data);
		SwtTestSupport.open(shell);

		ImageData shot = shot(gauge);
		IFigure figure = gauge.getGauge();
		assertEquals(MAGENTA, at(shot, figure, 20, 18));
		// -90 degrees lies in the gap between -45 and 225 that the sweep never covers, so no range
		// may paint its image there.
		assertNotEquals(MAGENTA, at(shot, figure, -90, 18));
		shell.dispose();
	}
}
