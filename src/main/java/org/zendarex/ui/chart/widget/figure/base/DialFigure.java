/*
 * Draws a gauge hub: a filled inner circle with a triangular needle whose tip touches an outer
 * circle, and the model value as text in its centre. On each paint, calculatePosition sizes both
 * circles from the client area and maps the model value onto the start-to-end angle span, using
 * the range covered by the model's threshold elements. It stores the three needle vertices in
 * ptList. Shape.paintFigure then calls fillShape and outlineShape, which read ptList,
 * rectInnerCircle and dAngle, so those fields hold current geometry only after calculatePosition
 * has run in the same paint. Colors left null keep whatever the Graphics already holds.
 */
package org.zendarex.ui.chart.widget.figure.base;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.zendarex.ui.chart.common.utils.GraphicsUtil;
import org.zendarex.ui.chart.widget.model.AngularGaugeModel;
import org.zendarex.ui.chart.widget.model.ThresholdElement;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * 表盘
 * 
 */
public class DialFigure extends Shape {

    private AngularGaugeModel model = null;

    /**
     * Three needle vertices in order: a base point on the inner circle, the tip on the outer
     * circle, then the other base point; calculatePosition rebuilds it on every paint.
     */
    private PointList ptList = new PointList(3);
    /**
     * Hub radius in pixels; it does not follow the figure size and is also the lower bound for the
     * outer radius.
     */
    private double dInnerCircleRadius = 18;
    private double dOuterCircleRadius = 25;
    private Rectangle rectInnerCircle = new Rectangle();
    private Rectangle rectOuterCircle = new Rectangle();
    /**
     * Needle direction in degrees, passed to GraphicsUtil and the SWT arc calls; it keeps its last
     * value when the model value is NaN.
     */
    private double dAngle = 0;
    /**
     * Angular width of the needle base, split evenly on both sides of dAngle; the hub arc in
     * fillShape leaves out exactly this gap.
     */
    private double dAngleGap = 15;
    // Start and end angle in degrees, set together with the threshold and value figures.
    private double dStartAngle = 0;
    private double dEndAngle = 180;

    private Color colorBorder = null;
    private Color colorFill = null;
    private Color colorText = null;

    public DialFigure(AngularGaugeModel model) {
        this.model = model;
    }

    @Override
    public void paintFigure(Graphics graphics) {

        // Colors and antialiasing are put back after painting, so later figures drawn with the
        // same Graphics start from the same state.
        Color colorFGOld = graphics.getForegroundColor();
        Color colorBGOld = graphics.getBackgroundColor();
        graphics.setAntialias(SWT.ON);

        // Must run before super.paintFigure, because the fillShape and outlineShape calls it makes
        // read the geometry computed here.
        calculatePosition();
        super.paintFigure(graphics);

        graphics.setAntialias(SWT.DEFAULT);
        graphics.setForegroundColor(colorFGOld);
        graphics.setBackgroundColor(colorBGOld);
    }

