/*
 * Shows the account and security screen: the login name, the bound phone number and the user's
 * avatar, with rows that open the bind-phone and change-password screens. onCreateView runs
 * initView, initData and bindView in that order, since initData writes into the views found by
 * initView and creates the shared click listener that bindView attaches. Each click goes to the
 * one MyListener, which either pops the back stack or swaps another fragment in over the activity
 * content.
 */
package com.lanrolix.slidingmenu.fragment.personaldatafragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.PersonalDataActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.util.BitmapUtil;
import com.lanrolix.slidingmenu.view.CircleImageView;

public class PersonalDataSafeFragment extends Fragment {
	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	/**返回**/
	private Button btn_back;
	
	private RelativeLayout rl_bindpPone;
	private RelativeLayout rl_changePasswd;
	private TextView tv_loginName;
	private TextView tv_isBindPhone;
	private String bindPhoneContent;
	private CircleImageView iv_userHead;
	private Bitmap bmUserPhoto;
	
	private MyListener mListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters are not resolved against the
		// container; the returned view is attached by the fragment manager.
		View view=inflater.inflate(R.layout.personaldata_safe, null);
		initView(view);
		initData();
		bindView();
		return view;
	}
	
	/**初始化控件**/
	private void initView(View view){
		rl_titleBar=(RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title=(TextView) view.findViewById(R.id.cityName);
		btn_back=(Button) view.findViewById(R.id.showLeft);
		// The title bar's right button is hidden, leaving only the back button active on this
		// screen.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		
		rl_bindpPone=(RelativeLayout) view.findViewById(R.id.rl_personaldatasafe_bindphone);
		rl_changePasswd=(RelativeLayout) view.findViewById(R.id.rl_personaldatasafe_changepasswd);
		
		tv_loginName=(TextView) view.findViewById(R.id.tv_personaldatasafe_loginname);
		tv_isBindPhone=(TextView) view.findViewById(R.id.tv_personaldatasafe_isbindphone);
		
		iv_userHead=(CircleImageView) view.findViewById(R.id.iv_personaldatasafe_usrhead);
	}
	/**初始化数据**/
	private void initData(){
		rl_titleBar.setBackgroundColor(Color.TRANSPARENT);
		tv_title.setText("帐号与安全");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		tv_loginName.setText(GlobleVariable.userBean.getUserName());
		// TextUtils.isEmpty covers both null and an empty string, so either case shows the 未绑定
		// label instead of a number.
		bindPhoneContent=(TextUtils.isEmpty(UserInfo.getInstance().getBindPhoneNum()))?"未绑定":UserInfo.getInstance().getBindPhoneNum();
		tv_isBindPhone.setText(bindPhoneContent);
		// If the stored avatar bytes do not decode to a bitmap, the default logged-in head
		// drawable is used; otherwise the bytes are decoded a second time for the bitmap that is
		// shown.
		bmUserPhoto=(BitmapUtil.getPicFromBytes(UserInfo.getInstance().getUserhead(),null)==null)?
				BitmapFactory.decodeResource(getResources(),R.drawable.head_default_logined):BitmapUtil.getPicFromBytes(UserInfo.getInstance().getUserhead(),null);
		iv_userHead.setImageBitmap(bmUserPhoto);
		// An icon held by BitmapUtil takes priority over the stored avatar and replaces the image
		// set just above.
		if(BitmapUtil.getUserIcon()!=null){
			//若已有修改过的头像，就更新此页面用户头像
			iv_userHead.setImageBitmap(BitmapUtil.getUserIcon());
		}
		
		mListener=new MyListener();
	}
	/**给控件绑定事件**/
	private void bindView(){
		btn_back.setOnClickListener(mListener);
		rl_bindpPone.setOnClickListener(mListener);
		rl_changePasswd.setOnClickListener(mListener);
	}
	
	/**
	 * Dispatches on the clicked view's id; the three cases match the three views bound in
	 * bindView.
	 */
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.showLeft:
				bmUserPhoto=null;
				((PersonalDataActivity)getActivity()).getSupportFragmentManager().popBackStack();
				break;
			// Replacing the activity's content view and adding to the back stack lets the back
			// button return to this screen; the change-password case works the same way.
			case R.id.rl_personaldatasafe_bindphone:
				((PersonalDataActivity)getActivity()).getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PersonalDataBindPhoneFragment()).addToBackStack(null).commit();
				break;
			case R.id.rl_personaldatasafe_changepasswd:
				((PersonalDataActivity)getActivity()).getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PersonalDataChangePasswdFragment()).addToBackStack(null).commit();
				break;
			}
		}
		
	}

}
