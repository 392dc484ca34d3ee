package org.zendarex.ui.chart.chart;

import java.util.ArrayList;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.swt.clipboard.ClipBoard;
import org.zendarex.develop.plugin.sync.ISyncWidgetListener;
import org.zendarex.develop.plugin.sync.SyncValueSet;
import org.zendarex.ui.chart.chart.event.IChartControlListener;
import org.zendarex.ui.chart.chart.figure.renderer.PlotFigure;
import org.zendarex.ui.chart.chart.figure.section.BaseFigure;
import org.zendarex.ui.chart.chart.figure.section.LegendFigure;
import org.zendarex.ui.chart.chart.model.Model;
import org.zendarex.ui.chart.common.misc.IChartConstants;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Plugin의 Chart 추상 클래스.
 * 
 */
public abstract class Chart extends Canvas implements DisposeListener, IExported {
	/**
	 * These stay null until init succeeds. Because init swallows exceptions, they may remain null
	 * after a failure.
	 */
	protected LightweightSystem		lws = null;
	protected BaseFigure			fgBase = null;
	protected Model					model = null;
	
	protected ArrayList<IChartControlListener>	alChartCtrlListener = 
		new ArrayList<IChartControlListener>();
	
	protected ArrayList<ISyncWidgetListener>	alSyncWidgetSelListener = 
		new ArrayList<ISyncWidgetListener>();
	
	/**
	 * Chart 생성자.
	 * 
	 * @param parent 부모 Composite.
	 * @param style Chart style
	 */
	public Chart(Composite parent, int style) {
		// Double buffering is always added. The same style bits also select titles and legend in
		// init.
		super(parent, SWT.DOUBLE_BUFFERED | style);
		
		// Subclasses reach this during their super() call, before their own fields are
		// initialized. An overriding init must not use those fields.
		init(style);
		
		addDisposeListener(this);
	}

