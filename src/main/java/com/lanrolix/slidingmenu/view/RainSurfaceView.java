/*
 * Animates rain on a SurfaceView: a background bitmap stretched to the display size, with four
 * lists of drops over it, each list using one raindrop image. The constructor reads the display
 * size, loads the bitmaps, then seeds the drops, in that order because seeding needs both.
 * surfaceCreated starts a thread that runs run, where each frame locks the canvas, draws, moves
 * every drop through RainDown, sleeps 15 ms and posts. The loop ends once IsRunning is false,
 * which surfaceDestroyed or the back key sets.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.Rain;

import java.util.ArrayList;
import java.util.Random;

public class RainSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{

	Bitmap[] bitmap_Rains = new Bitmap[4];
	Bitmap bitmap_bg;
	private SurfaceHolder holder;
	Thread thread;

	/**
	 * Written from surface callbacks and key handling, and read by the drawing thread once per
	 * frame.
	 */
	public boolean IsRunning = true;
	
	private float screenWidth;
	private float screenHeiht;
	
	private ArrayList<Rain> Rainflake_xl = new ArrayList<Rain>();
	private ArrayList<Rain> Rainflake_m = new ArrayList<Rain>();
	private ArrayList<Rain> Rainflake_s = new ArrayList<Rain>();
	private ArrayList<Rain> Rainflake_l = new ArrayList<Rain>();
	
	private static Random random = new Random();

	/**
	 * Drops added to each of the four lists; the draw and move loops rely on all four staying the
	 * same length.
	 */
	private final int rainTotal = 20;

	public RainSurfaceView(Context context)
	{
		super(context);

		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		this.holder = this.getHolder();
		this.holder.addCallback(this);

		holder.setFormat(PixelFormat.RGBA_8888);

		getViewSize(context);
		
		LoadRainImage();
		
		addRandomRain();
	}

	/**
	 * 获取屏幕的宽度和高度
	 * 
	 * @param context
	 */
	private void getViewSize(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(dm);
		screenHeiht = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * 加载雨滴图片
	 */
	public void LoadRainImage()
	{
		bitmap_Rains[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_l)).getBitmap();
		bitmap_Rains[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_s)).getBitmap();
		bitmap_Rains[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_m)).getBitmap();
		bitmap_Rains[3] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_xl)).getBitmap();
		bitmap_bg = BitmapFactory.decodeResource(getResources(),R.drawable.bg_rain);;
	}

	/**
	 * 添加雨滴
	 */
	public void addRandomRain()
	{
		// Each pass appends one drop to every list, so the lists stay in step; the last argument,
		// 1 minus nextFloat, lies in (0, 1].
		for (int i = 0; i < rainTotal; i++)
		{
			Rainflake_xl.add(new Rain(bitmap_Rains[3],
					   random.nextFloat() * screenWidth,
					   random.nextFloat() * screenHeiht, 15, 1 - (1 * random
							.nextFloat())));
			Rainflake_m.add(new Rain(bitmap_Rains[2],
					   random.nextFloat() * screenWidth,
					   random.nextFloat() * screenHeiht, 9, 1 - (1 * random
							.nextFloat())));
			Rainflake_s.add(new Rain(bitmap_Rains[1],
					   random.nextFloat() * screenWidth,
					   random.nextFloat() * screenHeiht, 6, 1 - (1 * random
							.nextFloat())));
			Rainflake_l.add(new Rain(bitmap_Rains[0],
					   random.nextFloat() * screenWidth,
					   random.nextFloat() * screenHeiht, 6, 1 - (1 * random
							.nextFloat())));
		}
	}

	public void drawRain(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		// The background is scaled into a rectangle of the display size, and bitmap filtering
		// smooths that scaling.
		RectF dst = new RectF(0,0,screenWidth,screenHeiht);
		canvas.drawBitmap(bitmap_bg,null,dst,paint);
		// Indexes all four lists with the size of the xl list, which holds because addRandomRain
		// fills them equally.
		int rainSize = Rainflake_xl.size();
		for(int i=0; i < rainSize; i++)
		{
			Rain rain01 = this.Rainflake_xl.get(i);
			canvas.drawBitmap(rain01.bitmap, rain01.x, rain01.y, paint);
			
			Rain rain02 = this.Rainflake_m.get(i);
			canvas.drawBitmap(rain02.bitmap, rain02.x, rain02.y, paint);
			
			Rain rain03 = this.Rainflake_s.get(i);
			canvas.drawBitmap(rain03.bitmap, rain03.x, rain03.y, paint);
			
			Rain rain04 = this.Rainflake_l.get(i);
			canvas.drawBitmap(rain04.bitmap, rain04.x, rain04.y, paint);
		}
	}
	
	@Override
	public void run()
	{
		Canvas canvas;
		while (IsRunning)
		{
			canvas = null;
			synchronized (this)
			{
				try
				{				
					// lockCanvas can return null while the surface is not ready, and then no frame
					// is drawn.
					canvas = holder.lockCanvas();
					
					if(canvas != null)
					{
						drawRain(canvas);
						
						int rainSize = Rainflake_xl.size();
						
						// Drops move after drawing, so each frame shows the positions left by the
						// previous pass.
						for(int i=0; i<rainSize; i++)
						{
							Rain rain = this.Rainflake_xl.get(i);
							this.RainDown(rain);
							rain = this.Rainflake_m.get(i);
							this.RainDown(rain);
							rain = this.Rainflake_s.get(i);
							this.RainDown(rain);
							rain = this.Rainflake_l.get(i);
							this.RainDown(rain);
						}
						
						Thread.sleep(15);
					}
				}catch (InterruptedException e){e.printStackTrace();
				}
				finally
				{
					// Posting in finally hands the canvas back to the surface even when the sleep
					// is interrupted.
					if (canvas != null){
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Set back to true so that a surface recreated after surfaceDestroyed gets a fresh thread
		// that draws again.
		IsRunning = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		IsRunning = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			IsRunning = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A drop past the right or bottom edge restarts at y 0 with a random x, then moves by offset
	 * across and speed down. Example: with a height of 1920, a drop at y 1925 is reset to 0 and
	 * then advanced to y equal to its speed.
	 */
	private void RainDown(Rain rain)
	{
		if (rain.x > screenWidth || rain.y > screenHeiht)
		{
			rain.y = 0;
			rain.x = random.nextFloat() * screenWidth;
		}

		rain.x = rain.x + rain.offset;
		rain.y = rain.y + rain.speed;
	}

	public class Coordinate
	{
		int x;
		int y;

		public Coordinate(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}
}
