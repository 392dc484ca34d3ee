package org.zendarex.ui.chart.chart.event;

import java.util.EventObject;

/**
 * chart에서 필요로 하는 scrolling range에 대한 event 객체.<br> 
 * scrolling시작시간과 scrolling 끝시간을 설정한다.
 * 
 *
 */
public class ScrollEvent extends EventObject {

	private static final long serialVersionUID = 1916860331159093456L;
	/**
	 * The only constructor always overwrites these -1 defaults, and -1f widens to -1.0 as a
	 * double.
	 */
	private double dScrollToStartTime = -1f;
	private double dScrollToEndTime = -1f;
	
	/**
	 * constructor.
	 * @param source scroll 대상 object(주로 chart control)
	 * @param lStartTime scrolling 시작 시간(first position)
	 * @param lEndTime scrolling 끝 시간(last position)
	 */
	public ScrollEvent(Object source, double lStartTime, double lEndTime) {
		super(source);
		this.dScrollToStartTime = lStartTime;
		this.dScrollToEndTime = lEndTime;
	}
	
	/**
	 * 생성자로 넘어온 scrolling할 첫 시작지점(x축을 따라가는 값)이다.
	 * @return scrolling 시작시점(range first).
	 */
	public double getScrollToStartTime() {
		return dScrollToStartTime;
	}
	
	/**
	 * 생성자로 넘어온 scrolling할 끝 지점(x축을 따라가는 값)이다.
	 * @return scrolling 끝시점(range last).
	 */
	public double getScrollToEndTime() {
		return dScrollToEndTime;
	}
}
