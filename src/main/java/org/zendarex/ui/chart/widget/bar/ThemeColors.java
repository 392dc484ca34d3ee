package org.zendarex.ui.chart.widget.bar;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.ChartSource;
import org.zendarex.ui.chart.widget.model.RangeData;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * 主题颜色
 */
@Deprecated
public class ThemeColors extends Figure {

	/** 默认宽度 */
	private static final int DEFAULT_WIDTH = 40;

	/** 默认高度 */
	private static final int DEFAULT_HEIGHT = 20;

	/** 图表源 */
	private ChartSource source;

	/** 文本 */
	private String text;

	/** 边框色 */
	private Color borderColor = null;

	/** 背景色 */
	private Color fillColor = null;

	/** 文本色 */
	private Color textColor = null;

	/** 网格色 */
	private Color gridColor = null;

	/** 坐标轴色 */
	private Color axisColor = null;

	/** 高亮色 */
	private Color highlightColor = null;

	/** 阴影色 */
	private Color shadowColor = null;

	/** 线色 */
	private Color lineColor = null;

	/** 标签色 */
	private Color labelColor = null;

	/** 背景色 */
	private Color backColor = null;

	/** 坐标色 */
	private Color tickColor = null;

	/** 选择色 */
	private Color selectionColor = null;

	/** 悬停色 */
	private Color hoverColor = null;

	/**
	 * 构造函数
	 * 
	 * @param source
	 */
	public ThemeColors(ChartSource source) {
		// source must be non-null before updateText is called.
		this.source = source;
	}

	/**
	 * 更新
	 */
	public void updateText() {
		this.text = source.getLegendItem().getUnit();
		repaint();
	}

	/**
	 * Fills minimum / maximum of the width of the legend item: the upper half from grid to axis
	 * color, the lower half from highlight to shadow color, outlined in line color (label, back,
	 * tick, selection and hover color when disabled); without them in fill color. Then the border
	 * and the text centred on top.
	 */
	protected void paintFigure(Graphics g) {
		RangeData item = source.getLegendItem();
		if (item == null)
			return;
		// 1 pixel off the right and bottom keeps the border inside the client area.
		Rectangle bounds = getClientArea().getCopy().crop(new Insets(0, 0, 1, 1));
		Color[] colors = isEnabled()
				? new Color[] { gridColor, axisColor, highlightColor, shadowColor, lineColor }
				: new Color[] { labelColor, backColor, tickColor, selectionColor, hoverColor };
		GraphicsUtil.paintFiller(g, bounds, item.getMinimum(), item.getMaximum(), colors, fillColor, borderColor,
				textColor, text, getFont());
	}

	/**
	 * Hints larger than 40x20 enlarge the result; once prefSize is set, hints are ignored.
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null)
			return prefSize;

		// A fresh Dimension is returned on every call, because prefSize is never assigned here.
		Dimension dim = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		if (dim.width < wHint)
			dim.width = wHint;
		if (dim.height < hHint)
			dim.height = hHint;
		return dim;
	}

	/**
	 * @return Returns the borderColor.
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * @param borderColor
	 *            The borderColor to set.
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * @return Returns the fillColor.
	 */
	public Color getFillColor() {
		return fillColor;
	}

	/**
	 * @param fillColor
	 *            The fillColor to set.
	 */
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * @return Returns the textColor.
	 */
	public Color getTextColor() {
		return textColor;
	}

	/**
	 * @param textColor
	 *            The textColor to set.
	 */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	/**
	 * @return Returns the gridColor.
	 */
	public Color getGridColor() {
		return gridColor;
	}

	/**
	 * @param gridColor
	 *            The gridColor to set.
	 */
	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}

	/**
	 * @return Returns the axisColor.
	 */
	public Color getAxisColor() {
		return axisColor;
	}

	/**
	 * @param axisColor
	 *            The axisColor to set.
	 */
	public void setAxisColor(Color axisColor) {
		this.axisColor = axisColor;
	}

	/**
	 * @return Returns the highlightColor.
	 */
	public Color getHighlightColor() {
		return highlightColor;
	}

	/**
	 * @param highlightColor
	 *            The highlightColor to set.
	 */
	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	/**
	 * @return Returns the shadowColor.
	 */
	public Color getShadowColor() {
		return shadowColor;
	}

	/**
	 * @param shadowColor
	 *            The shadowColor to set.
	 */
	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * @return Returns the lineColor.
	 */
	public Color getLineColor() {
		return lineColor;
	}

	/**
	 * @param lineColor
	 *            The lineColor to set.
	 */
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * @return Returns the labelColor.
	 */
	public Color getLabelColor() {
		return labelColor;
	}

	/**
	 * @param labelColor
	 *            The labelColor to set.
	 */
	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
	}

	/**
	 * @return Returns the backColor.
	 */
	public Color getBackColor() {
		return backColor;
	}

	/**
	 * @param backColor
	 *            The backColor to set.
	 */
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	/**
	 * @return Returns the tickColor.
	 */
	public Color getTickColor() {
		return tickColor;
	}

	/**
	 * @param tickColor
	 *            The tickColor to set.
	 */
	public void setTickColor(Color tickColor) {
		this.tickColor = tickColor;
	}

	/**
	 * @return Returns the selectionColor.
	 */
	public Color getSelectionColor() {
		return selectionColor;
	}

	/**
	 * @param selectionColor
	 *            The selectionColor to set.
	 */
	public void setSelectionColor(Color selectionColor) {
		this.selectionColor = selectionColor;
	}

	/**
	 * @return Returns the hoverColor.
	 */
	public Color getHoverColor() {
		return hoverColor;
	}

	/**
	 * @param hoverColor
	 *            The hoverColor to set.
	 */
	public void setHoverColor(Color hoverColor) {
		this.hoverColor = hoverColor;
	}

}
