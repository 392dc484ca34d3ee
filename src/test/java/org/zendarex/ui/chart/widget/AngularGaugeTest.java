/*
 * Paints AngularGauge widgets in real shells and reads their pixels by angle to check the needle
 * and the threshold bands. Each test builds a gauge with two bands and a green dial, opens the
 * shell, lets pending paints run and takes a snapshot. It then converts an angle and an inset from
 * the outer radius into a pixel and compares colours. A flat magenta image cached in the registry
 * under a band's image key makes that band's wedge show as magenta. ActivatorBundleTest uses the
 * same helpers with an image served from the bundle.
 */
package org.zendarex.ui.chart.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;
import org.zendarex.ui.chart.widget.model.ThresholdElement;

public class AngularGaugeTest {

	static final RGB GREEN = new RGB(0, 255, 0);
	static final RGB MAGENTA = new RGB(255, 0, 255);

	/** A gauge over 225 -> -45 degrees with bands 0-60 and 60-100, the dial filled green. */
	public static AngularGauge gauge(Shell shell, AngularGaugeModel model, double value, String secondImageKey) {
		AngularGauge gauge = new AngularGauge(shell, SWT.NONE);
		// Angles run counter-clockwise from 3 o'clock: the sweep covers 270 degrees, with the
		// lowest value at 225.
		gauge.setStartAngle(-45);
		gauge.setEndAngle(225);
		gauge.setDialFillColor(Display.getDefault().getSystemColor(SWT.COLOR_GREEN));
		model.setValue(value);
		model.putThresholdElement(threshold("normal", 0, 60, "images/none.png"));
		model.putThresholdElement(threshold("critical", 60, 100, secondImageKey));
		// setModel is also how the tests refresh the gauge after changing the value or the bands.
		gauge.setModel(model);
		return gauge;
	}

	static ThresholdElement threshold(String key, double lower, double upper, String imageKey) {
		ThresholdElement element = new ThresholdElement(key);
		element.setLowerLimitValue(lower);
		element.setUpperLimitValue(upper);
		element.setMiddleColor(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		element.setImageKey(imageKey);
		return element;
	}

	/** The pixel at the given angle, at the given distance inside the gauge's outer radius. */
	public static RGB at(ImageData shot, IFigure figure, double degrees, int inset) {
		// Made absolute because the snapshot is read in the control's coordinates.
		Rectangle r = figure.getBounds().getCopy();
		figure.translateToAbsolute(r);
		// Half the shorter side in integer division, minus the inset: a 300 px square with inset
		// 18 gives 150 - 18 = 132.
		double radius = Math.min(r.width, r.height) / 2 - inset;
		double rad = Math.toRadians(degrees);
		// Screen y grows downward, so the sine is subtracted and 90 degrees points straight up.
		return SwtTestSupport.pixel(shot, (int) Math.round(r.getCenter().x + radius * Math.cos(rad)),
				(int) Math.round(r.getCenter().y - radius * Math.sin(rad)));
	}

	/** Puts a flat magenta band image in the registry's cache, as the host would have loaded it. */
	static void cacheMagentaImage(String key) {
		// The registry is initialised before the image is put into it.
		PluginInstance.getInstance().initialize();
		Image magenta = new Image(Display.getDefault(), 400, 400);
		GC gc = new GC(magenta);
		gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_MAGENTA));
		gc.fillRectangle(0, 0, 400, 400);
		gc.dispose();
		PluginInstance.getInstance().getResourceUtils().putImage(key, magenta);
	}

	/** What the gauge shows once GTK has painted it (it may do so a few frames later). */
	public static ImageData shot(Control gauge) throws InterruptedException {
		// Ten rounds of event dispatch 30 ms apart, about 300 ms, before the snapshot is taken.
		for (int i = 0; i < 10; i++) {
			SwtTestSupport.flush();
			Thread.sleep(30);
		}
		return SwtTestSupport.snapshot(gauge);
	}

	@Test
	public void needlePointsAtTheValueAndFollowsIt() throws Exception {
		PluginInstance.getInstance().initialize();
		Shell shell = SwtTestSupport.shell(300, 300);
		AngularGaugeModel model = new AngularGaugeModel();
		AngularGauge gauge = gauge(shell, model, 45, "images/none.png");
		SwtTestSupport.open(shell);
		IFigure figure = gauge.getAngularGaugeFigure();

		// 270 degrees over 0..100 counted back from 225: 45 -> 103.5, 80 -> 9. The needle crosses
		// the band ring 4 px outside the hub (radius - 32).
		ImageData shot = shot(gauge);
		assertEquals(GREEN, at(shot, figure, 103.5, 28));
		assertNotEquals(GREEN, at(shot, figure, 9, 28));

		// Setting the model again moves the needle from 103.5 to 9 degrees.
		model.setValue(80d);
		gauge.setModel(model);
		shot = shot(gauge);
		assertEquals(GREEN, at(shot, figure, 9, 28));
		assertNotEquals(GREEN, at(shot, figure, 103.5, 28));
		shell.dispose();
	}

	@Test
	public void bandAfterOneWithoutImageKeepsItsOwnWedge() throws Exception {
		cacheMagentaImage("test/angular-critical.png");
		Shell shell = SwtTestSupport.shell(300, 300);
		AngularGauge gauge = gauge(shell, new AngularGaugeModel(), 45, "test/angular-critical.png");
		SwtTestSupport.open(shell);

		// The first band's image cannot be had (no plug-in host); the second still covers
		// 60..100 = 63 -> -45 degrees and leaves 0..60 = 225 -> 63 alone. The needle points at
		// 103.5, away from both probes.
		ImageData shot = shot(gauge);
		IFigure figure = gauge.getAngularGaugeFigure();
		// Inset 18 lies in the band ring: -20 degrees falls inside the 63 to -45 wedge and 150
		// inside the 225 to 63 wedge.
		assertEquals(MAGENTA, at(shot, figure, -20, 18));
		assertNotEquals(MAGENTA, at(shot, figure, 150, 18));
		shell.dispose();
	}

	@Test
	public void bandsBelowZeroEachSweepTheirOwnShare() throws Exception {
		cacheMagentaImage("test/angular-upper.png");
		Shell shell = SwtTestSupport.shell(300, 300);
		AngularGaugeModel model = new AngularGaugeModel();
		AngularGauge gauge = gauge(shell, model, -20, "images/none.png");
		// Bands under the same keys, normal and critical, are put again with -50 to 0 and 0 to 50,
		// then setModel runs once more.
		model.putThresholdElement(threshold("normal", -50, 0, "images/none.png"));
		model.putThresholdElement(threshold("critical", 0, 50, "test/angular-upper.png"));
		gauge.setModel(model);
		SwtTestSupport.open(shell);

		// -50..50 over 225 -> -45: the upper band covers 90 -> -45 and stops short of the bottom.
		ImageData shot = shot(gauge);
		IFigure figure = gauge.getAngularGaugeFigure();
		// 0 maps to 225 - 50 * 2.7 = 90 degrees, so 20 lies in the upper band, while -90, straight
		// down, lies in the gap past its -45 end; the needle for -20 sits at 144, away from both
		// probes.
		assertEquals(MAGENTA, at(shot, figure, 20, 18));
		assertNotEquals(MAGENTA, at(shot, figure, -90, 18));
		shell.dispose();
	}
}
