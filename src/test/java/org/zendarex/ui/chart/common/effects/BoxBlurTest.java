/*
 * Checks BoxBlur.blur on small 24-bit images built by redBlock. A blur spreads the block's red
 * into its neighbours through a row window and a column window. Radius 0 returns the input itself,
 * and a radius too large for the image is clamped.
 */
package org.zendarex.ui.chart.common.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;

public class BoxBlurTest {

	/** A black image of the given size with a red block over columns [0, w) and rows [0, h). */
	static ImageData redBlock(int width, int height, int w, int h) {
		// A 24-bit direct palette with red in the top byte, so 0xFF0000 is pure red and every
		// pixel left at 0 is black.
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				data.setPixel(x, y, 0xFF0000);
			}
		}
		return data;
	}

	@Test
	public void blurredEdgeSpreadsAcrossAndDown() {
		ImageData blurred = BoxBlur.blur(redBlock(6, 6, 3, 3), 1);

		assertEquals(new RGB(255, 0, 0), SwtTestSupport.pixel(blurred, 0, 0));
		// One column right of the block: a third of the 3-wide row window is red.
		assertEquals(new RGB(85, 0, 0), SwtTestSupport.pixel(blurred, 3, 0));
		// One row below the block: a third of the 3-high column window is red.
		assertEquals(new RGB(85, 0, 0), SwtTestSupport.pixel(blurred, 0, 3));
		// The far corner is more than radius 1 away from the block and stays black.
		assertEquals(new RGB(0, 0, 0), SwtTestSupport.pixel(blurred, 5, 5));
	}

	@Test
	public void radiusBelowOneReturnsTheImageAndOversizedRadiusIsClamped() {
		ImageData image = redBlock(4, 2, 2, 2);
		assertSame(image, BoxBlur.blur(image, 0));

		// Radius 10 on a 4x2 image is clamped to 1.
		ImageData blurred = BoxBlur.blur(image, 10);
		// (1,1) sees two red columns in its three-wide window, 255 * 2 / 3 = 170, and (2,1) sees
		// one, 85.
		assertEquals(new RGB(170, 0, 0), SwtTestSupport.pixel(blurred, 1, 1));
		assertEquals(new RGB(85, 0, 0), SwtTestSupport.pixel(blurred, 2, 1));
	}
}
