/*
 * Builds the thunderstorm screen from three parts: a ThunderView cloud animation in one layout,
 * two lightning images that flash at random intervals, and a cover layer whose tint follows the
 * panel level. Two independent loops run on timeHandler. Messages 0 and 1 flash the first image
 * and messages 3 and 4 flash the second, with each handled message posting the next step of its
 * loop. Both loops start in onCreateView and stop in onDestroyView, where every pending message is
 * cleared.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.view.ThunderView;

import java.util.Random;

/**
 * 打雷
 *
 */
public class ThunderFragment  extends DynamicWeatherFragment{
	

	LinearLayout cover;
	ImageView iv;
	ImageView iv2;
	/**
	 * Each show and diss call reassigns these, so the sets built in onCreateView are replaced
	 * before any of them is started.
	 */
	AnimationSet animationSet1;
	AnimationSet animationSet2;
	Random rondom ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thunder, null);
		rondom = new Random();
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.thunder);
		final ThunderView rv = new ThunderView(getActivity(), R.drawable.cloudy_cloud3,0,0,18);
		rv.move();
		layout.addView(rv);
		iv = (ImageView) view.findViewById(R.id.thunderImg);
		iv2 = (ImageView) view.findViewById(R.id.thunderImg2);
		FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_thunder);
		cover = new LinearLayout(fl.getContext());
		fl.addView(cover);
		cover.bringToFront();
		animationSet1 = new AnimationSet(true);
		animationSet2 = new AnimationSet(true);
		// Starts both flash loops at once: the first image flashes on message 0 and the second on
		// message 3.
		timeHandler.sendEmptyMessage(0);
		timeHandler.sendEmptyMessage(3);
		return view;
	}
	
	
	/**
	 * Makes the first image visible and fades it in over 1000 ms; fill-after holds full opacity
	 * once the fade ends.
	 */
	private void show() {
		iv.setVisibility(View.VISIBLE);
		animationSet1 = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animationSet1.addAnimation(animation);
		iv.startAnimation(animationSet1);
		
	}

	private void show1() {
		iv2.setVisibility(View.VISIBLE);
		animationSet2 = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animationSet2.addAnimation(animation);
		iv2.startAnimation(animationSet2);
	}
	
	/**
	 * Fades the second image out over 2000 ms and sets it to GONE when the fade ends, so it stays
	 * hidden until show1 runs again.
	 */
	private void diss1() {
		animationSet2 = new AnimationSet(true);
		AlphaAnimation animation2 = new AlphaAnimation(1.0f,0.0f);
		animation2.setDuration(2000);
		animation2.setFillAfter(true);
		animationSet2.addAnimation(animation2);
        animationSet2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv2.setVisibility(View.GONE);
			}
		});
		iv2.startAnimation(animationSet2);
		
	}

	private void diss() {
		animationSet1 = new AnimationSet(true);
        AlphaAnimation animation2 = new AlphaAnimation(1.0f,0.0f);
        animation2.setDuration(2000);
        animation2.setFillAfter(true);
        animationSet1.addAnimation(animation2);
        animationSet1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv.setVisibility(View.GONE);
			}
		});
        iv.startAnimation(animationSet1);
	}
	
	/**
	 * The handler is bound to the looper of the thread that constructs the fragment, so every step
	 * runs on that thread.
	 */
	Handler timeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0: show();
			        // The first image starts fading out 500 ms after its fade-in starts.
			        sendEmptyMessageDelayed(1, 500);
				break;
			case 1: 
				diss();
				// nextFloat() returns a value in [0, 1), so the next flash comes anywhere from 0
				// to just under 30 s later; a value of 0.25 gives 7500 ms.
				sendEmptyMessageDelayed(0, (long) (rondom.nextFloat()*30*1000));
				break;
				
			case 3:
					show1();	
					// The second image starts fading out 300 ms after its fade-in starts.
					sendEmptyMessageDelayed(4, 300);
				break;
			case 4:	
					diss1();
					// The next flash of the second image comes 0 to under 20 s later; a value of
					// 0.5 gives 10000 ms.
					sendEmptyMessageDelayed(3, (long) (rondom.nextFloat()*20*1000));
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onDestroyView() {
		// A null token removes every pending message, which ends both loops so no step runs
		// against a destroyed view.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void setCover(int level) {
		// Level 5 gives alpha 100. The cover exists only after onCreateView has run.
		int alpha = (10 - level)*20;
		cover.setBackgroundColor(Color.argb(alpha, 19, 22, 57));
	}
	
}
