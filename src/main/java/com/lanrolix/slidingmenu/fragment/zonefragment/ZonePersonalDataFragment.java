/*
 * Displays another user's profile from a WeatherBaby that a caller stores in PassValueUtil under
 * WEATHERBABYINFO before this fragment's view is created. onCreateView finds the views, then
 * initData reads the stored object and, only if it is present, setInfo starts an asynchronous
 * avatar load through Universal Image Loader and passes each BabyInfo entry to setField, which
 * routes it to a view by its field id. Signature and introduction are shown with a coloured label
 * prefix built by setSign and setIntroduce. The back button pops the fragment back stack through
 * MyListener.
 */
package com.lanrolix.slidingmenu.fragment.zonefragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;
import com.lanrolix.slidingmenu.model.BabyInfo;
import com.lanrolix.slidingmenu.model.WeatherBaby;
import com.lanrolix.slidingmenu.util.PassValueUtil;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ZonePersonalDataFragment extends Fragment {
	
	/**
	 * Key shared with callers: a WeatherBaby must be stored under it in PassValueUtil before this
	 * fragment builds its view.
	 */
	public static final String WEATHERBABYINFO = "ZonePersonalDataFragment_weatherbabyinfo";
	
	/**
	 * Null when nothing was stored under the key; then only the title bar is filled in.
	 */
	WeatherBaby weatherBaby;
	
	private RelativeLayout rl_titleBar;// 标题栏
	private TextView tv_title;
	private Button btn_back;
	
	private CircleImageView logo;
	private TextView tv_name;
	private TextView tv_sign;
	private TextView tv_intro;
	private TextView tv_sex;
	private ImageView iv_sex;
	private TextView tv_school;
	private TextView tv_birthday;
	private TextView tv_constellation;
	private TextView tv_blood;
	private TextView tv_height;
	private TextView tv_weight;
	private TextView tv_bwh;
	private TextView tv_hobby;
	
	private MyListener mListener;
	
	/**
	 * Dispatches on the field id by string comparison against literals, so a null id matches
	 * nothing instead of throwing; unknown ids and "logo" are ignored, the avatar coming from
	 * getLogourl instead. A repeated id overwrites the earlier value, since the last setText wins.
	 */
	private void setField(BabyInfo info) {
		if ("name".equals(info.getFieldid())) {
			tv_name.setText(info.getFieldvalue());
		} else if ("remark".equals(info.getFieldid())) {
			setSign(info.getFieldvalue());
		} else if ("introduce".equals(info.getFieldid())) {
			setIntroduce(info.getFieldvalue());
		} else if ("sex".equals(info.getFieldid())) {
			// Only an exact "男" counts as male; any other value, including null or an empty
			// string, shows "女" with the girl icon.
			tv_sex.setText("男".equals(info.getFieldvalue()) ? "男" : "女");
			if ("男".equals(info.getFieldvalue())) {
				iv_sex.setImageResource(R.drawable.sex_boy);
			} else {
				iv_sex.setImageResource(R.drawable.sex_gril);
			}
		} else if ("college".equals(info.getFieldid())) {
			tv_school.setText(info.getFieldvalue());
		} else if ("birthday".equals(info.getFieldid())) {
			tv_birthday.setText(info.getFieldvalue());
		} else if ("constellation".equals(info.getFieldid())) {
			tv_constellation.setText(info.getFieldvalue());
		} else if ("bloodtype".equals(info.getFieldid())) {
			tv_blood.setText(info.getFieldvalue());
		} else if ("hight".equals(info.getFieldid())) {
			tv_height.setText(info.getFieldvalue());
		} else if ("weight".equals(info.getFieldid())) {
			tv_weight.setText(info.getFieldvalue());
		} else if ("sanwei".equals(info.getFieldid())) {
			tv_bwh.setText(info.getFieldvalue());
		} else if ("like".equals(info.getFieldid())) {
			tv_hobby.setText(info.getFieldvalue());
		} else if ("logo".equals(info.getFieldid())) {

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videozone_personaldata, null);
		initView(view);
		initData();
		bindView();
		return view;
	}
	
	private void initView(View view){
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		logo = (CircleImageView) view.findViewById(R.id.iv_videopersonal_usrhead);
		tv_name = (TextView) view.findViewById(R.id.iv_videopersonal_usrname);
		tv_sign = (TextView) view.findViewById(R.id.tv_videopersonal_signature);
		tv_intro = (TextView) view.findViewById(R.id.tv_videopersonal_selfintroduce);
		tv_sex = (TextView) view.findViewById(R.id.tv_videopersonal_sexcontent);
		iv_sex = (ImageView) view.findViewById(R.id.iv_videopersonal_sex);
		tv_school = (TextView) view.findViewById(R.id.tv_videopersonal_schoolcontent);
		tv_birthday = (TextView) view.findViewById(R.id.tv_videopersonal_birthdaycontent);
		tv_constellation = (TextView) view.findViewById(R.id.tv_videopersonal_constellationcontent);
		tv_blood = (TextView) view.findViewById(R.id.tv_videopersonal_bloodtypecontent);
		tv_height = (TextView) view.findViewById(R.id.tv_videopersonal_heightcontent);
		tv_weight = (TextView) view.findViewById(R.id.tv_videopersonal_weightcontent);
		tv_bwh = (TextView) view.findViewById(R.id.tv_videopersonal_3dcontent);
		tv_hobby = (TextView) view.findViewById(R.id.tv_videopersonal_hobbycontent);
		// Reuses an existing listener when the view is rebuilt for the same fragment instance
		// instead of creating another.
		mListener = mListener == null ? new MyListener() : mListener;
	}
	
	private void initData(){
		// The stored value is cast, so it must be a WeatherBaby or this throws ClassCastException.
		weatherBaby = (WeatherBaby) PassValueUtil.getValue(WEATHERBABYINFO, true);
		rl_titleBar.setBackgroundColor(0xff1f8cde);
		tv_title.setText("TA的资料");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// Without data the profile views keep whatever the layout defines.
		if(weatherBaby != null){
			setInfo();
		}
	}
	
	private void bindView(){
		btn_back.setOnClickListener(mListener);
	}
	
	private void setInfo(){
		String logourl = weatherBaby.getLogourl();
		// Loads asynchronously and sets the CircleImageView in the callbacks; a failed load falls
		// back to the default head image, while start and cancel do nothing, so a cancelled load
		// leaves the layout's image.
		ImageLoader.getInstance().loadImage(logourl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				logo.setImageResource(R.drawable.head_default_logined);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				logo.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		// getProperties must not return null, as the enhanced for loop would throw
		// NullPointerException; an empty list leaves every field view unchanged.
		List<BabyInfo> properties = weatherBaby.getProperties();
		for (BabyInfo babyInfo : properties) {
			setField(babyInfo);
		}

	}
	
	private void setSign(String content) {
		String key_sign = getString(R.string.sign_key);
		// Label, two spaces, then content; a null content is concatenated by Java as the text
		// "null".
		String sign = key_sign + "  " + content;
		SpannableString ss = new SpannableString(sign);
		// Colours only indices 0 up to the label length, so with a 3-character label characters 0
		// to 2 are tinted and the spaces and content keep the default colour.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_title_color)), 0,
				key_sign.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_sign.setText(ss);
	}

	private void setIntroduce(String content) {
		String key_intro = getString(R.string.introduce_key);
		// Built like the signature line: label, two spaces, content, with only the label tinted.
		String intro = key_intro + "  " + content;
		SpannableString ss = new SpannableString(intro);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_title_color)), 0,
				key_intro.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_intro.setText(ss);
	}
	
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft:
				((VideoZoneActivity)getActivity()).getSupportFragmentManager().popBackStack();
				break;

			default:
				break;
			}
		}
		
		
	}
}
