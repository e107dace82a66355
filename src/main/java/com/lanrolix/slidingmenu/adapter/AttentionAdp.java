/*
 * Shows a list of Attention items as rows with photo, nickname, sign and a follow/unfollow button,
 * and sends a follow or unfollow request over HTTP when the button is clicked. A click records the
 * row in currentPos and calls attentionHttpSend. That method builds OpenObject parameter beans and
 * passes them to HttpRequestFactory, along with a per-row callback made by callBackFor. On success
 * the callback restores currentPos and forwards to mIHttpTaskCallBack. That handler parses a
 * BabyWatchResp with Gson, updates the item's followed flag and id, and calls notifyDataSetChanged
 * so getView redraws the button.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.Attention;
import com.lanrolix.slidingmenu.model.OpenObject;
import com.lanrolix.slidingmenu.model.baby.BabyWatchResp;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdp extends BaseAdapter {
	private Context con;

	/**
	 * The list is read by index and changed in place by the response handler (followed flag and
	 * id), so the caller's list reflects follow changes.
	 */
	private List<Attention> data;

	/**
	 * Request flags given to the HTTP layer; TaskSuccess compares its flag argument with them to
	 * choose the follow or unfollow branch.
	 */
	private final int SEND_ATTENTION = 1;

	private final int CANCEL_ATTENTION = 2;

	/**
	 * Index of the row a response applies to. Each request's callback sets it to the row that was
	 * clicked for that request before the shared callback runs.
	 */
	private int currentPos;

	public AttentionAdp(Context mCon, List<Attention> mData) {
		this.con = mCon;
		this.data = mData;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.att_list_item, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.attention_icon);
			holder.nickName = (TextView) convertView.findViewById(R.id.att_nickname);
			holder.sign = (TextView) convertView.findViewById(R.id.att_sign);
			holder.attention = (Button) convertView.findViewById(R.id.att_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Attention itemData = data.get(position);

		// The loaded image is written to the holder only while it still shows this item's photo. If
		// loading fails, the placeholder drawable is shown instead.
		holder.photo.setImageResource(R.drawable.loding_logo);
		// Tagging the ImageView with the URL lets the listener spot stale results: when this view
		// is recycled for another row, its tag becomes that row's URL, so a late callback for the
		// old URL fails the equality check.
		holder.photo.setTag(itemData.getPhoto());
		ImageLoader.getInstance().loadImage(itemData.getPhoto(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				if (TextUtils.equals(imageUri, (String) holder.photo.getTag())) {
					holder.photo.setImageResource(R.drawable.loding_logo);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (TextUtils.equals(imageUri, (String) holder.photo.getTag())) {
					holder.photo.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		holder.nickName.setText(itemData.getNickName());

		holder.sign.setText(itemData.getSign());

		// The button's look follows the item's followed flag; the response handler changes that
		// flag and then calls notifyDataSetChanged, so this branch is what redraws the button
		// after a request.
		if (itemData.isAttentioned()) {
			holder.attention.setBackgroundResource(R.drawable.cancel_button);
			holder.attention.setTextColor(0xff8c8f92);
			holder.attention.setText("取消关注");
		} else {
			holder.attention.setBackgroundResource(R.drawable.add_button);
			holder.attention.setTextColor(0xff1794ef);
			holder.attention.setText("添加关注");
		}

		holder.attention.setTag(position);
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Set before the request is built, because attentionHttpSend reads currentPos to
				// create the per-row callback.
				currentPos = position;

				// A followed item is unfollowed with DELETE and sends its stored id as the
				// relation id; otherwise REGIST is sent with no id.
				if (data.get(position).isAttentioned()) {
					attentionHttpSend(itemData.getContentid(), "DELETE", CANCEL_ATTENTION, String.valueOf(itemData.getId()));
				} else {
					attentionHttpSend(itemData.getContentid(), "REGIST", SEND_ATTENTION, null);
				}
			}
		});

		return convertView;
	}

	/**
	 * Does nothing unless the user is logged in. Builds one OpenObject whose bean list holds, in
	 * order: mainobjid (current user id), mainobjtype, subobjid (babyID), subobjtype, an optional
	 * id and updatetime. A follow therefore sends five beans and an unfollow six.
	 */
	private void attentionHttpSend(String babyID, String action, int requestFlag, final String ralationId) {
		if (GlobleVariable.isLogined) {
			try {
				List<OpenObject> openObject = new ArrayList<OpenObject>();
				OpenObject object = new OpenObject();
				List<OpenObject.OpenObjectBean> listObj = new ArrayList<OpenObject.OpenObjectBean>(5);

				OpenObject.OpenObjectBean objbean1 = object.new OpenObjectBean();
				objbean1.setObjectName("mainobjid");
				objbean1.setObjectValue_str(Utils.getUserInfo().getUserid());

				listObj.add(objbean1);

				OpenObject.OpenObjectBean objbean2 = object.new OpenObjectBean();
				objbean2.setObjectName("mainobjtype");
				objbean2.setObjectValue_str("6");

				listObj.add(objbean2);

				OpenObject.OpenObjectBean objbean3 = object.new OpenObjectBean();
				objbean3.setObjectName("subobjid");
				objbean3.setObjectValue_str(babyID);

				listObj.add(objbean3);

				OpenObject.OpenObjectBean objbean4 = object.new OpenObjectBean();
				objbean4.setObjectName("subobjtype");
				objbean4.setObjectValue_str("4");

				listObj.add(objbean4);

				// A null or empty relation id, as on a follow, leaves the id bean out.
				if (!TextUtils.isEmpty(ralationId)) {
					OpenObject.OpenObjectBean obean5 = object.new OpenObjectBean();
					obean5.setObjectName("id");
					obean5.setObjectValue_str(ralationId);

					listObj.add(obean5);
				}

				OpenObject.OpenObjectBean obean6 = object.new OpenObjectBean();
				obean6.setObjectName("updatetime");
				obean6.setObjectValue_str(TimeUtil.getAllStringTime());

				listObj.add(obean6);

				object.setListObj(listObj);

				openObject.add(object);

				HttpRequestFactory.getInstance().getOperateObject(callBackFor(currentPos), action, "9", openObject, requestFlag);

			} catch (NullPointerException e) {
				// A NullPointerException while building or sending, for example when
				// Utils.getUserInfo() returns null, shows a short failure toast instead.
				Toast.makeText(con, "操作失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Wraps mIHttpTaskCallBack so each request remembers its own row. pos is captured when the
	 * request is sent, and on success currentPos is set back to it before the shared handler
	 * indexes data. Timeouts and failures are forwarded without touching currentPos.
	 */
	private IHttpTaskCallBack callBackFor(final int pos) {
		return new IHttpTaskCallBack() {
			@Override
			public void TimeOut(String result) {
				mIHttpTaskCallBack.TimeOut(result);
			}

			@Override
			public void TaskSuccess(String result, int flag) {
				currentPos = pos;
				mIHttpTaskCallBack.TaskSuccess(result, flag);
			}

			@Override
			public void TaskFaild(String result) {
				mIHttpTaskCallBack.TaskFaild(result);
			}
		};
	}

	private IHttpTaskCallBack mIHttpTaskCallBack = new IHttpTaskCallBack() {
		@Override
		public void TimeOut(String result) {
		}

		@Override
		public void TaskSuccess(String result, int flag) {
			BabyWatchResp resp;
			if (flag == SEND_ATTENTION) {
				resp = new Gson().fromJson(result, BabyWatchResp.class);

				if (null != resp) {
					// A follow counts as done when the result code is "303039" or the response
					// carries at least one object. In the second case the first object is stored
					// as the item's id, which a later unfollow sends as the relation id.
					if (resp.getResultcode().equals("303039") || (resp.getObjects() != null && resp.getObjects().size() > 0)) {
						Toast.makeText(con, "关注成功", Toast.LENGTH_SHORT).show();
						data.get(currentPos).setAttentioned(true);
						if (resp.getObjects() != null && resp.getObjects().size() > 0) {
							data.get(currentPos).setId((Integer) resp.getObjects().get(0));
						}
					}
				}

			} else if (flag == CANCEL_ATTENTION) {
				resp = new Gson().fromJson(result, BabyWatchResp.class);
				if (null != resp && "0000".equals(resp.getResultcode())) {
					Toast.makeText(con, "取消关注成功", Toast.LENGTH_SHORT).show();
					// The item is marked not followed only when the result code is "0000".
					data.get(currentPos).setAttentioned(false);
				}
			}

			// Runs for every flag, even when nothing changed, so all rows are rebound from the
			// current data.
			notifyDataSetChanged();
		}

		@Override
		public void TaskFaild(String result) {
		}
	};

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {

		ImageView photo;
		TextView nickName;
		TextView sign;
		Button attention;
	}
}
