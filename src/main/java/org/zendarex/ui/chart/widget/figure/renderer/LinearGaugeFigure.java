/*
 * Draws a horizontal stacked bar in which each data element of the gauge's model gets a colored
 * segment, labeled with the element's name, whose width is proportional to its share of the
 * model's total value. update() sizes the rectangle list to the model's keys and then calls
 * figureMoved, which computes each segment's rectangle. paintFigure and mouseMoved only read those
 * rectangles by index, so they stay aligned with the key order. Moving the mouse over a segment
 * shows a tooltip with the element's name, its percentage of the total and its raw value.
 */
package org.zendarex.ui.chart.widget.figure.renderer;

import java.util.ArrayList;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.zendarex.ui.chart.widget.LinearGauge;
import org.zendarex.ui.chart.widget.model.DataElement;
import org.zendarex.ui.chart.widget.model.LinearGaugeModel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LinearGaugeFigure extends Figure implements FigureListener, MouseMotionListener {

    private LinearGauge gauge;
    /**
     * Holds one Rectangle per model key, in key order; figureMoved fills them in place and
     * paintFigure and mouseMoved read them.
     */
    private ArrayList alRect;
    private ChartTooltip tooltipHelper;
    private TooltipFigure toolTip;

    /**
     * Color resource keys resolved through ResourceUtils at paint time; segment i uses entry i %
     * 8, so a ninth segment repeats the first color.
     */
    private String[] colorArray = new String[]{
            "COLOR_RED",
            "COLOR_LIGHT_GREEN",
            "COLOR_VIOLET",
            "COLOR_BLUE",
            "COLOR_ORANGE",
            "COLOR_LIGHT_BLUE",
            "COLOR_GREEN",
            "COLOR_GRAY"
    };

    /**
     * Creates the linear gauge figure.
     *
     * @param gauge
     */
    public LinearGaugeFigure(LinearGauge gauge) {
        this.gauge = gauge;
        alRect = new ArrayList();
        tooltipHelper = new ChartTooltip(gauge.getShell());
        toolTip = new TooltipFigure("");
        // Listening to itself lets figureMoved recompute the segments whenever the figure is moved
        // or resized.
        addFigureListener(this);
        addMouseMotionListener(this);
    }

    public void update() {
        // Fresh empty rectangles are created because figureMoved fills existing entries by index
        // rather than adding them.
        alRect.clear();
        if (gauge != null) {
            LinearGaugeModel model = (LinearGaugeModel) gauge.getModel();
            ArrayList alKey = model.getDataElementKey();
            for(int i = 0;i<alKey.size();i++){
                Rectangle rect = new Rectangle();
                alRect.add(rect);
            }
        }
        // Passing null works because figureMoved ignores its source argument.
        figureMoved(null);
    }

    protected void paintFigure(Graphics graphics) {
        Color colorFGOld = graphics.getForegroundColor();
        Color colorBGOld = graphics.getBackgroundColor();

        PluginInstance plugInst = PluginInstance.getInstance();
        ResourceUtils resUtils = plugInst.getResourceUtils();

        LinearGaugeModel model = (LinearGaugeModel) gauge.getModel();
        ArrayList alKey = model.getDataElementKey();
        // With a zero total there is nothing to apportion, so only the outline of the client area
        // is drawn, cropped by one pixel at the right and bottom so the stroke stays inside.
        if(model.getTotalValue().equals(0d)){
            graphics.drawRectangle(getClientArea().crop(new Insets(0,0,1,1)));
            return;
        }
        Point pt = new Point();
        for (int i = 0; i < alRect.size(); i++) {
            Rectangle rectTemp = (Rectangle) alRect.get(i);
            Color color = resUtils.getColor(colorArray[i%8]);
            graphics.setBackgroundColor(color);
            graphics.drawRectangle(rectTemp);
            // The outline is drawn on the full rectangle and the fill is inset by one pixel at the
            // top and left, so the fill doesn't paint over the top and left edges of the stroke.
            graphics.fillRectangle(rectTemp.getCropped(new Insets(1, 1, 0, 0)));
            DataElement dtElem = model.getDataElement(alKey.get(i).toString());
            String strName = dtElem.getName();
            Dimension dim = FigureUtilities.getStringExtents(strName, getFont());
            // The name is centered in its segment; for a 60 x 20 segment and text 30 x 12, it
            // starts 15 px right of and 4 px below the segment's corner.
            pt.x = rectTemp.x + (rectTemp.width - dim.width) / 2;
            pt.y = rectTemp.y + (rectTemp.height - dim.height) / 2;
            // The label is drawn only when it fits with more than two pixels to spare in each
            // direction, so narrow segments stay unlabeled.
            if (dim.width < rectTemp.width - 2 && dim.height < rectTemp.height - 2) {
                // outlined label: white halo, then black text on top
                graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
                graphics.drawString(strName, pt.x - 1, pt.y);
                graphics.drawString(strName, pt.x - 1, pt.y - 1);
                graphics.drawString(strName, pt.x - 1, pt.y + 1);
                graphics.drawString(strName, pt.x + 1, pt.y);
                graphics.drawString(strName, pt.x + 1, pt.y - 1);
                graphics.drawString(strName, pt.x + 1, pt.y + 1);
                graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                graphics.drawString(strName, pt.x, pt.y);
            }
        }
        // Restoring the incoming colors keeps this method's color changes from carrying over to
        // whatever paints after this figure.
        graphics.setForegroundColor(colorFGOld);
        graphics.setBackgroundColor(colorBGOld);
    }

    /**
     * Lays out the segments left to right across the client area at dXWidth pixels per unit of
     * value; for a width of 200 and a total of 50, values 10, 15 and 25 give widths 40 and 60, and
     * then 200 - 100 - 1 = 99 for the last one. It relies on alRect holding at least one rectangle
     * per key, which update() provides; an exception is printed and stops the loop, leaving later
     * rectangles as they were.
     */
    public void figureMoved(IFigure source) {
        try {
            LinearGaugeModel model = (LinearGaugeModel) gauge.getModel();
            if (model == null) return;
            ArrayList alKey = model.getDataElementKey();
            if (alKey == null) return;
            Double dTotValue = model.getTotalValue();
            int nXLastPos = 0;
            Rectangle rectClient = getClientArea();
            double dXWidth = 0;
            // A zero total gives every segment zero width, and the last-segment rule below is
            // skipped.
            if (dTotValue.doubleValue() == 0d) {
                dXWidth = 0;
            } else {
                dXWidth = (double) rectClient.width / dTotValue;
            }
            for (int i = 0; i < alKey.size(); i++) {
                Rectangle rectTemp = (Rectangle) alRect.get(i);
                DataElement dtElem = model.getDataElement(alKey.get(i).toString());
                // A key without a data element keeps its old rectangle and does not advance the
                // running x position.
                if (dtElem != null) {
					rectTemp.x = nXLastPos;
					// the last segment takes the remaining width to absorb rounding
					if ( i == alKey.size()-1  && !dTotValue.equals(0d) && !dtElem.getValue().equals(0d)) {
                        rectTemp.width = rectClient.width - nXLastPos - 1;
                    } else {
                        // Widths are truncated to whole pixels, which is why the last segment
                        // absorbs the leftover width.
                        rectTemp.width = (int) (dtElem.getValue() * dXWidth);
                    }
					rectTemp.y = rectClient.y;
					// One pixel less than the client height keeps the bottom edge of the outline
					// inside the client area.
					rectTemp.height = rectClient.height -1;
					nXLastPos += rectTemp.width;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Returning true makes draw2d use this figure's client area as the origin for its children's
     * coordinates.
     */
    protected boolean useLocalCoordinates() {
        return true;
    }

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseEntered(org.eclipse.draw2d.MouseEvent)
	 */
	public void mouseEntered(MouseEvent me) {
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseExited(org.eclipse.draw2d.MouseEvent)
	 */
	public void mouseExited(MouseEvent me) {
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseHover(org.eclipse.draw2d.MouseEvent)
	 */
	public void mouseHover(MouseEvent me) {
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseMoved(org.eclipse.draw2d.MouseEvent)
	 */
	public void mouseMoved(MouseEvent me) {
        Point pt = me.getLocation();
        Point ptTemp = new Point();
        int i = 0;
        boolean bFound = false;
        // Any tooltip from a previous move is hidden first, so moving off every segment leaves
        // none shown.
        tooltipHelper.hideTooltip();
        for (i = 0; i < alRect.size(); i++) {
            Rectangle rectTemp = (Rectangle) alRect.get(i);
            // The loop stops at the first segment whose rectangle contains the point.
            if (rectTemp.contains(pt)) {
                LinearGaugeModel model = (LinearGaugeModel) gauge.getModel();
                ArrayList alKey = model.getDataElementKey();
                DataElement dtElem = model.getDataElement(alKey.get(i).toString());

                // The location is mapped from the gauge control to display coordinates for placing
                // the tooltip.
                org.eclipse.swt.graphics.Point ptNew = Display.getDefault().map(gauge, null, pt.getSWTPoint());
                ptTemp.x = ptNew.x;
                ptTemp.y = ptNew.y;
                // The percentage is value / total * 100, concatenated as a raw double, so a value
                // of 15 out of 60 shows as 25.0 %.
                toolTip.setText(dtElem.getName()
                        +"\r\n"+
                        ((dtElem.getValue() / model.getTotalValue()) * 100)+" % "
                        +"\r\n"+
                        (dtElem.getValue()));
                // The tooltip is shifted 5 px left; ChartTooltip puts it below the cursor. Over the
                // cursor it would get the mouse and hide itself at once.
                tooltipHelper.replaceTooltip(this, toolTip, ptNew.x-5, ptNew.y);
                bFound = true;
                break;
            }
        }
        if(bFound == false){
            tooltipHelper.hideTooltip();
        }
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.draw2d.MouseMotionListener#mouseDragged(org.eclipse.draw2d.MouseEvent)
	 */
	public void mouseDragged(MouseEvent me) {
	}
}
