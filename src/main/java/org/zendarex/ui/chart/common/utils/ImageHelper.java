/*
 * Rotates raw SWT ImageData pixel by pixel, with no Image or GC involved.
 */
package org.zendarex.ui.chart.common.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;

public class ImageHelper {

	/**
	 * Returns a copy of the image data turned a quarter turn. SWT.LEFT turns it counter-clockwise:
	 * a w x h image becomes h x w and pixel (x, y) moves to (y, w - 1 - x), so text drawn left to
	 * right reads bottom to top. Any other direction is an invalid argument.
	 */
	public static ImageData rotate(ImageData srcData, int direction) {
		if (direction != SWT.LEFT)
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		int width = srcData.width;
		int height = srcData.height;
		// Width and height swap; depth and palette are kept, so each pixel value copies unchanged.
		ImageData destData = new ImageData(height, width, srcData.depth, srcData.palette);
		destData.transparentPixel = srcData.transparentPixel;
		destData.alpha = srcData.alpha;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// For a 3 x 2 source, pixel (0, 0) lands at (0, 2) and pixel (2, 1) at (1, 0).
				destData.setPixel(y, width - 1 - x, srcData.getPixel(x, y));
				// Per-pixel alpha is copied only when the source has an alpha array; the global
				// alpha was copied above.
				if (srcData.alphaData != null)
					destData.setAlpha(y, width - 1 - x, srcData.getAlpha(x, y));
			}
		}
		return destData;
	}
}
