package org.zendarex.ui.chart.chart.event;

import java.util.EventObject;

/**
 * 차트에서 pick된 값을 전달한다.
 * 단지 값만을 전달하지 않고 아래와 같은 객체형태로 전달한다.
 * <li> GuideLine으로 인해 Pick된경우 Line의 Index 번호
 */
public class PickElementEvent extends EventObject {

	private static final long serialVersionUID = -360668393073208543L;
	
	private int nElementIndex;
	private boolean bMouseMove = false;
	private Object objValue;
	
	/**
	 * constructor.
	 * @param source <code>Chart</code>
	 * @param nIndex <code>0</code> element(값)의 index. GuideLine을 Move시켜서 구해진 값이므로 GuideLine으로부터의 상대적인 위치값(index)이다.
	 * @param bMouseMove 현재의 value pick이 mouse X 축으로의 이동으로 인한 GuideLine의 이동때문에 발생되었음을 나타낸다.
	 * @param objValue pick된 값의 내용
	 */
	public PickElementEvent(Object source, int nIndex, Object objValue, boolean bMouseMove) {
		// EventObject throws IllegalArgumentException on a null source. The value is stored as
		// given and may be null.
		super(source);
		nElementIndex = nIndex;
		this.bMouseMove = bMouseMove;
		this.objValue = objValue;
	}
	
	public int getElementIndex() {
		return nElementIndex;
	}
	
	public boolean isMouseMove() {
		return bMouseMove;
	}
	
	public Object getValue() {
		return objValue;
	}
}
