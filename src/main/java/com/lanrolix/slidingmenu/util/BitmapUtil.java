package com.lanrolix.slidingmenu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrolix.slidingmenu.globle.GlobleConstant;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * The user's head as last saved to USERPHOTO_DIR + USERPHOTO_NAME (logging out saves the
	 * default head there); null when no head was saved.
	 */
	public static Bitmap getUserIcon() {
		return BitmapFactory.decodeFile(GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME);
	}

	/**
	 * PNG bytes of the bitmap; the same bitmap always gives the same bytes.
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * null when bytes is null or empty.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}
}
