/*
 * Shows the message-push settings screen, which has a styled title bar and a back button.
 * onCreateView inflates the layout and then runs initView, initData and bindView in that order.
 * initView fills the view fields, initData styles them and creates the listener, and bindView
 * attaches that listener to the back button.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SetActivity;

/**
 * 消息推送设置
 *
 */
public class SetMessagePushFragment extends Fragment {
	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	private MyListener mListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_messagepush, null);
		// Must run first, because initData and bindView dereference the fields it assigns and
		// would throw NullPointerException otherwise.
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
		// Only the left (back) button is used on this screen, so the right title-bar button is
		// hidden.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
	}
	
	private void initData() {
		rl_titleBar.setBackgroundColor(-14709538);
		tv_title.setText("消息推送设置");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		mListener = new MyListener();
	}
	
	private void bindView() {
		btn_back.setOnClickListener(mListener);
	}
	
	/**
	 * Dispatches on the clicked view's id. Only the back button is registered, so only the
	 * showLeft case is reached.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft://返回
				((SetActivity) getActivity()).getSupportFragmentManager().popBackStack();
				break;

			default:
				break;
			}
		}
		
	}

}
