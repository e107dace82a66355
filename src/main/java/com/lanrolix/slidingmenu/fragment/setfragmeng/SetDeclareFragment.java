/*
 * Shows the disclaimer screen as a list of text rows fetched from the server. onCreateView builds
 * the views, prepares the list and adapter, wires the back button, then starts one query whose
 * only condition is code = MIANZHISHENMING. The asynchronous callback writes into lists_content
 * and calls notifyDataSetChanged on DeclareAdapter, which renders one row per string. Until the
 * list gets an entry, the ListView shows the progress bar set as its empty view.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.GeneralProperties;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

/**
 * @title:SetDeclare
 * @describe: 设置页面-免责申明
 *
 */
public class SetDeclareFragment extends Fragment {

	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	private ListView lv_declareContent;
	private DeclareAdapter mAdapter;
	private List<String> lists_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_declare, null);
		initView(view);
		initData();
		bindView();
		// Sent last because the callback uses lists_content and mAdapter, which initData creates.
		sendHttpRequest();
		return view;
	}
	

	/** 
	 * 初始化视图
	 */
	private void initView(View view) {
		rl_titleBar = (RelativeLayout)view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView)view.findViewById(R.id.cityName);
		btn_back = (Button)view.findViewById(R.id.showLeft);
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		lv_declareContent = (ListView) view.findViewById(R.id.lv_setdeclare_content);
		// A ListView shows its empty view while the adapter count is zero, so the progress bar
		// stays up until at least one string is added.
		lv_declareContent.setEmptyView(view.findViewById(R.id.pb_setdeclare_empty));
	}

	/** 
	 * 初始化数据
	 */
	private void initData() {
		// Reuses the list and adapter if onCreateView runs again on this same instance, so text
		// loaded earlier is kept instead of being replaced by empty ones.
		lists_content = lists_content == null ? new LinkedList<String>() : lists_content;
		mAdapter = mAdapter == null ? new DeclareAdapter() : mAdapter;
		rl_titleBar.setBackgroundColor(0xff1f8cde);
		tv_title.setText("免责申明");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		lv_declareContent.setAdapter(mAdapter);	
	}

	/** 
	 * 绑定视图
	 */
	private void bindView() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SetActivity)getActivity()).getSupportFragmentManager().popBackStack();
			}
		});
	}
	
	/** 
	 * 发送请求
	 */
	private void sendHttpRequest() {
		// 设置查询描述
		List<QueryObject> conditions = new LinkedList<QueryObject>();
		QueryObject code = new QueryObject();
		code.setFiledname("code");
		code.setOperator("=");
		code.setFiledvalue_str("MIANZHISHENMING");
		conditions.add(code);
		HttpRequestFactory.getInstance().getQueryobject(mHttpTaskCallBack,
				"4", null, null, true, conditions, false, null, false, 0, 8);
	}

	/**
	 * Treats any code that parses as the integer zero as success: "0" and "00" give true, while
	 * null, "0001" or "abc" give false, the last through the caught NumberFormatException.
	 */
	private static boolean isZeroCode(String code) {
		if (code == null) {
			return false;
		}
		try {
			return Integer.parseInt(code) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// 异步请求状态回调
		private IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {
			@Override
			public void TimeOut(String result) {
				// Replaces any rows with one placeholder row, which also hides the progress bar
				// because the count becomes one.
				lists_content.clear();
				lists_content.add("暂无数据");
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void TaskSuccess(String result, int flag) {
				DebugUtil.LogWarn("免责申明", result);
				GeneralObjectMode mSetIntroduceModel = new Gson().fromJson(
						result, new TypeToken<GeneralObjectMode>() {
						}.getType());
				// With a success code the list is cleared and refilled; with any other code, or a
				// null model, nothing changes and the list keeps what it showed before.
				if (mSetIntroduceModel != null) {
					if ("0000".equals(mSetIntroduceModel.getResultcode()) || isZeroCode(mSetIntroduceModel
							.getResultcode())) {
						lists_content.clear();
						List<GeneralObjects> modelobj = mSetIntroduceModel
								.getObjects();
						if (modelobj != null) {
							// Each returned object adds at most one row: the value of its first
							// property whose field id is content, found in property order.
							for (GeneralObjects objModel : modelobj) {
								List<GeneralProperties> modelpre = objModel
										.getProperties();
								// An object whose property list is null makes the for-each throw
								// NullPointerException; the catch skips that object and moves on
								// to the next one.
								try {
									for (GeneralProperties preModel : modelpre) {
										if ("content".equals(preModel
												.getFieldid())) {
											lists_content.add(preModel
													.getFieldvalue());
											break;
										}
									}
								} catch (NullPointerException e) {
									continue;
								}
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			@Override
			public void TaskFaild(String result) {
				// Same placeholder handling as TimeOut.
				lists_content.clear();
				lists_content.add("暂无数据");
				mAdapter.notifyDataSetChanged();
			}
		};

	

	/**
	 * @title:Adapter
	 * @describe: 免责申明适配器
	 *
	 */
	private class DeclareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count is read from the shared list; the callbacks call notifyDataSetChanged
			// after every change so the ListView re-reads it.
			return lists_content.size();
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
			// Inflates a row only when no recycled view is offered, storing its TextViews in a
			// ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.set_declare_item, null);
				mHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_setdeclare_title);
				mHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_setdeclare_content);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			if (lists_content.size() < 1) {
				mHolder.tv_content.setText("暂无数据");
			} else {
			mHolder.tv_content
					.setText(lists_content.get(position));
			}
			return convertView;
		}
		class ViewHolder {
			TextView tv_title;
			TextView tv_content;
		}
	}
}
