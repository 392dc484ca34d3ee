package org.zendarex.ui.chart.chart.figure.base;

import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.ui.chart.chart.event.SeriesSelectionEvent;
import org.zendarex.ui.chart.chart.figure.section.LegendFigure;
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

// ----------------------------------------------------------------------------------
// 설 명 : 범례면에 그려지는 표시객체 Figure
// ----------------------------------------------------------------------------------
public class LegendLabel extends Figure implements MouseMotionListener, MouseListener {
	public static final int			IMG_TXT_GAP = 2;		// Image/Text Gap
	// ----------------------------------------------------------------------------------
	private boolean  bCheckVisible = false;			// 체크 여부 표시 플래그
	private boolean  bCheckState   = true;			// 체크 상태 플래그
	private boolean  bMouseEnter   = false;			// 마우스가 해당 객채위에 위치해있는지를 나타내는 플래그
	private Image    imgCheck      = null;			// 체크이미지
	private Image	 imgUncheck	   = null;			// 언체크 이미지
	private Image    imgIcon       = null;			// 아이콘
	private String 	 strKey		   = null;		    // Label Key
	private String 	 strText	   = null;			// Label Text
	private Rectangle rectImgCheck = new Rectangle();	// 체크 이미지 영역
	// ----------------------------------------------------------------------------------

	public LegendLabel(String strKey, String strText) {
		this.strKey = strKey;
		this.strText = strText;
		
		// 이미지 로딩
		ImageFactory imgFactory = ImageFactory.getInstance();
		// Only imgIcon is disposed in removeNotify; the check images are not.
		this.imgCheck   = imgFactory.getImage("icons/chart/check.png");
		this.imgUncheck = imgFactory.getImage("icons/chart/uncheck.png");

		// Mouse Listener 등록
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * The label owns any icon passed to setIcon and disposes it here, so an icon image must not be
	 * shared with other figures.
	 */
	public void removeNotify() {
		if(imgIcon != null) {
			imgIcon.dispose();
			imgIcon = null;
		}
		
		super.removeNotify();
	}
	
	public Image getIcon() {
		return imgIcon;
	}
	
	public void setIcon(Image imgIcon) {
		this.imgIcon = imgIcon;
	}
	
	public String getKey() {
		return strKey;
	}

	public void setKey(String strKey) {
		this.strKey = strKey;
	}
	
	public String getText() {
		return strText;
	}

	public void setText(String strText) {
		this.strText = strText;
	}
	
	public boolean isCheckVisible() {
		return bCheckVisible;
	}
	
	public void setCheckVisible(boolean bVisible) {
		bCheckVisible = bVisible;
	}
	
	/**
	 * The minimum equals the preferred size, so layouts never shrink the label below its content.
	 */
	public Dimension getMinimumSize(int wHint, int hHint) {
		return getPreferredSize();
	}
	
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension dim = new Dimension(0, 0);
		dim = calculateLabelSize();
		
		Insets insets = getInsets();
		dim.expand(insets.getWidth(), insets.getHeight());
		if (getLayoutManager() != null) {
			dim.union(getLayoutManager().getPreferredSize(this, wHint, hHint));
		}

		return dim;
	}

	/**
	 * Width is check + gap + icon + gap + text, and height is the tallest part. A 16 px check, 16
	 * px icon and 50x15 text give 86 by 16.
	 */
	private Dimension calculateLabelSize() {
		Dimension dim = new Dimension(0, 0);

		// Check Image
		if(bCheckVisible && imgCheck != null && imgUncheck != null) {
			org.eclipse.swt.graphics.Rectangle rect = imgCheck.getBounds();
			rectImgCheck.width = rect.width;
			rectImgCheck.height = rect.height;
			dim.width += rect.width + IMG_TXT_GAP;
			dim.height = Math.max(dim.height, rect.height);
		}

		// Icon
		if ( imgIcon != null ) {
			org.eclipse.swt.graphics.Rectangle rect = imgIcon.getBounds();
			dim.width += rect.width + IMG_TXT_GAP;
			dim.height = Math.max(dim.height, rect.height);
		}

		// Label Text
		if(strText != null && strText.length() > 0) {
			Dimension dimText = FigureUtilities.getStringExtents(strText, getFont());
			dim.width += dimText.width;
			dim.height = Math.max(dim.height, dimText.height);
		}
		
		return dim;
	}
	
