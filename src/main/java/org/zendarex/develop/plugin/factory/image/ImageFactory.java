/*
 * Singleton cache of images decoded from class path resources on the default display; a path is
 * loaded at most once, after its first successful decode.
 */
package org.zendarex.develop.plugin.factory.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Shared images loaded from the class path, one Image per path.
 */
public class ImageFactory {

	private static ImageFactory instance = null;

	private HashMap<String, Image> images = new HashMap<String, Image>();

	public static synchronized ImageFactory getInstance() {
		if (instance == null) {
			instance = new ImageFactory();
		}
		return instance;
	}

	/**
	 * Returns null when the class path has no such file.
	 */
	public synchronized Image getImage(String path) {
		Image image = images.get(path);
		if (image == null) {
			// The class loader resolves the path, so it is relative to the class path root.
			try (InputStream in = ImageFactory.class.getClassLoader().getResourceAsStream(path)) {
				// A missing resource is not cached, so each later call looks it up again.
				if (in == null) {
					return null;
				}
				image = new Image(Display.getDefault(), in);
				images.put(path, image);
			} catch (IOException e) {
				return null;
			}
		}
		return image;
	}
}
