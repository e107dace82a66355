/*
 * Draws a background image that slides rightward, with four lists of 10 raindrops over it, in a
 * plain View. move starts a worker thread. While GlobleVariable.IsRunning holds and isNeedDrawStop
 * is false, that thread shifts the image by dx, advances each drop through RainDown, sends the
 * handler a message and sleeps sleepTime milliseconds. The handler calls invalidate, which leads
 * to onDraw, so the worker never redraws the view itself.
 */
package com.lanrolix.slidingmenu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class RainView extends View implements Runnable{
 private int dx = 1;//水平偏移量
 private Bitmap bitmap;
 private float screenWidth, screenHeiht;
 /**
  * Built in the constructor, so it delivers messages to the looper of the thread that created the
  * view.
  */
 private Handler handler;  
 private int left,top;
 private int sleepTime;
 private ArrayList<Rain> rainList01 = new ArrayList<Rain>();
 private ArrayList<Rain> rainList02 = new ArrayList<Rain>();
 private ArrayList<Rain> rainList03 = new ArrayList<Rain>();
 private ArrayList<Rain> rainList04 = new ArrayList<Rain>();
 /**
  * Replaced by a new Random on each seeding pass; RainDown also uses it, so addRandomRain must set
  * it before any drop moves.
  */
 private static Random random;
 
	@SuppressLint("HandlerLeak")
    public RainView(Context context, int resource, int left, int top, int sleepTime) {
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.bitmap = ((BitmapDrawable) getResources().getDrawable(resource)).getBitmap();
		// Screen size is read before addRandomRain, which scales the random positions by it.
		screenWidth = Utils.getScreenWidht(context);
		screenHeiht = Utils.getScreenHeight(context);
		addRandomRain();
		this.left = left;
		this.top = top;
		this.sleepTime = sleepTime;
		
		handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					invalidate();
				}
	   };
	}
	
	public void addRandomRain(){
			final Bitmap bitmap_Rains[] = new Bitmap[4];
			bitmap_Rains[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_l)).getBitmap();
			bitmap_Rains[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_m)).getBitmap();
			bitmap_Rains[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_s)).getBitmap();
			bitmap_Rains[3] = ((BitmapDrawable) getResources().getDrawable(R.drawable.raindrop_xl)).getBitmap();
			
			// Each pass adds one drop to every list, keeping the four lists equal in length; the
			// last argument, 1 plus nextFloat, lies in [1, 2).
			for(int i=0; i < 10; i++){
				random = new Random();
				this.rainList01.add(new Rain(bitmap_Rains[3],random.nextFloat()* screenWidth,
						random.nextFloat() * screenHeiht, 20, 1 + (1 * random.nextFloat())));
				this.rainList02.add(new Rain(bitmap_Rains[2],random.nextFloat()* screenWidth,
						random.nextFloat() * screenHeiht, 18, 1+(1*random.nextFloat())));
				this.rainList03.add(new Rain(bitmap_Rains[1],random.nextFloat()* screenWidth,
						random.nextFloat() * screenHeiht, 15, 1+(1*random.nextFloat())));
				this.rainList04.add(new Rain(bitmap_Rains[0],random.nextFloat()* screenWidth,
						random.nextFloat() * screenHeiht, 12, 1+(1*random.nextFloat())));
			}
	}
	
	/**
	 * 控制雨滴下落
	 * @param rain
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
	
	/**
	 * 对外提供的进行雨滴图片位移动画的接口
	 */
	public void move(){
	    new Thread(this).start();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This overload draws the bitmap at its own pixel size at (left, top).
		canvas.drawBitmap(this.bitmap, left, top, null);
		for(int i=0; i<this.rainList01.size(); i++)
		{
			canvas.drawBitmap(this.rainList01.get(i).bitmap, this.rainList01.get(i).x, this.rainList01.get(i).y, null);
			canvas.drawBitmap(this.rainList02.get(i).bitmap, this.rainList02.get(i).x, this.rainList02.get(i).y, null);
			canvas.drawBitmap(this.rainList03.get(i).bitmap, this.rainList03.get(i).x, this.rainList03.get(i).y, null);
			canvas.drawBitmap(this.rainList04.get(i).bitmap, this.rainList04.get(i).x, this.rainList04.get(i).y, null);
		}
	}
	/**
	 * 动态修改bitmap位置，使得这个图像移动起来
	 */
	@Override
	public void run() {
		 while(GlobleVariable.IsRunning){      
           if(!GlobleVariable.isNeedDrawStop){
				if(this.bitmap != null)
				{
					// Once the image's left side passes the right edge, it jumps to just off the
					// left edge. Example: with width 1080 and an image 300 wide, left 1081 becomes
					// -300 and then -299 after dx, so the image slides back in.
					if(this.left > screenWidth)
					{
						this.left = -(this.bitmap.getWidth());
					}
				}
				
				this.left+=dx;
				
				int rainSize = this.rainList01.size();
				for(int i=0; i<rainSize; i++)
				{
					Rain rain  = this.rainList01.get(i);
					RainView.this.RainDown(rain);
					rain  = this.rainList02.get(i);
					RainView.this.RainDown(rain);
					rain  = this.rainList03.get(i);
					RainView.this.RainDown(rain);
					rain  = this.rainList04.get(i);
					RainView.this.RainDown(rain);
				}
				
				// invalidate must run on the UI thread, so the worker only posts a message and the
				// handler triggers the redraw.
				handler.sendMessage(handler.obtainMessage());
				try {
					Thread.sleep(this.sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
           }
		 }
	}
}
