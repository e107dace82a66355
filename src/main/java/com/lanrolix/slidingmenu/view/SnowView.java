package com.lanrolix.slidingmenu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

import java.util.Random;

/**
 * 下雪View: white flakes fall over the day or night snow background. A worker thread moves them,
 * and the Handler asks for a redraw on the thread that built the view, as in RainView.
 */
public class SnowView extends View implements Runnable {

	private static final int FLAKES = 60;
	private static final int SLEEP_TIME = 30;

	// x, y, speed and radius of each flake; positions are fractions of the view size
	private float[] x = new float[FLAKES];
	private float[] y = new float[FLAKES];
	private float[] speed = new float[FLAKES];
	private float[] radius = new float[FLAKES];
	private Random random = new Random();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Handler handler;

	@SuppressLint("HandlerLeak")
	public SnowView(Context context, boolean isNight) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundResource(isNight ? R.drawable.bg14_day_snow_night : R.drawable.bg14_day_snow);
		paint.setColor(Color.WHITE);
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < FLAKES; i++) {
			x[i] = random.nextFloat();
			y[i] = random.nextFloat();
			// a fall of 0.2% to 0.6% of the height per step; radius 1.5 to 4 dp
			speed[i] = 0.002f + random.nextFloat() * 0.004f;
			radius[i] = (1.5f + random.nextFloat() * 2.5f) * density;
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}
		};
	}

	/**
	 * Starts the thread that moves the flakes; it runs while GlobleVariable.IsRunning.
	 */
	public void move() {
		new Thread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < FLAKES; i++) {
			canvas.drawCircle(x[i] * getWidth(), y[i] * getHeight(), radius[i], paint);
		}
	}

	@Override
	public void run() {
		while (GlobleVariable.IsRunning) {
			if (!GlobleVariable.isNeedDrawStop) {
				for (int i = 0; i < FLAKES; i++) {
					y[i] += speed[i];
					// a little sideways drift; a flake past the bottom starts again at the top
					x[i] += (random.nextFloat() - 0.5f) * 0.002f;
					if (y[i] > 1f) {
						y[i] = 0f;
						x[i] = random.nextFloat();
					}
				}
				handler.sendMessage(handler.obtainMessage());
			}
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
