// Stand-in for Umeng's shake/screenshot service: draws the activity's window into a Bitmap and
// hands it to the listener at once (null while the window has no size yet).
package com.umeng.socialize.sensor.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;

public class UMShakeService {
	public void takeScrShot(Activity activity, UMAppAdapter adapter,
			UMScrShotController.OnScreenshotListener listener) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bmp = null;
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
		}
		listener.onComplete(bmp);
	}
}
