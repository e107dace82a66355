/*
 * Full-screen, swipeable image viewer. The caller passes a URL list, a start position, and an
 * optional parallel title list through the intent keys below. initView builds the ViewPager with
 * ImagePagerAdapter and keeps the title bar text in step with the selected page. Each page
 * inflates its own layout and loads its URL through Universal Image Loader with a progress
 * spinner. Once loaded, the image is resized to the screen width using the screen size read in
 * onCreate.
 */
package com.lanrolix.slidingmenu.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PictureFullActivity extends Activity {

	ViewPager pager;
	Button btn_back;
	int screenW, screenH;
	TextView tv_title;
	/**
	 * Indexed in parallel with the image URL list. A missing list or a null entry shows empty
	 * title text.
	 */
	ArrayList<String> titles;

	public final static String DATA_LIST = "picturefullactivity_data_list";
	public final static String DATA_LIST_POS = "picturefullactivity_data_list_pos";
	public final static String DATA_TITLE_LIST = "picturefullactivity_title_list";
	public final static String DATA_TITLE = "pic_title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_view_fullscreen);
		RelativeLayout top = (RelativeLayout) findViewById(R.id.top);
		if (top != null) {
			top.setVisibility(View.GONE);
		}
		initView();
		screenW = DensityUtil.getDisplayWidth(PictureFullActivity.this);
		screenH = DensityUtil.getDisplayHeight(PictureFullActivity.this);
		btn_back = (Button) findViewById(R.id.showLeft);
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.showRight).setVisibility(View.GONE);

	}

	protected void initView() {

		// Intent extra keys shared with callers that launch this viewer.
		ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(DATA_LIST);
		tv_title = (TextView) findViewById(R.id.cityName);
		titles = getIntent().getStringArrayListExtra(DATA_TITLE_LIST);
		
		
		// The start page defaults to the first image when no position is given.
		int pos = getIntent().getIntExtra(DATA_LIST_POS, 0);

		pager = (ViewPager) findViewById(R.id.picture_pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (null != titles) {

					String object = titles.get(arg0);
					if (object != null) {
						tv_title.setText(object);
					} else {
						tv_title.setText("");
					}
				} else {
					tv_title.setText("");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// With a null or empty URL list, no adapter is set and the title text is left untouched.
		if (imageUrls != null && !imageUrls.isEmpty()) {

			pager.setAdapter(new ImagePagerAdapter(imageUrls));
			// The start page's title is set directly here instead of relying on the page change
			// listener.
			pager.setCurrentItem(pos);
			if (null != titles) {
				String object = titles.get(pos);
				if (object != null) {
					tv_title.setText(object);
				} else {
					tv_title.setText("");
				}
			} else {
				tv_title.setText("");
			}
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as this page's key object.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching so that it can be added explicitly at index 0 below.
			final View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			ImageLoader.getInstance().displayImage(images.get(position), imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The image view is hidden while loading. On failure it is shown again, and
					// the spinner is hidden either way.
					spinner.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);

					int bw = loadedImage.getWidth();
					int bh = loadedImage.getHeight();
					// Scales so that the width fills the screen and the aspect ratio is kept. For
					// example, with a screen width of 1080 and a 540x960 bitmap, sw is 2.0 and
					// scaledH is 1920. The int cast truncates fractional heights.
					float sw = screenW / (1.0f * bw);
					int scaledH = (int) (bh * sw);

					Log.d("test", bw + "," + bh + "  " + screenW + "," + screenH);

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
					lp.width = screenW;
					lp.height = scaledH;
					imageView.setLayoutParams(lp);

					// This compares the scaled image height with the screen height. When the
					// image is shorter, the rl_box container's height is set to screenH.
					if (scaledH < screenH) {
						// For example, with a screen height of 1920 and a scaledH of 1000, the
						// container's height value becomes 1920 while the image itself stays 1000
						// tall.
						View v = imageLayout.findViewById(R.id.rl_box);
						ViewGroup.LayoutParams plp = v.getLayoutParams();
						plp.height = screenH;
					}

				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's view is its own key object, so identity equality is enough to match
			// them.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}
	}
}
