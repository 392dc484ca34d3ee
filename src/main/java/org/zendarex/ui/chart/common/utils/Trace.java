/*
 * Prints each message to standard output prefixed with "[HH:mm:ss.SSS] ", reusing one static
 * buffer, calendar and formatter for every call.
 */
package org.zendarex.ui.chart.common.utils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class Trace {
	private static StringBuffer strBuffer = new StringBuffer();
	private static GregorianCalendar cal = new GregorianCalendar();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"HH:mm:ss.SSS");

	public static void out(Object objMessage) {
		try {
			cal.setTimeInMillis(System.currentTimeMillis());

			// The shared buffer is emptied first so each line carries only the current timestamp.
			int nLength = strBuffer.length();
			if (nLength > 0) {
				strBuffer.delete(0, nLength);
			}

			strBuffer.append("[").append(dateFormat.format(cal.getTime()))
					.append("] ");

			System.out.println(strBuffer.toString() + objMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
