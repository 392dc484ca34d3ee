/*
 * Singleton registry from fixed colour names to RGB values that hands out one SWT Color per name.
 * The private constructor fills the RGB table once. getColor turns an entry into a Color on the
 * default display the first time that name is asked for and caches it, so later calls with the
 * same name return the same instance.
 */
package org.zendarex.develop.plugin.factory.color;

import java.util.HashMap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Named colours of the gauges, one shared Color per name.
 */
public class ColorFactory {

	private static ColorFactory instance = null;

	private HashMap<String, RGB> rgbs = new HashMap<String, RGB>();
	/**
	 * Holds only colours already created; a name gets an entry here on its first getColor call.
	 */
	private HashMap<String, Color> colors = new HashMap<String, Color>();

	public static synchronized ColorFactory getInstance() {
		if (instance == null) {
			instance = new ColorFactory();
		}
		return instance;
	}

	private ColorFactory() {
		rgbs.put("ColorTubeGaugeBorder", new RGB(49, 116, 195));
		rgbs.put("ColorTubeGaugeFillStartBlue", new RGB(158, 208, 245));
		rgbs.put("ColorTubeGaugeFillEndBlue", new RGB(49, 116, 195));
		rgbs.put("ColorTubeGaugePointerBorder", new RGB(0, 0, 0));
		rgbs.put("ColorTubeGaugePointerFillStart", new RGB(200, 200, 200));
		rgbs.put("ColorGaugeThresholdCriticalStart", new RGB(222, 106, 127));
		rgbs.put("ColorGaugeThresholdCriticalMiddle", new RGB(204, 96, 116));
		rgbs.put("ColorGaugeThresholdWarningStart", new RGB(255, 201, 14));
		rgbs.put("ColorGaugeThresholdWarningMiddle", new RGB(220, 152, 103));
	}

	/**
	 * Returns null for an unknown name.
	 */
	public synchronized Color getColor(String name) {
		Color color = colors.get(name);
		// A name absent from rgbs creates nothing and is not cached, so it keeps returning null.
		if (color == null && rgbs.containsKey(name)) {
			color = new Color(Display.getDefault(), rgbs.get(name));
			colors.put(name, color);
		}
		return color;
	}
}