	/**
	 * Chart 초기화 작업을 수행한다.
	 * 
	 * @param nStyle Chart style.
	 */
	protected void init(int nStyle) {
		try {
			lws = new LightweightSystem(this);
			
			fgBase = new BaseFigure(this);

			// style 비트: 1 main 타이틀, 2 Y Left 타이틀, 4 Y Right 타이틀, 8 X 타이틀, 0x10 Legend
			if ((nStyle & IChartConstants.STYLE_MAIN_TITLE) != 0) {
				fgBase.setMainTitleVisible(true);
			}
			if ((nStyle & IChartConstants.STYLE_Y_LEFT_TITLE) != 0) {
				fgBase.setYLeftTitleVisible(true);
			}
			if ((nStyle & IChartConstants.STYLE_Y_RIGHT_TITLE) != 0) {
				fgBase.setYRightTitleVisible(true);
			}
			if ((nStyle & IChartConstants.STYLE_X_TITLE) != 0) {
				fgBase.setXTitleVisible(true);
			}
			if ((nStyle & IChartConstants.STYLE_LEGEND) != 0) {
				fgBase.setLegendVisible(true);
			}
			
			// The base figure is attached only after its visibility flags are set from the style.
			lws.setContents(fgBase);
			
		} catch (Exception e) {
			// Construction continues after a failure here, leaving any field that was not yet
			// assigned null.
			e.printStackTrace();
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//
	// Methods for Legend
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * 차트의 Legend 영역을 Visible 상태로 설정한다.
	 * 
	 * @param bVisible 차트의 Legend 영역 Visible 상태. true면 Visible 상태
	 */
	public void setLegendVisible(boolean bVisible) {
		fgBase.setLegendVisible(bVisible);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	//
	// Methods for Titles
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * 차트의 main 타이틀을 Visible 상태로 설정한다.
	 * 
	 * @param bVisible 차트의 main 타이틀 Visible 상태. true면 Visible 상태
	 */
	public void setMainTitleVisible(boolean bVisible) {
		fgBase.setMainTitleVisible(bVisible);
	}
	
	/**
	 * 차트의 Y Left 타이틀을 Visible 상태로 설정한다.
	 * 
	 * @param bVisible 차트의 Left 타이틀 Visible 상태. true면 Visible 상태
	 */
	public void setYLeftTitleVisible(boolean bVisible) {
		fgBase.setYLeftTitleVisible(bVisible);
	}
	
	/**
	 * 차트의 Y Left 타이틀 Visible 상태를 반환한다.
	 * 
	 * @return 차트의 Y Left 타이틀 Visible 상태. true면 Visible 상태.
	 */
	public boolean isYLeftTitleVisible() {
		return fgBase.getYLeftTitleVisible();
	}
	
	/**
	 * 차트의 Y Right 타이틀을 Visible 상태로 설정한다.
	 * 
	 * @param bVisible 차트의 Y Right 타이틀 Visible 상태. true면 Visible 상태
	 */
	public void setYRightTitleVisible(boolean bVisible) {
		fgBase.setYRightTitleVisible(bVisible);
	}

	/**
	 * 차트의 Y Right 타이틀 Visible 상태를 반환한다.
	 * 
	 * @return 차트의 Y Right 타이틀 Visible 상태. true면 Visible 상태.
	 */
	public boolean isYRightTitleVisible() {
		return fgBase.getYRightTitleVisible();
	}
	
	/**
	 * 차트의 X 타이틀을 Visible 상태로 설정한다.
	 * 
	 * @param bVisible 차트의 X 타이틀 Visible 상태. true면 Visible 상태
	 */
	public void setXTitleVisible(boolean bVisible) {
		fgBase.setXTitleVisible(bVisible);
	}
	
	/**
	 *  차트의 X 타이틀 Visible 상태를 반환한다.
	 * 
	 * @return 차트의 X 타이틀 Visible 상태. true면 Visible 상태.
	 */
	public boolean isXTitleVisible() {
		return fgBase.getXTitleVisible();
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	//
	// 설정 관련 함수
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * 차트 엔진에 설정된 Model 모델 데이터를 반환한다.
	 * 
	 * @return 설정된 Model 모델 데이터.
	 */
	public Model getModel() {
		return model;
	}
	
	/**
	 * 차트 엔진에 Model 모델 데이터를 설정한다.
	 * 
	 * @param model 차트 엔진에 setting 할 model 데이터.
	 */
	public void setModel(Model model) {
		// This only stores the model. Subclasses rebuild their legend and figures after calling
		// it.
		this.model = model;
	}
	
	/**
	 * 차트 엔진의 Base figure를 반환한다.
	 * 
	 * @return 차트 엔진의 base figure.
	 */
	public BaseFigure getBaseFigure() {
		return fgBase;
	}
	
	/**
	 * 차트 엔진의 Legend 영역 위치를 설정한다.
	 * 
	 * @param nLegendPos Legend의 표시 위치 설정값.
	 * @param nColumn Legend에 표시되는 컬럼수.
	 */
	public void setLegendPos(short nLegendPos, short nColumn) {
		fgBase.setLegendPos(nLegendPos, nColumn);
	}
	
	/**
	 * 차트 엔진의 Legend 영역의 align 모드를 설정한다.
	 * 
	 * @param nAlignMode Legend 영역의 align 모드.
	 */
	public void setLegendAlign(short nAlignMode) {
		fgBase.setLegendAlign(nAlignMode);
	}
	
	/**
	 * 현재 선택된 데이터 시리즈에 체크 표시 여부를 결정한다.
	 * 
	 * @param bVisible 데이터시설의 체크표시 visible 상태.
	 */
	public void setLegendCheckVisible(boolean bVisible) {
		fgBase.setLegendCheckVisible(bVisible);
	}
	
	/**
	 * 차트 엔진에 표시되는 Plot figure를 반환한다.
	 * 
	 * @return Plot figure를 반환한다.
	 */
	public abstract PlotFigure getPlotFigure();
	
	/////////////////////////////////////////////////////////////////////////////////
	//
	// 차트의 크기 세팅 관련 함수
	//
	/////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Horizontal 크기의 유연한 resize 설정 여부를 반환한다.
	 * 
	 * @return Horizontal 크기의 유연한 resize 설정 여부. true면 Horizontal 크기가 유연함을 의미한다.
	 */
	public boolean isGrabExcessHorizontalSpace() {
		return fgBase.isGrabExcessHorizontalSpace();
	}

	/**
	 * Horizontal 크기의 유연한 resize 설정 상태를 설정한다.
	 * 
	 * @param bGrabExcess true면 사용가능한 Horizontal 공간에서 Horizontal 크기가 유연함을 의미한다.
	 */
	public void setGrabExcessHorizontalSpace(boolean bGrabExcess) {
		fgBase.setGrabExcessHorizontalSpace(bGrabExcess);
	}

	/**
	 * vertical 크기의 유연한 resize 설정 여부를 반환한다.
	 * 
	 * @return vertical 크기의 유연한 resize 설정 여부. true면 vertical 크기가 유연함을 의미한다.
	 */
	public boolean isGrabExcessVerticalSpace() {
		return fgBase.isGrabExcessVerticalSpace();
	}

	/**
	 * vertical 크기의 유연한 resize 설정 상태를 설정한다.
	 * 
	 * @param bGrabExcess true면 사용가능한 vertical 공간에서 vertical 크기가 유연함을 의미한다.
	 */
	public void setGrabExcessVerticalSpace(boolean bGrabExcess) {
		fgBase.setGrabExcessVerticalSpace(bGrabExcess);
	}

	/**
	 * Chart 엔진의 다시 repaint 해야 할 타이밍에 호출하는 함수.
	 * 
	 */
	public void repaint() {
		final Chart	chart = this;
		// Posting to the UI thread lets callers on any thread use this method. The work runs
		// later, after this method returns.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// The widget may be disposed before the queued runnable gets to run.
				if (!chart.isDisposed()) {
					// The layout is recomputed before the redraw, so the new sizes are the ones
					// painted.
					fgBase.figureMoved(null);
					redraw();
				}
			}
		});
	}
	
	/**
	 * Chart 엔진의 ChartControlListen을 설정한다.
	 * 
	 * @param listener 설정할 ChartControlListen.
	 */
	public void addChartControlListener(IChartControlListener listener) {
		// A listener already in the list (by equals) is not added again, so it is notified only
		// once.
		if (alChartCtrlListener.contains(listener)) {
			return;
		}
		alChartCtrlListener.add(listener);
	}
	
	/**
	 * Chart 엔진의 ChartControlListen을 제거한다.
	 * 
	 * @param listener 제거할 ChartControlListen.
	 */
	public void removeChartControlListener(IChartControlListener listener) {
		if (alChartCtrlListener == null) return;
		alChartCtrlListener.remove(listener);
	}
	
	/**
	 * Chart 엔진의 ISyncWidgetListener을 설정한다.
	 * 
	 * @param listener 설정할 ISyncWidgetListener.
	 */
	public void addSyncWidgetListener(ISyncWidgetListener listener) {
		if (alSyncWidgetSelListener.contains(listener)) {
			return;
		}
		alSyncWidgetSelListener.add(listener);
	}
	
	/**
	 * Chart 엔진의 ISyncWidgetListener을 제거한다.
	 * 
	 * @param listener 제거할 ISyncWidgetListener.
	 */
	public void removeSyncWidgetListener(ISyncWidgetListener listener) {
		if (alSyncWidgetSelListener == null) return;
		alSyncWidgetSelListener.remove(listener);
	}
	
	/**
	 * dispose시 Legend와 Base figure의 하위 figure를 모두 제거한다.
	 */
	public void widgetDisposed(DisposeEvent e) {
		// The legend labels are cleared before the base figure's children.
		LegendFigure fgLegend = fgBase.getLegendFigure();
		if (fgLegend != null) {
			fgLegend.removeAll();
		}
		fgBase.removeAll();
	}	
	
	/**
	 * 차트를 클립보드에 copy 하는 함수.
	 **/
	protected void copyToClipboard()
	{
		GC gc   = null;
		Image img = null;
		try	{
			// The image uses the control's current size. SWT rejects a zero width or height, and
			// the catch below reports that.
			img = new Image(Display.getDefault(), getBounds().width, getBounds().height); 
			gc = new GC(img);
			// The control paints itself into the image, so nothing lying over it on screen is copied.
			print(gc);
			// Printing leaves the control blank on screen on some platforms (GTK), so it paints again.
			redraw();
			
			// img is disposed in finally right after this call returns.
			ClipBoard.transferImageToClipboard(img);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			
		}
		finally	{
			// Both resources are released even when copying fails.
			if (gc != null) {
				gc.dispose();
			}
			
			if (img != null) {
				img.dispose();
			}
			
		}
	}

	public abstract void fireSelectSeries(String strKey, boolean bSelect);
	public abstract void fireSyncWidgetSelection(SyncValueSet syncValueSet);

	public abstract void showAllSeries(boolean bTransparent);
	public abstract void hideAllSeries();
	public abstract void showSeries(String strKey, boolean bTransparent);
	public abstract void hideSeries(String strKey);
	public abstract void setSelectSeries(String strKey);

}
