/*
 * Stores a pair of counters, a current number and a maximum, in two separate private preference
 * files, one for comments and one for appraisals. Each file has an init method that writes 0 and
 * 10, a save method that copies a ProfileVo's two values, and a reader whose defaults equal the
 * init values, so reading before any init or save also yields 0 and 10. The readers are instance
 * methods because ProfileVo is an inner class and needs an enclosing ProfileUtil to be
 * constructed, which also applies to callers building a ProfileVo for the static save methods.
 */
package com.lanrolix.slidingmenu.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 个档助手
 */
public class ProfileUtil {

	private static final String COMMENT_PROFILE = "comment_profile";
	private static final String APPRAILE_PROFILE = "appraise_profile";

    public static void saveCommentProfile (Context mContext , ProfileVo profileVo){
		SharedPreferences sp = mContext.getSharedPreferences(COMMENT_PROFILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("num", profileVo.getNum());
		editor.putInt("maxNum", profileVo.getMaxNum());
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}

	public static void initCommentProfile (Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(COMMENT_PROFILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("num", 0);
		editor.putInt("maxNum", 10);
		editor.commit();
	}
	
	public ProfileVo getCommentProfile (Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(COMMENT_PROFILE, Activity.MODE_PRIVATE);
		// Missing keys fall back to 0 and 10, the same values initCommentProfile writes.
		ProfileVo profileVo = new ProfileVo(sp.getInt("num", 0), sp.getInt("maxNum", 10));
		return profileVo;
	}
	
	public static void saveAppraiseProfile (Context mContext , ProfileVo profileVo){
		SharedPreferences sp = mContext.getSharedPreferences(APPRAILE_PROFILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("num", profileVo.getNum());
		editor.putInt("maxNum", profileVo.getMaxNum());
		editor.commit();
	}

	public static void initAppraiseProfile (Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(APPRAILE_PROFILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("num", 0);
		editor.putInt("maxNum", 10);
		editor.commit();
	}
	
	/**
	 * Takes an Activity rather than a Context, unlike getCommentProfile, though only
	 * getSharedPreferences is used.
	 */
	public ProfileVo getAppraiseProfile (Activity mContext){
		SharedPreferences sp = mContext.getSharedPreferences(APPRAILE_PROFILE, Activity.MODE_PRIVATE);
		ProfileVo profileVo = new ProfileVo(sp.getInt("num", 0), sp.getInt("maxNum", 10));
		return profileVo;
	}
	
	/**
	 * Non-static inner class: every instance holds a reference to the ProfileUtil that created it.
	 */
	public class ProfileVo implements Serializable {

		private static final long serialVersionUID = 1L;
		
		private int num;// 当前数量
        private int maxNum;// 最大数量
		
		public ProfileVo(int n, int mn){
			num = n;
			maxNum = mn;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getMaxNum() {
			return maxNum;
		}

		public void setMaxNum(int maxNum) {
			this.maxNum = maxNum;
		}
		
	}
	
}
