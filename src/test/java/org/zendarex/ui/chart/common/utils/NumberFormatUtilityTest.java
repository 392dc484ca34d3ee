/*
 * Checks how NumberFormatUtility picks a unit and formats values. getBaseUnitForCount chooses a
 * unit from a value's size, and getDataUnitForCount writes a value scaled to a given unit. The
 * default locale is set to US for the whole class and restored afterwards, since the expected
 * strings depend on its grouping and decimal separators.
 */
package org.zendarex.ui.chart.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NumberFormatUtilityTest {

	/**
	 * The locale in force before the class ran, put back by restoreLocale.
	 */
	private static Locale saved;

	@BeforeAll
	static void useUsLocale() {
		saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterAll
	static void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void axisLabelsShareTheUnitOfTheTopTick() {
		// As the plot figures label a Y axis: the unit comes from the top tick, every tick uses it.
		double step = 500000;
		// The top tick is 4 * 500000 = 2000000, so the unit is mega and every tick, 0 included, is
		// written in M.
		int base = NumberFormatUtility.getBaseUnitForCount(step * 4);
		String[] labels = new String[5];
		for (int i = 0; i < 5; i++) {
			labels[i] = NumberFormatUtility.getDataUnitForCount(step * i, base);
		}
		assertEquals("[0 M, 0.5 M, 1 M, 1.5 M, 2 M]", java.util.Arrays.toString(labels));
	}

	@Test
	public void baseUnitFollowsTheDigitCount() {
		assertEquals(NumberFormatUtility.COUNT_NONE, NumberFormatUtility.getBaseUnitForCount(0));
		assertEquals(NumberFormatUtility.COUNT_NONE, NumberFormatUtility.getBaseUnitForCount(999));
		assertEquals(NumberFormatUtility.COUNT_KILO, NumberFormatUtility.getBaseUnitForCount(1000));
		assertEquals(NumberFormatUtility.COUNT_GIGA, NumberFormatUtility.getBaseUnitForCount(3e9));
		assertEquals(NumberFormatUtility.COUNT_TERA, NumberFormatUtility.getBaseUnitForCount(4e12));
		assertEquals(NumberFormatUtility.COUNT_PETA, NumberFormatUtility.getBaseUnitForCount(5e15));
		// 1e18 is beyond peta, so the unit falls back to COUNT_NONE.
		assertEquals(NumberFormatUtility.COUNT_NONE, NumberFormatUtility.getBaseUnitForCount(1e18));
	}

	@Test
	public void smallValuesKeepSixDigitsAndUnknownUnitsStayUnscaled() {
		// 0.1234567 is rounded to 0.123457, and 1234.5678 to three decimals with US grouping.
		assertEquals("0.123457", NumberFormatUtility.getDataUnitForCount(0.1234567, NumberFormatUtility.COUNT_NONE));
		assertEquals("1,234.568", NumberFormatUtility.getDataUnitForCount(1234.5678, NumberFormatUtility.COUNT_NONE));
		// 99 is no known unit, so the value is printed unscaled, with grouping only.
		assertEquals("1,234", NumberFormatUtility.getDataUnitForCount(1234, 99));
	}
}
