/*
 * Builds a full-screen popup from an update dialog layout filled with the given title and text,
 * and handles its two buttons itself. Cancel dismisses the popup, or ends the process when a
 * forced update is flagged; update starts an update check and leaves the popup open. Showing it is
 * left to the caller through getMenu.
 */
package com.lanrolix.slidingmenu.widget;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.downloads.UpdateManager;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

public class MySimplePopMenu implements OnClickListener {
	private final PopupWindow popupWindow;
	private Activity mParent;

	public MySimplePopMenu(Activity activity, String title, String value) {
		mParent = activity;
		View menu = initMenuView(activity, title, value);
		popupWindow = new PopupWindow(menu);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	private View initMenuView(Activity activity, String title, String value) {

		View view = activity.getLayoutInflater().inflate(R.layout.versionupdate_dialog, null);

		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.desc)).setText(value);
		view.findViewById(R.id.cancleBtn).setOnClickListener(this);
		view.findViewById(R.id.updateBtn).setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancleBtn:
			// System.exit runs before the dismiss check, so under a forced update the user cannot
			// close the dialog and carry on.
			if(GlobleVariable.isForceUpdate) System.exit(0);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.updateBtn:
			new UpdateManager(mParent).checkUpdate();
			break;
		default:
			break;
		}
	}

	public PopupWindow getMenu() {		
		return popupWindow;
	}

}
