/*
 * Lets the user bind or unbind Weibo and QQ through the Umeng social SDK. Each bind state is a
 * boolean stored in the private "app_info" preferences under "bindwb" and "bindqq". initData
 * reloads those flags and redraws both checkboxes, and it runs on view creation, on resume and
 * after each bind or unbind outcome, so the UI always mirrors what was persisted. Checking a box
 * starts authorization, and the flag is saved only when a non-empty uid comes back. Unchecking
 * clears the flag at once and asks the SDK to drop the authorization. The host activity forwards
 * activity results through onActivityRusultBack to the matching SSO handler.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.intefaces.IOnResultCall;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 第三方分享设置
 *
 */
public class SetOtherShareFragment extends Fragment implements IOnResultCall{
	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	private MyListener mListener;
	/**
	 * A click toggles the checked state before onClick runs, so isChecked() in the listener
	 * already reports the user's new choice.
	 */
	CheckBox ck_weibo,ck_qq;
	private UMSocialService mController;
	/**
	 * In-memory copies of the persisted flags, refreshed from preferences by checkOauth.
	 */
	boolean isBindWB, isBindQQ;
	private SharedPreferences sp_appinfo;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_othershare, null);
		initView(view);
		initData();
		bindView();
		return view;
	}
	
	/**
	 * findview
	 * @param view
	 */
	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		ck_weibo = (CheckBox) view.findViewById(R.id.ck_setshare_bindweibo);
		ck_qq = (CheckBox) view.findViewById(R.id.ck_setshare_bindqq);
	}
	
	private void initData() {
		
		sp_appinfo = getActivity().getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// This service keyed "com.umeng.login" runs the authorization and supplies the SSO handler
		// lookup in onActivityRusultBack.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
	                "YOUR_QQ_APP_KEY");	
		// Registers a QQ SSO handler with the SDK so that QQ authorization and its returned
		// activity result can be handled.
		qqSsoHandler.addToSocialSDK();
		
		rl_titleBar.setBackgroundColor(-14709538);
		tv_title.setText("第三方分享设置");
		
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// Keeps a single listener across the repeated initData calls instead of creating a new one
		// each time.
		mListener = mListener == null ? new MyListener() : mListener;
		
		// The flags must be loaded before setChecked. setCheckBoxColor must run after setChecked
		// because it reads the checked state.
		checkOauth();
		ck_weibo.setChecked(isBindWB);
		ck_qq.setChecked(isBindQQ);
		setCheckBoxColor(ck_weibo);
		setCheckBoxColor(ck_qq);
	}
	
	private void bindView() {
		btn_back.setOnClickListener(mListener);
		ck_qq.setOnClickListener(mListener);
		ck_weibo.setOnClickListener(mListener);
	}
	
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft://返回
				((SetActivity) getActivity()).getSupportFragmentManager().popBackStack();
				break;
			case R.id.ck_setshare_bindweibo:
				// Because the click has already toggled the box, unchecked means the user is
				// unbinding and checked means the user is binding.
				if (!ck_weibo.isChecked()) {
					deleteOauth(SHARE_MEDIA.SINA, "weibo");
				} else {
					doOauth(SHARE_MEDIA.SINA, "weibo");
				}
				break;
			case R.id.ck_setshare_bindqq:
				if (!ck_qq.isChecked()) {
					deleteOauth(SHARE_MEDIA.QQ, "qq");
				} else {
					doOauth(SHARE_MEDIA.QQ, "qq");
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * A checked (bound) box is labelled with the unbind action "取消绑定", and an unchecked one with
	 * "绑定".
	 */
	private void setCheckBoxColor(CheckBox ck) {
		if (ck.isChecked()) {
			ck.setTextColor(getResources().getColor(R.color.item_content_color));
			ck.setText("取消绑定");
		} else {
			ck.setTextColor(getResources().getColor(R.color.white));
			ck.setText("绑定");
		}
	}
	
	/**
	 * A missing key defaults to false, so on first use both platforms show as unbound.
	 */
	private void checkOauth() {
		isBindWB = sp_appinfo.getBoolean("bindwb", false);
		isBindQQ = sp_appinfo.getBoolean("bindqq", false);
	}
	
	/**
	 * The local flag is cleared and committed before the SDK call and regardless of its result,
	 * because both callbacks are empty. A platformstr other than "qq" or "weibo" writes nothing
	 * but still refreshes the UI and calls the SDK.
	 */
	private void deleteOauth(SHARE_MEDIA platform, String platformstr) {
		SharedPreferences.Editor edit = sp_appinfo.edit();
		if ("qq".equals(platformstr)) {
			isBindQQ = false;
			edit.putBoolean("bindqq", false);
		} else if ("weibo".equals(platformstr)) {
			isBindWB = false;
			edit.putBoolean("bindwb", false);
		}
		edit.commit();
		// Runs after the synchronous commit, so checkOauth reads back false and the box is
		// relabelled "绑定".
		initData();
		
		// This local variable shadows the field and fetches a separate service, keyed
		// "com.umeng.share", for the deletion.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.deleteOauth(getActivity(), platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
					}
				});
	}
	
	private void doOauth(SHARE_MEDIA platform, final String platformstr) {
		mController.doOauthVerify((SetActivity)getActivity(), platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onError(SocializeException e, SHARE_MEDIA media) {
				Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();
				// Reloading from preferences reverts the click's toggle. For example, a
				// never-bound box goes back to unchecked.
				initData();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA media) {

				// Success requires a non-empty "uid" in the bundle. A null bundle or a missing uid
				// falls through to the failure toast.
				String uid = value != null ? value.getString("uid") : null;
				if (value != null && !TextUtils.isEmpty(uid)) {
					SharedPreferences.Editor edit = sp_appinfo.edit();
					if ("qq".equals(platformstr)) {
						isBindQQ = true;
						edit.putBoolean("bindqq", true);
					} else if ("weibo".equals(platformstr)) {
						isBindWB = true;
						edit.putBoolean("bindwb", true);
					}
					edit.commit();
					// Reloads state so the checkbox shows the newly persisted true flag with the
					// "取消绑定" label.
					initData();
				} else {
					Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();		
				}
					
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				
				// On cancel the persisted state is unchanged, so reloading it undoes the checkbox
				// toggle.
				initData();
			}

			@Override
			public void onStart(SHARE_MEDIA platform) {
				
			}
		});
		
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
		// Re-syncs the checkboxes with preferences on every resume, for example after returning
		// from an authorization screen.
		initData();
	}

	/**
	 * Exposes this fragment as the result callback so the activity can route results to it.
	 */
	public IOnResultCall getListener() {
		
		return this;
	}

	@Override
	public void onActivityRusultBack(int requestCode, int resultCode, Intent data) {
		// Looks up the SSO handler registered for this request code. If the result does not belong
		// to a registered SSO flow, the handler is null and the result is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} 	
	}
}
