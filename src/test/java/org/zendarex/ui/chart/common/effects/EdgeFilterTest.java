/*
 * Checks EdgeFilter.filter: pixels where the colour changes come out white, flat areas come out
 * grey at the given intensity, and a negative intensity counts as zero.
 */
package org.zendarex.ui.chart.common.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.zendarex.ui.chart.SwtTestSupport;

public class EdgeFilterTest {

	@Test
	public void marksTheEdgeAndLeavesFlatAreasAtIntensity() {
		// Red over the left three columns, black on the right.
		ImageData edges = EdgeFilter.filter(BoxBlurTest.redBlock(6, 4, 3, 4), 20);

		for (int y = 0; y < 4; y++) {
			assertEquals(new RGB(20, 20, 20), SwtTestSupport.pixel(edges, 0, y));
			// Column 3 is the first black column beside the red, and it alone is marked white.
			assertEquals(new RGB(255, 255, 255), SwtTestSupport.pixel(edges, 3, y));
			assertEquals(new RGB(20, 20, 20), SwtTestSupport.pixel(edges, 5, y));
		}
	}

	@Test
	public void oneRowImageMarksItsEdgeAndNegativeIntensityCountsAsZero() {
		ImageData edges = EdgeFilter.filter(BoxBlurTest.redBlock(4, 1, 2, 1), -5);

		// With -5 taken as 0, the flat red pixel comes out black while the first black pixel after
		// it is white.
		assertEquals(new RGB(0, 0, 0), SwtTestSupport.pixel(edges, 1, 0));
		assertEquals(new RGB(255, 255, 255), SwtTestSupport.pixel(edges, 2, 0));
	}
}
