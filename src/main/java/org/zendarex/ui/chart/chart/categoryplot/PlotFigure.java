package org.zendarex.ui.chart.chart.categoryplot;

import java.util.LinkedHashMap;

import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.style.ChartStyle;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Base class for plot figures. Subclasses keep series visibility in their model and rebuild their
 * drawing data through the abstract hooks below.
 */
public abstract class PlotFigure extends Figure implements FigureListener {
	// Frame components
	protected Rectangle titleBounds = new Rectangle();
	protected Rectangle legendBounds = new Rectangle();
	protected Rectangle plotBounds = new Rectangle();
	protected Rectangle labelBounds = new Rectangle();
	protected Rectangle bodyBounds = new Rectangle();
	protected Rectangle pieBounds = new Rectangle();
	protected Rectangle shadowBounds = new Rectangle();
	protected Rectangle clipBounds = new Rectangle();
	protected Rectangle contentBounds = new Rectangle();
	protected Rectangle pieArea = new Rectangle();

	protected LinkedHashMap sliceMap = new LinkedHashMap();

	protected Double borderWidth = 2d;

	protected Double radiusRatio = 1d;
	protected Double explodeRatio = 1d;
	protected short lineWidth = 1;
	protected short fillAlpha = 1;
	protected boolean hovered = false;

	protected Dimension preferredSize = new Dimension(0, 0);

	protected ChartTooltip tooltip;

	protected TooltipFigure tipText;

	protected ChartStyle style = new ChartStyle();

	public PlotFigure() {
		sliceMap = new LinkedHashMap();
	}

	/**
	 * When the figure moves, the layout is invalidated before the data is refreshed.
	 */
	public void figureMoved(IFigure source) {
		invalidateLayout();
		refreshData();
	}

	public Rectangle getPieArea() {
		return pieArea;
	}

	public Rectangle getPieBounds() {
		return pieBounds;
	}

	/*
	 * Trims trailing zeros, and a decimal point left at the end, off the
	 * String s if it contains a decimal point. The character f is not used.
	 */
	protected String trimTrailingZeros(String s, char f) {
		// For example, "12.500" becomes "12.5", "3.000" becomes "3", and "100" is unchanged. Only
		// '.' counts as a decimal point, so "12,50" is returned as is. ".000" becomes an empty
		// string.
		String t = s;
		int i;
		int q = s.length();
		int p = 0;

		char[] c = s.toCharArray();
		// find decimal point

		if (t.indexOf('.') == -1)
			return s; // nothing to trim

		i = q - 1;
		while (i >= p && c[i] == '0')
			i--;

		t = s.substring(p, i + 1);
		if (t.endsWith("."))
			i--;

		// p is always 0, so a substring is taken only when characters were removed.
		if (p > 0 || i < -1 + s.length())
			s = s.substring(p, i + 1);

		return s;
	}

	/*
	 * Counts the characters that trimTrailingZeros would remove from the end
	 * of the String s. The character f is not used.
	 */
	protected int countTrailingZeros(String s, char f) {
		// Matches trimTrailingZeros: "12.500" gives 2, and "3.000" gives 4 because the point is
		// counted. A string without '.' gives 0.
		int i;
		int q = s.length();
		int p = 0;

		char[] c = s.toCharArray();
		// find decimal point

		if (s.indexOf(".") == -1)
			return 0;

		i = q - 1;
		while (i >= p && c[i] == '0')
			i--;

		String t = s.substring(p, i + 1);
		if (t.endsWith("."))
			i--;

		return s.length() - (i + 1);
	}

	public Double getBorderWidth() {
		return borderWidth;
	}

	/**
	 * @param borderWidth
	 *            The borderWidth to set.
	 */
	public void setBorderWidth(Double borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * Invalidate the layout
	 */
	abstract public void invalidateLayout();

	/**
	 * Refresh the plotted data
	 */
	abstract public void refreshData();

	/**
	 * Show series and make them transparent or not,
	 * 
	 * @param transparent
	 */
	abstract public void showAll(boolean transparent);

	/**
	 * Hide all of the series data.
	 */
	abstract public void hideAll();

	/**
	 * Show series and make them transparent or not,
	 * 
	 * @param ser
	 * @param transparent
	 */
	abstract public void showSeries(String ser, boolean transparent);

	/**
	 * Hide series data
	 * 
	 * @param series
	 */
	abstract public void hideSeries(String series);

}
