/*
 * Runs the wallet screen. It inflates the layout, styles the title bar, fills the coin and score
 * labels from cached user info, attaches one shared click listener and then requests the user's
 * assets from the server. callBack handles that reply: it replaces the label text with server
 * values and shows a toast for status codes 0 and 2. Clicks swap this fragment for a help, detail
 * or recharge fragment on the back stack. addAssetCallBack, on result code "0000", requests the
 * assets again through callBack with flag 2.
 */
package com.lanrolix.slidingmenu.fragment.walletfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.WalletActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.UserAccountResponseVo;
import com.lanrolix.slidingmenu.model.UserAccountVo;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.Utils;

public class WalletMainFragment extends Fragment {
	private TextView tv_coin;
	private TextView tv_score;

	private Fragment mFragment;
	private FragmentManager mFragmentManager;
	private RelativeLayout rl_coin;
	private RelativeLayout rl_score;
	private MyListener mListener;
	private Button btn_back;
	private Button btn_enter;
	private TextView tv_title;
	private RelativeLayout rl_titleBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the root element's layout_ attributes are not applied.
		View view = inflater.inflate(R.layout.wallet_activity, null);
		// initView must run first because initData and bindView use the view fields. initData
		// creates mListener before bindView attaches it, and the request goes last so its reply
		// finds the views bound.
		initView(view);
		initData();
		bindView();
		HttpRequestFactory.getInstance().getUserassetRequest(callBack, 1);

		return view;
	}

	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		btn_enter = (Button) view.findViewById(R.id.showRight);
		rl_score = (RelativeLayout) view
				.findViewById(R.id.rl_walletactivity_score);
		rl_coin = (RelativeLayout) view
				.findViewById(R.id.rl_walletactivity_coin);
		tv_score = (TextView) view
				.findViewById(R.id.tv_walletactivity_scoreshow);
		tv_coin = (TextView) view.findViewById(R.id.tv_walletactivity_coinshow);

	}

	private void initData() {
		rl_titleBar.setBackgroundColor(0xff1794f1);
		// The listener is created only once, so a recreated view reuses the same instance.
		if (mListener == null) {
			mListener = new MyListener();
		}
		tv_title.setText("我的钱包");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		btn_enter.setBackgroundResource(0);
		btn_enter.setTextSize(19);
		btn_enter.setTextColor(0xfafdfdfd);
		btn_enter.setText("帮助");
		// Without cached user info the labels keep their layout text until the asset reply
		// arrives.
		if (GlobleVariable.userInfo != null) {
			tv_coin.setText(com.lanrolix.slidingmenu.util.Utils.getUserInfo()
					.getCoin() + "金币");
			tv_score.setText(com.lanrolix.slidingmenu.util.Utils.getUserInfo()
					.getScore() + "积分");
		}
	}

	private void bindView() {
		btn_back.setOnClickListener(mListener);
		btn_enter.setOnClickListener(mListener);
		rl_score.setOnClickListener(mListener);
		rl_coin.setOnClickListener(mListener);

	}

	/**
	 * One instance serves all four click targets and branches on the clicked view's id.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.showLeft:
				((WalletActivity) getActivity()).finish();
				break;
			case R.id.showRight:
				mFragment = new WalletHelpFragment();
				mFragmentManager = ((WalletActivity) getActivity())
						.getSupportFragmentManager();
				// The new fragment replaces whatever sits in the activity's root content
				// container. addToBackStack(null) lets Back pop it and bring this screen back.
				mFragmentManager
						.beginTransaction()
						.replace(android.R.id.content, mFragment)
						.addToBackStack(null).commit();
				break;
			case R.id.rl_walletactivity_score:
				mFragment = new WalletDetailedfrgm();
				((WalletDetailedfrgm) mFragment).setDataShow(2);
				mFragmentManager = ((WalletActivity) getActivity())
						.getSupportFragmentManager();
				mFragmentManager
						.beginTransaction()
						.replace(android.R.id.content, mFragment)
						.addToBackStack(null).commit();
				break;
			case R.id.rl_walletactivity_coin:
				mFragment = new WalletRechargeFragment();
				mFragmentManager = ((WalletActivity) getActivity())
						.getSupportFragmentManager();
				mFragmentManager
						.beginTransaction()
						.replace(android.R.id.content, mFragment)
						.addToBackStack(null).commit();
				break;
			default:

				break;
			}
		}

	}

	IHttpTaskCallBack addAssetCallBack = new IHttpTaskCallBack() {

		// A timeout gives the user no feedback.
		@Override
		public void TimeOut(String result) {

		}

		@Override
		public void TaskSuccess(String result, int flag) {
			Log.d("test", "---:" + result);
			UserAccountResponseVo accountResponseVo = (UserAccountResponseVo) JsonUtil
					.jsonToBean(result, UserAccountResponseVo.class);
			// "0000" counts as success; any other code shows the server's description.
			if (accountResponseVo.getResultcode().equals("0000")) {
				HttpRequestFactory.getInstance().getUserassetRequest(callBack,
						2);
			} else {
				Toast.makeText(getActivity(),
						accountResponseVo.getResultdesc(), Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void TaskFaild(String result) {
			Log.d("test", "TaskFaild---:" + result);
		}
	};

	IHttpTaskCallBack callBack = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {

		}

		@Override
		public void TaskSuccess(String result, int flag) {
			Log.d("test", "---:" + result);
			UserAccountVo accountResponseVo = (UserAccountVo) JsonUtil
					.jsonToBean(result, UserAccountVo.class);
			// The reply can arrive after the fragment detaches. Without an activity, the toast and
			// label updates would have no context, so the method stops here.
			if (getActivity() == null) {
				return;
			}
			if (accountResponseVo.getResultcode().equals("0000")) {
				// A deleted or frozen account only raises a toast; the balances below are still
				// shown.
				checkAccountStatus(accountResponseVo.getStatus());
				// The numeric points are turned into a string and passed through
				// Utils.subZeroAndDot before the unit suffix is added.
				tv_score.setText(com.lanrolix.slidingmenu.util.Utils
						.subZeroAndDot(accountResponseVo.getPoints() + "")
						+ "积分");
				tv_coin.setText(com.lanrolix.slidingmenu.util.Utils
						.subZeroAndDot(accountResponseVo.getGolds() + "")
						+ "金币");
			} else {
				Toast.makeText(getActivity(),
						accountResponseVo.getResultdesc(), Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void TaskFaild(String result) {
			Log.d("test", "TaskFaild---:" + result);
		}

	};

	/**
	 * Only statuses 0 and 2 give feedback. Every other value, for example 1, passes silently.
	 */
	private void checkAccountStatus(int accountStatus) {
		switch (accountStatus) {
		case 0:
			Toast.makeText(getActivity(), "账户已被删除", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(getActivity(), "账户已被冻结", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
