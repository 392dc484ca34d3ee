/*
 * Tooltip content: a FlowPage that wraps one TextFlow, whose text setText replaces. It has a
 * 1-pixel margin border and an opaque tooltip background. paintFigure fills the bounds as a
 * five-point shape whose top-right corner is cut off diagonally by 6 pixels. The nested
 * TooltipBorder draws an outline with a folded 5-pixel corner and 3-pixel insets, but the
 * constructor installs a MarginBorder instead.
 */
package org.zendarex.ui.chart.chart.tooltip;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.TextFlow;

/**
 * @ClassName: TooltipFigure
 * @Description: class for tooltip
 */
public class TooltipFigure extends FlowPage { 
    private TextFlow textFlow = new TextFlow();  
    
    public TooltipFigure(String content) {
        super();
        setBorder(new MarginBorder(1, 1, 1, 1));      
        add(textFlow);
        textFlow.setText(content);         
        
        // paintFigure fills with the graphics background colour, which draw2d takes from this
        // figure when painting it.
        setBackgroundColor(ColorConstants.tooltipBackground);
        setOpaque(true);         
    }
 
    public void setText(String text) {
        textFlow.setText(text);
    }
       
    
    static class TooltipBorder extends AbstractBorder {    
        private static final Insets PADDING = new Insets(3, 3, 3, 3);
        
        @Override
        public Insets getInsets(IFigure figure) {
            return PADDING;
        }
       
        
        @Override
        public void paint(IFigure figure, Graphics graphics, Insets insets) {
            // Shrunk by one pixel so the right and bottom lines fall inside the paint rectangle.
            Rectangle bounds = getPaintRectangle(figure, insets);            
            bounds.resize(-1, -1); 
            // Triangle with points 5 pixels left of, 5 below and diagonal from the top-right
            // corner, drawn as the folded corner.
            PointList pl = new PointList(new int[]{-5, 5, 0, 5, -5, 0});
            pl.translate(bounds.getTopRight());       
            graphics.drawPolygon(pl);
            // The top edge stops 5 pixels short of the corner and the right edge starts 5 pixels
            // below it, leaving room for the triangle.
            graphics.drawLine(bounds.getTopLeft(), bounds.getTopRight().translate(-5, 0));
            graphics.drawLine(bounds.getTopLeft(), bounds.getTopLeft());
            graphics.drawLine(bounds.getBottomLeft(), bounds.getBottomRight());        
            graphics.drawLine(bounds.getTopRight().translate(0, 5), bounds.getBottomRight());
            graphics.drawLine(bounds.getTopLeft(), bounds.getBottomLeft());     
            
        }
    }
    
    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle bounds = getBounds();
        PointList pl = new PointList(5);
        pl.addPoint(bounds.getTopLeft());
        // These two points replace the top-right corner with a diagonal cut 6 pixels along each
        // edge.
        pl.addPoint(bounds.getTopRight().translate(-6, 0));
        pl.addPoint(bounds.getTopRight().translate(0, 6));
        pl.addPoint(bounds.getBottomRight());
        pl.addPoint(bounds.getBottomLeft());
        graphics.fillPolygon(pl);
    }
    
}