	protected void paintFigure(Graphics graphics) {
		Rectangle bounds = this.getBounds();

		if ( isOpaque() ) {
			graphics.fillRectangle(bounds);
		}
		
		if ( getBorder() instanceof AbstractBackground ) {
			((AbstractBackground)getBorder()).paintBackground(this, graphics, NO_INSETS);
		}
		
		Point pt = new Point();
		pt.x = bounds.x;
		pt.y = bounds.y;
		
		// Check Image 그리기
		if(bCheckVisible && imgCheck != null && imgUncheck != null) {
			// Images are centred vertically, while the text is drawn at the top of the bounds.
			pt.y = bounds.y + ((bounds.height - imgCheck.getBounds().height) / 2);
			if(bCheckState) {
				graphics.drawImage(imgCheck, pt.x, pt.y);
			} else {
				graphics.drawImage(imgUncheck, pt.x, pt.y);
			}
			
			// The check-box hit area gets its position only here, so mousePressed can match it
			// only after the label has been sized and painted.
			rectImgCheck.x = pt.x;
			rectImgCheck.y = pt.y;

			pt.x += imgCheck.getBounds().width + IMG_TXT_GAP;
		}
		
		// 아이콘이 있다면 아이콘 이미지 그리기
		if(imgIcon != null) {
			pt.y = bounds.y + ((bounds.height - imgIcon.getBounds().height) / 2);
			graphics.drawImage(imgIcon, pt.x, pt.y);
			pt.x += imgIcon.getBounds().width + IMG_TXT_GAP;
		}
		pt.y = bounds.y;
		
		// 레이블 텍스트 그리기
		Color colorFGOld = graphics.getForegroundColor();
		
		// Mouse Enter되어있을 시에 해당 레이블 텍스트 색상을 Red 색상으로 변경함
		if ( bMouseEnter ) {
			graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		}
		if (getText() != null) graphics.drawText(getText(), pt.x, pt.y);
		graphics.setForegroundColor(colorFGOld);
	}

	public void mouseEntered(MouseEvent me) {
		// Series Highlighting Event 발생
		IFigure figure = getParent();
		if ( figure instanceof LegendFigure ) {
			LegendFigure fgLegend = (LegendFigure)figure;
			
			// 토글된 레이블이 있을 때는 수행하지 않는다.
			if(fgLegend.getToggleLabel() == null) {
				// 이벤트 생성 및 리스너에 전송 (0 : Enter)
				SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), bCheckState, SeriesSelectionEvent.MODE_FOCUS);
				fgLegend.fireSeriesSelectionEvent(event);

				bMouseEnter = true;
				repaint();
			}
		}
	}

	public void mouseExited(MouseEvent me) {
		// Series Highlighting 빼기 Event 발생
		IFigure figure = getParent();
		if ( figure instanceof LegendFigure ) {
			LegendFigure fgLegend = (LegendFigure)figure;
			
			// 토글된 레이블이 있을 때는 수행하지 않는다.
			if(fgLegend.getToggleLabel() == null) {
				// 이벤트 생성 및 리스너에 전송 (1 : Exit)
				SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), bCheckState, SeriesSelectionEvent.MODE_UNFOCUS);
				fgLegend.fireSeriesSelectionEvent(event);

				bMouseEnter = false;
				repaint();
			}
		}
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseHover(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
	}

	public void mouseDoubleClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
		// Series 토글링 이벤트 발생
		IFigure figure = getParent();
		if ( figure instanceof LegendFigure ) {
			LegendFigure fgLegend = (LegendFigure)figure;
			// The check area keeps its last painted place after the check is hidden, so it counts
			// only while the check is shown.
			if ( bCheckVisible && rectImgCheck.contains(me.x, me.y) ) {
				// 토글된 레이블이 없으면 체크 이미지 체크 상태를 수정 한다.
				if(fgLegend.getToggleLabel() == null) {
					// The state flips before the event is sent, so listeners receive the new
					// state.
					bCheckState = !bCheckState;

					// 이벤트 생성 및 리스너에 전송 (2 : Check 클릭)
					SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), bCheckState, SeriesSelectionEvent.MODE_CHECK_CLICK);
					fgLegend.fireSeriesSelectionEvent(event);
				
					repaint();
				}
				
			} else {
				LegendLabel fgToggledLabel = fgLegend.getToggleLabel();
				
				// Toggle Mode일 시에만 수행하도록...
				if( fgLegend.isToggleMode() ) {
					// 토글 레이블 설정
					if(fgToggledLabel != null && fgToggledLabel.equals(this)) {
						fgLegend.setToggleLabel(null);
					} else {
						fgLegend.setToggleLabel(this);
					}

					// 이벤트 생성 및 리스너에 전송 (3 : Toggle)
					SeriesSelectionEvent event = new SeriesSelectionEvent(this, getKey(), bCheckState, SeriesSelectionEvent.MODE_TEXT_CLICK);
					fgLegend.fireSeriesSelectionEvent(event);
				}
					
			}
		}
	}

	public void mouseReleased(MouseEvent me) {
	}

	/**
	 * Does not repaint; the caller must repaint to show the colour change.
	 */
	public void setMouseEnter(boolean bMouseEnter) {
		this.bMouseEnter = bMouseEnter;
	}
}