    /**
     * 计算位置
     * 
     */
    private void calculatePosition() {
        // Without a model, the geometry from the previous paint (or the empty initial rectangles)
        // is drawn unchanged.
        if (model == null) return;

        Double dValue = model.getValue();

        // 外圆
        Rectangle rectOuter = getClientArea().crop(new Insets(2, 1, 1, 1));
        // 短边作为外圆的直径
        dOuterCircleRadius = rectOuter.width < rectOuter.height ? rectOuter.width / 2 : rectOuter.height / 2;
        // 外圆变小到内圆的直径时，就不变了
        if (dOuterCircleRadius < dInnerCircleRadius) {
            dOuterCircleRadius = dInnerCircleRadius;
        }

        // 根据外矩形，内切计算外圆矩形
        rectOuterCircle.x = (int) (rectOuter.x + (rectOuter.width - dOuterCircleRadius * 2 ) / 2);
        // Both circles are centered in rectOuter; for example, a 98x57 area gives outer radius 57
        // / 2 = 28 in integer division, so the circle is a 56x56 square placed 21 px from the
        // left.
        rectOuterCircle.width = (int) (dOuterCircleRadius * 2);
        rectOuterCircle.y = (int) (rectOuter.y + (rectOuter.height - dOuterCircleRadius * 2 ) / 2);
        rectOuterCircle.height = (int) (dOuterCircleRadius * 2 );

        // 内圆矩形
        rectInnerCircle.x = (int) (rectOuter.x + (rectOuter.width - dInnerCircleRadius * 2 ) / 2);
        rectInnerCircle.width = (int) (dInnerCircleRadius * 2);
        rectInnerCircle.y = (int) (rectOuter.y + (rectOuter.height - dInnerCircleRadius * 2 ) / 2);
        rectInnerCircle.height = (int) (dInnerCircleRadius * 2 );

        // 计算表针的角度范围
        float fArcAngle = 0;
        // Threshold elements are the only source of the value range; an element missing either
        // limit is skipped.
        ArrayList alKey = model.getThresholdElementKey();
        double dMinValue = 0; // 阈值的最小值
        double dMaxValue = 0; // 阈值的最大值
        double dValueGap = 0; // 阈值的最大值与最小的差值

        // When the end angle is below the start angle, the span wraps through 0; for example,
        // start 300 and end 60 give 360 - 240 = 120 degrees.
        if (dEndAngle < dStartAngle) {
            fArcAngle = (float) (360.0 - (dStartAngle - dEndAngle));
        } else {
            fArcAngle = (float) (dEndAngle - dStartAngle);
        }

        for (int i = 0; i < alKey.size(); i++) {
            ThresholdElement thresholdElem = model.getThresholdElement(alKey.get(i).toString());

            Double dLowerLimitValue = thresholdElem.getLowerLimitValue();
            Double dUpperLimitValue = thresholdElem.getUpperLimitValue();

            if (dLowerLimitValue == null || dUpperLimitValue == null) {
                continue;
            }

            // Min and max both start at 0, so the range always includes zero even when every
            // threshold lies above or below it.
            dMinValue = dLowerLimitValue < dMinValue ? dLowerLimitValue : dMinValue;
            dMaxValue = dMaxValue < dUpperLimitValue ? dUpperLimitValue : dMaxValue;
        }
        dValueGap = dMaxValue - dMinValue;

        // 每单位值对应的角度
        float fArcAngleStep = (float) (fArcAngle / dValueGap);
        float fArcAngleTemp = 0;
        // Double.equals treats NaN as equal to NaN, so this detects a missing value, and the
        // needle then keeps its previous dAngle.
        if (!dValue.equals(Double.NaN)) {
            fArcAngleTemp = (float) (fArcAngleStep * (dValue - dMinValue));
            // Angles count down from the end angle: with start 0, end 180 and thresholds spanning
            // 0..100, a value of 25 gives step 1.8, offset 45 and dAngle 135.
            dAngle = dEndAngle - fArcAngleTemp;
        }

        // 计算各顶点的位置（三角形）
        Point ptInnerStart = GraphicsUtil.getContactPointByEllpise(dAngle - dAngleGap / 2, rectInnerCircle);
        // The tip lies on the outer circle at dAngle, and the two base points lie on the inner
        // circle dAngleGap / 2 on either side of it.
        Point ptOut = GraphicsUtil.getContactPointByEllpise(dAngle, rectOuterCircle);
        Point ptInnerEnd = GraphicsUtil.getContactPointByEllpise(dAngle + dAngleGap / 2, rectInnerCircle);
        // Cleared first so the list holds exactly three points after each paint, which fillShape
        // and outlineShape index as 0, 1 and 2.
        ptList.removeAllPoints();
        ptList.addPoint(ptInnerStart);
        ptList.addPoint(ptOut);
        ptList.addPoint(ptInnerEnd);

    }

