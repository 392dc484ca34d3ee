/*
 * Formats numbers with metric suffixes. toUnitNumber picks the unit itself and rounds to a whole
 * number. getBaseUnitForCount chooses a COUNT_ unit from a value's magnitude, and
 * getDataUnitForCount scales a value by such a unit and appends its suffix. Output is
 * locale-dependent because of NumberFormat.
 */
package org.zendarex.ui.chart.common.utils;

import java.text.NumberFormat;

public class NumberFormatUtility {

	/**
	 * COUNT_ codes run from the largest unit (0) to none (5); these are the values that
	 * getDataUnitForCount and getBaseUnitForCount handle.
	 */
	public static final short COUNT_PETA = 0;
	public static final short COUNT_TERA = 1;
	public static final short COUNT_GIGA = 2;
	public static final short COUNT_MEGA = 3;
	public static final short COUNT_KILO = 4;
	public static final short COUNT_NONE = 5;

	public static final short SIZE_PETA = 6;
	public static final short SIZE_TERA = 7;
	public static final short SIZE_GIGA = 8;
	public static final short SIZE_MEGA = 9;
	public static final short SIZE_KILO = 10;
	public static final short SIZE_NONE = 11;

	/**
	 * Divides by the unit and formats with no fraction digits (NumberFormat's default half-even
	 * rounding). For example, 1234567 becomes "1 M" and 999 becomes "999 " with a trailing space.
	 */
	public static String toUnitNumber(double dValue, boolean bFractional) {
		long lUnitValue;
		String strUnitName;
		double dAbs = Math.abs(dValue);

		// Thresholds test the absolute value, so a negative number gets the same unit; for
		// example, -2400000 becomes "-2 M".
		if (dAbs < 1000) {
			lUnitValue = 1;
			strUnitName = "";

		} else if (dAbs < 1000000) {
			lUnitValue = 1000;
			strUnitName = "k";

			bFractional = true;

		} else if (dAbs < 1000000000) {
			lUnitValue = 1000000;
			strUnitName = "M";

			bFractional = true;

		} else if (dAbs < 1000000000000l) {
			lUnitValue = 1000000000;
			strUnitName = "G";

			bFractional = true;

		} else {
			lUnitValue = 1000000000000l;
			strUnitName = "T";

			bFractional = true;
		}

		NumberFormat numberFormat = NumberFormat.getNumberInstance();

		numberFormat.setMaximumFractionDigits(0);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setGroupingUsed(true);

		return numberFormat.format(dValue / lUnitValue) + " " + strUnitName;

	}

	/**
	 * Divides by 10 to the unit's power and appends the suffix; an unknown code leaves the value
	 * unscaled with no suffix. The fraction-digit choice tests the original dValue, not the scaled
	 * one.
	 */
	public static String getDataUnitForCount(double dValue, int nBaseUnit) {
		String strText = "";
		String strUnit = "";
		double dTemp = dValue;
		switch (nBaseUnit) {
		case NumberFormatUtility.COUNT_PETA:
			dTemp /= Math.pow(10, 15);
			strUnit = " P";
			break;
		case NumberFormatUtility.COUNT_TERA:
			dTemp /= Math.pow(10, 12);
			strUnit = " T";
			break;
		case NumberFormatUtility.COUNT_GIGA:
			dTemp /= Math.pow(10, 9);
			strUnit = " G";

			break;
		case NumberFormatUtility.COUNT_MEGA:
			dTemp /= Math.pow(10, 6);
			strUnit = " M";

			break;
		case NumberFormatUtility.COUNT_KILO:
			dTemp /= Math.pow(10, 3);
			strUnit = " K";

			break;
		case NumberFormatUtility.COUNT_NONE:
			strUnit = "";
			break;
		}

		NumberFormat numFormat = NumberFormat.getInstance();
		numFormat.setGroupingUsed(true);

		// Below 1, up to six fraction digits are kept; for example, 0.0001234 formats as 0.000123.
		if (dValue < 1) {
			numFormat.setMaximumFractionDigits(6);
			numFormat.setMinimumFractionDigits(0);
		} else {
			numFormat.setMinimumFractionDigits(0);
		}

		strText = numFormat.format(dTemp) + strUnit;
		return strText;
	}

	/**
	 * floor(log10) gives the digit position; for example, 45000 gives 4, which maps to COUNT_KILO.
	 * Zero or negative input casts to 0 or Integer.MIN_VALUE, so it maps to COUNT_NONE, and values
	 * of 1e18 or more also stay COUNT_NONE.
	 */
	public static int getBaseUnitForCount(double dValue) {
		int nBaseUnit = COUNT_NONE;

		int nCipher = (int) Math.floor(Math.log10(dValue));
		if (nCipher < 3) {
			nBaseUnit = NumberFormatUtility.COUNT_NONE;
		} else if (nCipher < 6) {
			nBaseUnit = NumberFormatUtility.COUNT_KILO;
		} else if (nCipher < 9) {
			nBaseUnit = NumberFormatUtility.COUNT_MEGA;
		} else if (nCipher < 12) {
			nBaseUnit = NumberFormatUtility.COUNT_GIGA;
		} else if (nCipher < 15) {
			nBaseUnit = NumberFormatUtility.COUNT_TERA;
		} else if (nCipher < 18) {
			nBaseUnit = NumberFormatUtility.COUNT_PETA;
		}

		return nBaseUnit;
	}

	public static void main(String[] args) {
	}
}
