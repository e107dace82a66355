/*
 * Shows the list of items the current user follows, fetched from a server query and rendered
 * through AttentionAdp. onCreate finds the views, binds the adapter to the shared watchList, and
 * then sends the query. The response arrives in mHttpTaskCallBack. With request code 102 it is
 * parsed into an AttentionModel, and setupData appends the converted Attention entries to
 * watchList and refreshes the adapter. Tapping a row opens VideoZoneActivity with that row's
 * content id.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.AttentionAdp;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.Attention;
import com.lanrolix.slidingmenu.model.AttentionModel;
import com.lanrolix.slidingmenu.model.BabyInfo;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity {
	private Button back, enter;
	private TextView title;
	private ListView attentionList;
	private AttentionAdp attAdp;
	/**
	 * Backs both the adapter and the item click handler, so a clicked row position is a direct
	 * index into this list.
	 */
	private List<Attention> watchList = new ArrayList<Attention>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.attention);
		this.initView();
		// Must run after initView because it dereferences the views found there, and before
		// sendHttpRequest so that attAdp exists when setupData calls notifyDataSetChanged.
		this.initDate();
		 sendHttpRequest();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (Button) this.findViewById(R.id.showLeft);
		enter = (Button) this.findViewById(R.id.showRight);
		title = (TextView) this.findViewById(R.id.cityName);
		attentionList = (ListView) this.findViewById(R.id.attention_list);
	}

	/**
	 * 控件初始化数据
	 */
	private void initDate() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAttentionActivity.this.finish();
			}
		});

		back.setBackgroundResource(R.drawable.titlebar_back_selector);
		title.setText("我的关注");
		enter.setVisibility(View.GONE);

		attAdp = new AttentionAdp(this, watchList);
		attentionList.setAdapter(attAdp);
		attentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent i = new Intent(MyAttentionActivity.this,
						VideoZoneActivity.class);
				// The adapter was built on this same list, so its row order matches watchList
				// indices.
				i.putExtra("contentid", watchList.get(position).getContentid());
				MyAttentionActivity.this.startActivity(i);
			}
		});
	}

	 /**
	 * http请求
	 */
	 private void sendHttpRequest(){
		 // Builds two equality conditions, combined in one list: mainobjid equals the logged-in
		 // user's id, and mainobjtype equals 6.
		 List<QueryObject> conditions = new ArrayList<QueryObject>();
			QueryObject mainobjid = new QueryObject();
			mainobjid.setFiledname("mainobjid");
			mainobjid.setFiledvalue_str(Utils.getUserInfo().getUserid());
			mainobjid.setOperator("=");
			QueryObject mainobjtype = new QueryObject();
			mainobjtype.setFiledname("mainobjtype");
			mainobjtype.setFiledvalue_int(6);
			mainobjtype.setOperator("=");
			conditions.add(mainobjid);
			conditions.add(mainobjtype);
		 // The last argument, 102, comes back as requestCode in TaskSuccess, where it selects the
		 // parsing branch.
		 HttpRequestFactory.getInstance().getQueryobject(mHttpTaskCallBack, "9", "1", "5", true, conditions, false, null, false, 0,
					102);
	 }
	 /**
	  * Entries are appended and never cleared, so a second response would add duplicates. A null
	  * object list leaves watchList untouched and skips the adapter refresh.
	  */
	 private void setupData(AttentionModel model){
		 List<AttentionModel.AttentionDetailedModel> list = model.getObjects();
	
		 if(list != null){
		        for(AttentionModel.AttentionDetailedModel detail : list){
		        	   // Every entry is marked as followed. Its contentid comes from the detail's
		        	   // subobjid, which is the value later passed to VideoZoneActivity.
		        	   Attention a = new Attention();
						a.setAttentioned(true);
						a.setId(detail.getId());
						a.setContentid(detail.getSubobjid());
						// Details without a subobject are dropped entirely, not added with blank
						// fields.
						if(detail.getSubobj() != null){
							a.setPhoto(detail.getSubobj().getLogourl());
							getNameSign(a,detail.getSubobj().getProperties());
							watchList.add(a);
						}
		        }
		        attAdp.notifyDataSetChanged();
		    }
	 }
	 /**
		 * 获取昵称和签名
		 */
		private void getNameSign(Attention a,List<BabyInfo> properties){
			 // A fieldid of "name" fills the nickname and "remark" fills the sign. Other fields
			 // are ignored, and if a field repeats, the last value wins.
			 for (BabyInfo babyInfo : properties) {
				  if("name".equals(babyInfo.getFieldid())){
					  a.setNickName(babyInfo.getFieldvalue());
				  }else if("remark".equals(babyInfo.getFieldid())){
					  a.setSign(babyInfo.getFieldvalue());
				  }
			 }
		}
		/**
		 * Timeout and failure do nothing, so the list simply stays as it was.
		 */
		private IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {
			@Override
			public void TimeOut(String request) {

			}
			
			@Override
			public void TaskSuccess(String result, int requestCode) {
				int size = result.length() / 3;
				String result1 = result.substring(0, size);
				String result2 = result.substring(size, 2 * size);
				String result3 = result.substring(2 * size);
				if (102 == requestCode) {
					// Gson returns null for an empty body, and that case is skipped by the check
					// below.
					AttentionModel mAttentionModel = new Gson().fromJson(result, AttentionModel.class);
					if (mAttentionModel != null) {
						setupData(mAttentionModel);
						
					}
				}
			}
			
			@Override
			public void TaskFaild(String request) {
			
			}
			
		};
}
