package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Comment input box. Emoticons are appended as image spans (Html.fromHtml with an img tag), so
 * each one is a single character that Html.toHtml turns back into its img code.
 */
public class QQCEmoticonsEdittext extends EditText {

	public QQCEmoticonsEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
