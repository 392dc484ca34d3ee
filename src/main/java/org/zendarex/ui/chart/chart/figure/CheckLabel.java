package org.zendarex.ui.chart.chart.figure;

import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.ui.chart.chart.overlay.LegendPanel;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.eclipse.draw2d.AbstractBackground;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * A label with a checkbox and an optional icon image at the left side
 * of the text.
 */
public class CheckLabel extends Figure implements MouseListener, MouseMotionListener
{
	/**
	 * Gap in pixels after the checkbox and after the icon; measureContent and paintFigure must use
	 * the same value or the text is drawn outside its measured width.
	 */
	public static final int SPACING = 2;
	
	/** Whether this label can be checked. If false, it acts as a normal label. */
	private boolean checkable = false;

	/** Whether this label is checked. */
	private boolean checked = true;

	/**
	 * Set only while no legend item is selected; while true the text is painted in the system red.
	 */
	private boolean hovered = false;
	
	/** The check image (optional). */
	private Image checkedImage = null;
	
	/** The uncheck image (optional). */
	private Image uncheckedImage = null;
	
	/** The icon image (optional). */
	private Image iconImage = null;
	
	/** The key for this label. */
	private String key = null;
	
	/** The text to be displayed. */
	private String text = null;
	
	/** The area for the checkbox */
	private Rectangle hitBounds = new Rectangle();
	
	/** 
	 * Construct a label with the given key and text.
	 * @param key   the key of this label
	 * @param text  the text to display
	 */
	public CheckLabel(String key, String text) {
		super();
		
		this.key  = key;
		this.text = text;
		
		// Both check images must be found for the checkbox to be measured, painted or hit; if
		// either is null the label behaves as not checkable.
		ImageFactory imageFactory = ImageFactory.getInstance();
		checkedImage   = imageFactory.getImage("icons/chart/check.png");
		uncheckedImage = imageFactory.getImage("icons/chart/uncheck.png");
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}

    /**
     * @see org.eclipse.draw2d.IFigure#removeNotify()
     */
    public void removeNotify() {
    	// Only the icon is disposed here, so a label takes ownership of the image passed to
    	// setIconImage; the check images are not disposed.
    	if (iconImage != null) {
    		iconImage.dispose();
    		iconImage = null;
    	}
        super.removeNotify();
    }
    
	/**
	 * @return Returns the icon image.
	 */
	public Image getIconImage() { return iconImage; }

	/**
	 * @param iconImage The image to set.
	 */
	public void setIconImage(Image iconImage) { this.iconImage = iconImage; }

	/**
	 * @return Returns the key.
	 */
	public String getKey() { return key; }
	
	/**
	 * @param key The key to set.
	 */
	public void setKey(String key) { this.key = key; }
	
	/**
	 * Returns the text of this label
	 * @return Returns the text.
	 */
	public String getText() { return text; }
	
	/**
	 * Sets the text of this label
	 * @param text The text to set.
	 */
	public void setText(String text) { this.text = text; }

	/**
	 * @return Returns the checkable.
	 */
	public boolean isCheckable() { return checkable; }
	
	/**
	 * @param checkable The checkable to set.
	 */
	public void setCheckable(boolean checkable) { this.checkable = checkable; }
	
	/**
	 * Hints are ignored: the minimum size is always the preferred size, so the label is never laid
	 * out smaller than its content.
	 */
	public Dimension getMinimumSize(int wHint, int hHint) { return getPreferredSize(); }

    /**
     * Content size plus insets, widened to the layout manager's preferred size when one is set.
     */
    public Dimension getPreferredSize(int wHint, int hHint)
    {
        Dimension contentSize = measureContent();
        Insets insets = getInsets();
        contentSize.expand(insets.getWidth(), insets.getHeight());

        if (getLayoutManager() != null)
        	contentSize.union(getLayoutManager().getPreferredSize(this, wHint, hHint));

        return contentSize;
    }

    /**
     * Width is the sum of checkbox, icon and text widths, each image followed by SPACING; height
     * is the tallest part. For example a 16 px checkbox, a 16 px icon and 40 px of text give
     * 16+2+16+2+40 = 76.
     */
    private Dimension measureContent()
    {
        Dimension size = new Dimension(0, 0);
        
        // dimension of the checkBox
        if (checkable && checkedImage != null && uncheckedImage != null) 
        {
        	// Only width and height of hitBounds are set here; its position is set in paintFigure,
        	// so a click before the first paint tests against the origin.
        	org.eclipse.swt.graphics.Rectangle checkBounds = checkedImage.getBounds();
        	hitBounds.width  = checkBounds.width;
        	hitBounds.height = checkBounds.height;
        	
    		size.width += checkBounds.width + SPACING;
    		size.height = Math.max(size.height, checkBounds.height);
        }
        
        // dimension of the icon image
        if (iconImage != null) 
        {
        	org.eclipse.swt.graphics.Rectangle iconBounds = iconImage.getBounds();
    		size.width += iconBounds.width + SPACING;
    		size.height = Math.max(size.height, iconBounds.height);
        }
        
        // dimension of the text
        if (text != null && text.length() > 0) 
        {
        	Dimension stringSize = FigureUtilities.getStringExtents(text, getFont());
    		size.width += stringSize.width; 
    		size.height = Math.max(size.height, stringSize.height);
        }

        return size;
    }

