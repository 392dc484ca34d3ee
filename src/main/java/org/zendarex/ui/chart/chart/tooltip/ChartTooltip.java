/*
 * Shows a draw2d figure in an on-top bordered popup shell near a point and hides it after three
 * seconds, when the pointer enters the popup, or on request. showTooltip sizes the shell from the
 * figure's preferred size plus trim, places it through computeLocation and starts a fresh hide
 * timer. replaceTooltip does the same unless the tooltip is locked.
 */
package org.zendarex.ui.chart.chart.tooltip;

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

public class ChartTooltip extends PopUpHelper {
	private Timer hideTimer;
	private IFigure tooltipFigure;
	private boolean locked = false;
	
	public ChartTooltip(Control owner) {
		super(owner, SWT.ON_TOP | SWT.BORDER);
		getShell().setBackground(ColorConstants.tooltipBackground);
		getShell().setForeground(ColorConstants.tooltipForeground);
	}

	private Point computeLocation(IFigure figure, int posX, int posY) {
		Rectangle screen = control.getDisplay().getClientArea();
		// Starts 26 pixels below the point. If the shell would pass the bottom of the display's
		// client area, it moves wholly above posY. If it would pass the right edge, it shifts left
		// until its right side meets that edge: posX 1850, width 200 and screen width 1920 give x
		// 1720.
		Point where = new Point(posX, posY + 26);
		Dimension shellSize = getLightweightSystem().getRootFigure().getPreferredSize().getExpanded(getShellTrimSize());

		if (where.y + shellSize.height > screen.height)
			where.y = posY - shellSize.height;
		if (where.x + shellSize.width > screen.width)
			where.x -= where.x + shellSize.width - screen.width;
		return where;
	}
	
	public void showTooltip(IFigure parent, IFigure figure, int posX, int posY) {
		// A null figure leaves any current tooltip and timer as they are.
		if (figure == null)
			return;
		
		getLightweightSystem().setContents(figure);
		Point where = computeLocation(figure, posX, posY);
		Dimension shellSize = getLightweightSystem().getRootFigure().getPreferredSize().getExpanded(getShellTrimSize());
		setShellBounds(where.x, where.y, shellSize.width, shellSize.height);
		show();
		
		// A cancelled Timer cannot schedule again, so each show cancels the old one and takes a
		// fresh one.
		if (this.hideTimer != null) {
			this.hideTimer.cancel();
		}
		this.hideTimer = new Timer();
		
		this.hideTimer.schedule(new TimerTask() {
			public void run() {
				// The timer thread cannot touch SWT widgets, so the hide runs on the display
				// thread through syncExec.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						hide();
						hideTimer.cancel();
					}
				});
			}
		}, 3000);
	}
	
	public void dispose() {
		if(this.isShowing()) {
			this.hideTimer.cancel();
			this.hide();
		}
		
		getShell().dispose();
	}
	
	public void hideTooltip() {
		if (this.isShowing()) {
			this.hide();
			this.hideTimer.cancel();
		}
	}

	protected void hookShellListeners() {
	    getShell().addMouseTrackListener(new MouseTrackAdapter() {
			// Entering the popup hides it at once and stops its pending timer.
			public void mouseEnter(MouseEvent me) {
				hide();
				tooltipFigure = null;
				hideTimer.cancel();
			}
		});
	}
	
	public void replaceTooltip(IFigure parent, IFigure figure, int posX, int posY) {
		if (locked) return;
		
		if (this.isShowing()) {
			this.hide();
		}
		// showTooltip cancels the old timer, so its pending hide cannot close the new tooltip.
		this.showTooltip(parent, figure, posX, posY);
	}
	
	public void setLocked(boolean b) {
		this.locked = b;
	}
	
	public boolean isLocked(){
		return this.locked;
	}
}