    /**
     * 填充表盘内部（三角形指针与内圆）
     */
    protected void fillShape(Graphics graphics) {
        // The triangle and the hub arc are joined in one Path so they fill as a single region; the
        // arc starts at dAngle + dAngleGap / 2, the angle of the last base point, and sweeps 360 -
        // dAngleGap degrees.
        Path path = null;
        try {
            if (colorFill != null) {
                graphics.setBackgroundColor(colorFill);
            }

            // Path holds a native SWT resource, so it is disposed in finally even when filling
            // throws.
            path = new Path(Display.getDefault());

            path.moveTo(ptList.getPoint(0).x, ptList.getPoint(0).y);
            path.lineTo(ptList.getPoint(1).x, ptList.getPoint(1).y);
            path.lineTo(ptList.getPoint(2).x, ptList.getPoint(2).y);
            path.addArc(rectInnerCircle.x, rectInnerCircle.y, rectInnerCircle.width, rectInnerCircle.height, (float) (dAngle + dAngleGap
                    / 2), (float) (360 - dAngleGap));
            path.close();
            graphics.fillPath(path);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (path != null) {
                path.dispose();
            }
        }
    }

    /**
     * 绘制表盘边框及数值
     */
    protected void outlineShape(Graphics graphics) {
        try {
            if (colorBorder != null) {
                graphics.setForegroundColor(colorBorder);
            }

            // The 2 px needle and hub lines use a temporary width; the previous width is restored
            // at the end of the try block.
            int nLineWidthOld = graphics.getLineWidth();
            graphics.setLineWidth(2);

            graphics.drawLine(ptList.getPoint(0), ptList.getPoint(1));
            graphics.drawLine(ptList.getPoint(1), ptList.getPoint(2));
            // A 360-degree sweep draws the whole hub circle, so the start angle makes no visible
            // difference.
            graphics.drawArc(rectInnerCircle, (int) (dAngle + dAngleGap / 2), 360);

            // 显示文字
            Double dValue = model.getValue();
            if (!dValue.equals(Double.NaN)) {
                // Pattern ##0 prints the value with no decimals; for example, 42.7 becomes 43,
                // centered in the hub using the text's measured extents.
                DecimalFormat format = new DecimalFormat("##0");
                String strText = format.format(dValue);
                Dimension dimText = FigureUtilities.getStringExtents(strText, getFont());
                if (colorText != null) {
                    graphics.setForegroundColor(colorText);
                }
                graphics.drawString(strText, rectInnerCircle.x + (rectInnerCircle.width - dimText.width) / 2, rectInnerCircle.y
                        + (rectInnerCircle.height - dimText.height) / 2);
            } 
            // 显示N/A
            else {
                // Shown when the model value is NaN, centered in the hub like the number but
                // shifted 2 px to the right.
                String strText = "N/A";
                Dimension dimText = FigureUtilities.getStringExtents(strText, getFont());
                if (colorText != null) {
                    graphics.setForegroundColor(colorText);
                }
                graphics.drawString(strText, rectInnerCircle.x + (rectInnerCircle.width - dimText.width) / 2 + 2, rectInnerCircle.y
                        + (rectInnerCircle.height - dimText.height) / 2);
            }

            graphics.setLineWidth(nLineWidthOld);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Double getInnerCircleRadius() {
        return dInnerCircleRadius;
    }

    public void setInnerCircleRadius(Double dRadius) {
        // Takes effect on the next paint, since calculatePosition reads the radius each time.
        dInnerCircleRadius = dRadius;
    }

    public double getAngle() {
        return dAngle;
    }

    public void setAngle(double dAngle) {
        // The needle is computed from the model on every paint, so only a repaint is needed.
        repaint();
    }

    /**
     * The start and end angles are read only in calculatePosition, so a change shows after the
     * next repaint.
     */
    public void setStartAngle(double dStartAngle) {
        this.dStartAngle = dStartAngle;
    }

    public void setEndAngle(double dEndAngle) {
        this.dEndAngle = dEndAngle;
    }

    public void setModel(AngularGaugeModel model) {
        this.model = model;
    }

    public Color getBorderColor() {
        return colorBorder;
    }

    public void setBorderColor(Color color) {
        this.colorBorder = color;
    }

    public Color getFillColor() {
        return colorFill;
    }

    public void setFillColor(Color color) {
        this.colorFill = color;
    }

    public Color getTextColor() {
        return colorText;
    }

    public void setTextColor(Color color) {
        this.colorText = color;
    }

}
