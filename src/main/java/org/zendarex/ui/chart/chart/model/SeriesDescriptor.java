/*
 * Holds one chart series' descriptive state: an identifying key, a display name and data label, x
 * and y value bounds, SWT foreground and background colors, and a highlight flag. Each field is
 * set through a constructor or setter and read back unchanged, and no method checks or derives
 * anything.
 */
package org.zendarex.ui.chart.chart.model;

import org.eclipse.swt.graphics.Color;

public class SeriesDescriptor {
	private String key;
	// Series Name
	private String name;
	// Data Label ex)eqcode
	private String label;
	/**
	 * The bounds are stored as given and nothing enforces min <= max, so a caller may pass xMin 10
	 * and xMax 5 and get both back as is.
	 */
	private double xMinValue;
	private double xMaxValue;
	private double yMinValue;
	private double yMaxValue;
	/**
	 * Only references to the caller's Colors are held; nothing in this class creates or disposes
	 * them.
	 */
	private Color foregroundColor; // 전경 색상
	private Color backgroundColor; // 배경 색상
	private boolean highlighted = false;

	/**
	 * Only the key is set, so the bounds stay 0.0 and the colors, name and label stay null.
	 */
	public SeriesDescriptor(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * SeriesDescriptor Constructor<br>
	 * 
	 * @param xMinValue
	 * @param xMaxValue
	 * @param yMinValue
	 * @param yMaxValue
	 * @param foregroundColor
	 * @param backgroundColor
	 * @param name
	 * @param label
	 */
	public SeriesDescriptor(double xMinValue, double xMaxValue, double yMinValue, double yMaxValue,
			Color foregroundColor, Color backgroundColor, String name, String label) {
		// This constructor never assigns the key, so getKey returns null for a descriptor built
		// this way.
		this.xMinValue = xMinValue;
		this.xMaxValue = xMaxValue;
		this.yMinValue = yMinValue;
		this.yMaxValue = yMaxValue;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.name = name;
		this.label = label;
	}

	/**
	 * @param minValue
	 *            the xMinValue to set
	 */
	public void setXMinValue(double minValue) {
		this.xMinValue = minValue;
	}

	/**
	 * @return the xMinValue
	 */
	public double getXMinValue() {
		return xMinValue;
	}

	/**
	 * @param maxValue
	 *            the xMaxValue to set
	 */
	public void setXMaxValue(double maxValue) {
		this.xMaxValue = maxValue;
	}

	/**
	 * @return the xMaxValue
	 */
	public double getXMaxValue() {
		return xMaxValue;
	}

	public void setYMinValue(double minValue) {
		this.yMinValue = minValue;
	}

	public double getYMinValue() {
		return yMinValue;
	}

	public void setYMaxValue(double maxValue) {
		this.yMaxValue = maxValue;
	}

	public double getYMaxValue() {
		return yMaxValue;
	}

	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns false until setHighlighted(true) is called, whichever constructor was used.
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
