/*
 * A full-screen SurfaceView rain animation: a background bitmap stretched to the display size,
 * plus 140 raindrops held in seven lists of 20. The constructor reads the display size, loads the
 * bitmaps and places the drops at random positions. surfaceCreated starts a new thread running
 * run, and surfaceDestroyed or the back key clears IsRunning, which ends the loop after its
 * current frame. Each frame locks the canvas, draws, moves every drop through RainDown, sleeps,
 * and posts the canvas in finally. How fast a drop moves comes from its Rain offset and speed
 * fields.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.Rain;

import java.util.ArrayList;
import java.util.Random;

/**
 * 大雨动画 
 */   
public class BigRainSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{


	
	Bitmap bitmap_bg;//背景图
	/**
	 * LoadRainImage fills index 0 to 3 with raindrop_l, raindrop_s, raindrop_m and raindrop_xl, in
	 * that order.
	 */
	Bitmap[] bitmap_Rains = new Bitmap[4]; // 4张不同大小雨滴
	private SurfaceHolder holder;//用于控制
	Thread thread;// 定义一个线程
	/**
	 * This is the loop flag for run. surfaceCreated sets it true, and surfaceDestroyed or the back
	 * key sets it false.
	 */
	public boolean IsRunning=true;//定义一个boon用来判断是否结束线程

	private float screenHeiht;// 屏幕高度
	private float screenWidth;//屏幕宽度
	
	
	 //实例化7个雨滴的集合
	private ArrayList <Rain>Rainflake_xl4 = new ArrayList<Rain>();
	private ArrayList <Rain>Rainflake_xl3 = new ArrayList<Rain>();
	private ArrayList <Rain>Rainflake_xl2 = new ArrayList<Rain>();
	private ArrayList <Rain>Rainflake_xl = new ArrayList<Rain>();
	private ArrayList <Rain>Rainflake_m = new ArrayList<Rain>();
	private ArrayList <Rain>Rainflake_s = new ArrayList<Rain>();
	private ArrayList <Rain>Rainflake_l = new ArrayList<Rain>();
	private static Random random = new Random();//随机数
	
	private boolean flag = true;
	
	public BigRainSurfaceView(Context context){//构造方法
		super(context);
		Log.i("icer", "-->RainSurfaceView()");
		Log.i("icer", "-->isRunning()-->" + IsRunning);
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		holder = this.getHolder(); // 获得句柄
		holder.addCallback(this); // 添加回调
		holder.setFormat(PixelFormat.RGBA_8888); // 设置像素格式
		// The display size must be read before addRandomRain, because the drop positions are
		// scaled by it.
		getViewSize(context);
		LoadRainImage();//加载图片
		addRandomRain();//获取随机不同大小的雨滴
		
	}
	
	/**
	 * 获取屏幕的分辨率
	 * @param context
	 */
	private void getViewSize(Context context) {
		// This reads the display metrics rather than the view's own size, so both the background
		// and the drop positions span the whole display.
		DisplayMetrics metrics = new DisplayMetrics(); 
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		this.screenHeiht = metrics.heightPixels;
		this.screenWidth = metrics.widthPixels;
		
	}

