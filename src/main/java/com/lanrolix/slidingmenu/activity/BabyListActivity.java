/*
 * Shows a screen with a back button, a title and a list backed by an AttentionAdp over an empty
 * list; the back button closes the screen.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.AttentionAdp;
import com.lanrolix.slidingmenu.model.Attention;

import java.util.ArrayList;
import java.util.List;

public class BabyListActivity extends BaseActivity {

	private ListView attentionList;
	private Button back, enter;
	private TextView title;
	private List<Attention> attData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention);
		// Views must be looked up before initDate configures them and before bindView attaches the
		// listener.
		initView();
		initDate();
		bindView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.showLeft);
		enter = (Button) findViewById(R.id.showRight);
		title = (TextView) findViewById(R.id.cityName);
		attentionList = (ListView) findViewById(R.id.attention_list);
	}

	private void initDate() {
		back.setBackgroundResource(R.drawable.titlebar_back_selector);
		title.setText("宝贝列表");
		// The right-hand title-bar button is not used on this screen.
		enter.setVisibility(View.GONE);
		// The list starts empty and nothing in this class adds to it, so the adapter shows no
		// rows.
		attData = new ArrayList<Attention>();
		AttentionAdp attAdp = new AttentionAdp(this, attData);
		attentionList.setAdapter(attAdp);
	}

	private void bindView() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
