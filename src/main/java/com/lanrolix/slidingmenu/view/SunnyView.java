/*
 * Draws an animated weather background: a cloud bitmap drifting right and wrapping around, and a
 * light bitmap swinging between about -15 and 20 degrees around a pivot. setBgHeight must be
 * called before move(), because move() sets the start positions from the screen size and bgHeight
 * and then starts a worker thread. That thread changes the position fields and posts a Handler
 * message, so invalidate and onDraw run on the UI thread. It loops while GlobleVariable.IsRunning
 * is true and advances only while isNeedDrawStop is false.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.util.Utils;

/**
 * 天气背景的云和灯光动画控件。动画状态在后台线程中更新，并通过Handler重绘
 */
public class SunnyView extends View implements Runnable {
    static final int STATE_CLOCKWISE = 0;
    static final int STATE_COUNTERCLOCKWISE = 1;

    private Bitmap mBmCloud;
    private Bitmap mBmLight;

    private int mCloudLeft;
    private int mCloudTop;
    /**
     * Pixels the cloud moves per step.
     */
    private int mCloudDelta;

    private int mLightLeft;
    private int mLightTop;
    private int mLightCenterLeft;
    private int mLightCenterTop;
    /**
     * Light rotation in degrees, changed by 0.1 per step.
     */
    private float mLightAngle;
    private int mRolateState;

    /**
     * Pause at each end of the swing, counted down by 10 per step: 800 gives 80 steps (about 2.4 s
     * at 30 ms), 2000 gives 200 steps (about 6 s).
     */
    private int stoptime;
    /**
     * Milliseconds between steps, about 33 steps per second.
     */
    private int mSleepTime = 30;  // 动画运行间隔时间

    private Context mContext;

    public SunnyView(Context context) {
        super(context);
        mContext = context;
        screenWidth = Utils.getScreenWidht(mContext);
        screenHeiht = Utils.getScreenHeight(mContext);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBmCloud = ((BitmapDrawable) getResources().getDrawable(R.drawable.dyn_cloud)).getBitmap();
        mBmLight = ((BitmapDrawable) getResources().getDrawable(R.drawable.dyn_light)).getBitmap();

        // 通过Handler更新UI
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // The worker thread cannot touch views, so it only posts a message and the redraw
                // happens here on the UI thread.
                SunnyView.this.invalidate();
            }
        };
    }

    private Handler handler;

    private float screenWidth;     // 动画的屏幕宽度
    private float bgHeight;        // 动画的具体高度
    private float screenHeiht;     // 动画的屏幕高度

    public void move() {        // 重绘动画的入口
        mCloudLeft = 0;
        // 按设计稿尺寸比例计算云和灯光的位置
        mCloudTop = (int) (bgHeight * 270 / 570);
        mCloudDelta = 1;
        mLightLeft = (int) (screenWidth - screenWidth / 90 - 73);
        mLightTop = (int) (bgHeight - bgHeight / 354 - 80);
        // For example, width 640 and bgHeight 1136 put the light at (17, 274).
        mLightLeft = (int) (17 * screenWidth / 640);
        mLightTop = (int) (274 * bgHeight / 1136);
        mLightCenterLeft = (int) (screenWidth / 7.19);
        mLightCenterTop = (int) (bgHeight / 3.2);
        mLightAngle = -15.0f;
        mRolateState = STATE_CLOCKWISE;
        new Thread(this).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBmCloud, mCloudLeft, mCloudTop, null);


        Matrix matrix = new Matrix();
        matrix.setTranslate(mLightLeft, mLightTop);
        // The light is moved into place first and then rotated about the pivot in view
        // coordinates.
        matrix.postRotate(mLightAngle, mLightCenterLeft, mLightCenterTop);
        canvas.drawBitmap(mBmLight, matrix, null);
    }

    @Override
    public void run() {
        while (GlobleVariable.IsRunning) {
            if (!GlobleVariable.isNeedDrawStop) {
                handler.sendMessage(handler.obtainMessage());   // 发送更新绘制的异步消息
                if (mBmCloud != null) {
                    // Once the left edge passes the screen width, the cloud restarts one bitmap
                    // width off the left edge and drifts back in.
                    if (mCloudLeft > screenWidth)           // 云飘出边框
                        mCloudLeft = -mBmCloud.getWidth();
                }
                mCloudLeft += mCloudDelta;                  // 绘制云的位置偏移的基本方法

                if (mRolateState == STATE_CLOCKWISE) {
                    if (stoptime > 0) {
                        stoptime -= 10;
                    } else {
                        // Going from -15 to 20 degrees at 0.1 per step takes about 350 steps, or
                        // roughly 10.5 s.
                        mLightAngle += 0.1;
                        if (mLightAngle > 20) {
                            stoptime = 800;
                            mRolateState = STATE_COUNTERCLOCKWISE;
                        }
                    }
                } else if (mRolateState == STATE_COUNTERCLOCKWISE) {
                    if (stoptime > 0) {
                        stoptime -= 10;
                    } else {
                        mLightAngle -= 0.1;
                        if (mLightAngle < -15) {
                            stoptime = 2000;
                            mRolateState = STATE_CLOCKWISE;
                        }
                    }
                }

                try {
                    Thread.sleep(mSleepTime);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Must be set before move(); otherwise the vertical positions are computed from zero.
     */
    public void setBgHeight(float height) {
        bgHeight = height;
    }
}