    /**
     * Draws checkbox, icon and text left to right, each image centred vertically; the text stays
     * at the top edge.
     */
    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle bounds = getBounds();
        if (isOpaque()) graphics.fillRectangle(bounds);
        if (getBorder() instanceof AbstractBackground) ((AbstractBackground) getBorder()).paintBackground(this, graphics, NO_INSETS);

        Point pt = new Point();
        pt.x = bounds.x;
        pt.y = bounds.y;

        // paint the check image
		if (checkable && checkedImage != null && uncheckedImage != null) {
        	// calculate top
			pt.y = bounds.y + (bounds.height - checkedImage.getBounds().height) / 2;
        	if (checked) {
        		graphics.drawImage(checkedImage, pt.x, pt.y);
        	}
        	else {
        		graphics.drawImage(uncheckedImage, pt.x, pt.y);
        	}
        	// The checkbox hit area follows the position the image was last drawn at, which
        	// mousePressed relies on.
        	hitBounds.x = pt.x;
        	hitBounds.y = pt.y;

        	// adjust x
        	pt.x += checkedImage.getBounds().width + SPACING;
		}

		// paint the icon image
		if (iconImage != null) {
        	// calculate top
			pt.y = bounds.y + (bounds.height - iconImage.getBounds().height) / 2;
			graphics.drawImage(iconImage, pt.x, pt.y);
			// adjust x
			pt.x += iconImage.getBounds().width + SPACING;
		}

		// draw the text
        pt.y = bounds.y;
        
        // The previous foreground colour is restored after the text so the hover red does not
        // carry over to later painting.
        Color oldFore = graphics.getForegroundColor();
		if (hovered){
			graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		}
		
        graphics.drawText(getText(), pt.x, pt.y);
        graphics.setForegroundColor(oldFore);
    }

	/**
	 * Hover in and out are ignored while any legend item is selected, so the selected series is
	 * not hidden by hover feedback.
	 */
	public void mouseEntered(MouseEvent arg0) {
		IFigure fig = getParent();
		if (fig instanceof LegendPanel) {
			LegendPanel panel = (LegendPanel)fig;
			if (panel.getSelectedItem() == null){
				// event type 0: hover in
				SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), checked, SeriesSelectionEvent.MODE_FOCUS);
				panel.fireSelectionChanged(event);
				hovered = true;
				this.repaint();
			}
		}
	}
	

	public void mouseExited(MouseEvent arg0) {
		IFigure fig = getParent();
		if (fig instanceof LegendPanel) {
			LegendPanel panel = (LegendPanel)fig;
			if (panel.getSelectedItem() == null){
				// event type 1: hover out
				SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), checked, SeriesSelectionEvent.MODE_UNFOCUS);
				panel.fireSelectionChanged(event);
				hovered = false;
				this.repaint();
			}
		}	
	}

	public void mouseHover(MouseEvent arg0) {
	}
	
	/**
	 * A press inside the checkbox toggles checked only when nothing is selected; a press elsewhere
	 * toggles the panel selection, and only while the panel is active.
	 */
	public void mousePressed(MouseEvent me) {
		IFigure fig = getParent();
		if (fig instanceof LegendPanel) {
			LegendPanel panel = (LegendPanel)fig;			
			if (hitBounds.contains(me.x, me.y)) {
				if ( panel.getSelectedItem() == null){
					checked = !checked;
					// event type 2: checkbox click
					SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), checked, SeriesSelectionEvent.MODE_CHECK_CLICK);
					panel.fireSelectionChanged(event);
					repaint();
				}
			}
			else {
				CheckLabel oldSelected = panel.getSelectedItem();
				if (panel.isActive()) {
					// Pressing the already selected label clears the selection; pressing any other
					// label selects it instead.
					if (oldSelected != null && oldSelected.equals(this)) {
						// deselect this series
						panel.setSelectedItem(null);						
					}
					else {
						// select this series
						panel.setSelectedItem(this);
					}
					// event type 3: text click
					SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), checked, SeriesSelectionEvent.MODE_TEXT_CLICK);
					panel.fireSelectionChanged(event);				
				}
			}
		}		
	}

	public void mouseDoubleClicked(MouseEvent me) {}


	public void mouseReleased(MouseEvent me) {}
	public void setHovered(boolean hovered) {this.hovered = hovered;}
	public void mouseDragged(MouseEvent arg0) {}
	public void mouseMoved(MouseEvent arg0){}
}
