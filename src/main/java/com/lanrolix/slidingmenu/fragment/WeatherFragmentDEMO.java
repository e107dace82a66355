/*
 * Hosts a weather screen whose ScrollView snaps to one of two docked positions when the user lets
 * go. onActivityCreated inflates the info block into info_holder and registers a one-shot global
 * layout listener. Once sizes are known, adjust_layout sizes the hidden stuff area and installs a
 * touch listener. On release, that listener picks a dock direction and sends it through mMsg to
 * DockHandler, which smooth-scrolls to the top or to mUpY.
 */
package com.lanrolix.slidingmenu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanrolix.slidingmenu.R;

public class WeatherFragmentDEMO extends Fragment {
	private int mDockPos;
	/**
	 * Scroll offset of the docked-up position; it stays 0 until adjust_layout runs after the first
	 * layout pass.
	 */
	private int mUpY;
	private final int DOCK_POS_UP = 1;
	private final int DOCK_POS_DOWN = 0;
	/**
	 * DockHandler is created with the fragment, so it uses that thread's looper; messages sent
	 * through this Messenger are queued and handled after the current touch event returns.
	 */
	private Messenger mMsg = new Messenger(new DockHandler());

	public WeatherFragmentDEMO() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.weather_main, null);

		return view;
	}

	private void adjust_layout() {

		// Measured heights are only valid after layout, which is why this method is called from
		// the global layout listener.
		int screen_height = getView().findViewById(R.id.weather_holder)
				.getHeight();
		final int button_height = getView().findViewById(R.id.slider_bar)
				.getHeight();

		// For a 1000px holder and a 100px slider bar, the stuff area and mUpY both become 900.
		int stuff_height = screen_height - button_height;

		mUpY = stuff_height;

		// seting hidden area height
		LinearLayout stuff = (LinearLayout) getView().findViewById(R.id.stuff);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) stuff
				.getLayoutParams();
		linearParams.height = stuff_height;
		stuff.setLayoutParams(linearParams);

		mDockPos = DOCK_POS_DOWN;

		final int screen_height2 = screen_height;

		ScrollView sv = (ScrollView) getView().findViewById(R.id.scroll_view);
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					ScrollView sv = (ScrollView) v;
					// With a 1000px holder and a 100px bar, scrollY 300 gives pos 600, which is
					// above half of 1000, so it docks down to 0; scrollY 500 gives pos 400 and
					// docks up to mUpY.
					int pos = screen_height2 - sv.getScrollY() - button_height;
					Message tmsg;
					// Is bigger than half size of screen
					if (pos > screen_height2 / 2) {
						tmsg = Message.obtain(null, DOCK_POS_DOWN);
					} else {
						tmsg = Message.obtain(null, DOCK_POS_UP);
					}
					// send the dock position message to handler
					try {
						mMsg.send(tmsg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				}
				// Returning false leaves the event to the ScrollView itself, so normal dragging
				// still works and the queued snap runs afterwards.
				return false;
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init ScrollView Param
		ScrollView sv = (ScrollView) getView().findViewById(R.id.scroll_view);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);

		FrameLayout fl = (FrameLayout) getView().findViewById(
				R.id.weather_holder);
		LinearLayout lholder = (LinearLayout) getView().findViewById(
				R.id.info_holder);

		LayoutInflater inflater = (LayoutInflater) getView().getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.weather_info, null);
		lholder.addView(ll);

		final FrameLayout fl2 = fl;

		ViewTreeObserver vto = fl.getViewTreeObserver();
		assert vto != null;
		// after layout done, invoke method to init other componments
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				WeatherFragmentDEMO.this.adjust_layout();
				ViewTreeObserver obs = fl2.getViewTreeObserver();
				// Removing the listener makes the setup run once; otherwise each later layout
				// pass, including the one requested by setLayoutParams in adjust_layout, would
				// repeat the resize and install the touch listener again.
				obs.removeGlobalOnLayoutListener(this);
			}
		});
	}

	private class DockHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			ScrollView vv = (ScrollView) getView().findViewById(
					R.id.scroll_view);
			switch (msg.what) {
			case DOCK_POS_DOWN:
				vv.smoothScrollTo(0, 0);
				break;
			case DOCK_POS_UP:
				vv.smoothScrollTo(0, mUpY);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

}
