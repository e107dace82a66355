/*
 * Shows a membership page that switches between a member view (avatar, name, status and remaining
 * days) and a non-member view with an open-membership button, above a fixed list of four perks.
 * onCreateView wires the views, starts an asynchronous user-info request, fills the page from
 * cached user data, then binds clicks. When the request succeeds it updates the shared UserInfo
 * singleton and the stored copy, sets the remaining days and calls initData again to redraw.
 * onResume repeats the request, so each time the page returns to the foreground it is refreshed.
 */
package com.lanrolix.slidingmenu.fragment.vipfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VipActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserInfoMainModel;
import com.lanrolix.slidingmenu.util.BitmapUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过是否是会员而展现
 * 
 */
public class VipMainFragment extends Fragment {
	private RelativeLayout rl_titleBar;
	private TextView tv_title, tv_not_vip;
	private Button btn_back, btn_enter;
	private ListView lv_vipContent;
	private List<ContentBean> list_content;
	private ContentAdapter mAdapter;
	private MyListener mListener;
	private CircleImageView iv_usrHead;
	private TextView tv_usrName, tv_vipState, tv_vipDetailed;
	/**
	 * Set true only when the cached user group is non-null and not "0"; it decides which of the
	 * two layouts initData shows.
	 */
	private boolean isVipOpenUp;
	/**
	 * Filled from the server's valid-days value; while it stays -1 the remaining-days line is
	 * hidden.
	 */
	int vipDetailed = -1;// 默认-1，不显示剩余天数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The call order matters: initView starts the request before initData runs, so the first
		// draw uses whatever user info is already cached, and the response later triggers a second
		// initData.
		View view = inflater.inflate(R.layout.vip_mainfragmeng, null);
		initView(view);
		initData();
		bindView();
		return view;
	}

	// 初始化所有视图
	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		btn_enter = (Button) view.findViewById(R.id.showRight);
		tv_not_vip = (TextView) view.findViewById(R.id.tv_not_vip);
		lv_vipContent = (ListView) view
				.findViewById(R.id.lv_vipmainfragment_vipvontent);

		iv_usrHead = (CircleImageView) view
				.findViewById(R.id.iv_vipmanfragment_usrphoto);
		tv_usrName = (TextView) view
				.findViewById(R.id.tv_vipmanfragment_usrname);
		tv_vipState = (TextView) view
				.findViewById(R.id.tv_vipmainfragment_vipstate);
		tv_vipDetailed = (TextView) view
				.findViewById(R.id.tv_vipmainfragment_vipdetailed);
		
		// The request is asynchronous, so every view above must be looked up before its callback
		// can call initData.
		loadUserInfo();
	}

	private void initData() {
		rl_titleBar.setBackgroundColor(0xFF1794F1);
		tv_title.setText("VIP会员&特权");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		btn_enter.setBackgroundResource(0);
		btn_enter.setTextSize(18);
		btn_enter.setTextColor(0xFAFDFDFD);
		btn_enter.setText("开通会员");

		// 判断用户是否是VIP
		if(Utils.getUserInfo() != null){
			String userGroup = Utils.getUserInfo().getUserGroup();
			if(userGroup != null && !userGroup.equals("0")){
				iv_usrHead.setVisibility(View.VISIBLE);
				tv_usrName.setVisibility(View.VISIBLE);
				tv_vipState.setVisibility(View.VISIBLE);
				tv_vipState.setText("已开通VIP");
				btn_enter.setVisibility(View.GONE);
				tv_not_vip.setVisibility(View.GONE);
				isVipOpenUp = true;
			}
		}
		
		if (isVipOpenUp) {
			tv_vipState.setTextColor(0xFF676767);
			tv_vipState.setText("已开通VIP");
			if (vipDetailed == -1) {
				tv_vipDetailed.setVisibility(View.GONE);
			} else {
				// With vipDetailed = 30 this renders "剩余30天", with the number in blue and the
				// surrounding text in grey.
				String fontStyle = "<font  color=#676767>剩余</font>"
						+ "<font  color=#1794ef>"
						+ vipDetailed
						+ "</font>" + "<font  color=#676767>天</font>";
				tv_vipDetailed.setVisibility(View.VISIBLE);
				tv_vipDetailed.setText(Html.fromHtml(fontStyle));
			}
		}
		if (!isVipOpenUp) {
			iv_usrHead.setVisibility(View.GONE);
			tv_usrName.setVisibility(View.GONE);
			tv_vipState.setVisibility(View.GONE);
			tv_vipDetailed.setVisibility(View.GONE);
			((ViewGroup) tv_vipDetailed.getParent()).setVisibility(View.GONE);

			btn_enter.setVisibility(View.VISIBLE);

			tv_not_vip.setVisibility(View.VISIBLE);
			tv_vipState.setTextColor(0xFF808080);
			tv_vipState.setText("未开通会员");
			tv_vipDetailed.setVisibility(View.GONE);
		}

		// Falls back to the bundled default avatar when no user icon bitmap is available.
		if (BitmapUtil.getUserIcon() != null) {
			iv_usrHead.setImageBitmap(BitmapUtil.getUserIcon());
		} else {
			iv_usrHead.setImageResource(R.drawable.head_default_logined);
		}

		if (Utils.getUserInfo() != null) {
			tv_usrName.setText(Utils.getUserInfo().getUsrname());
		}

		// Each call rebuilds the list, listener and adapter, so a redraw after the response does
		// not duplicate the four perk entries.
		list_content = new ArrayList<VipMainFragment.ContentBean>();
		mListener = new MyListener();

		// 假数据
		ContentBean data_example1 = new ContentBean();
		data_example1.setIcon(R.drawable.vip_gifts_ico);
		data_example1.setContentTitle("赠送等额金币");
		data_example1.setContennt("开通VIP会员后，返赠等额金币，每月10个金币，按开通月数一次性返赠。");

		ContentBean data_example2 = new ContentBean();
		data_example2.setIcon(R.drawable.vip_gifts_ico);
		data_example2.setContentTitle("VIP会员专属标识");
		data_example2.setContennt("会员的昵称将变成醒目的颜色,让你在聊天、评论中更引人注目，专享会员身份。");

		ContentBean data_example3 = new ContentBean();
		data_example3.setIcon(R.drawable.vip_gifts_ico);
		data_example3.setContentTitle("更丰厚的积分奖励");
		data_example3.setContennt("会员完成任务时，将得到更丰厚的积分奖励，另外，每天登陆可以额外奖励100积分。");

		ContentBean data_example4 = new ContentBean();
		data_example4.setIcon(R.drawable.vip_gifts_ico);
		data_example4.setContentTitle("会员专属礼物");
		data_example4.setContennt("可购买会员专属礼物，具有更漂亮、更强大的效果。");

		list_content.add(data_example1);
		list_content.add(data_example2);
		list_content.add(data_example3);
		list_content.add(data_example4);

		mAdapter = new ContentAdapter();
		lv_vipContent.setAdapter(mAdapter);
	}

	private void bindView() {
		// Only called once from onCreateView; the buttons keep this first MyListener even after
		// initData creates a new one.
		btn_back.setOnClickListener(mListener);
		btn_enter.setOnClickListener(mListener);
	}

	private void loadUserInfo() {
		HttpRequestFactory.getInstance().getUserInfo(
				new IHttpTaskCallBack() {
					@Override
					public void TimeOut(String result) {
						// 请求超时
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "会员详细信息加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void TaskSuccess(String result, int flag) {
						// Only flag 7 is handled; responses with any other flag are ignored
						// without feedback.
						if (flag == 7)// 获取会员详细信息
						{
							Gson gson = new Gson();
							UserInfoMainModel mInfoMainModel = gson
									.fromJson(
											result,
											new TypeToken<UserInfoMainModel>() {
											}.getType());

							// The string "0000" is accepted without parsing; otherwise the code is
							// parsed, so "0" or "000" also count as success.
							if (mInfoMainModel.getResultcode().equals("0000")
									|| Integer.valueOf(mInfoMainModel
											.getResultcode()) == 0) {
								GlobleVariable.isLogined = true;
								// 个人信息初始化
								UserInfo
										.getInstance()
										.setUsrname(
												mInfoMainModel.getUserinfo()
														.getUsername());
								UserInfo.getInstance().setUsrsex(
										mInfoMainModel.getUserinfo().getSex());
								UserInfo.getInstance()
										.setBindPhoneNum(
												mInfoMainModel.getUserinfo()
														.getMobile());
								UserInfo.getInstance().setUserGroup(mInfoMainModel.getUserinfo().getUsergroup());
								UserInfo.getInstance().setUserid(mInfoMainModel.getUserinfo().getUserid());
								UserInfo.getInstance().setUserThridlogo(
										mInfoMainModel.getUserinfo()
												.getReserved1());
								vipDetailed = mInfoMainModel
										.getUserinfo().getValiddays();

								// Default avatar URI used when neither the logo nor the reserved
								// field yields a value.
								String headurl = "drawable://" + R.drawable.head_default_logined;
								try {
									// Drops a fixed prefix plus three characters from the logo
									// URL; if what remains is the text "null", the reserved field
									// is preferred when non-empty, otherwise the raw logo URL is
									// kept.
									if (("null").equals((mInfoMainModel.getUserinfo().
											getUserlogo().substring("http://203.0.113.10:8083/".length() + 3)))) {
										if (TextUtils.isEmpty(mInfoMainModel
												.getUserinfo().getReserved1())) {
											headurl = mInfoMainModel
													.getUserinfo()
													.getUserlogo();
										} else {
											headurl = mInfoMainModel
													.getUserinfo()
													.getReserved1();
										}
									} else {
										headurl = mInfoMainModel.getUserinfo()
												.getUserlogo();
									}
								} catch (NullPointerException e) {
									// Reached when the logo or the user info is null; the reserved
									// field is used if non-empty, else the default drawable URI
									// stays.
									if (!TextUtils.isEmpty(mInfoMainModel
											.getUserinfo().getReserved1())) {
										headurl = mInfoMainModel.getUserinfo()
												.getReserved1();
									}
								}
								UserInfo.getInstance().setUserlogo(headurl);
								// The whole parsed user record is copied into the
								// UserInfoMainModel singleton only when the chosen avatar came
								// from the reserved field.
								if (headurl.equals(mInfoMainModel.getUserinfo()
										.getReserved1())) {
									UserInfoMainModel.getInstance()
											.setUserinfo(
													mInfoMainModel
															.getUserinfo());
								}
								//保存用户登录信息对象即用户详细信息
								SharePreferenceUtil
											.saveObjectToShare(
													Application
															.getInstance()
															.getApplicationContext(),
													"app_info",
													"userinfoobj",
													UserInfo.getInstance());
								// Redraws with the updated group and vipDetailed so the layout
								// switches to the member view if the server reports a membership.
								initData();
							} else if (getActivity() != null) {
								Toast.makeText(getActivity(), "会员详细信息加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void TaskFaild(String result) {
						// 请求异常
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "会员详细信息加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Also runs on first display, so opening the page issues two requests: one from initView
		// and one here.
		loadUserInfo();
	}

	/**
	 * Reads list_content directly by position; getItem and getItemId return placeholders, so
	 * callers must not rely on them.
	 */
	private class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_content.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A recycled row reuses the ViewHolder stored in its tag and skips the inflate and the
			// findViewById lookups.
			if (convertView == null) {
				mHolder = new ViewHolder();
				// Casts the host to VipActivity, so this fragment must be hosted by that activity.
				convertView = LayoutInflater.from((VipActivity) getActivity())
						.inflate(R.layout.vip_mainfragmeng_item, null);
				mHolder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_vipmainfrgmitem_icon);
				mHolder.tv_contentTitle = (TextView) convertView
						.findViewById(R.id.tv_vipmainfrgmitem_contenttitle);
				mHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_vipmainfrgmitem_content);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.iv_icon.setImageResource(list_content.get(position)
					.getIcon());
			mHolder.tv_contentTitle.setText(list_content.get(position)
					.getContentTitle());
			mHolder.tv_content
					.setText(list_content.get(position).getContennt());
			return convertView;
		}

		class ViewHolder {
			TextView tv_contentTitle, tv_content;
			ImageView iv_icon;
		}

	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back button closes the hosting activity rather than popping a fragment.
			case R.id.showLeft:
				((VipActivity) getActivity()).finish();
				break;
			case R.id.showRight:
				((VipActivity) getActivity())
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content,
								new VIpOpenUpFragment()).addToBackStack(null)
						.commit();
				break;
			}
		}
	}

	/**
	 * One perk row: a drawable resource id as the icon, plus a title and a description.
	 */
	private class ContentBean {
		private String contennt;
		private String contentTitle;
		private int icon;

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getContentTitle() {
			return contentTitle;
		}

		public void setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
		}

		public String getContennt() {
			return contennt;
		}

		public void setContennt(String contennt) {
			this.contennt = contennt;
		}

	}

}
