/*
 * Lists the user's collected videos in an XListView and opens a detail screen for the tapped one.
 * onCreateView builds the image options, views and adapter, then, unless a list has already
 * loaded, shows the host BaseActivity's progress dialog and requests the collection with the user
 * token. Every callback dismisses that dialog; a parsed reply replaces videosList, refreshes the
 * adapter and sets isDataBack. Pull-to-refresh and load-more only close their indicators. Tapping
 * a row passes its object id and logo URL to VideoInfoActivity.
 */
package com.lanrolix.slidingmenu.fragment.collectionfragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.CollectModel;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoCollectionFragement extends Fragment implements XListView.IXListViewListener{
	
	private XListView videoList;
	private CollVideoApapter collVideoAdp;
	private FragmentActivity fact;
	private List<CollectModel.Collect> videosList;
	
	private ImageLoader imageLoader;
	/**
	 * Stays false until a reply with a non-null list arrives; since it lives on the fragment, a
	 * later onCreateView on the same instance skips the request, while timeouts and failures leave
	 * it false so the next onCreateView tries again.
	 */
	private boolean isDataBack;
	private DisplayImageOptions options;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_collection, null);
		initImageloader();
		initView(view);
		initData();
		bindView();
		if(!isDataBack){
			
			// The cast assumes the host is a BaseActivity; the null check covers a fragment that
			// is not attached to any activity.
			if((BaseActivity)getActivity() != null){
				((BaseActivity)getActivity()).showDialog(true);
			}
			
			HttpRequestFactory.getInstance().getCollect(new IHttpTaskCallBack() {

				@Override
				public void TimeOut(String result) {
					// getActivity can be null if the fragment was detached before the reply came
					// back, hence the check before dismissing the dialog opened above.
					BaseActivity act = (BaseActivity)getActivity();
					if(act != null){
						act.dismissDialog();
					}
					
				}

				@Override
				public void TaskSuccess(String result, int flag) {
					BaseActivity act = (BaseActivity)getActivity();
					if(act != null){
						act.dismissDialog();
					}
					// Same parse as the photo grid: a null result or a null list leaves
					// videosList, the adapter and isDataBack unchanged.
					Type t = new TypeToken<CollectModel>() {}.getType();
					Gson gson = new Gson();
					CollectModel cm = gson.fromJson(result, t);
					if(cm != null && cm.getCollectlist() != null){
						// Replace rather than append, so a repeated reply does not duplicate rows.
						videosList.clear();
						videosList.addAll(cm.getCollectlist());
						collVideoAdp.notifyDataSetChanged();
						isDataBack = true;
					}
				}

				@Override
				public void TaskFaild(String result) {
					BaseActivity act = (BaseActivity)getActivity();
					if(act != null){
						act.dismissDialog();
					}
					
				}
			}, "0", GlobleVariable.userBean.getUsertoken(), -1,-1);
		}
		return view;
	}

	private void bindView() {
		// The fragment itself answers pull-to-refresh and load-more through onRefresh and
		// onLoadMore.
		videoList.setXListViewListener(this);
		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if (position >= 1 && position - 1 < videosList.size()) {
					// Rows are offset by one: with three videos, positions 1, 2 and 3 read indexes
					// 0, 1 and 2, and position 4 or beyond is ignored, so get never goes out of
					// range.
					Intent intent = new Intent(getActivity(),
							VideoInfoActivity.class);
					// contentid is sent as the string form of the object id while sourcetype is
					// the int 0; title is a fixed placeholder text and logo_url is the row's cover
					// URL.
					intent.putExtra("contentid", String.valueOf(videosList
							.get(position - 1).getObjectid()));
					intent.putExtra("sourcetype", 0);
					intent.putExtra("title", "加载中...");
					intent.putExtra("logo_url", videosList.get(position-1).getLogo());
					startActivity(intent);
				}
			}
		});
		
	}
	
	private void initData() {
		collVideoAdp = new CollVideoApapter();
		videoList.setAdapter(collVideoAdp);
	}

	private void initView(View view) {
		fact = this.getActivity();
		videoList = (XListView) view.findViewById(R.id.coll_video_list);
		// Keeps an existing list when the view is rebuilt on the same instance, so rows survive
		// together with isDataBack.
		if(videosList == null){
			videosList = new ArrayList<CollectModel.Collect>();
		}
	}
	
	@Override
	public void onRefresh() {
		// Only stamps the current time as the refresh time and closes the header; no request is
		// made, so the rows do not change.
		videoList.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
		videoList.stopRefresh();
	}
	
	@Override
	public void onLoadMore() {
		// Closes the footer at once; no further page is requested.
		videoList.stopLoadMore();
	}
	
	private void initImageloader() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_usrhead) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.loading_usrhead) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loaderror_usrhead) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.cacheOnDisk(true)// 启用硬盘缓存
		.displayer(new SimpleBitmapDisplayer())
		.displayer(new FadeInBitmapDisplayer(50)) // 图片加载好后渐入的动画时间
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
		.build(); // 创建配置过得DisplayImageOption对象
		
		// Singleton shared across the process; it must already be initialised with a
		// configuration, or displayImage throws.
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Reads videosList directly; getItemId is the position, and the list header offset is handled
	 * in the click listener, not here.
	 */
	private class CollVideoApapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videosList.size();
		}

		@Override
		public Object getItem(int position) {
			return videosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row arrives as convertView with its ViewHolder in the tag, so inflating
			// and the four findViewById lookups happen once per row view.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(fact).inflate(R.layout.coll_video_item, null);
				holder.videoCover =  (ImageView) convertView.findViewById(R.id.coll_videocover);
				holder.videoTime = (TextView) convertView.findViewById(R.id.video_Title);
				holder.videoYMD = (TextView) convertView.findViewById(R.id.video_value);
				holder.videoSize = (TextView) convertView.findViewById(R.id.video_size);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The field named videoTime shows the title and videoYMD shows the creation time
			// string; all four views are set on every call so a recycled row never keeps the
			// previous item's values.
			holder.videoTime.setText(videosList.get(position).getTitle());
			holder.videoYMD.setText(videosList.get(position).getCreatedtime());
			// The raw object size goes through Utils.formatByte2String before display.
			holder.videoSize.setText(Utils.formatByte2String(videosList.get(position).getObjsize()));
			
			imageLoader.displayImage(videosList.get(position).getLogo(), holder.videoCover, options);
			
			return convertView;
		}
		
		class ViewHolder {
			ImageView videoCover;
			TextView videoTime;
			TextView videoYMD;
			TextView videoSize;
		}
	}
}
