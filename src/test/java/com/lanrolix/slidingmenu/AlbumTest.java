/*
 * Opens a baby's photo album the way a hot photo opens it and walks through its actions. It first
 * checks the logged-out behaviour, where favouriting leads to the login screen, then logs in and
 * likes, favourites, comments, shares, downloads, and opens full screen. Waits poll the UI or
 * toasts until the backend's answers arrive. The download check reads the file under the public
 * downloads folder that the app names after the picture URL.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galhttprequest.MD5;
import com.lanrolix.slidingmenu.activity.BabyBrowsePicActivity;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.PictureFullActivity;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;

@RunWith(AppTestRunner.class)
public class AlbumTest {
	private static final String PIC = "http://203.0.113.10:8083/fd/pic_403.png";

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clears the last toast, clicks, and returns the first toast that appears after the click.
	 */
	private static String toastAfterClick(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A hot photo opens its baby's album at that photo; swipe, like, favourite, comment, share, download, full screen. */
	@Test
	public void albumOpensAtThePhotoAndActsOnIt() {
		// the intent BabyFragment builds for the hot photo 402 of baby 201
		final BabyBrowsePicActivity album = Host.open(new Intent(RuntimeEnvironment.getApplication(), BabyBrowsePicActivity.class)
				.putExtra("baby_pic_type", 0).putExtra("subcontentid", "402").putExtra("contentid", 201)
				.putExtra("title", "小雨在窗边").putExtra("logo_url", "http://203.0.113.10:8083/fd/pic_402.png"));
		final ViewPager pager = (ViewPager) album.findViewById(R.id.big_pic);
		// Three photos are loaded and the pager sits on the middle one, the photo named in
		// subcontentid.
		Host.runUntil(() -> pager.getAdapter().getCount() == 3 && text(album, R.id.tv_cmtotal).equals("共有0条评论"));
		assertEquals(1, pager.getCurrentItem());

		album.findViewById(R.id.btn_baby_favs).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
		album.findViewById(R.id.showRight).performClick();
		// The int contentid given to the album is passed on as a string to the screen opened from
		// the right button.
		assertEquals("201", shadowOf(album).getNextStartedActivity().getStringExtra("contentid"));

		Host.login("album@example.com", "secret1");
		ShadowToast.reset();
		pager.setCurrentItem(2); // swipe to the third photo: its comments load
		Host.runUntil(() -> "暂无新评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("点赞成功", toastAfterClick(album, R.id.btn_baby_good));
		assertEquals("收藏成功", toastAfterClick(album, R.id.btn_baby_favs));
		// A second favourite of the same photo is refused by the server.
		assertEquals("已经收藏过了", toastAfterClick(album, R.id.btn_baby_favs));

		album.findViewById(R.id.btn_baby_reply).performClick();
		PopupWindow reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) reply.getContentView().findViewById(R.id.reply_edittext)).setText("真好看");
		reply.getContentView().findViewById(R.id.reply_send_btn).performClick();
		Host.runUntil(() -> text(album, R.id.tv_cmtotal).equals("共有1条评论"));
		Host.runUntil(() -> text(album, R.id.tv_newscomment_content).equals("真好看"));

		album.findViewById(R.id.btn_baby_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Back first closes the share dialog and leaves the album open.
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !album.isFinishing());

		// The saved file's name is the MD5 of the picture URL followed by .jpg, so it can be
		// checked without asking the app.
		final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				MD5.encodeMD5String(PIC) + ".jpg");
		assertEquals("开始下载！", toastAfterClick(album, R.id.btn_baby_down));
		// The download runs in the background, so the test waits until the file has content before
		// asking again.
		Host.runUntil(() -> saved.length() > 0);
		assertEquals("文件已经下载过！", toastAfterClick(album, R.id.btn_baby_down));

		// Tapping the image on the current pager page opens the full-screen viewer.
		album.bigImageViewList.get(pager.getCurrentItem()).findViewById(R.id.imageView).performClick();
		Intent full = shadowOf(album).getNextStartedActivity();
		assertEquals(PictureFullActivity.class.getName(), full.getComponent().getClassName());
		PictureFullActivity screen = Host.open(full);
		assertEquals("小雨的早安", text(screen, R.id.cityName));
	}
}
