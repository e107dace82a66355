/*
 * Covers the update offer end to end. publishVersion first raises innerVersion on the server
 * through the same query and update calls the app uses. A start from the launcher must then show
 * the offer popup, and its update button must download the package and start the package installer
 * on it. A second test builds the offer popup by hand with an update URL that points at a missing
 * file. It expects a failure toast, no installer started, and the cancel button closing the popup.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.widget.MySimplePopMenu;

@RunWith(AppTestRunner.class)
public class UpdateTest {
	/** A newer version on the server is offered at start; "update" downloads it and hands it to the installer. */
	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Raises the server's innerVersion to 2 before the app checks for updates at start.
		publishVersion("2");
		System.setProperty("baidu.location.city", "北京");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		SlidingActivity main = Host.open(Host.nextStarted(index));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("美天天气", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());

		// Drains the activities already started, so that the next one is the installer.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what was started before
		}
		popup.getContentView().findViewById(R.id.updateBtn).performClick();
		Intent install = Host.nextStarted(main);
		// The installer intent is a VIEW of an Android package file.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The downloaded file is named iWeather2.apk, with the published version in its name.
		assertEquals("iWeather2.apk", apk.getName());
		// The file holds exactly the bytes the server serves for the package.
		assertEquals("update package iweather.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	/** A package missing on the server gives a failure toast and no installer; "cancel" closes the offer. */
	@Test
	public void missingPackageIsReported() {
		// Points the update URL at a file that is not on the server.
		GlobleVariable.updateUrl = GlobleConstant.BASEURL + "fd/gone.zip";
		SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Builds the offer directly on a settings screen, so no start sequence is needed.
		PopupWindow popup = new MySimplePopMenu(screen, "美天天气", "新版本").getMenu();
		popup.showAtLocation(screen.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		popup.getContentView().findViewById(R.id.updateBtn).performClick();
		// The download fails with the toast 下载失败，请稍后再试 (download failed, try again later).
		Host.runUntil(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
		popup.getContentView().findViewById(R.id.cancleBtn).performClick();
		assertFalse(popup.isShowing());
	}

	/** The publisher's side: sets the version object's innerVersion on the server. */
	private static void publishVersion(String version) {
		// Looks up type "4" objects whose code equals BANBENGENGXIN.
		QueryObject code = new QueryObject();
		code.setFiledname("code");
		code.setFiledvalue_str("BANBENGENGXIN");
		code.setOperator("=");
		List<QueryObject> conditions = new ArrayList<QueryObject>();
		conditions.add(code);
		Host.Reply query = new Host.Reply();
		HttpRequestFactory.getInstance().getQueryobject(query, "4", null, null, true, conditions, false, null, false, 0, 0);
		// Goes through the properties of the first object found and updates only the one whose
		// fieldid is innerVersion, by its id.
		for (JsonElement p : JsonParser.parseString(query.await()).getAsJsonObject().getAsJsonArray("objects")
				.get(0).getAsJsonObject().getAsJsonArray("properties")) {
			if ("innerVersion".equals(p.getAsJsonObject().get("fieldid").getAsString())) {
				Host.Reply update = new Host.Reply();
				HttpRequestFactory.getInstance().updateBabyData(update, p.getAsJsonObject().get("id").getAsInt(),
						"innerVersion", version, 0);
				// A reply containing the code "0000" means the update was accepted.
				assertTrue(update.await().contains("\"0000\""));
			}
		}
	}
}
