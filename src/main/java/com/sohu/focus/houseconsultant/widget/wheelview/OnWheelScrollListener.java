package com.sohu.focus.houseconsultant.widget.wheelview;

/**
 * 滚轮开始、停止滚动的监听
 */
public interface OnWheelScrollListener {
	/**
	 * 开始拖动滚轮
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚轮停下，此时 getCurrentItem() 已是新的选中项
	 */
	void onScrollingFinished(WheelView wheel);
}
