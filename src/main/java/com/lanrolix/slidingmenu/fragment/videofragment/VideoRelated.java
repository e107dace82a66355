/*
 * Shows the videos that share the current video's tag, as a text list of related videos plus one
 * pictured recommendation. Both setModel and onCreateView call initDate. initDate does nothing
 * until the views exist, so only a call made after initView can send the tag query. The queryTag
 * callback parses the JSON reply with Gson, drops the current video and fills the shared lists
 * that the two adapters read. Tapping a row in either list finishes the hosting activity and opens
 * a new VideoInfoActivity for the chosen video.
 */
package com.lanrolix.slidingmenu.fragment.videofragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.VideoMainModel;
import com.lanrolix.slidingmenu.view.weatherwidget.CommentListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class VideoRelated extends Fragment {
    private CommentListView lv_related, lv_recommendation;
    private TextView tv_loadMore;

    /**
     * list_related holds every result except the current video. list_showRelated is what
     * AdapterRelated draws: the first four, or all of them after load more. list_recommendation
     * holds the single random pick.
     */
    private List<RelatedListModel> list_related, list_recommendation,list_showRelated;
    private LinearLayout ll_showRecommendation;
    private AdapterRelated adapter_related;
    
    /**
     * initDate and the callback read only the first entry of getObjects(), taking its tag for the
     * query and its id to exclude the current video.
     */
    VideoMainModel videoMainModel;
    public void setModel(VideoMainModel model){
    	videoMainModel=model;
    	// If the view has not been created yet, this call returns early at the tv_loadMore check,
    	// and onCreateView repeats it once the views exist.
    	initDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_info_related, null);
        // initView must run before initDate, because initDate returns at once while tv_loadMore is
        // still null.
        initView(v);
        initDate();
        bindView();
        return v;
    }

    private void initView(View v) {
        lv_related = (CommentListView) v.findViewById(R.id.lv_videoinfo_list);  
        lv_recommendation = (CommentListView) v.findViewById(R.id.lv_videoinfo_recommendation);
        tv_loadMore = (TextView) v.findViewById(R.id.tv_videoinfo_loadmore);
        ll_showRecommendation= (LinearLayout) v.findViewById(R.id.ll_videoinfo_recommendation);
        
        tv_loadMore.setBackgroundColor(Color.rgb(241, 245, 248));
        // The label's text doubles as state: the load-more click handler treats empty text as more
        // items waiting to be shown.
        tv_loadMore.setText("加载中...");    
    }

    private void bindView() {
        lv_related.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position indexes list_showRelated, which is the list the related adapter
                // draws, so the extras below match the tapped row.
                view.findViewById(R.id.tv_videoinfolist_right).setVisibility(View.VISIBLE);
                Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
                // The id is sent as a string by concatenating it to an empty string, e.g. 1234
                // becomes "1234".
                intent.putExtra("contentid", "" + list_showRelated.get(position).getContentId());
                intent.putExtra("logo_url", list_showRelated.get(position).getLogo_url());
                intent.putExtra("title", list_showRelated.get(position).getContentTitle());
                intent.putExtra("sourcetype", 0);
                intent.putExtra("live", false);
                intent.putExtra("live", false);    
                // The current screen is finished before the new one starts, so the new info screen
                // replaces this one rather than stacking on it.
                getActivity().finish();
                startActivity(intent);
            }
        });
        lv_recommendation.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
                // list_recommendation has exactly one entry, so the only position that can be
                // tapped here is 0.
                intent.putExtra("contentid", "" + list_recommendation.get(position).getContentId());
                intent.putExtra("logo_url", list_recommendation.get(position).getLogo_url());
                intent.putExtra("title", list_recommendation.get(position).getContentTitle());
                intent.putExtra("sourcetype", 0);
                intent.putExtra("live", false);
                intent.putExtra("live", false);    
                getActivity().finish();
                startActivity(intent);
            }
        });
        tv_loadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text means more items are waiting to be shown
                if (TextUtils.isEmpty(tv_loadMore.getText().toString())) {
                    // Replaces the four shown rows with every related item; for example, 7 related
                    // videos grow the list from 4 rows to 7.
                    list_showRelated.clear();
                    list_showRelated.addAll(list_related);
                    adapter_related.notifyDataSetChanged();
                }
            }
        });
    }
    
    /**
     * Puts up the no-related-content message. The null check covers callbacks or calls that run
     * before initView has found the label.
     */
    private void noneData(){
        if(tv_loadMore!=null){
            tv_loadMore.setBackgroundColor(Color.rgb(241, 245, 248));
            tv_loadMore.setText("暂无相关内容");            
        }
    }

    /**
     * Any missing piece ends in noneData: no model, a null or empty object list, a null first
     * object, or a null or empty tag. Only a non-empty tag leads to the query.
     */
    private void initDate() {    
        if(tv_loadMore==null) return;
        if(videoMainModel==null)
            noneData();
        else if(videoMainModel.getObjects()==null||videoMainModel.getObjects().isEmpty()||videoMainModel.getObjects().get(0)==null||videoMainModel.getObjects().get(0).getTag()==null)
            noneData();
        else if(TextUtils.isEmpty(videoMainModel.getObjects().get(0).getTag())){
            noneData();
        }else{// query videos sharing the same tag
            // The query has a single condition: field "tag" equal to the current video's tag.
            List<QueryObject> conditions = new LinkedList<QueryObject>();
            QueryObject videoid = new QueryObject();
            videoid.setFiledname("tag");
            videoid.setFiledvalue_str(videoMainModel.getObjects().get(0).getTag());
            videoid.setOperator("=");
            conditions.add(videoid);
            // The reply arrives in queryTag. The other literal arguments are passed exactly as
            // written.
            HttpRequestFactory.getInstance().getQueryobject(queryTag, "0", "0",
                    "4", true, conditions, false, null, false, 0, 999);
        }
    }
    
    /**
     * Timeouts and failures both log the message and show the no-content label, just as a reply
     * with no usable items does.
     */
    private IHttpTaskCallBack queryTag = new IHttpTaskCallBack() {
        @Override
        public void TimeOut(String arg0) {
            DebugUtil.LogInfo("VideoRelated", "相关视频" + arg0);
            noneData();
        }
        
        @Override
        public void TaskSuccess(String arg0, int arg1) {
            DebugUtil.LogInfo("VideoRelated", "相关视频" + arg0);
            
            // The whole reply is parsed into a GeneralObjectMode, whose result code and object
            // list drive the rest of this method.
            GeneralObjectMode mGeneralObjectMode = new Gson().fromJson(arg0, new TypeToken<GeneralObjectMode>() {
            }.getType());
    
            // A reply counts as a success when its code is the string "0000" or parses to the
            // integer 0, e.g. "0". Any other code leaves the screen as it was.
            if (mGeneralObjectMode != null && (mGeneralObjectMode.getResultcode().equals("0000")
                    || (Integer.parseInt(mGeneralObjectMode.getResultcode()) == 0))) {
                // Reset the label, since a previous answer may have left it empty, hidden or
                // showing the no-content message.
                tv_loadMore.setVisibility(View.VISIBLE);
                tv_loadMore.setBackgroundColor(Color.rgb(241, 245, 248));
                tv_loadMore.setText("加载中...");

                // A new list is built for each reply, so results from an earlier reply never mix
                // in.
                list_related = new LinkedList<RelatedListModel>();
                List<GeneralObjects> objects = mGeneralObjectMode.getObjects();
                for (GeneralObjects generalObjects : objects) {
                    RelatedListModel model = new RelatedListModel();
                    // An empty id becomes 0 and an empty title or logo becomes "", so later steps
                    // never see null in these fields.
                    model.setContentId((TextUtils.isEmpty(generalObjects.getId())) ? 0 : Integer.valueOf(generalObjects.getId()));
                    model.setContentTitle((TextUtils.isEmpty(generalObjects.getTitlecn())) ? "" : generalObjects.getTitlecn());
                    model.setLogo_url((TextUtils.isEmpty(generalObjects.getLogourl())) ? "" : generalObjects.getLogourl());
                    // skip the video that is currently shown
                    if(model.getContentId()!=videoMainModel.getObjects().get(0).getId()){
                        list_related.add(model);
                    }
                  
                }
                // If the reply held nothing, or only the current video, the no-content label is
                // shown and any adapters already attached stay as they are.
                if(list_related.size()==0){
                    noneData();
                    return;
                }
                // An existing display list is cleared and reused, because the click listener and
                // the adapter both read this field. Otherwise a new list is created.
                if (list_showRelated != null&& list_showRelated.size() >= 0) {
                    list_showRelated.clear();
                }else{
                    list_showRelated=new ArrayList<VideoRelated.RelatedListModel>();
                }         
                
                // show the first four, the rest on "load more"
                if (list_related.size() > 4) {
                    // With 7 related items, indices 0 to 3 are shown and the label becomes an
                    // empty-text button, which the load-more handler reads as more to show.
                    for (int i = 0; i < 4; i++) {
                        list_showRelated.add(list_related.get(i));
                    }
                    tv_loadMore.setBackgroundResource(R.drawable.btn_videoinfo_selector);
                    tv_loadMore.setText("");                                    
                } else {
                    // Four or fewer items all fit, so every one is shown and the load-more label
                    // is removed from the layout.
                    list_showRelated.addAll(list_related);
                    tv_loadMore.setVisibility(View.GONE);
                }  
                // A new adapter is attached for each reply. It reads list_showRelated directly
                // rather than holding its own copy.
                adapter_related = new AdapterRelated();
                lv_related.setAdapter(adapter_related);            
                
                // pick one random related video as recommendation
                if(list_related.size()>=2){
                    // This needs at least two related items. nextInt(size) picks an index
                    // uniformly, e.g. 0 to 4 for five items, so the pick may also be one of the
                    // rows already shown above.
                    ll_showRecommendation.setVisibility(View.VISIBLE);
                    list_recommendation = new ArrayList<VideoRelated.RelatedListModel>();
                    list_recommendation.add(list_related.get(new Random().nextInt(list_related.size())));
                    
                    AdapterRecommendation adapter_recommendation = new AdapterRecommendation();
                    lv_recommendation.setAdapter(adapter_recommendation);
                }
            }
        }
        
        @Override
        public void TaskFaild(String arg0) {
            DebugUtil.LogInfo("VideoRelated", "相关视频" + arg0);
            noneData();
        }
    };

    /**
     * Caches a related row's two text views on the row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_listContent, tv_showRight;
    }

    /**
     * getItem returns null and getItemId returns 0. The click listeners therefore read
     * list_showRelated by position instead of asking the adapter.
     */
    private class AdapterRelated extends BaseAdapter {
        @Override
        public int getCount() {
            return list_showRelated.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(getActivity(),R.layout.video_info_related_listitem, null);
                mHolder.tv_listContent = (TextView) convertView.findViewById(R.id.tv_videoinfolist_content);
                mHolder.tv_showRight = (TextView) convertView.findViewById(R.id.tv_videoinfolist_right);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled row may still show the indicator that the click handler made visible, so
            // each bind resets it to invisible.
            mHolder.tv_showRight.setVisibility(View.INVISIBLE);
            mHolder.tv_listContent.setText(list_showRelated.get(position).getContentTitle());
            
            return convertView;
        }
    }

    /**
     * Besides the row's views, the holder keeps the image options, which are built once when the
     * row is first inflated.
     */
    class ViewHolder_Recommendation {
        TextView tv_relatedtitle;
        ImageView iv_relatedico;
        DisplayImageOptions build;
    }

    private class AdapterRecommendation extends BaseAdapter {
        @Override
        public int getCount() {
            return list_recommendation.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_Recommendation mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder_Recommendation();
                convertView = View.inflate(getActivity(), R.layout.video_info_related_relateditem, null);
                mHolder.iv_relatedico = (ImageView) convertView.findViewById(R.id.iv_videoinfo_relatedico);
                mHolder.tv_relatedtitle = (TextView) convertView.findViewById(R.id.tv_videoinfo_relatedtitle);
                // Uses one placeholder for loading and empty URIs and another for failures. Images
                // are cached in memory and on disk, decoded as RGB_565 and scaled exactly, with a
                // 50 ms fade-in displayer set last.
                mHolder.build = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_usrhead)
                        .showImageForEmptyUri(R.drawable.loading_usrhead)
                        .showImageOnFail(R.drawable.loaderror_usrhead).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).cacheOnDisk(true)
                        .displayer(new SimpleBitmapDisplayer())
                        .displayer(new FadeInBitmapDisplayer(50)).bitmapConfig(Config.RGB_565)
                        .imageScaleType(ImageScaleType.EXACTLY).build();
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder_Recommendation) convertView.getTag();
            }

            mHolder.tv_relatedtitle.setText(list_recommendation.get(position).getContentTitle());
            // The logo URL may be "" when the reply had none; the options above cover that with
            // the empty-URI placeholder.
            DebugUtil.LogInfo("VideoInfo", "精彩推荐视频图片地址"+list_recommendation.get(position).getLogo_url());
            // The listener shows the loading image on start and the error image on failure or
            // cancel. On completion it does nothing, leaving the bitmap the loader displayed.
            ImageLoader.getInstance().displayImage(list_recommendation.get(position).getLogo_url(),
                    mHolder.iv_relatedico, mHolder.build, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                    ((ImageView) arg1).setImageResource(R.drawable.loading_usrhead);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    ((ImageView) arg1).setImageResource(R.drawable.loaderror_usrhead);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    ((ImageView) arg1).setImageResource(R.drawable.loaderror_usrhead);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the id, title and logo URL taken from one reply object. The callback fills the id with
     * 0 and the text fields with "" when the reply left them empty.
     */
    private class RelatedListModel {
        private int contentId;
        private String contentTitle;
        private String logo_url;

        public int getContentId() {
            return contentId;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }
    }
}
