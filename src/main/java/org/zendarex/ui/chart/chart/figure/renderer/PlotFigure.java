/*
 * Abstract base for chart plot figures. It holds the rectangle of each plot region (axes, titles,
 * units, scroll bar and chart area), the series figures kept in insertion order, the axis step
 * values and the tooltip helpers, all of which subclasses fill in. On a move notification it
 * recomputes region positions and then the scale, both supplied by subclasses. Two helpers measure
 * and strip trailing zeros from formatted decimal strings.
 */
package org.zendarex.ui.chart.chart.figure.renderer;

import java.util.LinkedHashMap;

import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.utils.Transform;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class PlotFigure extends Figure implements FigureListener {
	// 显示对象
	protected Rectangle rectHorizontalScrollBar = new Rectangle();// 滚动条区域
	protected Rectangle rectYLeftTitle = new Rectangle();// Y轴左标题区域
	protected Rectangle rectYRightTitle = new Rectangle();// Y轴右标题区域
	protected Rectangle rectXTitle = new Rectangle();// X轴标题区域
	protected Rectangle rectYLeftAxis = new Rectangle();// Y左轴区域
	protected Rectangle rectYRightAxis = new Rectangle();// Y右轴区域
	protected Rectangle rectYLeftUnit = new Rectangle();// Y左轴单位区域
	protected Rectangle rectYRightUnit = new Rectangle();// Y右轴单位区域
	protected Rectangle rectXAxis = new Rectangle();// X轴区域
	protected Rectangle rectChartArea = new Rectangle();// 图表区域

	// 系列对象
	protected LinkedHashMap hmFigureSeries = new LinkedHashMap();// 系列集合

	/**
	 * Axis steps start at 2 for X and 1 for each Y axis, and each Y axis starts with one step.
	 */
	protected Double dXStepValue = new Double(2);
	protected Double dYLeftStepValue = new Double(1);
	protected Double dYRightStepValue = new Double(1);
	protected short nYLeftStepCnt = 1;
	protected short nYRightStepCnt = 1;

	protected boolean bXAxisLabelVertical = false;// x标签是否垂直显示
	protected Dimension dimXAxisLabelMax = new Dimension(0, 0);// x标签最大显示尺寸

	// 提示对象
	protected ChartTooltip tooltipHelper;// 提示辅助对象
	protected TooltipFigure toolTip;// 提示

	protected Transform transform = new Transform();

	public PlotFigure() {
		hmFigureSeries = new LinkedHashMap();
	}

	abstract public void calculatePosition();

	abstract public void calculateScale();

	/**
	 * Runs on move or resize of a figure this listens to, always computing positions before the
	 * scale.
	 */
	public void figureMoved(IFigure source) {
		calculatePosition();
		calculateScale();
	}

	abstract public void showAllSeries(boolean bAnimated);

	abstract public void hideAllSeries();

	abstract public void hideSeries(String strKey);

	abstract public void showSeries(String strKey, boolean bAnimated);

	public Rectangle getRectChartArea() {
		return rectChartArea;
	}

	public Rectangle getRectYRightAxis() {
		return rectYRightAxis;
	}

	/**
	 * Strips trailing zeros and then a dangling dot, but only from strings that contain a dot:
	 * "12.500" gives "12.5", "3.00" gives "3", and "100" comes back unchanged.
	 */
	protected String getRTrim(String strText, char chTemp) {
		String strTemp = strText;
		int len = strTemp.length();
		int st = 0;

		char[] val = strTemp.toCharArray();

		if (strText.indexOf('.') == -1)
			return strText;
		while ((st < len) && (val[len - 1] == '0')) {
			len--;
		}

		if (strTemp.substring(st, len).endsWith(".")) {
			len--;
		}

		return (st > 0) || (len < strTemp.length()) ? strTemp.substring(st,
				len) : strTemp;
	}

	/**
	 * Counts the characters getRTrim would remove, under the same rules: "12.500" gives 2, "3.00"
	 * gives 3 (two zeros and the dot), and a string without a dot gives 0.
	 */
	protected int getRFind(String strText, char chTemp) {
		String strTemp = strText;
		int len = strTemp.length();
		int st = 0;

		char[] val = strTemp.toCharArray();

		if (strTemp.indexOf(".") == -1)
			return 0;
		while ((st < len) && (val[len - 1] == '0')) {
			len--;
		}

		if (strTemp.substring(st, len).endsWith(".")) {
			len--;
		}

		return strTemp.length() - len;
	}

	public Double getXStepValue() {
		return dXStepValue;
	}

	public void setXStepValue(Double dValue) {
		dXStepValue = dValue;
	}

}
