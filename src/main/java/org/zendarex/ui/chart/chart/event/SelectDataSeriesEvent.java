package org.zendarex.ui.chart.chart.event;

import java.util.EventObject;

/**
 * chart control에서 사용자에 의해서 series key이 선택된 경우 이 이벤트를 통해 field에 대한 key 선택을 편지받는다.
 * @see IChartControlListener#getSelectDataSeries(SelectDataSeriesEvent)
 */
public class SelectDataSeriesEvent extends EventObject {

	private static final long serialVersionUID = 8655660892476782089L;
	
	/**
	 * * 정의되지 않은 상태.
	 * @param MODE_NONE
	 */
	public final static int MODE_NONE = -1;
	/**
	 * focused 상태
	 * @param MODE_FOCUS
	 */
	public final static int MODE_FOCUS = 0;
	/**
	 * non-focused 상태
	 * @param MODE_UNFOCUS
	 */
	public final static int MODE_UNFOCUS = 1;
	/**
	 * checkbox 상태 변화
	 * @param MODE_CHECK_CLICK
	 */
	public final static int MODE_CHECK_CLICK = 2;
	/**
	 * TEXT part 클릭 상태
	 * @param MODE_TEXT_CLICK
	 */
	public final static int MODE_TEXT_CLICK = 3;
	/**
	 * data series key
	 * @param strKey
	 */
	private String strKey = null;
	/**
	 * boolean type의 select 상태값
	 * @param bSelect
	 */
	private boolean bSelect = false;
	
	/**
	 * data series object에 대한 visible state값
	 * @param visible
	 */ 
	private boolean visible = true;
	/**
	 * data series의 동작모드
	 * @param nMode
	 */
	private int nMode = MODE_NONE;
	
	/**
	 * @param source
	 * @param strKey
	 * @param bSelect
	 */
	public SelectDataSeriesEvent(Object source, String strKey, boolean bSelect) {
		// Only the key and select flag come from the constructor. Visible stays true and mode
		// stays MODE_NONE until their setters are called. The mode constants share their numbers
		// with SeriesSelectionEvent.
		super(source);
		this.strKey = strKey;
		this.bSelect = bSelect;
	}
	
	public String getDataSeriesKey() {
		return strKey;
	}
	
	public boolean isSelect() {
		return bSelect;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setnMode(int nMode) {
		this.nMode = nMode;
	}

	public int getnMode() {
		return nMode;
	}
}
