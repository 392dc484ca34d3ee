/*
 * Instance registry of colours and images by key, plus a static loader for images stored in an
 * OSGi bundle. Colours are kept as RGB and turned into a Color on the default display on the first
 * getColor, then cached; putColor resets that cache entry. Images are stored exactly as given,
 * with no loading or creation.
 */
package org.zendarex.develop.plugin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Name to colour and name to image registry. Each key holds one shared Color, created from its RGB
 * on first use, so colours can be registered before a display exists.
 */
public class ResourceUtils {

	private HashMap<String, RGB> rgbs = new HashMap<String, RGB>();
	private HashMap<String, Color> colors = new HashMap<String, Color>();
	private HashMap<String, Image> images = new HashMap<String, Image>();

	public ResourceUtils() {
	}

	public synchronized void putColor(String key, RGB rgb) {
		rgbs.put(key, rgb);
		// Drops any Color made from the previous RGB so the next getColor builds one from the new
		// value; the dropped instance is never returned again.
		colors.remove(key);
	}

	/**
	 * Returns null for a key that was never put.
	 */
	public synchronized Color getColor(String key) {
		Color color = colors.get(key);
		// A key never put has no RGB, so nothing is created or cached and null comes back.
		if (color == null && rgbs.containsKey(key)) {
			color = new Color(Display.getDefault(), rgbs.get(key));
			colors.put(key, color);
		}
		return color;
	}

	public synchronized Image getImage(String key) {
		return images.get(key);
	}

	public synchronized void putImage(String key, Image image) {
		images.put(key, image);
	}

	/**
	 * Loads an image from a path relative to the bundle root. Returns null for a null path or a
	 * missing entry.
	 */
	public static Image getImage(Bundle bundle, String path) {
		if (bundle == null || path == null) {
			return null;
		}
		// getEntry returns null when the bundle has no entry at that path.
		URL url = bundle.getEntry(path);
		if (url == null) {
			return null;
		}
		// The stream is closed once decoding ends; a read failure gives null, like a missing
		// entry.
		try (InputStream in = url.openStream()) {
			return new Image(Display.getDefault(), in);
		} catch (IOException e) {
			return null;
		}
	}
}
