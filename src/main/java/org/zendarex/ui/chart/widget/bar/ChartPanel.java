/*
 * Stacks a BarFigure, an optional LineFigure and a LabelFigure over one another, each constrained
 * by an XYLayout to the whole client area and each given the same PointerData. figureMoved sizes
 * the children from half of the smaller client dimension whenever the panel moves or resizes.
 * setValue and setBarValue forward start and end angles to every child, and setData hands the
 * model to each. Through refresh, only the minimum value reaches the label, and callers have to
 * run refresh themselves after setting data.
 */
package org.zendarex.ui.chart.widget.bar;

import org.zendarex.ui.chart.widget.indicator.BarFigure;
import org.zendarex.ui.chart.widget.indicator.LabelFigure;
import org.zendarex.ui.chart.widget.indicator.LineFigure;
import org.zendarex.ui.chart.widget.model.PointerData;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class ChartPanel extends Figure implements FigureListener {

	/** 仪表盘 */
	private LineFigure lineFigure;

	/** 指针图形 */
	private BarFigure barFigure;

	/** 标签 */
	private LabelFigure labelFigure;

	/** 数据 */
	private PointerData data;

	/** 显示表盘 */
	private boolean showLine = true;

	/**
	 * 构造函数,注意需要手工调用refresh方法才能显示出正确的数据
	 */
	public ChartPanel(boolean showLine) {
		super();

		this.showLine = showLine;
		// 初始化图形
		this.barFigure = new BarFigure(this.data);
		// this.data is still null at this point; the children get a real model only through
		// setData.
		this.labelFigure = new LabelFigure(this.data);

		// Children paint in the order they are added, so the bar is at the bottom, the optional
		// line sits above it and the label is on top.
		add(this.barFigure);

		// 是否显示表盘
		if (showLine) {
			this.lineFigure = new LineFigure(this.data);
			add(this.lineFigure);
		}

		add(this.labelFigure);

		// XYLayout places each child by the constraint figureMoved sets, which here is always the
		// full client area.
		setLayoutManager(new XYLayout());
		addFigureListener(this);
	}

	/**
	 * 更新标签的值
	 */
	private void updateFigures() {
		if (data == null)
			return;

		if (data.getMinValue() != null) {
			// Only the minimum value is passed on, and nothing happens while data or its minimum
			// is null.
			this.labelFigure.setValue(data.getMinValue().doubleValue());
		}
	}

	/**
	 * 刷新图表显示
	 */
	public void refresh() {
		updateFigures();
	}

	/**
	 * 当改变大小时调用
	 */
	public void figureMoved(IFigure source) {
		Rectangle newPos = getClientArea();
		// Half of the smaller side is used so the shapes fit both ways. For example, a 200 x 150
		// client area gives 75, the line then spans 63 to 75, the bar 49 to 65 and the label hub
		// radius is 43. Without the line, the bar spans 49 to 75.
		int circleSize = (newPos.width < newPos.height ? newPos.width : newPos.height) / 2;
		// At 32 or below the fixed offsets would leave the label radius at or below zero (32 -
		// 32 = 0), so the previous sizes and constraints are kept.
		if (circleSize <= 32)
			return;

		// 设置图形大小
		if (this.showLine) {
			// The line takes the outer 12 pixels, and the bar sits 10 pixels further in, so the
			// two rings do not overlap.
			this.lineFigure.setMaxValue(Double.valueOf(circleSize));
			this.lineFigure.setMinValue(circleSize - 12.0);

			this.barFigure.setMaxValue(circleSize - 10.0);
			this.barFigure.setMinValue(circleSize - 26.0);
		} else {
			this.barFigure.setMaxValue(Double.valueOf(circleSize));
			this.barFigure.setMinValue(circleSize - 26.0);
		}

		this.labelFigure.setHubRadius(circleSize - 32.0);

		// 设置图形位置
		if (this.showLine) {
			// Every child gets the same full client area and is drawn on top of the others, not
			// beside them.
			setConstraint(this.lineFigure, newPos);
		}
		setConstraint(this.barFigure, newPos);
		setConstraint(this.labelFigure, newPos);

		// Repaints at once because the new radii change what is drawn, even when the bounds did
		// not change.
		repaint();
	}

	/**
	 * 最小尺寸
	 */
	public Dimension getMinimumSize(int wHint, int hHint) {
		// minSize is cached by Figure; once computed it is returned regardless of the hints until
		// something clears it.
		if (minSize != null)
			return minSize;

		minSize = new Dimension();

		if (this.getLayoutManager() != null) {
			minSize.setSize(getLayoutManager().getMinimumSize(this, wHint, hHint));
		}

		// The result is at least 100 x 100 plus insets, or larger if the layout asks for more.
		Dimension myMin = new Dimension(100, 100);
		Insets insets = getInsets();
		myMin.expand(insets.getWidth(), insets.getHeight());

		minSize.union(myMin);
		return minSize;
	}

	/**
	 * 首选尺寸
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize == null) {
			prefSize = new Dimension(100, 100);
			Insets insets = getInsets();
			prefSize.expand(insets.getWidth(), insets.getHeight());
			if (this.getLayoutManager() != null)
				prefSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
		}

		// A width hint narrower than the cached preference gives a copy clamped between the
		// minimum width and the hint. For example, a hint of 80 with a minimum width of 100 comes
		// back as 100, and the cached value is never changed.
		if (wHint >= 0 && wHint < prefSize.width) {
			Dimension min = getMinimumSize(wHint, hHint);
			Dimension pref = prefSize.getCopy();

			pref.width = Math.min(pref.width, wHint);
			pref.width = Math.max(min.width, pref.width);
			return pref;
		}
		return prefSize;
	}

	protected boolean useLocalCoordinates() {
		return true;
	}

	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
	}

	/**
	 * 设置数值
	 * 
	 * @param value
	 */
	public void setValue(double value) {
		try {
			// The same start angle goes to every child so the shapes stay aligned; failures are
			// printed and not passed to the caller.
			this.barFigure.setStartAngle(value);
			this.labelFigure.setStartAngle(value);
			if (this.showLine) {
				this.lineFigure.setStartAngle(value);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置背景颜色比例
	 * 
	 * @param value
	 */
	public void setBarValue(double value) {
		// The same end angle goes to each child; unlike setValue, exceptions here propagate.
		this.barFigure.setEndAngle(value);
		this.labelFigure.setEndAngle(value);
		if (this.showLine) {
			this.lineFigure.setEndAngle(value);
		}
	}

	public PointerData getData() {
		return data;
	}

	public void setData(PointerData data) {
		// Every child gets the new model, but the label value is not updated until refresh is
		// called.
		this.data = data;
		if (this.showLine) {
			this.lineFigure.setModel(data);
		}
		this.barFigure.setModel(data);
		this.labelFigure.setModel(data);
	}

	public Color getBorderColor() {
		// All color accessors delegate to the label figure; the bar and line figures are not
		// changed by them.
		return this.labelFigure.getOutlineColor();
	}

	public void setBorderColor(Color borderColor) {
		this.labelFigure.setOutlineColor(borderColor);
	}

	public Color getFillColor() {
		return this.labelFigure.getFillColor();
	}

	public void setFillColor(Color fillColor) {
		this.labelFigure.setFillColor(fillColor);
	}

	public Color getTextColor() {
		return this.labelFigure.getTextColor();
	}

	public void setTextColor(Color textColor) {
		this.labelFigure.setTextColor(textColor);
	}
}
