/*
 * Fills a ring segment of the gauge from the end angle clockwise, sized by the model's current
 * value and coloured by the threshold whose range holds that value. paintFigure recomputes the
 * centred inner and outer circle rectangles, then Shape's painting calls fillShape. fillShape maps
 * the value to degrees using the range of threshold limits and the start-to-end span. When the
 * value is NaN, the previous sweep and colour are reused; they are kept across paints in
 * fLastValue and colorFillLast. Its rectangle layout is computed the same way as in
 * AngularThresholdFigure.
 */
package org.zendarex.ui.chart.widget.figure.base;

import java.util.ArrayList;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;
import org.zendarex.ui.chart.widget.model.ThresholdElement;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class AngularValueFigure extends Shape
{
	private AngularGaugeModel model;

	// 内圆半径
	private double dInnerCircleRadius = 0.0;

	// 外圆半径
	private double dOuterCircleRadius = 0.0;

	// 内圆外接矩形
	private Rectangle rectInnerCircle = new Rectangle();

	// 外圆外接矩形
	private Rectangle rectOuterCircle = new Rectangle();

	// 开始角度(360度)
	private double dStartAngle = 0.0;

	// 结束角度(360度)
	private double dEndAngle = 180.0;

	// 上一次角度，用于当前值Value为NaN时保持原样
	private float fLastValue = 0.0f;
	
	// 上次颜色
	private Color colorFillLast = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

	public AngularValueFigure(AngularGaugeModel model)
	{
		this.model = model;
	}

	@Override
	public void paintFigure(Graphics graphics)
	{
		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();

		calculatePosition();

		graphics.setAntialias(SWT.ON);

		// Shape's paintFigure calls fillShape while filling is enabled, plus the empty
		// outlineShape; antialiasing is on only around that call.
		super.paintFigure(graphics);

		graphics.setAntialias(SWT.DEFAULT);

		graphics.setForegroundColor(colorFGOld);
		graphics.setBackgroundColor(colorBGOld);
	}

	/**
	 * 计算相关位置
	 */
	private void calculatePosition()
	{
		try
		{
			// If either radius is zero, both rectangles are emptied and layout stops.
			if (dOuterCircleRadius == 0.0 || dInnerCircleRadius == 0.0)
			{
				rectInnerCircle.x = rectInnerCircle.y = rectInnerCircle.width = rectInnerCircle.height = 0;
				rectOuterCircle.x = rectOuterCircle.y = rectOuterCircle.width = rectOuterCircle.height = 0;

				return;
			}

			Rectangle rectOuter = getClientArea().crop(new Insets(0, 0, 1, 1));

			if (dOuterCircleRadius < dInnerCircleRadius)
			{
				// The clamp persists in the field, so later getOuterCircleRadius calls return the
				// clamped value.
				dOuterCircleRadius = dInnerCircleRadius;
			}

			// 计算外圆外接矩形位置
			rectOuterCircle.x = (int) (rectOuter.x + (rectOuter.width - 2.0 * dOuterCircleRadius) / 2.0);
			rectOuterCircle.width = (int) (2.0 * dOuterCircleRadius);
			rectOuterCircle.y = (int) (rectOuter.y + (rectOuter.height - 2.0 * dOuterCircleRadius) / 2.0);
			rectOuterCircle.height = (int) (2.0 * dOuterCircleRadius);

			// 计算内圆外接矩形位置
			rectInnerCircle.x = (int) (rectOuter.x + (rectOuter.width - 2.0 * dInnerCircleRadius) / 2.0);
			rectInnerCircle.width = (int) (2.0 * dInnerCircleRadius);
			rectInnerCircle.y = (int) (rectOuter.y + (rectOuter.height - 2.0 * dInnerCircleRadius) / 2.0);
			rectInnerCircle.height = (int) (2.0 * dInnerCircleRadius);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 填充图形 */
	protected void fillShape(Graphics graphics)
	{
		Path path = null;

		try
		{
			float fArcAngle = 0.0f;

			ArrayList alKey = model.getThresholdElementKey();

			double dMinValue = 0.0;
			double dMaxValue = 0.0;
			double dValueGap = 0.0;

			// 规整最后角度为0-360度
			if (dEndAngle < dStartAngle)
			{
				fArcAngle = (float) (360.0 - (dStartAngle - dEndAngle));
			}
			else
			{
				fArcAngle = (float) (dEndAngle - dStartAngle);
			}

			for (int i = 0; i < alKey.size(); i++)
			{
				ThresholdElement thresholdElem = model.getThresholdElement(alKey.get(i).toString());

				Double dLowerLimitValue = thresholdElem.getLowerLimitValue();
				Double dUpperLimitValue = thresholdElem.getUpperLimitValue();

				// 上下限存在null时不进行渲染
				if (dLowerLimitValue == null || dUpperLimitValue == null)
				{
					// A single element missing either limit stops the whole fill, whereas the
					// threshold figure only leaves such elements out of its range.
					return;
				}

				// The range starts at 0, so it always includes 0.
				dMinValue = dLowerLimitValue < dMinValue ? dLowerLimitValue : dMinValue;
				dMaxValue = dMaxValue < dUpperLimitValue ? dUpperLimitValue : dMaxValue;
			}

			Double dValue = model.getValue();

			float fArcAngleStep = 0;
			float fArcAngleTemp = 0;

			// Double.equals treats NaN as equal to NaN, so this detects a NaN value; a null value
			// throws and is caught below, and nothing is filled.
			if (!dValue.equals(Double.NaN))
			{
				for (int i = 0; i < alKey.size(); i++)
				{
					ThresholdElement thresholdElem = model.getThresholdElement(alKey.get(i).toString());

					// Lower bound exclusive, upper inclusive; the first match wins. If none
					// matches, the graphics background is not changed here and colorFillLast keeps
					// its old colour.
					if (thresholdElem.getLowerLimitValue() < dValue && dValue <= thresholdElem.getUpperLimitValue())
					{
						colorFillLast = thresholdElem.getMiddleColor();
						graphics.setBackgroundColor(colorFillLast);

						break;
					}
				}
			}
			else
			{
				// 取前一次颜色值
				graphics.setBackgroundColor(colorFillLast);
			}

			// 当前值有别于NaN时，刷新fLastValue存储的上次值
			if (!dValue.equals(Double.NaN))
			{
				dValueGap = dMaxValue - dMinValue;

				// Example: span 180, min 0, max 100 and value 25 give a step of 1.8 and a sweep of
				// 45 degrees.
				fArcAngleStep = (float) (fArcAngle / dValueGap);
				// 计算当前值弧度
				fArcAngleTemp = (float) (fArcAngleStep * (dValue - dMinValue));

				// The stored sweep in degrees, reused when a later value is NaN.
				fLastValue = fArcAngleTemp;
			}

			// A sweep of zero or less, meaning a value at or below min, draws nothing, and this
			// carries through later NaN values.
			if (0.0f < fLastValue)
			{
				// 创建图形
				path = new Path(Display.getDefault());

				// 定义外圆D值
				path.addArc(rectOuterCircle.x, rectOuterCircle.y, rectOuterCircle.width, rectOuterCircle.height, (float) dEndAngle,
				        -fLastValue);

				// 靠向内圆边界点
				Point pt_1 = GraphicsUtil.getContactPointByEllpise((double) (dEndAngle - fLastValue), rectInnerCircle);
				// The outer arc runs clockwise from the end angle; the line joins the point that
				// GraphicsUtil.getContactPointByEllpise gives for the angle where that arc ended
				// and the inner rectangle.
				path.lineTo(pt_1.x, pt_1.y);

				// 定义内圆D值
				path.addArc(rectInnerCircle.x, rectInnerCircle.y, rectInnerCircle.width, rectInnerCircle.height,
				        (float) dEndAngle - fLastValue, fLastValue);

				// 靠向外圆边界点
				pt_1 = GraphicsUtil.getContactPointByEllpise((int) dEndAngle, rectOuterCircle);
				// The inner arc runs back counterclockwise to the end angle, and this line returns
				// to the outer rectangle's point at the end angle (cast to int), closing the
				// segment. Example: end 180 and sweep 45 fill between the circles from 135 to 180.
				path.lineTo(pt_1.x, pt_1.y);

				path.close();

				// 填充阈值背景
				graphics.fillPath(path);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (path != null)
			{
				// Runs on every exit, including after an exception or an early return.
				path.dispose();
			}
		}
	}

	protected void outlineShape(Graphics graphics)
	{
	}

	/**
	 * 获取内圆半径
	 */
	public Double getInnerCircleRadius()
	{
		return dInnerCircleRadius;
	}

	/**
	 * 设置内圆半径
	 * 
	 * @param dRadius
	 *            点半径
	 */
	public void setInnerCircleRadius(Double dRadius)
	{
		// Unboxes the argument, so a null radius throws NullPointerException.
		dInnerCircleRadius = dRadius.doubleValue();
	}

	/**
	 * 获取外圆半径
	 */
	public Double getOuterCircleRadius()
	{
		return dOuterCircleRadius;
	}

	/**
	 * 设置外圆半径
	 * 
	 * @param dRadius
	 *            点半径
	 */
	public void setOuterCircleRadius(Double dRadius)
	{
		dOuterCircleRadius = dRadius.doubleValue();
	}

	/**
	 * 获取开始角度
	 */
	public double getStartAngle()
	{
		return dStartAngle;
	}

	/**
	 * 设置开始角度
	 * 
	 * @param dStartAngle
	 *            开始角度(360度)
	 */
	public void setStartAngle(double dStartAngle)
	{
		this.dStartAngle = dStartAngle;
	}

	/**
	 * 获取结束角度
	 */
	public double getEndAngle()
	{
		return dEndAngle;
	}

	/**
	 * 设置结束角度
	 * 
	 * @param dEndAngle
	 *            结束角度(360度)
	 */
	public void setEndAngle(double dEndAngle)
	{
		this.dEndAngle = dEndAngle;
	}

	public void setModel(AngularGaugeModel model)
	{
		this.model = model;
	}
}
