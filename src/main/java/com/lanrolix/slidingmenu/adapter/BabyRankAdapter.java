package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.BabyHotPicModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The charm ranking from the fourth place on (the top three have their own views): grid
 * position p shows list entry p + 3 with its rank, head, name, charm count and a gift button.
 * The gift button reports the list index to the Callback.
 */
public class BabyRankAdapter extends BaseAdapter {

	private static final int TOP = 3;

	public interface Callback {
		void sendGift(int position);
	}

	private Context context;
	private List<BabyHotPicModel.BabyHotPicItemModel> babies;
	private Callback callback;

	public BabyRankAdapter(Context context, List<BabyHotPicModel.BabyHotPicItemModel> babies) {
		this.context = context;
		this.babies = babies;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return Math.max(0, babies.size() - TOP);
	}

	@Override
	public Object getItem(int position) {
		return babies.get(position + TOP);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.baby_rank_item2, null);
		}
		final int index = position + TOP;
		BabyHotPicModel.BabyHotPicItemModel baby = babies.get(index);
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(index + 1));
		((TextView) convertView.findViewById(R.id.textName)).setText(baby.getTitle());
		String charm = baby.getCharmcount();
		// a missing count may come as null, "" or the text "null"
		if (charm == null || charm.length() == 0 || charm.equals("null")) {
			charm = "0";
		}
		((TextView) convertView.findViewById(R.id.textNum)).setText(charm);
		ImageLoader.getInstance().displayImage(baby.getLogourlLite(),
				(ImageView) convertView.findViewById(R.id.imageView));
		convertView.findViewById(R.id.send_good).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.sendGift(index);
				}
			}
		});
		return convertView;
	}
}
