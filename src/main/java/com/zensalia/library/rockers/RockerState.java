package com.zensalia.library.rockers;

public enum  RockerState {

	/**
	 * No icon touched yet in this gesture.
	 */
	NONE,

	// 位移触发
	LEFT,   // 左
	TOP,    // 上
	RIGHT,  // 右
	BOTTOM, // 下

	/**
	 * Sent on leaving the circle or lifting after a direction.
	 */
	CANCEL; // 取消

}
