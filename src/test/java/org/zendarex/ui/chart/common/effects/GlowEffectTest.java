/*
 * Checks GlowEffect.addGlow. The result grows by the radius on every side, keeps the shape opaque
 * in the middle and puts the glow colour at partial alpha around it. The glow still appears when
 * the radius is wider than the shape. A null image or colour gives null, and radius 0 returns the
 * input itself.
 */
package org.zendarex.ui.chart.common.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;

public class GlowEffectTest {

	private static final RGB GREEN = new RGB(0, 255, 0);

	@Test
	public void glowAddsTheColourAroundTheShape() {
		ImageData glow = GlowEffect.addGlow(BoxBlurTest.redBlock(6, 6, 6, 6),
				new Color(Display.getDefault(), GREEN), 3, 1, 200);

		// A 6x6 shape with radius 3 grows by 3 on each side: 6 + 2 * 3 = 12.
		assertEquals(12, glow.width);
		assertEquals(12, glow.height);
		// The shape stays opaque in the middle.
		assertEquals(new RGB(255, 0, 0), SwtTestSupport.pixel(glow, 5, 5));
		assertEquals(255, glow.getAlpha(5, 5));
		// Beside and below the shape the glow colour shows through a partial alpha.
		assertEquals(GREEN, SwtTestSupport.pixel(glow, 9, 6));
		assertEquals(GREEN, SwtTestSupport.pixel(glow, 6, 9));
		assertTrue(glow.getAlpha(9, 6) > 0 && glow.getAlpha(9, 6) < 255);
		assertTrue(glow.getAlpha(6, 9) > 0 && glow.getAlpha(6, 9) < 255);
		// The corner gets no glow at all: alpha 0.
		assertEquals(0, glow.getAlpha(0, 0));
	}

	@Test
	public void radiusWiderThanTheShapeStillGlows() {
		ImageData glow = GlowEffect.addGlow(BoxBlurTest.redBlock(3, 3, 3, 3),
				new Color(Display.getDefault(), GREEN), 5, 1, 200);

		// 3 + 2 * 5 = 13, wider than the shape itself.
		assertEquals(13, glow.width);
		assertEquals(GREEN, SwtTestSupport.pixel(glow, 9, 6));
		assertTrue(glow.getAlpha(9, 6) > 0);
	}

	@Test
	public void nullImageOrColourGivesNullAndZeroRadiusTheImage() {
		ImageData image = BoxBlurTest.redBlock(4, 4, 2, 2);
		Color color = new Color(Display.getDefault(), GREEN);

		assertNull(GlowEffect.addGlow(null, color, 3, 1, 200));
		assertNull(GlowEffect.addGlow(image, null, 3, 1, 200));
		assertSame(image, GlowEffect.addGlow(image, color, 0, 1, 200));
	}
}
