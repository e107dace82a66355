/*
 * Fetches the current user's follow records at most until one request succeeds. While
 * GlobleVariable.isAttentionBack is false, it builds two equality conditions, mainobjid equal to
 * the current user's id and mainobjtype equal to 5, and sends them through HttpRequestFactory's
 * query call with an anonymous callback. A success response whose result code counts as zero sets
 * the flag, so later calls skip the request, while timeouts and failures leave it false and a
 * later call sends the request again.
 */
package com.lanrolix.slidingmenu.util;

import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.AttentionModel;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户工具类
 */
public class UserUtil {
	/**
	 * 获取用户关注
	 */
	private static void getAttention() throws NullPointerException{
		// 判断是否已拉取关注
		if (!GlobleVariable.isAttentionBack) {
			List<QueryObject> conditions = new ArrayList<QueryObject>();
			QueryObject mainobjid = new QueryObject();
			mainobjid.setFiledname("mainobjid");
			mainobjid.setFiledvalue_str(Utils.getUserInfo().getUserid());// 用户id
			mainobjid.setOperator("=");
			QueryObject mainobjtype = new QueryObject();

			mainobjtype.setFiledname("mainobjtype ");
			mainobjtype.setFiledvalue_int(5);
			mainobjtype.setOperator("=");

			conditions.add(mainobjid);
			conditions.add(mainobjtype);

			HttpRequestFactory.getInstance().getQueryobject(
					new IHttpTaskCallBack() {
						@Override
						public void TimeOut(String result) {

						}

						@Override
						public void TaskSuccess(String result, int flag) {
							AttentionModel attentionModel = new Gson()
									.fromJson(result,
											new TypeToken<AttentionModel>() {
											}.getType());

							if (attentionModel != null) {
								// "0000" short-circuits the test; any other code is parsed as an
								// int, so "00" also counts as success, and a non-numeric code
								// makes parseInt throw inside this callback.
								if ("0000".equalsIgnoreCase(attentionModel
										.getResultcode())
										|| Integer
										.parseInt(attentionModel
												.getResultcode()) == 0) {
									GlobleVariable.isAttentionBack = true;
								}
							}
						}

						@Override
						public void TaskFaild(String result) {

						}
					}, "9", "1", "5", true, conditions, false, null, false, 0,
					102);

		}
	}
	
}
