package org.zendarex.ui.chart.chart.event;

/**
 * chart에서 필요로 하는 listener.<br>
 * 주로 legend의 series key selection에 따른 chart의 새로운 조정을 notify받을 경우 사용된다.
 *
 */
public interface ISelectionListener {
	/**
	 * 'series key'에 대한 선택상태가 변화가 있을경우 발생.
	 * @param event
	 */
	public void selectionNotify(SeriesSelectionEvent event);
}
