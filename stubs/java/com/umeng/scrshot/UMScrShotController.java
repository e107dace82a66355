// Stand-in for Umeng's screenshot controller: only its callback type is used.
package com.umeng.scrshot;

import android.graphics.Bitmap;

public interface UMScrShotController {
	interface OnScreenshotListener {
		void onComplete(Bitmap bmp);
	}
}
