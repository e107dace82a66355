/*
 * Animates a rain scene on a full-size view: a background bitmap drifts right and wraps, forty
 * raindrop bitmaps fall and respawn, and the background's paint alpha pulses. The constructor
 * loads bitmaps, reads the screen size, fills four equal-length drop lists and creates three
 * Thunder objects. After move() is called, run() updates positions and brightness on a worker
 * thread and posts to a Handler, which calls invalidate() so onDraw() paints on the Handler's
 * thread. The loop runs while GlobleVariable.IsRunning is true and only advances frames while
 * GlobleVariable.isNeedDrawStop is false.
 */
package com.lanrolix.slidingmenu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.Rain;
import com.lanrolix.slidingmenu.util.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * 雷雨View
 */
public class ThunderView extends View implements Runnable{
	
	/**
	 * Position where the background bitmap is drawn; run() increases left by dx each frame and
	 * wraps it back to the left.
	 */
	private int left;
	private int top;
	//左右移动速度（像素）
	private int dx = 1 ;
	//雷鸣动画间隔
	private int sleepTime;
	//减少的光度
	int light = 0; 
	//背景图片
	private Bitmap bitmap;
	//创建一个Handle，掌管重绘
	private Handler handler;
	//定义几个雨滴
	private ArrayList<Rain> rainList01 = new ArrayList<Rain>();
	private ArrayList<Rain> rainList02 = new ArrayList<Rain>();
	private ArrayList<Rain> rainList03 = new ArrayList<Rain>();
	private ArrayList<Rain> rainList04 = new ArrayList<Rain>();
	//定义画笔
	private Paint paint = new Paint();
	//定义雷电
	private Thunder thunder;
	private Thunder thunder2;
	private Thunder thunder3;
	private float screenWidth;
	private float screenHeiht;
	/**
	 * Shared by every instance and first assigned inside addRandomRain(), so the constructor must
	 * call that method before it uses random for thunder2 and thunder3.
	 */
	private static Random random;//随机器
	
	@SuppressLint("HandlerLeak")
	public ThunderView(Context context, int resId, int left, int top, int sleepTime) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bitmap = ((BitmapDrawable)getResources().getDrawable(resId)).getBitmap();
		screenWidth = Utils.getScreenWidht(context);
		screenHeiht = Utils.getScreenHeight(context);
		//填充随机雨滴
		addRandomRain();
		this.left = left;
		this.top = top;
		this.sleepTime = sleepTime;
		
