package org.zendarex.ui.chart.common.misc;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PopUpHelper;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/** 
 * This class is used to control tooltip display.
 */
public class ChartTooltipHelper extends PopUpHelper {

	// Hides the tooltip 3 seconds after it is shown
	private Timer timer;
	private IFigure currentFigure;

	/**
	 * Create a tooltip helper for the given control.
	 * 
	 * @param control the control to which to display the tooltip
	 */
	public ChartTooltipHelper(Control control) {
		// ON_TOP keeps the tooltip above other windows, and TOOL gives it a small window with no
		// taskbar entry.
		super(control, SWT.ON_TOP | SWT.TOOL);
		getShell().setBackground(ColorConstants.tooltipBackground);
		getShell().setForeground(ColorConstants.tooltipForeground);

	}

	/**
	 * Calculate the point at which to locate the drop tip of the tooltip.
	 * 
	 * @param fig the figure being displayed
	 * @param x the requested x-coordinate
	 * @param y the requested y-coordinate
	 * @return the location kept inside the screen's client area
	 */
	private Point computeLocation(IFigure fig, int x, int y) {
		Rectangle area = control.getDisplay()
				.getClientArea();
		Point p = new Point(x, y);
		Dimension dim;

		// The popup size is the content's preferred size plus the shell trim. Both the placement
		// and the shell bounds use this same size.
		dim = (getLightweightSystem().getRootFigure().getPreferredSize())
				.getExpanded(getShellTrimSize());

		// Below height of screen then put above
		if (p.y + dim.height > area.height) {
			// Flips the tooltip so it sits above the pointer and ends at y.
			p.y = y - dim.height;
		}
		// Beyond width of screen then shift left
		if (p.x + dim.width > area.width) {
			// Shifts left by exactly the overflow. For example, x=900, width=200 and area
			// width=1000 gives x=800.
			p.x -= (p.x + dim.width - area.width);
		}
		return p;
	}

	/**
	 * Displays the given figure at the given coordinates.
	 * 
	 * @param currentFigure the figure currently displayed
	 * @param newFigure the figure to display
	 * @param x the x-coordinate of the drop tip of the tooltip
	 * @param y the y-coordinate of the drop tip of the tooltip
	 */
	public void displayFigure(IFigure currentFigure, IFigure newFigure, int x,
			int y) {
		if (newFigure != null) {
			getLightweightSystem().setContents(newFigure);
			Point p = computeLocation(newFigure, x, y);
			Dimension dim = getLightweightSystem().getRootFigure()
					.getPreferredSize().getExpanded(getShellTrimSize());
			setShellBounds(p.x, p.y, dim.width, dim.height);
			show();

			// A cancelled Timer cannot accept new tasks, so each display cancels the old one and
			// takes a fresh one.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// 3 seconds later hide the tooltip
			timer.schedule(new TimerTask() {
				public void run() {
					// The TimerTask runs on the timer's own thread, but hide() touches SWT
					// widgets. syncExec runs it on the UI thread instead.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							hide();
							// Cancelling ends the timer thread. The next display then needs a
							// fresh Timer.
							timer.cancel();
						}
					});
				}
			}, 3 * 1000);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.PopUpHelper#dispose()
	 */
	public void dispose() {
		if (isShowing()) {
			// Stops the pending hide task before the shell is disposed, so the task does not run
			// against a disposed shell.
			timer.cancel();
			hide();
		}
		getShell().dispose();
	}

	/**
	 * Hides the tooltip.
	 */
	public void hideTooltip() {
		if (isShowing()) {
			hide();
			timer.cancel();
		}
	}

	/**
	 * Adds a mouse tracking listener to the Shell which hides this popup when
	 * the mouse enters the popup.
	 */
	protected void hookShellListeners() {
		// Hides the tooltip as soon as the mouse enters it, so the popup does not block the chart
		// under it.
		getShell().addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent me) {
				//hide tooltip and reset fig
				hide();
				currentFigure = null;
				timer.cancel();
			}
		});
	}

	/**
	 * Shows newFigure in place of any tooltip already on screen. It hides the current one, and
	 * displayFigure cancels its timer, so an old pending hide cannot close the new tooltip early.
	 */
	public void replaceFigure(IFigure currentFigure, IFigure newFigure, int x,
			int y) {

		if (isShowing())
			hide();

		displayFigure(currentFigure, newFigure, x, y);
	}

}
