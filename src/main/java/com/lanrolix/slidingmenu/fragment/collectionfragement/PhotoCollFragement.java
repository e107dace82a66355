/*
 * Shows the user's collected pictures in a grid. onCreateView looks up the GridView, attaches an
 * adapter over picsList, builds image display options and then requests the collection list with
 * the token from GlobleVariable.userBean. On success the JSON reply is parsed with Gson and
 * replaces picsList, and the adapter is told to redraw. Each cell then loads its picture from the
 * item's logo URL through the ImageLoader singleton. Timeouts and failures leave the grid as it
 * was.
 */
package com.lanrolix.slidingmenu.fragment.collectionfragement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.CollectModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhotoCollFragement extends Fragment {
	
	GridView photoGrid;
	private List<CollectModel.Collect> picsList;
	CollPhotoApapter collPhotoAdp;
	FragmentActivity fact;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoaderConfiguration imgConfig;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_collection, null);
		// initView must run before initData, because initData calls setAdapter on the photoGrid
		// that initView looks up.
		initView(view);
		initData();
		bindView();
		// options and imageLoader are set only after the adapter is attached; this works because
		// picsList is still empty, so getView is not called until a reply fills the list.
		initImageloader();
		
		// The "1" argument is where the video fragment passes "0", and the two -1 values are
		// passed as they are; getUsertoken is called on GlobleVariable.userBean directly, so a
		// null userBean throws here before any request is made.
		HttpRequestFactory.getInstance().getCollect(new IHttpTaskCallBack() {
			
			@Override
			public void TimeOut(String result) {
				
			}
			
			@Override
			public void TaskSuccess(String result,final int flag) {
				// Gson needs the TypeToken to get the full type; a malformed body makes fromJson
				// throw, and an empty body gives null, which the check below skips, leaving the
				// grid unchanged.
				Type t = new TypeToken<CollectModel>() {}.getType();
				Gson gson = new Gson();
				CollectModel cm = gson.fromJson(result, t);
				if(cm != null && cm.getCollectlist() != null){
					// Clearing before addAll replaces the contents instead of appending, so a
					// second reply does not duplicate cells; notifyDataSetChanged makes the grid
					// re-read getCount and redraw.
					picsList.clear();
					picsList.addAll(cm.getCollectlist());
					collPhotoAdp.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void TaskFaild(String result) {
				
			}
		}, "1", GlobleVariable.userBean.getUsertoken(), -1,-1);
		
		
		return view;
	}
	
	private void bindView() {
		
	}
	private void initImageloader() {
		// Loading and empty-URI cases share one placeholder and failures show another; displayer
		// is set twice and the builder keeps the last value, so loaded images fade in over 50 ms,
		// decoded as RGB_565.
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
		
		// imgConfig配置图片加载类的属性
		imgConfig = new ImageLoaderConfiguration.Builder(getActivity())
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(1024 * 1024))
		.memoryCacheSizePercentage(3)
		.memoryCacheExtraOptions(30, 10) // default = device screen
											// dimensions
		.memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024))
		.defaultDisplayImageOptions(options) // 设置显示的格式
		.build();
		
		// getInstance returns the library's process-wide singleton, which must already be
		// initialised with a configuration before displayImage runs, or the library throws.
		imageLoader = ImageLoader.getInstance();
	}
	private void initData() {
		picsList = new ArrayList<CollectModel.Collect>();
		collPhotoAdp= new CollPhotoApapter();
		photoGrid.setAdapter(collPhotoAdp);
	}
	
	private void initView(View view) {
		picsList = new ArrayList<CollectModel.Collect>();
		fact = getActivity();
		photoGrid = (GridView) view.findViewById(R.id.coll_grid_photo);
		
	}
	/**
	 * Reads picsList directly, so every change to that list must be followed by
	 * notifyDataSetChanged; item ids are simply the positions.
	 */
	public class CollPhotoApapter extends BaseAdapter{

		@Override
		public int getCount() {
			return picsList.size();
		}

		@Override
		public Object getItem(int position) {
			return picsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell arrives as convertView with its ViewHolder in the tag, so inflating
			// and findViewById happen once per cell view rather than once per bind.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(fact).inflate(R.layout.coll_photos_item, null);
				holder.photo = (ImageView) convertView.findViewById(R.id.coll_photo_id);
				convertView.setTag(holder);
				holder.photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// Runs for new and recycled cells alike, so a reused cell shows the current item's
			// picture; a null or empty logo shows the empty-URI placeholder from options.
			imageLoader.displayImage(picsList.get(position).getLogo(), holder.photo, options);
			return convertView;
		}
		
		class ViewHolder {
			ImageView photo;
		}
		
	}
}
