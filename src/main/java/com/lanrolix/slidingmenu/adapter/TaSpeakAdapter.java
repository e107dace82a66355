/*
 * Binds TaSpeak posts into rows holding an avatar, nickname, time, text, a count, an optional grid
 * of photos and an optional pair of panels. The photo grid gets a fresh AppPhotoAdp built from the
 * post's int array of image ids. The panel text comes from Utils turning the post's list into
 * HTML, which Html.fromHtml then renders.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.TaSpeak;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CircleImageView;

import java.util.List;

public class TaSpeakAdapter extends BaseAdapter {
	private Context con;
	/**
	 * Kept as the caller's list reference, so getCount and getView read whatever it holds at call
	 * time; a null list makes getCount throw.
	 */
	private List<TaSpeak> datas;

	public TaSpeakAdapter(Context mCon, List<TaSpeak> mDatas) {
		this.con = mCon;
		this.datas = mDatas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.ta_speak_item, null);

			holder.ImgId = (CircleImageView) convertView.findViewById(R.id.ta_img_id);
			holder.nickName = (TextView) convertView.findViewById(R.id.ta_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.ta_time);
			holder.speakContent = (TextView) convertView.findViewById(R.id.ta_speak_content);
			holder.speakImg = (GridView) convertView.findViewById(R.id.speak_photo);
			holder.zanNum = (TextView) convertView.findViewById(R.id.zan_num);
			holder.easyFeekPanel = (TextView) convertView.findViewById(R.id.easy_feek_panel);
			holder.answerPanel = (TextView) convertView.findViewById(R.id.answer_panel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TaSpeak msg = datas.get(position);
		holder.ImgId.setImageResource(msg.getImgId());
		holder.nickName.setText(msg.getNickName());
		holder.time.setText(msg.getTime());
		holder.speakContent.setText(msg.getSpeak());
		holder.zanNum.setText(msg.getAppraiseNum());

		// Both branches set visibility because a recycled row may still show the photo grid of the
		// post it was bound to before; null and empty arrays both hide it.
		if (msg.getSpeakImgid() != null && msg.getSpeakImgid().length > 0) {

			// A new adapter is built on every bind, with the int ids converted to Integer objects
			// for AppPhotoAdp.
			AppPhotoAdp appPhotoAdp = new AppPhotoAdp(con, Utils.intArrayToIntegerArray(msg.getSpeakImgid()));
			holder.speakImg.setAdapter(appPhotoAdp);
			holder.speakImg.setVisibility(View.VISIBLE);
		} else {
			holder.speakImg.setVisibility(View.GONE);
		}

		// The two panels are shown or hidden together, keyed only on the post having a non-empty
		// list from getPeopleFeek.
		if (msg.getPeopleFeek() != null && msg.getPeopleFeek().size() > 0) {
			holder.easyFeekPanel.setText(Html.fromHtml(Utils.listEasyAppToString(msg.getPeopleFeek())));
			holder.easyFeekPanel.setVisibility(View.VISIBLE);
			holder.answerPanel.setVisibility(View.VISIBLE);
		} else {
			holder.easyFeekPanel.setVisibility(View.GONE);
			holder.answerPanel.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView ImgId;
		TextView nickName;
		TextView time;
		TextView speakContent;
		GridView speakImg;
		TextView zanNum;
		TextView easyFeekPanel;
		TextView answerPanel;
	}
}
