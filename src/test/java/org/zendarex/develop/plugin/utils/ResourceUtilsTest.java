/*
 * Checks that ResourceUtils shares one Color per key, rebuilds it after a new RGB, and returns
 * null for unknown keys and a null bundle.
 */
package org.zendarex.develop.plugin.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

public class ResourceUtilsTest {

	@Test
	public void colourPerKeySharedAndUnknownKeyIsNull() {
		ResourceUtils utils = new ResourceUtils();
		utils.putColor("A", new RGB(1, 2, 3));
		utils.putColor("B", new RGB(1, 2, 3));
		assertSame(utils.getColor("A"), utils.getColor("A"));
		// Equal RGB under different keys still gives two distinct Color objects.
		assertNotSame(utils.getColor("A"), utils.getColor("B"));
		// Putting A again replaces its RGB, and the next getColor reflects it while B keeps its
		// own.
		utils.putColor("A", new RGB(4, 5, 6));
		assertEquals(new RGB(4, 5, 6), utils.getColor("A").getRGB());
		assertEquals(new RGB(1, 2, 3), utils.getColor("B").getRGB());
		assertNull(utils.getColor("C"));
		assertNull(utils.getImage("C"));
		// A null bundle returns null before the path is looked at.
		assertNull(ResourceUtils.getImage(null, "icons/chart/check.png"));
	}
}
