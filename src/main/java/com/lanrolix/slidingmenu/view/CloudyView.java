/*
 * A View that draws two copies of the dyn_cloudy3 bitmap drifting from left to right. move places
 * the clouds relative to bgHeight and starts a thread running run, so setBgHeight must be called
 * first, otherwise the tops are computed from 0. run advances the positions every 30 ms while the
 * GlobleVariable flags allow it. It then sends a message to a handler created in the constructor,
 * whose handleMessage calls invalidate so that onDraw repaints.
 */
package com.lanrolix.slidingmenu.view;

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
import com.lanrolix.slidingmenu.util.Utils;

public class CloudyView extends View implements Runnable {

	private Bitmap mBmCloud; //云朵图片  
	private int[] mCloudLeft;  
	private int[] mCloudTop;  
    
	/**
	 * The static count sizes both position arrays. move sets only indexes 0 and 1.
	 */
	private static int mCloudCnt=2; //云朵数目  
	private int mCloudDelta; //云朵移动速度  
	private int mWidth;  
	
	private float screenHeiht;//屏幕高度  
	private float screenWidth;//屏幕宽度  
	
    private int mSleepTime = 30; //移动频率
//  加载云朵图片并获取屏幕尺寸  
    public CloudyView(Context context) {  
        super(context);  
  
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  
        mCloudTop = new int[mCloudCnt];  
        mCloudLeft = new int[mCloudCnt];  
          
        mBmCloud = ((BitmapDrawable) getResources().getDrawable(R.drawable.dyn_cloudy3)).getBitmap(); //获取云朵图片  
        mWidth = mBmCloud.getWidth();//获取云朵图片宽

        screenWidth = Utils.getScreenWidht(context);
		screenHeiht = Utils.getScreenHeight(context);
        
        // The handler is bound to the looper of the thread that runs the constructor, so
        // invalidate runs on that thread and not on the worker.
        handler=new Handler(){
        	public void handleMessage(Message msg) {
        		CloudyView.this.invalidate();  
        	}
        };
    }  
    
    
    public void move() {
    	
    	
		mCloudLeft[0] = 0;
		// Example: with bgHeight 1140, the first cloud's top is 1140*70/570 = 140 and the second
		// cloud's is 190. The second cloud starts one bitmap width left of the screen, so it
		// enters later.
		mCloudTop[0] = (int) (bgHeight*70/570);
		mCloudLeft[1] = -mWidth;
		mCloudTop[1] = (int) (bgHeight*70/570)+50;
		// The clouds move 2 pixels every 30 ms, about 67 pixels per second.
		mCloudDelta = 2;
		
		new Thread(this).start();
	}
    
    //逐个重绘云朵  
    protected void onDraw(Canvas canvas) {  
    	super.onDraw(canvas);  
        for(int i=0;i<mCloudCnt;i++){  
            canvas.drawBitmap(mBmCloud,  mCloudLeft[i],mCloudTop[i] , null);  
        }  
    }  
    
    private Handler handler;
    float bgHeight;
    
    public void run() {
		while (GlobleVariable.IsRunning) {
			// While isNeedDrawStop is true, the positions stay where they are and no redraw is
			// requested.
			if (!GlobleVariable.isNeedDrawStop) {
				for (int i = 0; i < mCloudCnt; i++) {
					// Example: with a 1080-pixel screen and a 400-pixel cloud, a cloud wraps back
					// to -400 once its left edge passes 1280.
					if (mBmCloud != null && mCloudLeft[i] > screenWidth + mWidth / 2) {
						mCloudLeft[i] = -mWidth;
					}
					mCloudLeft[i] += mCloudDelta;
				}
				try {
					Thread.sleep(mSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage());
			}
		}
	}
    public void setBgHeight(float bgheight){
    	this.bgHeight = bgheight;
    }

}
