/*
 * Shows a list of title-and-content entries fetched from the server, with a back button in the
 * title bar. onCreateView looks up the views, then creates list_data and the adapter, wires the
 * back click and sends one query, in that order. The callback parses the JSON reply, appends one
 * IntroduceBean per returned object to list_data and notifies the adapter. The adapter reads
 * list_data directly, so both must exist before the request is sent.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.GeneralProperties;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SetIntroduceFragment extends Fragment {

	private DataAdapter mAdapter;
	private List<IntroduceBean> list_data;
	private MyListener mListener;
	private Button btn_back;
	private TextView tv_title;
	private RelativeLayout rl_titleBar;
	private ListView mListView;
	/**
	 * Only TaskSuccess does any work. After a timeout or failure the list stays empty, so the
	 * empty view set in initView stays visible.
	 */
	IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String paramString) {

		}

		@Override
		public void TaskSuccess(String paramString, int paramInt) {

			// A reply is parsed only when the int equals 8, the same value sendHttpRequest passes
			// as the last argument of getQueryobject.
			if (paramInt == 8) {

				Gson gson = new Gson();
				GeneralObjectMode mSetIntroduceModel = gson.fromJson(
						paramString,
						new TypeToken<GeneralObjectMode>() {
						}.getType());
				// A result code of "0000", or any other string that parses to zero such as "0",
				// counts as success. Any other code leaves the list unchanged.
				if (mSetIntroduceModel != null
						&& (mSetIntroduceModel.getResultcode().equals("0000")
								|| Integer.parseInt(mSetIntroduceModel.getResultcode()) == 0)) {
					List<GeneralObjects> modelobj = mSetIntroduceModel
							.getObjects();
					for (GeneralObjects objModel : modelobj) {
						IntroduceBean data = new IntroduceBean();
						// Each object becomes one row. Its title comes from getTitlecn and its
						// content from the first property whose field id is "content". If no
						// property matches, the content stays null.
						data.setTitle(objModel.getTitlecn());

						List<GeneralProperties> modelpre = objModel
								.getProperties();
						for (GeneralProperties preModel : modelpre) {
							if ("content".equals(preModel.getFieldid())) {
								data.setContent(preModel.getFieldvalue());
								break;
							}
						}
						list_data.add(data);
					}
					// Rows are appended rather than replaced, so a second successful reply would
					// add its rows after the first.
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void TaskFaild(String paramString) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_introduce, null);
		initView(view);
		initData();
		bindView();
		sendHttpRequest();
		return view;
	}

	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		view.findViewById(R.id.showRight).setVisibility(View.GONE);

		mListView = (ListView) view.findViewById(R.id.lv_setintroduce);
		// The empty view shows while getCount returns zero and hides once rows arrive.
		mListView.setEmptyView(view.findViewById(R.id.pb_setintroduce_empty));

	}

	private void initData() {
		rl_titleBar.setBackgroundColor(0xff1f8cde);
		tv_title.setText("产品介绍");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		mListener = new MyListener();
		list_data = new ArrayList<IntroduceBean>();
		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
	}

	private void bindView() {
		btn_back.setOnClickListener(mListener);
	}

	/**
	 * Sends a single condition, code = "GONGNENGJIESHAO", with the callback above.
	 */
	private void sendHttpRequest() {
		List<QueryObject> conditions = new LinkedList<QueryObject>();
		QueryObject code = new QueryObject();
		code.setFiledname("code");
		code.setFiledvalue_str("GONGNENGJIESHAO");
		code.setOperator("=");
		conditions.add(code);
		HttpRequestFactory.getInstance().getQueryobject(mHttpTaskCallBack, "4",
				null, null, true, conditions, false, null, false, 0,
				8);
	}

	private class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getItem returns null and getItemId returns 0 for every row, so getView reads
			// list_data by position instead.
			return list_data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A recycled row already carries its ViewHolder as its tag, so the findViewById
			// lookups run only for newly inflated rows.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.set_introduce_item, null);
				mHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_setintroduceitem_title);
				mHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_setintroduceitem_content);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.tv_title.setText(list_data.get(position).getTitle());
			mHolder.tv_content.setText(list_data.get(position).getContent());
			return convertView;

		}

		class ViewHolder {
			TextView tv_title;
			TextView tv_content;
		}

	}

	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Pops the top back-stack entry of the hosting SetActivity.
			case R.id.showLeft:
				((SetActivity) getActivity()).getSupportFragmentManager()
						.popBackStack();
				break;
			default:
				break;
			}
		}

	}

	private class IntroduceBean {
		private String title;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}
}
