/*
 * Static helper that places one image on the system clipboard as image transfer data, through a
 * Clipboard created for the default display and disposed when done.
 */
package org.zendarex.develop.plugin.swt.clipboard;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Puts images on the system clipboard.
 */
public class ClipBoard {

	/**
	 * Copies the image data first (getImageData returns a copy), so the caller may dispose the image right after the call.
	 */
	public static void transferImageToClipboard(Image image) {
		ImageData data = image.getImageData();
		Clipboard clipboard = new Clipboard(Display.getDefault());
		try {
			clipboard.setContents(new Object[] { data }, new Transfer[] { ImageTransfer.getInstance() });
		} finally {
			// Runs even when setContents throws, so the Clipboard handle is always released.
			clipboard.dispose();
		}
	}
}
