/*
 * One-method callback that is handed a sliding panel's opened level as an int.
 */
package com.lanrolix.slidingmenu.intefaces;

public interface IPanelMoveListener {
	
	/**
	 * 界面滑动监听
	 * @param openedlevel
	 */
	public void OnPanelLevelChange(int openedlevel);
}
