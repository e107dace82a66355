/*
 * Shows the user's play history as a list and lets them clear it. onCreate builds the title bar
 * and list, then sends a history request tagged 117. TaskSuccess receives the response and tells
 * the two requests apart by their flag. For 117 it parses the JSON into a VideoHistoryModel,
 * copies the rows into listData and attaches a new adapter. The title bar's right button sends a
 * clear request tagged 118, and only when that succeeds is listData emptied locally. Tapping a
 * row's image, title or date opens VideoInfoActivity for that item.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.VideoHistoryModel;
import com.lanrolix.slidingmenu.view.OnlineImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayHistoryActivity extends BaseActivity {
    
    
    private TextView tv_title;//标题
    private Button btn_back;//后退键
    private Button btn_enter;//清空历史纪录
    private ListView mListView;
    private MyListener mListener;
    private PlayHistoryAdapter mAdapter;
    /**
     * Rows the adapter draws; created empty in inttView, appended to by initData and emptied by
     * clearHistory.
     */
    private List<PalyHistoryBean> listData;
    /**
     * Last parsed server response; initData reads rows from it by index.
     */
    private VideoHistoryModel mModel = null; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playhistory_activity);
        inttView();
        bindView();
        // Runs after inttView so that listData and mListView already exist when TaskSuccess fills
        // them.
        sendRequest();
    }
    
    private void sendRequest() {//数据请求
    	// The loading dialog stays up until TaskSuccess dismisses it, whichever flag arrives.
    	showDialog(true);
    	// 117 is the flag TaskSuccess matches to recognise the history response.
    	HttpRequestFactory.getInstance().getPlayHistory(this, 117);	
	} 
    
    @Override
    public void TaskSuccess(String result, int Flag) {
    	dismissDialog();
    	if(Flag == 117){
    		
			// The anonymous TypeToken captures the target type; for this non-generic class it is
			// the same as VideoHistoryModel.class.
			Type t = new TypeToken<VideoHistoryModel>() { }.getType();
			Gson mGson = new Gson();
			// Malformed JSON makes Gson throw JsonSyntaxException, which nothing here catches.
			mModel = mGson.fromJson(result, t);
			
			// initData appends to listData without clearing it first, so a second 117 response
			// would add its rows after the existing ones.
			initData();
			
		}else if(Flag == 118){
			
			// The list is emptied only after the server confirms the clear, not when the button is
			// tapped.
			clearHistory();
			
		}
    }

    private void inttView() {
        tv_title = (TextView) findViewById(R.id.cityName);
        btn_back = (Button) findViewById(R.id.showLeft);
        btn_enter = (Button) findViewById(R.id.showRight);
        mListView = (ListView) findViewById(R.id.lv_playhistory);
        
        // The empty-list hint is taken from the row layout, detached from that throwaway parent
        // and re-added beside the ListView. A view may have only one parent, so addView would
        // throw IllegalStateException without the removeView first. Once set as the empty view,
        // the ListView shows the hint whenever the adapter count is 0.
        View mView = View.inflate(this, R.layout.playhistory_item, null);
        View mHintView = mView.findViewById(R.id.tv_playhistory_hint);
        ((ViewGroup) mHintView.getParent()).removeView(mHintView);
        ((ViewGroup) mListView.getParent()).addView(mHintView);
        mListView.setEmptyView(mHintView);
        
        tv_title.setText("播放历史");
        btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
        // Resource 0 removes the button's background, so the right button shows only its text.
        btn_enter.setBackgroundResource(0);
        btn_enter.setTextSize(19);
        btn_enter.setTextColor(0xFAFDFDFD);
        btn_enter.setText("清空");
        mListener = new MyListener();
        listData = new ArrayList<PalyHistoryBean>();
    }
    
    private void clearHistory() {//清空历史纪录
    	listData.clear();
    	// the adapter only exists once the history has been loaded
    	if (mAdapter != null) {
    		mAdapter.notifyDataSetChanged();
    	}
	}
    
    private void initData() {//初始化数据
    	// The loop bound is the smaller of total count and page size. For example, totalCount 3
    	// with pagesize 20 gives 3 rows, while totalCount 50 with pagesize 20 gives 20 rows. The
    	// loop index is passed to every model getter.
    	for (int i = 0; i < Math.min(mModel.getTotalCount(), mModel.getPagesize()); i++) {
        	PalyHistoryBean bean = new PalyHistoryBean();
            bean.setLogoUrl(mModel.getLogoUrl(i));
            bean.setContentTitle(mModel.getName(i));
            bean.setDate(mModel.getPlayTime(i));
            bean.setContendId(mModel.getObjID(i));
            
            bean.setLogoUrl(mModel.getLogoUrl(i));
            listData.add(bean);
		}
		
		// Each successful load creates a fresh adapter over the same listData.
		mAdapter = new PlayHistoryAdapter();
        mListView.setAdapter(mAdapter);
        
	}    

    /**
     * A single instance serves both title buttons, dispatching on the clicked view's id.
     */
    private class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.showLeft:
            	PlayHistoryActivity.this.finish();
                break;
            case R.id.showRight:
            	// The 118 flag routes the server's reply to clearHistory in TaskSuccess.
            	HttpRequestFactory.getInstance().clearPlayHistory(PlayHistoryActivity.this, 118);	
            	break;
            default:
                break;
            }
        }
        
    }

    private void bindView() {
        btn_back.setOnClickListener(mListener);
        btn_enter.setOnClickListener(mListener);
    }
    
    /**
     * Reads listData directly, so changes to it become visible after notifyDataSetChanged or a new
     * setAdapter.
     */
    private class PlayHistoryAdapter extends BaseAdapter{
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder ;
            // Recycles row views; the ViewHolder kept in the tag avoids repeating findViewById on
            // each bind.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(PlayHistoryActivity.this).inflate(R.layout.playhistory_item, null);
                mHolder.iv_usrHead = (OnlineImageView) convertView.findViewById(R.id.iv_playhistoryitem_usrhead);
                mHolder.tv_contentTitle = (TextView) convertView.findViewById(R.id.tv_playhistoryitem_contenttitle);
                mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_playhistoryitem_date);
                mHolder.tv_hint = (TextView) convertView.findViewById(R.id.tv_playhistory_hint);
                convertView.setTag(mHolder);
            }else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            
            if(listData != null && listData.size() > 0){
            	mHolder.iv_usrHead.setUrl(listData.get(position).getLogoUrl());
            	mHolder.tv_contentTitle.setText(listData.get(position).getContentTitle());
            	mHolder.tv_date.setText(listData.get(position).getDate());
            	// Each row layout also contains the hint view, so it is hidden inside rows that
            	// have data.
            	mHolder.tv_hint.setVisibility(View.GONE);
            }else {
            	mHolder.tv_hint.setVisibility(View.VISIBLE);
            	mHolder.tv_hint.setText("播放历史为空");
            }
           	
            // A new listener is made on every bind, capturing the current position. A recycled
            // view therefore always opens the row it now shows, and listData is read at click
            // time.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(PlayHistoryActivity.this,VideoInfoActivity.class);
                    mIntent.putExtra("contentid", listData.get(position).getContentId());
                    // The row opens as a non-live item with source type 0, and a placeholder title
                    // is shown until VideoInfoActivity loads the real one.
                    mIntent.putExtra("sourcetype", 0);
                    mIntent.putExtra("title", "加载中...");
                    mIntent.putExtra("logo_url", listData.get(position).getLogoUrl());
                    mIntent.putExtra("live", false);// 设置为非直播 
                    startActivity(mIntent);
                }
            };
            mHolder.tv_contentTitle.setOnClickListener(listener);
            mHolder.iv_usrHead.setOnClickListener(listener);
            mHolder.tv_date.setOnClickListener(listener);
            return convertView;
        }
        class ViewHolder{
            OnlineImageView iv_usrHead;
            TextView tv_contentTitle;
            TextView tv_date;
            TextView tv_hint;
        }
        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
    /**
     * A row value holder filled by initData; note that setContendId is the setter that stores
     * contentId.
     */
    private class PalyHistoryBean{
        private String logoUrl;
        public void setLogoUrl(String mUrl) {
        	logoUrl = mUrl;
		}
        public String getLogoUrl() {
			return logoUrl;
		}
        public int getUsrHead() {
            return usrHead;
        }
        public String getContentTitle() {
            return contentTitle;
        }
        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }
        public String getDate() {
            return date;
        }
        public void setDate(String date) {
            this.date = date;
        }
       
        public String getContentId() {
			return contentId;
		}
        public void setContendId(String contentid) {
			contentId = contentid;
		}
        
		private int usrHead;
        private String contentTitle;
        private String date;
        private String contentId;
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// The analytics resume and pause calls are paired so that the SDK can time each visit to
    	// this screen.
    	MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

}
