/*
 * Binds ranking rows. Each RankVo supplies a user name, an amount, a rank icon and a logo path,
 * and the logo is loaded asynchronously through the shared Universal Image Loader. The paymethod
 * flag picks which pair of labels wraps the amount. The list is replaced as a whole through
 * setList_rankingInfoByMonth. A static listener shared by every instance fades in each image URI
 * only the first time it is shown.
 */
package com.lanrolix.slidingmenu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.RankingActivity;
import com.lanrolix.slidingmenu.fragment.rankingfragment.MonthsListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 排行榜的 Adapter
 * 
 * */
public class RankAdapter extends BaseAdapter {

	private List<MonthsListFragment.RankVo> list_rankingInfoByMonth = new ArrayList<MonthsListFragment.RankVo>();

	private ImageLoadingListener animateFirstListener = new ImageDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Copies the static options reference from RankingActivity when the adapter is constructed, so
	 * a later reassignment of that static field is not seen here.
	 */
	DisplayImageOptions defaultOptions = RankingActivity.defaultOptions;
	Activity mActivity;
	/**
	 * Only 2 switches the amount labels to the this-month spending and gold coin wording; 1 and
	 * any other value keep the accumulated points wording.
	 */
	int paymethod = 1;
	
	public RankAdapter(Activity mActivity){
		this.mActivity = mActivity;
	}
	
	public int getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(int _paymethod) {
		this.paymethod = _paymethod;
	}
	
	public List<MonthsListFragment.RankVo> getList_rankingInfoByMonth() {
		return list_rankingInfoByMonth;
	}

	public void setList_rankingInfoByMonth(List<MonthsListFragment.RankVo> list) {
		this.list_rankingInfoByMonth = list;
	}

	@Override
	public int getCount() {
		return list_rankingInfoByMonth.size();
	}

	@Override
	public Object getItem(int position) {
		return list_rankingInfoByMonth.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.ranking_lists_item, null);
			mHolder.iv_usrHead = (ImageView) convertView
					.findViewById(R.id.iv_rankinglistsitem_head);
			mHolder.tv_usrName = (TextView) convertView
					.findViewById(R.id.tv_rankinglistsitem_usrname);
			mHolder.tv_spending = (TextView) convertView
					.findViewById(R.id.tv_rankinglistsitem_spending);
			mHolder.iv_list = (ImageView) convertView
					.findViewById(R.id.iv_rankinglistsitem_list);
			mHolder.iv_upOrDown = (ImageView) convertView
					.findViewById(R.id.iv_rankinglistsitem_upordown);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar URL is a fixed server prefix followed by the item's logo path; display runs
		// asynchronously and reports back to animateFirstListener.
		imageLoader.displayImage("http://203.0.113.1:8083/fd/"+list_rankingInfoByMonth.get(position).getLogourl(), mHolder.iv_usrHead,
				defaultOptions, animateFirstListener);
		String m ="累计获取";
		String n ="积分";
		// The labels wrap the amount on both sides, so paymethod 2 and an amount of 120 give
		// 本月消费120金币.
		if(paymethod==2){
			m ="本月消费";
			n ="金币";
		}
		mHolder.tv_usrName.setText(list_rankingInfoByMonth.get(position)
				.getUsername());
		mHolder.tv_spending.setText(m+
				list_rankingInfoByMonth.get(position).getAmount()+n);
		mHolder.iv_list.setImageResource(list_rankingInfoByMonth.get(position)
				.getRankIcon());
		// INVISIBLE rather than GONE keeps the arrow's space in the row layout, so every row lines
		// up the same way.
		mHolder.iv_upOrDown.setVisibility(View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_usrHead;// 用户头像
		TextView tv_usrName;// 用户昵称
		TextView tv_spending;// 消费或积分
		ImageView iv_list;// 排行榜，排名：1 2 3 ...
		ImageView iv_upOrDown;// 上升或下降
	}
	
	private static class ImageDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared across all RankAdapter instances with synchronized access, and
		 * it grows by one entry for each distinct URI for the life of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is skipped without recording the URI, so a later non-null load of the
			// same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades over 500 ms. The URI is then recorded, so rebinding a recycled row
					// with the same image shows it without animating again.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
