/*
 * Fills video rows with cover, title and date from a list of either VideoObj2 server entries or
 * TaVideo samples, depending on the constructor. getView checks each element's type. Server
 * entries load their cover URL through ImageLoader and show their publish date; samples set a
 * drawable id and show their own time text.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.TaVideo;
import com.lanrolix.slidingmenu.model.baby.VideoObj2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Video list of a baby's space: cover, title and date, from the server's VideoObj2 entries or
 * from TaVideo samples with a drawable cover. The list is kept by reference.
 */
public class TaVideoAdapter extends BaseAdapter {
	private Context context;
	// VideoObj2 or TaVideo entries
	private List<?> videos;

	public TaVideoAdapter(Context context, List<TaVideo> videos) {
		this.context = context;
		this.videos = videos;
	}

	public TaVideoAdapter(ArrayList<VideoObj2> videos, Context context) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A recycled row is kept, and all three views are
		// overwritten below, so it carries nothing over from its last position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item, null);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.thumbnail);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		Object video = videos.get(position);
		if (video instanceof VideoObj2) {
			VideoObj2 v = (VideoObj2) video;
			ImageLoader.getInstance().displayImage(v.getLogourl(), cover);
			title.setText(v.getTitle());
			time.setText(v.getPublishdate());
		} else {
			// Any element that is not a VideoObj2 is cast here, so the list must hold only the two
			// supported types.
			TaVideo v = (TaVideo) video;
			cover.setImageResource(v.getImgId());
			title.setText(v.getTitle());
			time.setText(v.getTime());
		}
		return convertView;
	}
}
