/*
 * Holds one shared instance that owns a ResourceUtils cache of chart colors and images.
 * getInstance creates the instance on first call, and initialize fills the cache with fixed named
 * RGB colors. getImage serves images from the cache, loading a missing one from the plugin bundle
 * and storing it for later calls. getResourceUtils hands the same cache to callers, so colors are
 * only found there after initialize has run.
 */
package org.zendarex.ui.chart.common.core;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.common.Activator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class PluginInstance {
	/**
	 * The single instance, created lazily by getInstance and never replaced afterwards.
	 */
	private static PluginInstance self = null;

	/**
	 * Shared cache of images and named colors; null until either initialize or getImage creates
	 * it.
	 */
	private ResourceUtils resources = null;

	/**
	 * Private monitor used only by getImage, so creating the cache there does not lock the whole
	 * instance.
	 */
	private Object imageLock = new Object();

	/**
	 * Synchronized on the class so that two threads making the first call still receive the same
	 * instance.
	 */
	public synchronized static PluginInstance getInstance() {
		if (self == null) {
			self = new PluginInstance();
		}

		return self;
	}

	/**
	 * Must run before colors are looked up by key through getResourceUtils; until then no color
	 * key is registered.
	 */
	public void initialize() {
		prepareResource();
	}

	public Image getImage(String key) {
		// The lock covers only creating the cache; the lookup and put below run outside it.
		synchronized (imageLock) {
			if (resources == null) {
				resources = new ResourceUtils();
			}
		}

		// Cache first; on a miss the image is loaded from the default Activator's bundle. Only a
		// non-null result is cached, so a key with no image is looked up again on every call and
		// keeps returning null.
		Image image = resources.getImage(key);
		if (image == null) {
			image = ResourceUtils.getImage(Activator.getDefault().getBundle(),
					key);
			if (image != null) {
				resources.putImage(key, image);
			}
		}

		return image;
	}

	/**
	 * Creates the cache if needed, then registers every color key used by the charts under fixed
	 * RGB values.
	 */
	private void prepareResource() {
		if (resources == null) {
			resources = new ResourceUtils();
		}

		// Frame colors for axes, plot area, outline, grid lines and bands.
		resources.putColor("CHART_AXIS_COLOR", new RGB(
				0, 0, 0));
		resources.putColor("CHART_AREA_COLOR", new RGB(
				226, 226, 226));
		resources.putColor("CHART_AREA_OUTLINE_COLOR",
				new RGB(0, 0, 0));
		resources.putColor("CHART_GRID_COLOR", new RGB(
				207, 207, 207));
		resources.putColor("CHART_BAND_COLOR", new RGB(
				238, 238, 238));

		resources.putColor("COLOR_RED", new RGB(204, 96,
				116));
		resources.putColor("COLOR_LIGHT_GREEN", new RGB(
				129, 161, 74));
		resources.putColor("COLOR_VIOLET", new RGB(157,
				92, 162));
		resources.putColor("COLOR_LIGHT_BLUE", new RGB(
				84, 171, 191));
		resources.putColor("COLOR_ORANGE", new RGB(222,
				154, 106));
		resources.putColor("COLOR_GREEN",
				new RGB(49, 113, 79));
		resources.putColor("COLOR_BLUE", new RGB(98,
				100, 165));
		resources.putColor("COLOR_GRAY", new RGB(161,
				161, 161));

		// Sixteen pie keys numbered from 1; colors 12, 13 and 15 hold the same RGB values as
		// COLOR_GREEN, COLOR_BLUE and COLOR_GRAY.
		resources.putColor("PIE_CHART_COLOR_1", new RGB(222, 106, 127));
		resources.putColor("PIE_CHART_COLOR_2", new RGB(164, 78, 94));
		resources.putColor("PIE_CHART_COLOR_3", new RGB(172, 212, 100));
		resources.putColor("PIE_CHART_COLOR_4", new RGB(128, 158, 74));
		resources.putColor("PIE_CHART_COLOR_5", new RGB(155, 91, 160));
		resources.putColor("PIE_CHART_COLOR_6", new RGB(115, 68, 119));
		resources.putColor("PIE_CHART_COLOR_7", new RGB(90, 184, 205));
		resources.putColor("PIE_CHART_COLOR_8", new RGB(66, 135, 150));
		resources.putColor("PIE_CHART_COLOR_9", new RGB(220, 152, 103));
		resources.putColor("PIE_CHART_COLOR_10", new RGB(167, 116, 79));
		resources.putColor("PIE_CHART_COLOR_11", new RGB(67, 157, 110));
		resources.putColor("PIE_CHART_COLOR_12", new RGB(49, 113, 79));
		resources.putColor("PIE_CHART_COLOR_13", new RGB(98, 100, 165));
		resources.putColor("PIE_CHART_COLOR_14", new RGB(69, 70, 116));
		resources.putColor("PIE_CHART_COLOR_15", new RGB(161, 161, 161));
		resources.putColor("PIE_CHART_COLOR_16", new RGB(113, 113, 113));

		resources.putColor("CYLINDER_CHART_COLOR_BACKGROUND", new RGB(246,
				246, 251));

		// Each cylinder index has four keys: top, bottom and a gradient fore/back pair, and every
		// GRADIENT_FORE value is (240, 240, 240).
		resources.putColor("CYLINDER_CHART_COLOR_TOP_1", new RGB(229, 232, 234));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_1", new RGB(181, 196,
				206));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_1", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_1", new RGB(193,
				207, 215));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_2",
				new RGB(241, 186, 251));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_2", new RGB(173, 70,
				153));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_2", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_2", new RGB(236,
				169, 246));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_3", new RGB(194, 255, 178));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_3", new RGB(120, 202,
				128));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_3", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_3", new RGB(169,
				237, 162));
		resources
				.putColor("CYLINDER_CHART_COLOR_TOP_4", new RGB(255, 210, 177));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_4", new RGB(242, 191,
				82));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_4", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_4", new RGB(255,
				202, 148));

		// Indexes 5 to 8 repeat the RGB values of indexes 1 to 4 exactly, so the sequence of looks
		// cycles every four indexes.
		resources.putColor("CYLINDER_CHART_COLOR_TOP_5", new RGB(229, 232, 234));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_5", new RGB(181, 196,
				206));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_5", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_5", new RGB(193,
				207, 215));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_6",
				new RGB(241, 186, 251));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_6", new RGB(173, 70,
				153));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_6", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_6", new RGB(236,
				169, 246));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_7", new RGB(194, 255, 178));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_7", new RGB(120, 202,
				128));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_7", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_7", new RGB(169,
				237, 162));
		resources
				.putColor("CYLINDER_CHART_COLOR_TOP_8", new RGB(255, 210, 177));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_8", new RGB(242, 191,
				82));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_8", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_8", new RGB(255,
				202, 148));

		// Indexes 9 to 12 repeat the same four looks a third time.
		resources.putColor("CYLINDER_CHART_COLOR_TOP_9", new RGB(229, 232, 234));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_9", new RGB(181, 196,
				206));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_9", new RGB(240,
				240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_9", new RGB(193,
				207, 215));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_10", new RGB(241, 186,
				251));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_10", new RGB(173, 70,
				153));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_10", new RGB(
				240, 240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_10", new RGB(
				236, 169, 246));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_11", new RGB(194, 255,
				178));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_11", new RGB(120, 202,
				128));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_11", new RGB(
				240, 240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_11", new RGB(
				169, 237, 162));
		resources.putColor("CYLINDER_CHART_COLOR_TOP_12", new RGB(255, 210,
				177));
		resources.putColor("CYLINDER_CHART_COLOR_BOTTOM_12", new RGB(242, 191,
				82));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_12",
				new RGB(240, 240, 240));
		resources.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_12", new RGB(
				255, 202, 148));
	}

	/**
	 * Returns the shared cache itself; it is null if neither initialize nor getImage has run yet.
	 */
	public ResourceUtils getResourceUtils() {
		return resources;
	}
}