		// The Handler is bound to the Looper of the thread running the constructor, so
		// invalidate() runs there and not on the worker thread that sends the messages.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				ThunderView.this.invalidate();
			}
		};
		
		//创建闪电对象
		thunder = new Thunder(10, 10, 50 , 5, 10, ((BitmapDrawable)getResources().getDrawable(R.drawable.thunder01)).getBitmap());
		thunder2 = new Thunder((int)(Utils.getScreenWidht(context)*random.nextFloat()), (int)(Utils.getScreenHeight(context)/3*random.nextFloat()), 50 , 2, 1, ((BitmapDrawable)getResources().getDrawable(R.drawable.thunder02)).getBitmap());
		thunder3 = new Thunder((int)(Utils.getScreenWidht(context)*random.nextFloat()), (int)(Utils.getScreenHeight(context)/3*random.nextFloat()), 50 , 2, 1, ((BitmapDrawable)getResources().getDrawable(R.drawable.thunder03)).getBitmap());
		
	}
	
	//生成随机雨点
	public void addRandomRain() {
		Bitmap[] bitmap_Rains = new Bitmap[4];
		bitmap_Rains[0] = ((BitmapDrawable)getResources().getDrawable(R.drawable.raindrop_l)).getBitmap();
		bitmap_Rains[1] = ((BitmapDrawable)getResources().getDrawable(R.drawable.raindrop_m)).getBitmap();
		bitmap_Rains[2] = ((BitmapDrawable)getResources().getDrawable(R.drawable.raindrop_s)).getBitmap();
		bitmap_Rains[3] = ((BitmapDrawable)getResources().getDrawable(R.drawable.raindrop_l)).getBitmap();
		
		// Each list gets exactly 10 drops; run() indexes 0..9 in all four lists and onDraw() uses
		// rainList01's size for all of them, so the four lists must keep the same length.
		for(int i = 0; i < 10; i++) {
			random = new Random();
			// Start positions fall anywhere on the screen, and the last argument is in [1, 2).
			rainList01.add(new Rain(bitmap_Rains[3],random.nextFloat()*screenWidth,random.nextFloat()*screenHeiht, 40,  random.nextFloat()*1+1));
			rainList02.add(new Rain(bitmap_Rains[2],random.nextFloat()*screenWidth,random.nextFloat()*screenHeiht, 50, random.nextFloat()*1+1));
			rainList03.add(new Rain(bitmap_Rains[1],random.nextFloat()*screenWidth,random.nextFloat()*screenHeiht, 42, random.nextFloat()*1+1));
			rainList04.add(new Rain(bitmap_Rains[0],random.nextFloat()*screenWidth,random.nextFloat()*screenHeiht, 44, random.nextFloat()*1+1));
		}
	}
	
	/**
	 * x,y的值不间断增加，变化小，看起来层次感
	 * 当雨滴到达右边缘或底边，雨滴位置初始化
	 * @param rain
	 */
	private void RainDown(Rain rain) {
		// A drop that has left the screen to the right or bottom restarts at the top edge at a
		// random x, then still moves this frame. With screenHeiht 1920, a drop at y 1925 is reset
		// to y 0 and then moved down by its speed.
		if(rain.x > screenWidth || rain.y > screenHeiht) {
			rain.y = 0;
			rain.x = random.nextFloat()*screenWidth;
		}
		rain.x += rain.offset;
		rain.y += rain.speed;
	}
	
	
	/**
	 * Starts run() on a new thread; the view is redrawn only through the handler messages that
	 * run() sends.
	 */
	public void move(){
		new Thread(this).start();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The alpha applies only to the background bitmap; raindrops are drawn with a null paint
		// and stay fully opaque.
		paint = new Paint();
		//设置画面的光度
		paint.setAlpha(light);
		canvas.drawBitmap(bitmap, left, top, paint);
		
		for(int i = 0; i < rainList01.size(); i++) {
  			canvas.drawBitmap(rainList01.get(i).bitmap, rainList01.get(i).x, rainList01.get(i).y, null);
  			canvas.drawBitmap(rainList02.get(i).bitmap, rainList02.get(i).x, rainList02.get(i).y, null);
  			canvas.drawBitmap(rainList03.get(i).bitmap, rainList03.get(i).x, rainList03.get(i).y, null);
  			canvas.drawBitmap(rainList04.get(i).bitmap, rainList04.get(i).x, rainList04.get(i).y, null);
  		}
		
	}
	
	/**
	 * 设置亮度，渐亮渐暗
	 */
	private void sharpThunder(){
		//亮度相加到上限分割点后跨态，反向减少
		if(light<=100){
			light +=thunder.getLightStrong();
		}else{
			light -=thunder.getLightweak();
		}
	}

	@Override
	public void run() {
		while (GlobleVariable.IsRunning) {
			if (!GlobleVariable.isNeedDrawStop){
				// Wraps the background: with screenWidth 1080 and a 500-pixel bitmap, left 1081
				// becomes -500, then -499 after adding dx.
				if (bitmap != null && left > screenWidth){
					left = -bitmap.getWidth();
				}
				left += dx;
				
				for (int i = 0; i < 10; i++){
					Rain rain = rainList01.get(i);
					RainDown(rain);
					rain = rainList02.get(i);
					RainDown(rain);
					rain = rainList03.get(i);
					RainDown(rain);
					rain = rainList04.get(i);
					RainDown(rain);
				}
	
				// 设置灯光的亮度
				sharpThunder();
				
				// Asks the Handler's thread to redraw; the frame rate is set by sleepTime in
				// milliseconds.
				handler.sendMessage(handler.obtainMessage());
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}		
	}
}
