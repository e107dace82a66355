/*
 * A FrameLayout that shows one ranked item. It inflates baby_rank_item, fills in the title and the
 * charm count, loads the logo through Volley's NetworkImageView with the shared ImageMgr loader,
 * and on a tap opens VideoZoneActivity with the item's contentid. The constructors build nothing,
 * so init must be called before anything appears, and each call adds another inflated copy.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;
import com.lanrolix.slidingmenu.model.BabyHotPicModel;
import com.daltarix.ImageMgr;

public class BabyRankPicView extends FrameLayout{

	Context mContext;
	BabyHotPicModel.BabyHotPicItemModel data;
	public BabyRankPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BabyRankPicView(Context context) {
		super(context);
	}
	
	
	public void init(Context context,BabyHotPicModel.BabyHotPicItemModel data){
		mContext=context;
		this.data=data;
		initView();
	}
	
	public void initView(){
		
		// The layout is inflated without a parent, so the XML root's layout params are dropped and
		// addView below applies FrameLayout defaults.
		FrameLayout fv=(FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.baby_rank_item, null);
		TextView tname=(TextView) fv.findViewById(R.id.textName);
		tname.setText(data.getTitle());
		TextView tcnt=(TextView) fv.findViewById(R.id.textNum);
		String count=data.getCharmcount();
		// A missing count, an empty count or the literal text "null" all show as "0".
		if (count==null || count.isEmpty() || count.equals("null")){
			count="0";
		}
		tcnt.setText(count);
		addView(fv);
		NetworkImageView img=(NetworkImageView) fv.findViewById(R.id.imageView);
		// The loding_logo drawable stands in until the network image arrives.
		img.setDefaultImageResId(R.drawable.loding_logo);
		img.setImageUrl(data.getLogourlLite(), ImageMgr.getInstance()
				.getImageLoader());
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext is used to start the activity, so it needs to be a context that can
				// launch one.
				Intent it = new Intent(mContext,
						VideoZoneActivity.class);
				it.putExtra("contentid", data.getContentid());
				mContext.startActivity(it);
			}
		});
	}
	
}
