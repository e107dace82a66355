package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

/** The right menu as the user opens it, a user with a bound phone, and what a list shows. */
class Helper {
	/** The launcher hands over to the main screen; the title bar's right button opens the right menu. */
	static ActivityController<SlidingActivity> rightMenu() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ActivityController<SlidingActivity> main = Robolectric.buildActivity(SlidingActivity.class,
				Host.nextStarted(index)).setup();
		main.get().findViewById(R.id.showRight).performClick();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.right_frame).getVisibility());
		return main;
	}

	/** Registers the phone with the SMS code the backend sent, so it is bound, and logs in through the login screen. */
	static void loginWithPhone(String phone, String password) {
		Host.Reply r = new Host.Reply();
		HttpRequestFactory.getInstance().getDynamicpwd(r, phone);
		r.await();
		r = new Host.Reply();
		HttpRequestFactory.getInstance().getUserreg(r, phone, BackendServer.smsCode(phone), password, 2, "3", phone, "女", null);
		r.await();
		Host.login(phone, password);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How many rows a list shows, its header and footer left out (none before it has an adapter). */
	static int rows(ListView list) {
		if (list.getAdapter() == null) {
			return 0;
		}
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
	}

	/** The text of a view in row i of a list, after its header rows. */
	static String row(ListView list, int i, int id) {
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
