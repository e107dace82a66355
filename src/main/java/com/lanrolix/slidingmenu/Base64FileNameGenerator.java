/*
 * Turns an image URI into a disk-cache file name by Base64-encoding its bytes with the URL-safe
 * alphabet and no line wraps.
 */
package com.lanrolix.slidingmenu;

import android.util.Base64;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class Base64FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String uri) {
        // 使用 URL_SAFE 避免文件名中出现'/'
    	return Base64.encodeToString(uri.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
