/*
 * Runs the plug-in's whole life cycle inside an OSGi framework. It locates the compiled classes,
 * configures a framework found through ServiceLoader, starts it, installs the classes as a bundle
 * by reference and starts the bundle. While the bundle is active it checks the Activator, a
 * registered colour, bundle images and a painted gauge band. It then stops the bundle and, in a
 * finally block, the framework. The order matters: the registry is read only between bundle start
 * and stop, and Activator.getDefault() must be null again after stop.
 */
package org.zendarex.ui.chart.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.zendarex.ui.chart.SwtTestSupport;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.zendarex.ui.chart.widget.AngularGauge;
import org.zendarex.ui.chart.widget.AngularGaugeTest;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;

/**
 * Starts the plug-in in a real Equinox framework, installed from the build output with its
 * manifest. The library's packages are boot-delegated to the test's class loader, so the test
 * sees the same Activator and registry as the running bundle.
 */
public class ActivatorBundleTest {

	@Test
	public void bundleStartsFillsRegistryServesImagesAndStops() throws Exception {
		// Creates the default Display on the test thread before any bundle code runs.
		Display.getDefault();
		// The directory or jar that holds Activator's classes, installed by reference so the
		// bundle reads them in place.
		File classes = new File(Activator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Map<String, String> config = new HashMap<String, String>();
		// A fresh temporary storage area, cleaned on first init, so no earlier run's bundle state
		// is reused.
		config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("org.osgi.framework.bundle.parent", "app");
		config.put("org.osgi.framework.bootdelegation", "org.zendarex.*");
		// The SWT, Draw2D, JFace resource and UI plug-in packages are exported from the system
		// bundle so the bundle's imports of them can resolve from the class path.
		config.put("org.osgi.framework.system.packages.extra", "org.eclipse.draw2d,org.eclipse.draw2d.geometry,"
				+ "org.eclipse.draw2d.text,org.eclipse.jface.resource,org.eclipse.swt,org.eclipse.swt.custom,"
				+ "org.eclipse.swt.dnd,org.eclipse.swt.events,org.eclipse.swt.graphics,org.eclipse.swt.layout,"
				+ "org.eclipse.swt.widgets,org.eclipse.ui.plugin");
		// Takes the first FrameworkFactory that ServiceLoader finds; next() throws
		// NoSuchElementException if there is none on the class path.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		try {
			Bundle bundle = framework.getBundleContext().installBundle("reference:" + classes.toURI());
			assertEquals(Activator.PLUGIN_ID, bundle.getSymbolicName());
			bundle.start();
			assertEquals(Bundle.ACTIVE, bundle.getState());
			// The static default is set while the bundle is active and checked to be cleared again
			// after stop.
			assertNotNull(Activator.getDefault());
			assertEquals(bundle, Activator.getDefault().getBundle());
			assertEquals(new RGB(204, 96, 116),
					PluginInstance.getInstance().getResourceUtils().getColor("COLOR_RED").getRGB());
			Image check = PluginInstance.getInstance().getImage("icons/chart/check.png");
			assertNotNull(check);
			// A path with no file behind it yields null rather than an exception.
			assertNull(PluginInstance.getInstance().getImage("icons/chart/none.png"));
			// The angular gauge's band 60..100 (63 -> -45 degrees) is drawn from the bundle image.
			Shell shell = SwtTestSupport.shell(300, 300);
			// The value 45 keeps the needle away from the probe at -20 degrees.
			AngularGauge gauge = AngularGaugeTest.gauge(shell, new AngularGaugeModel(), 45,
					IChartConstants.IMAGE_HITRATIO_BLUE);
			SwtTestSupport.open(shell);
			// Probes 18 px inside the outer radius at -20 degrees, inside the wedge of the 60 to
			// 100 band.
			assertEquals(new RGB(49, 116, 195),
					AngularGaugeTest.at(AngularGaugeTest.shot(gauge), gauge.getAngularGaugeFigure(), -20, 18));
			shell.dispose();
			bundle.stop();
			assertNull(Activator.getDefault());
		} finally {
			// Runs even if an assertion failed, then waits up to 10 s for the framework to stop.
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
