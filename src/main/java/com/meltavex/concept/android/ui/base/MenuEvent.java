/*
 * Groups menu callback interfaces: refresh, return to top, and an exit type with no methods.
 */
package com.meltavex.concept.android.ui.base;

/**
 * 菜单事件的处理接口
 * */
public class MenuEvent {
	//刷新
	public interface RefreshCallback{
		public void refresh();
	}
	//回顶
	public interface ReturnTopCallback {
		public void returnTop();
	}
	//退出
	public interface ExitCallback {
	}
}
