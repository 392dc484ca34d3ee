/*
 * Registry of chart colors and bundle images held in a single ResourceUtils. getInstance lazily
 * creates one shared provider under the class lock. init registers a fixed palette of named RGB
 * colors, while getImage looks up an image by key and, on a miss, loads it from the activator's
 * bundle and caches it. Either path creates the ResourceUtils on first need, so getResourceUtils
 * returns null until one of them has run. getImage needs the bundle started, because
 * Activator.getDefault is set only between start and stop.
 */
package org.zendarex.ui.chart.common.resources;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.common.Activator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class ResourceProvider {

	/**
	 * Created on the first getInstance call and never reset afterwards.
	 */
	private static ResourceProvider instance = null;

	public static synchronized ResourceProvider getInstance() {
		if (ResourceProvider.instance == null) {
			ResourceProvider.instance = new ResourceProvider();
		}
		return ResourceProvider.instance;
	}

	private ResourceUtils resourceUtils = null;
	/**
	 * Guards only the lazy creation in getImage; the lookup and store that follow run outside it.
	 */
	private Object lock = new Object();

	/**
	 * Registers the colors. Activator.start fills PluginInstance, the registry the charts read,
	 * and not this one.
	 */
	public void init() {
		initColors();
	}

	public Image getImage(final String key) {
		synchronized (lock) {
			// The null check and the creation share the lock, so two threads entering getImage
			// together create a single ResourceUtils.
			if (resourceUtils == null) {
				resourceUtils = new ResourceUtils();
			}
		}
		Image image = resourceUtils.getImage(key);
		// A null result counts as a miss; images that fail to load are not cached, so each later
		// call tries the bundle again.
		if (image == null) {
			image = ResourceUtils.getImage(
					Activator.getDefault().getBundle(), key);
			if (image != null) {
				resourceUtils.putImage(key, image);
			}
		}
		return image;
	}

	private void initColors() {
		// Reuses an existing ResourceUtils, so images cached by earlier getImage calls are kept
		// when init runs later.
		if (resourceUtils == null) {
			resourceUtils = new ResourceUtils();
		}
		
		//Axis
		resourceUtils.putColor("CHART_AXIS_COLOR", new RGB(0, 0, 0));
		
		//Area
		resourceUtils.putColor("CHART_AREA_COLOR", new RGB(226, 226, 226));
		// Keys are plain strings with no shared constants, so readers must use exactly these
		// spellings.
		resourceUtils.putColor("CHART_AREA_OUTLINE_COLOR", new RGB(0, 0, 0));
		
		//Grid
		resourceUtils.putColor("CHART_GRID_COLOR", new RGB(207, 207, 207));
		
		//Bands
		resourceUtils.putColor("CHART_BAND_COLOR", new RGB(238, 238, 238));
		
		//Some normal colors
		resourceUtils.putColor("COLOR_RED", new RGB(204, 96, 116));
		resourceUtils.putColor("COLOR_LIGHT_GREEN", new RGB(129, 161, 74));
		resourceUtils.putColor("COLOR_VIOLET", new RGB(157, 92, 162));
		resourceUtils.putColor("COLOR_LIGHT_BLUE", new RGB(84, 171, 191));
		resourceUtils.putColor("COLOR_ORANGE", new RGB(222, 154, 106));
		// Several of these equal pie entries exactly: COLOR_GREEN matches PIE_CHART_COLOR_12,
		// COLOR_BLUE matches 13 and COLOR_GRAY matches 15.
		resourceUtils.putColor("COLOR_GREEN", new RGB(49, 113, 79));
		resourceUtils.putColor("COLOR_BLUE", new RGB(98, 100, 165));
		resourceUtils.putColor("COLOR_GRAY", new RGB(161, 161, 161));
		
	
		//pie chart colors value
		resourceUtils.putColor("PIE_CHART_COLOR_1", new RGB(222, 106, 127));
		// Pie colors come in pairs, each a lighter tone followed by a darker variant; this entry
		// (164,78,94) darkens entry 1 (222,106,127), and 3-4 through 15-16 follow the same
		// pattern.
		resourceUtils.putColor("PIE_CHART_COLOR_2", new RGB(164, 78, 94));
		resourceUtils.putColor("PIE_CHART_COLOR_3", new RGB(172, 212, 100));
		resourceUtils.putColor("PIE_CHART_COLOR_4", new RGB(128, 158, 74));
		resourceUtils.putColor("PIE_CHART_COLOR_5", new RGB(155, 91, 160));
		resourceUtils.putColor("PIE_CHART_COLOR_6", new RGB(115, 68, 119));
		resourceUtils.putColor("PIE_CHART_COLOR_7", new RGB(90, 184, 205));
		resourceUtils.putColor("PIE_CHART_COLOR_8", new RGB(66, 135, 150));
		resourceUtils.putColor("PIE_CHART_COLOR_9", new RGB(220, 152, 103));
		resourceUtils.putColor("PIE_CHART_COLOR_10", new RGB(167, 116, 79));
		resourceUtils.putColor("PIE_CHART_COLOR_11", new RGB(67, 157, 110));
		resourceUtils.putColor("PIE_CHART_COLOR_12", new RGB(49, 113, 79));
		resourceUtils.putColor("PIE_CHART_COLOR_13", new RGB(98, 100, 165));
		resourceUtils.putColor("PIE_CHART_COLOR_14", new RGB(69, 70, 116));
		resourceUtils.putColor("PIE_CHART_COLOR_15", new RGB(161, 161, 161));
		resourceUtils.putColor("PIE_CHART_COLOR_16", new RGB(113, 113, 113));
		
		
		// Cylinder colors form twelve sets of top, bottom, gradient fore and gradient back. The
		// RGB values repeat every four sets, so set n matches set n-4 (sets 1, 5 and 9 are
		// identical), and every gradient fore is (240,240,240).
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BACKGROUND", new RGB(246, 246, 251));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_1", new RGB(229, 232, 234));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_1", new RGB(181, 196, 206));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_1", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_1", new RGB(193, 207, 215));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_2", new RGB(241, 186, 251));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_2", new RGB(173, 70, 153));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_2", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_2", new RGB(236, 169, 246));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_3", new RGB(194, 255, 178));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_3", new RGB(120, 202, 128));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_3", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_3", new RGB(169, 237, 162));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_4", new RGB(255, 210, 177));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_4", new RGB(242, 191, 82));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_4", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_4", new RGB(255, 202, 148));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_5", new RGB(229, 232, 234));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_5", new RGB(181, 196, 206));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_5", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_5", new RGB(193, 207, 215));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_6", new RGB(241, 186, 251));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_6", new RGB(173, 70, 153));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_6", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_6", new RGB(236, 169, 246));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_7", new RGB(194, 255, 178));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_7", new RGB(120, 202, 128));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_7", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_7", new RGB(169, 237, 162));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_8", new RGB(255, 210, 177));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_8", new RGB(242, 191, 82));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_8", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_8", new RGB(255, 202, 148));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_9", new RGB(229, 232, 234));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_9", new RGB(181, 196, 206));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_9", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_9", new RGB(193, 207, 215));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_10", new RGB(241, 186, 251));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_10", new RGB(173, 70, 153));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_10", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_10", new RGB(236, 169, 246));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_11", new RGB(194, 255, 178));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_11", new RGB(120, 202, 128));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_11", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_11", new RGB(169, 237, 162));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_TOP_12", new RGB(255, 210, 177));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_BOTTOM_12", new RGB(242, 191, 82));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_FORE_12", new RGB(240, 240, 240));
		resourceUtils.putColor("CYLINDER_CHART_COLOR_GRADIENT_BACK_12", new RGB(255, 202, 148));
		
	}

	/**
	 * Returns the shared ResourceUtils, or null if neither init nor getImage has run yet; calls
	 * made through it do not take the provider's lock.
	 */
	public ResourceUtils getResourceUtils() {
		return resourceUtils;
	}

}
