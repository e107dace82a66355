/*
 * One-method callback interface; its implementer re-sends a weather request when invoked.
 */
package com.lanrolix.slidingmenu.intefaces;

public interface IChangeCityCaller {
	/**
	 * 重新请求天气
	 */
	public void reSendWeatherRequest();
}
