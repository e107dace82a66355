/*
 * Lists collected videos, each row showing cover, title, creation time and size taken from the
 * shared list. Rows are inflated once and reused, with each field overwritten on every getView
 * call, and the cover is loaded by URL through Universal Image Loader.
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
import com.lanrolix.slidingmenu.model.CollectModel;
import com.lanrolix.slidingmenu.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List of the user's favourite videos: cover, title, date collected and size. The list is kept by
 * reference; the caller changes it and calls notifyDataSetChanged.
 */
public class CollVideoAdapter extends BaseAdapter {
	private Context context;
	private List<CollectModel.Collect> videos;

	public CollVideoAdapter(Context context, List<CollectModel.Collect> videos) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coll_video_item, null);
		}
		// Every field is set again on each call, since a reused row still holds the previous
		// video's values.
		CollectModel.Collect video = videos.get(position);
		((TextView) convertView.findViewById(R.id.video_Title)).setText(video.getTitle());
		((TextView) convertView.findViewById(R.id.video_value)).setText(video.getCreatedtime());
		((TextView) convertView.findViewById(R.id.video_size)).setText(Utils.formatByte2String(video.getObjsize()));
		ImageLoader.getInstance().displayImage(video.getLogo(),
				(ImageView) convertView.findViewById(R.id.coll_videocover));
		return convertView;
	}
}
