/*
 * Draws one chart bar as a shaded cylinder and makes it hoverable. paintFigure antialiases, then
 * paints the bottom ellipse, the two-strip gradient body and the top ellipse with the value text,
 * in that order, so each later shape covers part of the earlier one. The three paint helpers and
 * containsPoint each derive the same geometry from the figure bounds: width capped at 70 pixels,
 * cap height 15.5% of that width, and a PADDING inset on each side. Colours are held as strings
 * and resolved through the plugin's ResourceUtils at paint time. The figure listens to its own
 * mouse motion and shows a key/value tooltip through a ChartTooltip created on the chart's shell,
 * hiding it when the pointer leaves.
 */
package org.zendarex.ui.chart.chart.figure;

import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.zendarex.ui.chart.chart.Chart;
import org.zendarex.ui.chart.chart.tooltip.ChartTooltip;
import org.zendarex.ui.chart.chart.tooltip.TooltipFigure;
import org.zendarex.ui.chart.common.core.PluginInstance;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class BarFigure extends Figure implements MouseMotionListener {
	private String key;
	private String name;
	/**
	 * Starts empty so the top-cap text measurement and the tooltip have a string before setValue
	 * is called.
	 */
	private String value = "";
	/**
	 * Colour keys, not colours; each is passed to ResourceUtils.getColor every time the bar is
	 * painted.
	 */
	private String topColor;
	private String bottomColor;
	private String leftColor;
	private String rightColor;
	protected ChartTooltip tooltipHandler;
	protected TooltipFigure tooltip;
	protected Chart chart = null;
	/**
	 * Horizontal inset in pixels applied on both sides of the caps and the body, so the drawn bar
	 * is width - 8 pixels wide.
	 */
	private static final int PADDING = 4;
	
	/**
	 * chart must not be null, because initialize reads its shell right away.
	 */
	public BarFigure(Chart chart,String key) {
		this.key    = key;
		this.chart = chart;
		initialize();
	 
	}
	
	/**
	 * Creates the tooltip handler on the chart's shell and an empty tooltip figure that mouseMoved
	 * fills in each time.
	 */
	public void initialize() {
	    tooltipHandler = new ChartTooltip(chart.getShell());    
	    tooltip = new TooltipFigure("");
		  addMouseMotionListener(this);	
	}
	
	public void setTopColor(String topColor) {
	  this.topColor = topColor;
	}
	
	public void setBottomColor(String bottomColor) {
	  this.bottomColor = bottomColor;
	}
	
	public void setLeftColor(String leftColor) {
	  this.leftColor = leftColor;
	}
	
	public void setRightColor(String rightColor) {
	  this.rightColor = rightColor;
	}
	 
	/**
	 * Order matters: the body covers the upper half of the bottom ellipse, and the top ellipse is
	 * drawn last so it sits over the body's upper edge. Antialiasing is switched OFF afterwards,
	 * not restored to its earlier setting.
	 */
	@Override
	protected void paintFigure(Graphics graphics) {	 	  
	  graphics.setAntialias(SWT.ON);
	  
	  this.drawBottomCap(graphics);
	  this.drawBody(graphics);	 	  
	  this.drawTopCap(graphics);
	  
	  graphics.setAntialias(SWT.OFF);
	}
	
	/**
	 * draw the top cap and the value text
	 */
	private void drawTopCap(Graphics graphics) {    
       //store old color
	   Color oldForeground = graphics.getForegroundColor();
	   Color oldBackround = graphics.getBackgroundColor();
	   
	   Rectangle bounds = this.getBounds().getCopy();	
	   // For bounds 100 wide, width is 70 and height is (int)10.85 = 10, so the ellipse starts 15
	   // + 4 pixels in and is 62 wide; for bounds 40 wide, width is 40 and height is 6.
	   int width   = 70 < bounds.width  ? 70 : bounds.width;
	   int height  = (int)(width * 0.155);
	   	 
	   ResourceUtils colorUtils = PluginInstance.getInstance().getResourceUtils();	 
	   	   
	   //draw top   
	   org.eclipse.swt.graphics.Color foreColor = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
	   graphics.setForegroundColor(foreColor);
	   org.eclipse.swt.graphics.Color backgroundColor = colorUtils.getColor(this.topColor);
	   graphics.setBackgroundColor(backgroundColor);
	   
	   // Horizontally centred ellipse touching the top of the bounds.
	   Rectangle topRec = new Rectangle(bounds.x + (bounds.width - width)/2 + PADDING,bounds.y,width - 2 * PADDING,height);
	   graphics.drawArc(topRec,0,360);
	   graphics.fillArc(topRec, 0, 360);
	   
	   // Measured with the figure's font; the text is centred horizontally and its top is aligned
	   // with the ellipse's top.
	   Dimension extent = FigureUtilities.getStringExtents(this.value,this.getFont());
	   graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
	   // The value is drawn only if it fits the width of the top ellipse. Otherwise nothing is drawn.
	   if (extent.width < topRec.width)
	     graphics.drawString(this.value,topRec.x + (topRec.width - extent.width)/2,topRec.y);	
	   
	   // Restores the caller's colours so the later paint steps and children are unaffected.
	   graphics.setForegroundColor(oldForeground);
       graphics.setBackgroundColor(oldBackround);
	}
	
	/**
	 * draw the bottom arc
	 */
	private void drawBottomCap(Graphics graphics) {
	   Rectangle bounds = this.getBounds().getCopy();
		   
	   int width   = 70 < bounds.width  ? 70 : bounds.width;
	   int height  = (int)(width * 0.155);
	  
	   // A bar shorter than one cap height gets no bottom cap and no body; drawTopCap has no such
	   // check, so the top ellipse is still drawn.
	   if (bounds.height < height)
	     return;
		   
		//store old color
	   Color oldForeground = graphics.getForegroundColor();
	   Color oldBackround = graphics.getBackgroundColor();
	   
	   ResourceUtils colorUtils = PluginInstance.getInstance().getResourceUtils();	
			   
	   //draw bottom
	   org.eclipse.swt.graphics.Color foreColor2 = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
	   graphics.setForegroundColor(foreColor2);
	   org.eclipse.swt.graphics.Color backgroundColor2 = colorUtils.getColor(this.bottomColor);
	   graphics.setBackgroundColor(backgroundColor2);
	   // The whole ellipse is filled with its bottom edge one pixel above the bounds' bottom, but
	   // only the lower half (180 to 360 degrees) is outlined, since the body covers the upper
	   // half.
	   graphics.fillArc(bounds.x  + (bounds.width - width)/2 + PADDING,bounds.y + bounds.height - height - 1,width - 2 * PADDING,height,0,360);		   	   
	   graphics.drawArc(bounds.x  + (bounds.width - width)/2 + PADDING,bounds.y + bounds.height - height - 1,width - 2 * PADDING,height,180,180);
	    
	   graphics.setForegroundColor(oldForeground);
	   graphics.setBackgroundColor(oldBackround);
	}
	
	/**
	 * fill the body
	 */
	private void drawBody(Graphics graphics) {
	   Rectangle bounds = this.getBounds().getCopy();
	   Rectangle leftRec = new Rectangle();
	   Rectangle rightRec = new Rectangle();
	   
	   int width   = 70 < bounds.width  ? 70 : bounds.width;
	   int height  = (int)(width * 0.155);
	   
	   if (bounds.height < height)
	     return;
	   
	   //store old color
	   Color oldForeground = graphics.getForegroundColor();
	   Color oldBackround = graphics.getBackgroundColor();	   
	  			   	   
	   // The left strip is 30% of width and the right strip gets the rest minus both insets, so
	   // together they span width - 8, the same as the caps; for width 70 that is 21 + 41 = 62.
	   leftRec.x = bounds.x  + (bounds.width - width)/2 + PADDING;
	   leftRec.width = (int)(width * 0.3);
	   // The body starts half a cap height below the top, at the top ellipse's centre line, and
	   // its height runs it down to about the bottom ellipse's centre line.
	   leftRec.y = bounds.y + height/2;
	   leftRec.height     = bounds.height - height;	   	   
	   rightRec.x = leftRec.x + leftRec.width;
	   rightRec.width = width - leftRec.width - PADDING * 2;
	   rightRec.y = leftRec.y;
	   rightRec.height = leftRec.height;
	   
	   ResourceUtils colorUtils = PluginInstance.getInstance().getResourceUtils();
	   
	   //left 
	   org.eclipse.swt.graphics.Color leftForegroundColor = colorUtils.getColor(this.rightColor);
	   graphics.setForegroundColor(leftForegroundColor);
	   org.eclipse.swt.graphics.Color leftBackgroundColor = colorUtils.getColor(this.leftColor);
	   graphics.setBackgroundColor(leftBackgroundColor);
	   graphics.fillGradient(leftRec, false);
	   
	   //right
	   org.eclipse.swt.graphics.Color rightForegroundColor = colorUtils.getColor(this.leftColor);
	   graphics.setForegroundColor(rightForegroundColor);
	   org.eclipse.swt.graphics.Color rightBackgroundColor = colorUtils.getColor(this.rightColor);
	   graphics.setBackgroundColor(rightBackgroundColor);
	   graphics.fillGradient(rightRec,  false);
	   
	   //left line 
	   Color    foreLineColor = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
	   graphics.setForegroundColor(foreLineColor);
	   graphics.drawLine(leftRec.x, leftRec.y, leftRec.x, leftRec.y + leftRec.height);  
	   //right line
	   
	   graphics.drawLine(rightRec.x + rightRec.width, rightRec.y, rightRec.x + rightRec.width, rightRec.y + rightRec.height);
	    
	   graphics.setForegroundColor(oldForeground);
	   graphics.setBackgroundColor(oldBackround);
	}
	
	public String getValue() {
	    return value;
    }

   /**
    * No repaint is requested here; the new text appears at the next paint and in the next tooltip.
    */
   public void setValue(String value) {
	    this.value = value;
    }

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String getKey() {
		return key;
	}	
	
	/**
	 * Rebuilds the painted outline as an SWT Path: the upper half of the top ellipse, down the
	 * left edge, the lower half of the bottom ellipse, and back up the right edge. It tests the
	 * filled interior, since the outline flag is false. Path.contains needs a GC, so a throwaway
	 * image the size of the bounds supplies one. Any exception is printed and the method returns
	 * false.
	 */
	public boolean containsPoint(int x, int y) {
	    boolean flag = false;
	    try {
	        Path path = new Path(Display.getDefault());
	        Rectangle bounds = this.getBounds().getCopy();
	        
	        // SWT rejects a zero-sized Image, so empty bounds are answered before one is created.
	        if(0 == bounds.width || 0 == bounds.height) {
	            path.dispose();
	            return false;
	        }
	        
	        Image image = new Image(Display.getDefault(),bounds.width,bounds.height);
	        GC gc   = new GC(image);
	        
	        int width= 70 < bounds.width  ? 70 : bounds.width;
	        int height	= (int)(width * 0.155);
	        Rectangle topRec =  new Rectangle(bounds.x + (bounds.width - width)/2 + PADDING,bounds.y,width - 2 * PADDING,height);
	        Rectangle bottomRec = new Rectangle(bounds.x + (bounds.width - width)/2 + PADDING,bounds.y + bounds.height - height - 1,width - 2 * PADDING,height);
	        
	        Rectangle leftRec = new Rectangle();
	        Rectangle rightRec = new Rectangle();
	        
	        leftRec.x = bounds.x  + (bounds.width - width)/2 + PADDING;
		    leftRec.width = (int)(width * 0.3);
		    leftRec.y = bounds.y + height/2;
		    leftRec.height = bounds.height - height;
		   
		    rightRec.x = leftRec.x + leftRec.width;
		    rightRec.width = width - leftRec.width - PADDING * 2;
		    rightRec.y = leftRec.y;
		    rightRec.height = leftRec.height;
	        
	        // Angles run counterclockwise from three o'clock, so 0 to 180 traces the top arc from
	        // right to left and ends at the left edge where the next line starts.
	        path.addArc(topRec.x,topRec.y,topRec.width,topRec.height,0,180);
	        path.lineTo(leftRec.x,leftRec.y + leftRec.height);
	        // Starting at 180 and sweeping 180 degrees traces the bottom arc from left through
	        // bottom to right, so the closing line runs up the right edge.
	        path.addArc(bottomRec.x,bottomRec.y,bottomRec.width,bottomRec.height,180,180);
	        path.lineTo(rightRec.x + rightRec.width,rightRec.y);
	        path.close();

	        flag = path.contains(x,y,gc,false);
	        image.dispose();
	        gc.dispose();
	        path.dispose();
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	    
	    return flag;
	}

	/**
	 * Drag, enter and hover need no action; the tooltip follows the pointer through mouseMoved.
	 */
	public void mouseDragged(MouseEvent event) {

	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent me) {
	    tooltipHandler.hideTooltip();	
	}

	public void mouseHover(MouseEvent event) {

	}

	public void mouseMoved(MouseEvent me) {
	  // Treats the event location as relative to the chart control and maps it to display
	  // coordinates, which the tooltip handler uses to place the tooltip.
	  Point location = Display.getDefault().map(chart, null, me.getLocation().getSWTPoint());
	  StringBuilder tip = new StringBuilder();
	  tip.append("key : ").append(this.key).append("\r\n");
	  tip.append("value : ").append(this.value);
	  tooltip.setText(tip.toString());
	  // Placed 5 pixels left of and 45 pixels above the pointer, so the tooltip does not sit under
	  // the cursor.
	  tooltipHandler.replaceTooltip(this, tooltip, location.x - 5, location.y - 45); 
	}
}
