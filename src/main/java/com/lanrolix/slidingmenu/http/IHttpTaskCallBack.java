/*
 * A callback with three outcomes: timeout, success with type code, or failure.
 */
package com.lanrolix.slidingmenu.http;

public interface IHttpTaskCallBack {
	public void TimeOut(String message);

	public void TaskSuccess(String result, int type);

	public void TaskFaild(String errmsg);
}
