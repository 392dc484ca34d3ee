package org.zendarex.ui.chart.chart.event;

/**
 * This class does not extend EventObject, so the source may be null and getSource returns it as
 * stored.
 */
public class SeriesSelectionEvent {
	/**
	 * 정의되지 않은 상태.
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
	
	private Object source = null;
	/**
	 * data series key
	 * @param strKey
	 */
	private String strKey = null;
	/**
	 * visible 상태값
	 * @param visible
	 */
	private boolean visible = true;
	
	/**
	 * data series의 동작모드
	 * @param nMode
	 */
	private int nMode = MODE_NONE;
	
	/**
	 * source만으로 이벤트를 생성한다.
	 * @param source
	 */
	public SeriesSelectionEvent(Object source){
		// The key stays null and the mode MODE_NONE, so ValuePlotChart.selectionNotify only
		// repaints for such an event unless setMode and setKey are called first.
		this.source=source;
	}
	
	/**
	 * @param source event를 발생시킨 주체객체
	 * @param strKey 해당 series의 key값
	 * @param visible 해당 series의 visible 상태값 
	 */
	public SeriesSelectionEvent(Object source, String strKey, boolean visible, int nMode) {
		this.source = source;
		this.strKey = strKey;
		this.visible = visible;
		this.nMode = nMode;
	}
	
	
	public Object getSource(){
		return this.source;
	}
	public String getKey() {
		return strKey;
	}
	public void setKey(String strKey) {
		this.strKey = strKey;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public int getMode() {
		return nMode;
	}
	public void setMode(int nMode) {
		this.nMode = nMode;
	}
}
