/*
 * Fills a waterfall grid from BabyHotPicItemModel entries, showing each picture, its praise count
 * and a thumb icon whose drawable reflects the is_support flag. Taps are forwarded by position to
 * an optional WaterCallback. A tap on the picture goes to clickItem, while the thumb button and
 * the right_bottom view both go to clickLike.
 */
package com.lanrolix.slidingmenu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.BabyHotPicModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WaterfallAdapter extends BaseAdapter{
	
	ArrayList<BabyHotPicModel.BabyHotPicItemModel> list;
	Context context;
	
	public WaterfallAdapter(ArrayList<BabyHotPicModel.BabyHotPicItemModel> l, Context context) {
		this.list = l;
		this.context = context;
	}
	
	public static interface WaterCallback{
		void clickItem(int index);
		void clickLike(int index);
	}
	
	private WaterCallback callback;
	
	public void setCallback(WaterCallback c){
		this.callback = c;
	}
	

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list!=null ? list.size()  : 0; 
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
	@SuppressLint("NewApi")
	public View getView(final int position, View view, ViewGroup group) {
		Holder holder;
		if(view == null){
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.water_image_item, null);
			holder.ivIcon = (ImageView) view.findViewById(R.id.row_icon);
			holder.thumb = (ImageButton) view.findViewById(R.id.imageThumb) ;
			holder.flower = (TextView) view.findViewById(R.id.cnt);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		String count = list.get(position).getPraisecount();
		// Normalizes a missing count, so null, an empty string or the literal text null all
		// display as 0.
		if(count == null || count.isEmpty() || count.equals("null"))
			count = "0";
		// Only an is_support of 1 shows thumb2 and every other value falls back to thumb1. Setting
		// it on each bind clears a recycled row's earlier state.
		if(list.get(position).getIs_support()==1){
			holder.thumb.setBackgroundResource(R.drawable.thumb2);
		}else{
			holder.thumb.setBackgroundResource(R.drawable.thumb1);
		}
		holder.flower.setText(count);
		String url = list.get(position).getLogourlLite();
		ImageLoader.getInstance().displayImage(url, holder.ivIcon);
		holder.ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback is checked at tap time, so setCallback may be called after rows are
				// bound; taps made before that are ignored.
				if(callback!=null)
					callback.clickItem(position);
			}
		});
		
		// This view is looked up on every bind instead of being cached in the Holder.
		view.findViewById(R.id.right_bottom).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null)
					callback.clickLike(position);
			}
		});

		holder.thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(callback!=null)
					callback.clickLike(position);
			}
		});
		return view;
	}
	
	class Holder{
		public ImageView ivIcon;
		public ImageButton thumb;
		public TextView flower;
	}

}
