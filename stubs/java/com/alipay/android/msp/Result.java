// Stand-in for Alipay's result parser: reads resultStatus={...} and memo={...} from the raw
// result string (e.g. "resultStatus={6001};memo={用户取消};result={}").
package com.alipay.android.msp;

public class Result {
	private final String resultCode;
	private final String memo;

	public Result(String raw) {
		resultCode = part(raw, "resultStatus");
		memo = part(raw, "memo");
	}

	private static String part(String raw, String key) {
		if (raw == null) {
			return null;
		}
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = raw.indexOf('}', start);
		return end < 0 ? null : raw.substring(start, end);
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getResult() {
		return memo;
	}
}
