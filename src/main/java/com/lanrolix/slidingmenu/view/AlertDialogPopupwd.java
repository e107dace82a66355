/*
 * Builds a small dialog in code and shows it in a PopupWindow. The dialog is a vertical
 * LinearLayout with a one-line title, a 1-pixel divider, a content text and a row of two buttons.
 * The constructor stores every argument and then calls initView, so the whole view tree is built
 * once, from the values given at construction. show places the popup over the stored view's window
 * and dismiss closes it. The button listeners are attached as given, and nothing here dismisses
 * the popup on a click.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;

public class AlertDialogPopupwd {

	private PopupWindow mPopupWindow;
	private View mView;
	private Context context;
	private View view;
	private String title;
	private String content;
	private String leftBtnStr;
	private String rightBtnStr;
	private View.OnClickListener leftBtnClickListener;
	private View.OnClickListener rightBtnClickListener;
	private int showWidth;
	private int showHeight;

	/**
	 * @param view
	 *            依赖View
	 * @param context
	 */
	public AlertDialogPopupwd(View view, Context context, int showWidth,
			int showHeight, String title, String content, String leftBtnStr,
			View.OnClickListener leftBtnClickListener, String rightBtnStr,
			View.OnClickListener rightBtnClickListener) {
		this.view = view;
		this.context = context;
		this.showWidth = showWidth;
		this.showHeight = showHeight;
		this.title = title;
		this.content = content;
		this.leftBtnStr = leftBtnStr;
		this.rightBtnStr = rightBtnStr;
		this.leftBtnClickListener = leftBtnClickListener;
		this.rightBtnClickListener = rightBtnClickListener;
		// initView reads every field assigned above, so it has to run after them.
		initView();
	}

	private void initView() {
		LinearLayout.LayoutParams mViewLp;
		mView = new LinearLayout(context);
		// The root width is the caller's showWidth in pixels, and its height follows the content.
		mViewLp = new LinearLayout.LayoutParams(showWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mViewLp.gravity = Gravity.CENTER_VERTICAL;
		((LinearLayout) mView).setLayoutParams(mViewLp);
		((LinearLayout) mView).setOrientation(LinearLayout.VERTICAL);

		// This one LayoutParams object is shared by the title and the content text, so changing it
		// affects both.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

		// 添加标题
		TextView tv_title = new TextView(context);
		tv_title.setPadding(4, 5, 4, 5);
		tv_title.setSingleLine(true);
		// The color is ARGB: 0xDF is the alpha byte, so the title is a slightly translucent black.
		tv_title.setTextColor(0xDF000000);
		tv_title.setTextSize(21);
		tv_title.setText(title);
		tv_title.setLayoutParams(lp);
		tv_title.setGravity(Gravity.CENTER);
		((LinearLayout) mView).addView(tv_title);

		// 添加分隔块
		View line = new View(context);
		// The divider is a bare View, full width and 1 pixel tall, that shows only its background
		// color.
		line.setBackgroundColor(0xFF7A7A7A);
		((LinearLayout) mView).addView(line,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1));

		// 添加内容
		TextView tv_content = new TextView(context);
		tv_content.setPadding(10, 5, 10, 5);
		tv_content.setTextColor(0xBF303030);
		tv_content.setTextSize(17);
		tv_content.setText(content);
		tv_content.setLayoutParams(lp);
		tv_content.setGravity(Gravity.CENTER_VERTICAL);
		((LinearLayout) mView).addView(tv_content);

		// 添加按钮
		LinearLayout ll_button = new LinearLayout(context);
		ll_button.setOrientation(LinearLayout.HORIZONTAL);
		ll_button.setPadding(42, 20, 42, 22);
		// The weights add up to this sum: 0.5 for the left button, 0.2 for the spacer and 0.5 for
		// the right button. Inside the 42-pixel side padding, each button therefore gets 5/12 of
		// the row width and the gap gets 1/6.
		ll_button.setWeightSum((float) 1.2);
		// The width is 0 so the 0.5 weight alone sets each button's width. Both buttons share this
		// params object.
		LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.5);
		lp_button.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

		Button leftButton = new Button(context);
		leftButton.setBackgroundResource(R.drawable.dialogpwd_btnleft);
		leftButton.setTextSize(16);
		leftButton.setLayoutParams(lp_button);
		leftButton.setText(leftBtnStr);
		leftButton.setOnClickListener(leftBtnClickListener);
		ll_button.addView(leftButton);

		// This is an empty spacer 1 pixel tall whose 0.2 weight makes the gap between the buttons.
		LinearLayout.LayoutParams lp_view = new LinearLayout.LayoutParams(0, 1,
				(float) 0.2);
		ll_button.addView(new View(context), lp_view);

		Button rightButton = new Button(context);
		rightButton.setBackgroundResource(R.drawable.dialogpwd_btnright);
		rightButton.setTextSize(16);
		rightButton.setLayoutParams(lp_button);
		rightButton.setText(rightBtnStr);
		rightButton.setOnClickListener(rightBtnClickListener);
		ll_button.addView(rightButton);
		((LinearLayout) mView).addView(ll_button);
		((LinearLayout) mView).setBackgroundResource(R.drawable.dialogpwd_back);

		// The popup width matches the root's showWidth, so the content and the window are the same
		// size.
		mPopupWindow = new PopupWindow(mView, this.showWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A fully transparent background is set together with the outside-touch and focus
		// settings, so that touching outside the popup or pressing back can dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setFocusable(true);
	}

	public void show() {
		// The view is used only to find its window. Gravity.CENTER with y = -50 puts the popup 50
		// pixels above the screen center.
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, -50);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

}
