/*
 * Paints a gauge's threshold bands as pie-shaped wedges cut out of per-threshold images, then
 * writes a unit symbol near the bottom of the gauge. paintFigure first lays out centred inner and
 * outer circle rectangles from the radius fields and the client area. paintImage then maps the
 * model's threshold limits onto the arc between the start and end angles. Each wedge is set as the
 * clip and the threshold's image is drawn centred in the client area, so only that wedge of the
 * image shows. Radii and angles are read on every paint; with either radius at zero the rectangles
 * are emptied at the origin.
 */
package org.zendarex.ui.chart.widget.figure.base;

import java.util.ArrayList;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;
import org.zendarex.ui.chart.widget.model.ThresholdElement;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class AngularThresholdFigure extends Shape
{
	/**
	 * Supplies threshold keys and elements; it is read on every paint, so setModel takes effect at
	 * the next repaint.
	 */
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

	public AngularThresholdFigure(AngularGaugeModel model)
	{
		this.model = model;
	}

	/**
	 * Does not call Shape's own painting, so the empty fillShape and outlineShape play no part
	 * here; the caller's colours are saved first and restored last.
	 */
	@Override
	public void paintFigure(Graphics graphics)
	{
		Color colorFGOld = graphics.getForegroundColor();
		Color colorBGOld = graphics.getBackgroundColor();

		// Recomputed on every paint so that changes to bounds, radii or angles are picked up.
		calculatePosition();

		graphics.setAntialias(SWT.ON);

		paintImage(graphics);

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
			// Both radii must be non-zero; otherwise both rectangles are reset to empty and
			// nothing is centred.
			if (dOuterCircleRadius == 0.0 || dInnerCircleRadius == 0.0)
			{
				rectInnerCircle.x = rectInnerCircle.y = rectInnerCircle.width = rectInnerCircle.height = 0;
				rectOuterCircle.x = rectOuterCircle.y = rectOuterCircle.width = rectOuterCircle.height = 0;

				return;
			}

			// One pixel is cropped from the right and bottom before centring. Example: a 201x201
			// client area at 0,0 becomes 200x200, and an outer radius of 80 gives rectOuterCircle
			// x=y=20, width=height=160.
			Rectangle rectOuter = getClientArea().crop(new Insets(0, 0, 1, 1));

			// The clamp is written back to the field, so after a paint getOuterCircleRadius
			// returns at least the inner radius.
			if (dOuterCircleRadius < dInnerCircleRadius)
			{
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
	private void paintImage(Graphics graphics)
	{
		PluginInstance plugInst = PluginInstance.getInstance();

		Rectangle rect = getClientArea().getCopy();

		ArrayList alKey = model.getThresholdElementKey();

		// Min and max start at 0, so the range always includes 0: limits 20..100 give min 0 and
		// max 100.
		double dMinValue = 0.0;
		double dMaxValue = 0.0;
		double dValueGap = 0.0;
		float fArcAngle = 0.0f;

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

			// 上下限均不为null时才参与计算
			if (dLowerLimitValue != null && dUpperLimitValue != null)
			{
				// Only elements with both limits set widen the range.
				dMinValue = (dLowerLimitValue) < dMinValue ? dLowerLimitValue : dMinValue;
				dMaxValue = dMaxValue < (dUpperLimitValue) ? dUpperLimitValue : dMaxValue;
			}
		}

		dValueGap = dMaxValue - dMinValue;

		// Degrees per unit of value. Example: a 180 degree span over min 0 and max 100 gives 1.8.
		float fArcAngleStep = (float) (fArcAngle / dValueGap);

		//算用于计算当前值弧度的辅助值
		double dLastUpperValue = 0.0;

		//当前计算起点弧度
		float fLastArcAngle = (float) dEndAngle;

		Path path = null;

		// Wedges are laid out in key order, starting at the end angle and going clockwise
		// (negative sweep); each one spans from the previous drawn element's upper limit to its
		// own. Example with step 1.8 and uppers 30, 70, 100: sweeps 54, 72, 54, so the wedges run
		// 180 to 126, 126 to 54 and 54 to 0.
		for (int i = 0; i < alKey.size(); i++)
		{
			try
			{
				ThresholdElement thresholdElem = model.getThresholdElement(alKey.get(i).toString());

				Double dUpperLimitValue = thresholdElem.getUpperLimitValue();

				// 上限值为null，不进行渲染
				if (dUpperLimitValue == null)
				{
					// An element without an upper limit is skipped and advances neither the
					// running angle nor the running offset.
					continue;
				}

				// 计算当前值弧度
				float fArcAngleTemp = (float) (fArcAngleStep * (dUpperLimitValue - dMinValue - dLastUpperValue));

				//设置辅助值
				dLastUpperValue = dUpperLimitValue - dMinValue;

				// 创建图形
				path = new Path(Display.getDefault());

				// 外圆离背景的位置
				path.addArc((float) (rectOuterCircle.x - 10.0), (float) (rectOuterCircle.y - 10.0),
				        (float) (rectOuterCircle.width + 20.0), (float) (rectOuterCircle.height + 20.0),
				        fLastArcAngle, -fArcAngleTemp);

				// 往圆心画一条直线
				path.lineTo((rectOuterCircle.x + rectOuterCircle.width / 2), (rectOuterCircle.y + rectOuterCircle.height / 2));
				// The arc is drawn on the outer rectangle grown by 10 pixels on each side; the
				// line to the centre plus close turn it into a pie wedge.
				path.close();

				// 缩短开始弧度为下一次开始弧度
				fLastArcAngle -= fArcAngleTemp;

				// 设置图形裁剪，将其他界面过渡为透明色
				graphics.setClip(path);

				// 绘制阈值背景
				Image img = plugInst.getImage(thresholdElem.getImageKey());

				// 填充图
				if (img != null)
				{
					// Centred in the client area and clipped to the wedge, so each threshold shows
					// only its own slice; with no image for the key the wedge stays empty.
					graphics.drawImage(img, rect.x + (rect.width - img.getBounds().width) / 2,
					        rect.y + (rect.height - img.getBounds().height) / 2);
				}

				// 释放资源
				if (null != path)
				{
					path.dispose();
				}
				// Cleared after disposal so the finally block does not dispose it twice; the
				// finally block still frees a path left behind when an exception interrupts an
				// iteration.
				path = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (null != path)
				{
					path.dispose();
				}
				path = null;
			}
		}

		// 填充百分比符号
		// 取消裁剪区域
		graphics.setClip(getClientArea());

		// The clip was reset just above, so the unit symbol is not confined to the last wedge.
		String strUnit = "\uff05";
		Dimension dimFont = FigureUtilities.getStringExtents(strUnit, getFont());

		// Only an exact 180 degree difference (end minus start, without wrapping) places the
		// symbol 25 px right of centre and 30 px above the outer rectangle's bottom; any other
		// span centres it 5 px above the bottom.
		if (((dEndAngle - dStartAngle) == 180.0))
		{
			graphics.drawString(strUnit, (rectOuterCircle.x + (rectOuterCircle.width - dimFont.width) / 2) + 25,
			        (rectOuterCircle.y + rectOuterCircle.height - dimFont.height) - 30);
		}
		else
		{
			graphics.drawString(strUnit, (rectOuterCircle.x + (rectOuterCircle.width - dimFont.width) / 2), (rectOuterCircle.y
			        + rectOuterCircle.height - dimFont.height) - 5);
		}
	}

	/**
	 * Left empty because paintFigure paints directly without Shape's fill and outline steps.
	 */
	protected void fillShape(Graphics graphics)
	{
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
