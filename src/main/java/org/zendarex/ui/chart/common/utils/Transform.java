/*
 * Converts a point in place into coordinates relative to an origin set earlier, with y either
 * growing upward or downward.
 */
package org.zendarex.ui.chart.common.utils;

import org.eclipse.draw2d.geometry.Point;

public class Transform {
	public static final int POSITIVE_Y_UP = 0;
	public static final int POSITIVE_Y_DOWN = 1;

	private double dX;
	private double dY;
	private int nYDirection;

	public void setOrigin(double dX, double dY, int nYDirection) {
		this.dX = dX;
		this.dY = dY;

		this.nYDirection = nYDirection;

	}

	/**
	 * For example, origin (100, 200) with POSITIVE_Y_UP maps (130, 150) to (30, 50). Any other
	 * direction value leaves y as 0, and both results are truncated to int.
	 */
	public void getTransformed(Point pt) {
		double dTempX = 0, dTempY = 0;

		dTempX = pt.x - dX;

		switch (nYDirection) {
		case POSITIVE_Y_UP:
			dTempY = dY - pt.y;
			break;
		case POSITIVE_Y_DOWN:
			dTempY = pt.y - dY;
			break;
		}// end of switch (nYDirection)

		pt.x = (int) dTempX;
		pt.y = (int) dTempY;
	}
}