	public void LoadRainImage(){
		// 加载雨滴图片
		bitmap_Rains[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_l)).getBitmap();
		bitmap_Rains[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_s)).getBitmap();
		bitmap_Rains[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_m)).getBitmap();
		bitmap_Rains[3] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_xl)).getBitmap();
		
		// 加载背景图片
		bitmap_bg=BitmapFactory.decodeResource(getResources(), R.drawable.bg_bigrain_night);
		
	}
	/**添加各种大小的随机雨滴数
	 * 此数为可修改点
	 * */
	public void addRandomRain(){
		// The count of 20 here must match the 20-step loops in drawRain and run, which call get(i)
		// on every list.
		for(int i=0;i<20;i++){
			// Each drop starts with x in [0, width) and y in [0, height). The last argument, 1 -
			// nextFloat(), falls in (0, 1].
			Rainflake_xl4.add(new Rain(bitmap_Rains[3], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,30, 1.0f - random.nextFloat() * 1 ));
			Rainflake_xl3.add(new Rain(bitmap_Rains[3], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,30, 1.0f - random.nextFloat() * 1 ));
			Rainflake_xl2.add(new Rain(bitmap_Rains[3], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,30, 1.0f - random.nextFloat() * 1 ));
			Rainflake_xl.add(new Rain(bitmap_Rains[3], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,30, 1.0f - random.nextFloat() * 1 ));
			
			Rainflake_m.add(new Rain(bitmap_Rains[2], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,24, 1.0f - random.nextFloat() * 1 ));
			Rainflake_s.add(new Rain(bitmap_Rains[1], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,21, 1.0f - random.nextFloat() * 1 ));
			Rainflake_l.add(new Rain(bitmap_Rains[0], random.nextFloat() * screenWidth, random.nextFloat() * screenHeiht,21, 1.0f - random.nextFloat() * 1 ));
		}
	}
	/**
	 *  完成对背景和雨滴的绘制 
	 * @param canvas 画布
	 */	
	public void drawRain(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 去除锯齿
		paint.setFilterBitmap(true);// 去除锯齿
		RectF rectF = new RectF(0,0,screenWidth,screenHeiht);
		// The background is stretched over the display rectangle on every frame, which also paints
		// over the previous frame's drops.
		canvas.drawBitmap(bitmap_bg, null, rectF, paint);
		
		
		// Drops are drawn in list order, from the first xl list to Rainflake_l, so later lists
		// appear on top.
		for (int i = 0; i < 20; i++) {
			Rain Rainflake = Rainflake_xl4.get(i);
			canvas.drawBitmap(
					Rainflake.bitmap,
					Rainflake.x,
					Rainflake.y, paint);
			Rain Rainflake3 = Rainflake_xl3.get(i);
			canvas.drawBitmap(
					Rainflake3.bitmap,
					Rainflake3.x,
					Rainflake3.y, paint);
			
			Rain Rainflake2 = Rainflake_xl2.get(i);
			canvas.drawBitmap(
					Rainflake2.bitmap,
					Rainflake2.x,
					Rainflake2.y, paint);
			
			Rain Rainflake1 = Rainflake_xl.get(i);
			canvas.drawBitmap(
					Rainflake1.bitmap,
					Rainflake1.x,
					Rainflake1.y, paint);
			
			Rain Rainflake_m1 = Rainflake_m.get(i);
			canvas.drawBitmap(
					Rainflake_m1.bitmap,
					Rainflake_m1.x,
					Rainflake_m1.y, paint);
			
			
			Rain Rainflake_s1 = Rainflake_s.get(i);
			canvas.drawBitmap(
					Rainflake_s1.bitmap,
					Rainflake_s1.x,
					Rainflake_s1.y, paint);
			
			Rain Rainflake_l1 = Rainflake_l.get(i);
			canvas.drawBitmap(
					Rainflake_l1.bitmap,
					Rainflake_l1.x,
					Rainflake_l1.y, paint);
			
			
		}
	}

	
	@Override//surface声明的回调函数
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) { //surface 改变时执行
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {//当SurfaceView被创建出来后执行
		Log.i("icer", "-->surfaceCreated(");
		// The flag is set true again so that a recreated surface restarts the animation on a fresh
		// thread.
		IsRunning = true;
		thread = new Thread(this);//开启一个新的线程
		thread.start(); 
	}

	@Override//当SurfaceView被销毁的时候执行  
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("icer", "-->surfaceDestroyed(");
		IsRunning = false;
	}

	@Override
	public void run() {//实现绘图操作
		while (IsRunning) {//IsRunning线程的判断声明，主要是为了后面利于结束线程
			Log.i("icer", "-->run(");
			
			Canvas canvas = null;
			synchronized (this) {
				try {
					canvas = this.holder.lockCanvas(); // 获得画布
					if (canvas != null) {
						drawRain(canvas); // 绘制
						for (int i = 0; i < 20; i++) {
							Rain Rainflake = Rainflake_xl4.get(i);
							RainDown(Rainflake);
							Rain Rainflake3 = Rainflake_xl3.get(i);
							RainDown(Rainflake3);
							Rain Rainflake2 = Rainflake_xl2.get(i);
							RainDown(Rainflake2);
							Rain Rainflake1 = Rainflake_xl.get(i);
							RainDown(Rainflake1);
							Rain Rainflake_m1 = Rainflake_m.get(i);
							RainDown(Rainflake_m1);
							
							Rain Rainflake_s1 = Rainflake_s.get(i);
							RainDown(Rainflake_s1);
							
							Rain Rainflake_l1 = Rainflake_l.get(i);
							RainDown(Rainflake_l1);
						}
						// The sleep happens while the canvas is still locked, so the frame period
						// is the draw time plus 15 ms. A smaller value makes the rain fall faster.
						Thread.sleep(15);// 休眠 调节雨滴速度
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Posting in finally releases the canvas even when the sleep is interrupted.
					if (canvas != null) {
						this.holder.unlockCanvasAndPost(canvas); // 将画布显示
					}
				}
			}
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only stops the drawing loop. The event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IsRunning = false;	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	   * 雨滴下落 
	   * @param Rain1 要变化的雨滴 
	   */ 
	private void RainDown(Rain Rain1) {
		// The check runs before the move, so a drop can move just past the edge for one frame
		// before it is reset. Example: with a height of 1920, a drop at y 1915 moves below the
		// edge, is drawn there, and on the next step restarts at y 0 with a new random x.
		if (Rain1.x > screenWidth || Rain1.y > screenHeiht) {
			Rain1.y =0 ;
			Rain1.x = random.nextFloat()*screenWidth ;
		}
		Rain1.x += Rain1.offset;
		Rain1.y += Rain1.speed;
	}
	
	
	/**
	 * 点的坐标数据结构
	 */
	public class Coordinate {
		int x;
		int y;

		public Coordinate(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

}
