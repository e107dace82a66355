/*
 * Animates a night sky of twinkling stars and moving meteors over the whole view. move() places
 * the sprites, resets the tick counter and starts a background thread running this class's run().
 * That loop advances every sprite once per tick, sleeps 30 ms and posts a message whose handler
 * calls invalidate, so onDraw repaints with the latest positions and scales. setBgHeight should be
 * called before move(), since star and meteor tops are fractions of bgHeight and would all be 0
 * otherwise. The loop ends when GlobleVariable.IsRunning becomes false and does nothing while
 * GlobleVariable.isNeedDrawStop is true.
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

import java.util.Random;

public class NightView extends View implements Runnable {
  private Handler handler;

  public NightView(Context context) {
    super(context);

    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    mStar = new Star[mStarCnt];
    for (int i = 0; i < mStarCnt; i++) {
      mStar[i] = new Star();
    }

    mMeteor = new Meteor[mMeteorCnt];
    for (int i = 0; i < mMeteorCnt; i++) {
      mMeteor[i] = new Meteor();
    }

    mBmStart = ((BitmapDrawable)getResources().getDrawable(R.drawable.dyn_star)).getBitmap();
    mStarWidth = mBmStart.getWidth();
    mStarHeight = mBmStart.getHeight();
    mBmMeteor = ((BitmapDrawable)getResources().getDrawable(R.drawable.dyn_meteor)).getBitmap();
    screenWidth = Utils.getScreenWidht(context);
    screenHeiht = Utils.getScreenHeight(context);
    // A Handler built with the no-argument constructor binds to the looper of the constructing
    // thread, so invalidate runs there rather than on the animation thread.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        NightView.this.invalidate();
      }
    };
  }

  /**
   * A star cycles shrink, grow, shrink, rest. State 0 drops scale from 1 by mStartZoom per tick,
   * state 1 grows it back to 1, and state 2 shrinks it to 0. State 3 waits until sleepCnt passes
   * 260, i.e. 261 ticks (about 7.8 s at 30 ms), then restarts at full size. With a step of 0.03
   * each ramp takes about 34 ticks.
   */
  private class Star {
    private int left;
    private int top;
    private int entercnt;
    private float scale;
    private boolean isActive;

    public final int STATE_0 = 0;
    public final int STATE_1 = 1;
    public final int STATE_2 = 2;
    public final int STATE_3 = 3;

    private int state;
    public int sleepCnt;

    public void setEnterCnt(int val) {
      this.entercnt = val;
    }

    public int getEnterCnt() {
      return entercnt;
    }

    public void enter() {
      this.state = STATE_0;
      this.scale = 1.0f;
      this.setActive(true);
    }

    public void leave() {
      this.setActive(false);
      this.scale = 0.0f;
    }

    public void run() {

      if (this.isActive) {
        switch (this.state) {
          case STATE_0:
            scale -= mStartZoom;
            if (scale <= 0.0f) {
              scale = 0.0f;
              this.state = STATE_1;
            }
            break;
          case STATE_1:
            scale += mStartZoom;
            if (scale >= 1.0f) {
              scale = 1.0f;
              this.state = STATE_2;
            }
            break;
          case STATE_2:
            scale -= mStartZoom;
            if (scale <= 0.0f) {
              scale = 0.0f;
              this.state = STATE_3;
              this.sleepCnt = 0;
            }
            break;
          case STATE_3:
            this.sleepCnt++;
            if (this.sleepCnt > 260) {
              scale = 1.0f;
              this.state = STATE_0;
              this.sleepCnt = 0;
            }
            break;
        }
      }
    }

    public void setTop(int val) {
      this.top = val;
    }

    public void setLeft(int val) {
      this.left = val;
    }

    public void setScale(int val) {
      this.scale = val;
    }

    public void setActive(boolean val) {
      this.isActive = val;
    }

    int getTop() {
      return top;
    }

    int getLeft() {
      return left;
    }

    float getScale() {
      return scale;
    }

    boolean isActive() {
      return this.isActive;
    }
  }

  private class Meteor {
    private int left;
    private int top;
    private int enterTime;
    private boolean isActive;

    /**
     * Each tick moves the meteor 18 px right and 9 px down; from left 0 on a 1080 px wide screen
     * it deactivates after 61 ticks, once left reaches 1098.
     */
    public void run() {

      if (this.isActive) {
        left += 18;
        top += 9;
        if (left > screenWidth) leave();
      }
    }

    public void enter() {
      this.setActive(true);
    }

    public void leave() {
      this.setActive(false);
    }

    public void setEnterTime(int val) {
      this.enterTime = val;
    }

    public int getEnterTime() {
      return enterTime;
    }

    public void setTop(int val) {
      this.top = val;
    }

    public void setLeft(int val) {
      this.left = val;
    }

    public void setActive(boolean val) {
      this.isActive = val;
    }

    int getTop() {
      return top;
    }

    int getLeft() {
      return left;
    }

    boolean isActive() {
      return this.isActive;
    }
  }

  private Star mStar[];
  /**
   * move() sets meteor indices 0 to 4 directly, so mMeteorCnt must stay at least 5.
   */
  private static int mStarCnt = 8;
  private static int mMeteorCnt = 5;
  private Meteor mMeteor[];
  private Bitmap mBmStart;
  private int mStarWidth;
  private int mStarHeight;
  private Bitmap mBmMeteor;
  private int mSleepTime = 30;
  private float mStartZoom = 0.03f;
  Random random = new Random();
  private float screenWidth;
  private float screenHeiht;
  private float bgHeight;

  public void move() {
    // Stars get a random left in [0, screenWidth), a top in the upper three fifths of bgHeight and
    // an entry tick in [150, 450); each stays inactive until run() reaches that tick.
    int dt = 150;
    for (int i = 0; i < mStarCnt; i++) {
      mStar[i].setLeft((int)(random.nextFloat() * screenWidth));
      mStar[i].setTop((int)(random.nextFloat() * bgHeight * 3.0f / 5.0f));
      mStar[i].setEnterCnt((int)(dt + random.nextFloat() * 300));
      mStar[i].setActive(false);
    }
    // Meteors enter at fixed ticks 200 to 380 from fixed fractions of bgHeight; left is not set
    // here, so a fresh meteor starts at 0.
    mMeteor[0].setEnterTime(200);
    mMeteor[0].setTop((int)(bgHeight * 0.3));
    mMeteor[1].setEnterTime(300);
    mMeteor[1].setTop((int)(bgHeight * 0.2));
    mMeteor[2].setEnterTime(310);
    mMeteor[2].setTop((int)(bgHeight * 0.2));
    mMeteor[3].setEnterTime(360);
    mMeteor[3].setTop((int)(bgHeight * 0.4));
    mMeteor[4].setEnterTime(380);
    mMeteor[4].setTop((int)(bgHeight * 0.5));

    mElapse = 0;// 控制动画的运行变量
    // 把这个类当作一个线程给启动了
    new Thread(this).start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Matrix matrix = new Matrix();
    // 绘制星星
    for (int i = 0; i < mStarCnt; i++) {
      if (mStar[i].isActive()) {
        // Scaling around the bitmap centre before translating makes a star shrink to its own
        // middle instead of its top-left corner.
        matrix.setScale(mStar[i].getScale(), mStar[i].getScale(), mStarWidth / 2, mStarHeight / 2);
        matrix.postTranslate(mStar[i].getLeft(), mStar[i].getTop());
        canvas.drawBitmap(mBmStart, matrix, null);
      }
    }
    // 绘制流星
    for (int i = 0; i < mMeteorCnt; i++) {
      if (mMeteor[i].isActive()) canvas.drawBitmap(mBmMeteor, mMeteor[i].getLeft(),
        mMeteor[i].getTop(), null);
    }

  }

  private int mElapse;

  @Override
  public void run() {
    while (GlobleVariable.IsRunning) {
      if (!GlobleVariable.isNeedDrawStop) {
        mElapse++;

        for (int i = 0; i < mStarCnt; i++) {
          // Entry tests equality with the tick count, so each sprite is entered at most once per
          // move(). Afterwards a star keeps cycling through its states, while a meteor stays
          // inactive once it has left.
          if (mElapse == mStar[i].getEnterCnt()) {
            mStar[i].enter();
          }
          mStar[i].run();
        }

        for (int i = 0; i < mMeteorCnt; i++) {
          if (mElapse == mMeteor[i].getEnterTime()) {
            mMeteor[i].enter();
          }
          mMeteor[i].run();
        }

        try {
          Thread.sleep(mSleepTime);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // The redraw is posted to the handler so invalidate runs on the handler's thread instead
        // of this one.
        handler.sendMessage(handler.obtainMessage());
      }
    }
  }

  public void setBgHeight(float height) {
    this.bgHeight = height;
  }
}
