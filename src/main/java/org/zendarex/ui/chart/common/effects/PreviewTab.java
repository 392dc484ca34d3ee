/*
 * Builds one tab holding a Parameters group and a double-buffered canvas that fills the rest of
 * the tab. The canvas paints the static previewImage and resizes the shell to fit it on each
 * paint.
 */
package org.zendarex.ui.chart.common.effects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

class PreviewTab {

	
	CTabItem tabItem;
	Group parametersGroup;
	Canvas canvas;
	/**
	 * Static and so shared by every tab: assigning it changes what each tab's canvas shows on its
	 * next paint.
	 */
	public static ImageData previewImage;
	ImageData shownImage;
	ImageData previewData;
	
	
	public PreviewTab(final Display display, final Shell shell, CTabFolder tabFolder, String text) {
		tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(text);
		Composite base = new Composite(tabFolder, SWT.BORDER);
		GridLayout layout = new GridLayout();
		base.setLayout(layout);
		tabItem.setControl(base);
		parametersGroup = new Group(base, SWT.NONE);
		parametersGroup.setText("Parameters");
		parametersGroup.setLayout(new GridLayout(2,false));
		
		canvas = new Canvas(base, SWT.DOUBLE_BUFFERED);
		GridData data1 = new GridData(GridData.FILL_BOTH);
		canvas.setLayoutData(data1);
		
		
		canvas.addPaintListener(new PaintListener() {
			
			public void paintControl(PaintEvent e) {
				if (previewImage == null) {
					return;
				}
				// shownImage records which shared image was last seen, so previewData is refreshed
				// only when the static field is replaced.
				if (previewData == null || shownImage != previewImage) {
					previewData = shownImage = previewImage;
				}
				
				String previewTabText = tabItem.getText();
				// Tabs titled Glow or Drop Shadow reserve 200 more pixels of height. A 600x300
				// preview gives 650x625 there and 650x500 elsewhere, and the size never drops
				// below 500x500.
				if (previewTabText.equals("Glow") || previewTabText.equals("Drop Shadow")) {
					shell.setSize(Math.max(500, previewData.width+50), Math.max(500, previewData.height+325));
				} else {
					shell.setSize(Math.max(500, previewData.width+50), Math.max(500, previewData.height+125));
				}
				// A new Image is made on each paint and disposed right after drawing, which
				// releases its native resource.
				Image image = new Image(display, previewData);
				e.gc.drawImage(image,0,0);
				image.dispose();
			}
		});
		
	}
}
