/*
 * Loads a paged news list and a headline slideshow through CacheManager and renders them.
 * sendPageRequest starts page 1 and the headline request; both deliver to newsListListener, which
 * tells them apart by the column code of the first card, appends list items through initData, or
 * rebuilds the slideshow through initNewsTJ. Further pages come from pull-up or the footer's
 * click, using a page number derived from the adapter's count, and pull-down refetches page 1
 * tagged so the listener clears the old items first. Pull-to-refresh stays disabled until the
 * first response, and canLoadmore, computed from each page's size, gates later page requests.
 */
package com.lanrolix.slidingmenu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.NewDetailText1;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.intefaces.OnLoadClickListener;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.NewsBean;
import com.lanrolix.slidingmenu.model.NewsListItemModel;
import com.lanrolix.slidingmenu.model.NewsMainModel;
import com.lanrolix.slidingmenu.view.SlideShowView;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshBase;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshScrollView;
import com.lanrolix.slidingmenu.widget.LoadingMoreView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lanbenex.android.cache.CacheListener;
import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;
import net.lanbenex.android.cache.CacheTask;
import net.lanbenex.android.cache.lanrolix.CacheTask_NewsList;
import net.lanbenex.android.cache.lanrolix.CacheTask_NewsTJ;

public class NewsFragment extends BaseFragment
{
    private ListView newsListView;

    private SlideShowView newsSlideShowView;

    private ListAdapter listAdapter;

    /**
     * All list pages shown so far, appended page by page; newsList holds only the latest page's
     * cards.
     */
    private List<NewsBean> listData;
    
    private List<NewsListItemModel> newsList;
    
    private NewsListItemModel newsListItemModel;
    
    /**
     * Set in the headline branch and again per slide in initNewsTJ, ending as the last card added.
     */
    private NewsListItemModel newsModel_tj;
    
    private ImageLoader imageLoader;
    
    private PullToRefreshScrollView refreshscrollview;
    
    private LoadingMoreView loadmoreView;
    
    private boolean canLoadmore = true;
    
    /**
     * Handles both the list and the headline responses; the first card's column code decides which
     * branch runs, and a response matching neither only finishes the footer.
     */
    CacheListener newsListListener = new CacheListener()
    {
		@Override
		public void cacheListenerCallback(CacheObject finishCacheObj,
				CacheTask task) {
            try {
            	// Pulling is disabled in initView and enabled here on every response, so it works
            	// only after the first result; onRefreshComplete ends any pull in progress.
            	refreshscrollview.setMode(PullToRefreshBase.Mode.BOTH);
            	refreshscrollview.onRefreshComplete();
            	String result = (String) finishCacheObj.resultData;
            	// A null or blank body shows the common error toast; a parse failure or any other
            	// exception lands in the catch with the same toast.
            	if (result != null && !"".equals(result.trim()) ) {
            		Type t = new TypeToken<NewsMainModel>() {}.getType();  
                    Gson gson = new Gson();  
                    newsMainModel = gson.fromJson(result, t);
                    
                	 // 数据非空校验
                    if( newsMainModel == null
                            || newsMainModel.getCrds() == null || newsMainModel.getCrds().size() <= 0 ) {
                        	
                    } else {
                    	  if("atq_xinwen_list".equals(newsMainModel.getCrds().get(0).getColumncode()))
                    	  {
                    		  GlobleVariable.isMainNewsBack = true;
                    		  newsList = newsMainModel.getCrds();
                    		  // A page shorter than the 15 requested is taken as the last page,
                    		  // after which loading more only shows a toast until the next refresh.
                    		  canLoadmore = newsList.size() >= 15;
                    		  // A refresh replaces the list with page 1; without the flag each
                    		  // page is appended to what is shown.
                    		  if("news.list.refresh".equals(task.userFlag) && listData != null)
                    		  {
                    			  listData.clear();
                    		  }
                    		  initData();
                    		  // showAll undoes the hideAll that initData just performed.
                    		  loadmoreView.showAll();
                    	  }
                    	  
                    	  if("atq_xinwen_tj".equals(newsMainModel.getCrds().get(0).getColumncode()))
                    	  {
                    		  newsModel_tj = newsMainModel.getCrds().get(0);
                    		  initNewsTJ();
                    	  }
                	}
                    // Runs after either branch and also when crds is empty.
                    loadmoreView.loadFinish();
            	}else
            	{
            		Toast.makeText(getActivity(), getString(R.string.request_task_comm_error), Toast.LENGTH_SHORT).show();
            		loadmoreView.loadFinish();
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            	Toast.makeText(getActivity(), getString(R.string.request_task_comm_error), Toast.LENGTH_SHORT).show();
            	loadmoreView.loadFinish();
            } 
		}
    };

    /**
     * Last parsed response; initNewsTJ reads its cards.
     */
    private NewsMainModel newsMainModel;

    private void initView(View view)
    {
    	imageLoader  = ImageLoader.getInstance();
        newsSlideShowView = (SlideShowView) view.findViewById(R.id.slid_show);
        newsSlideShowView.addType("newstype");
        newsListView = (ListView) view.findViewById(R.id.newsList);
        newsListView.setEmptyView(view.findViewById(R.id.pb_newsList_empty));
        newsSlideShowView.setFocusable(true);
        newsSlideShowView.setFocusableInTouchMode(true);
        newsSlideShowView.requestFocus();
        
        // Created once and reused as the list footer.
        loadmoreView = new LoadingMoreView(getActivity());
        
        refreshscrollview = (PullToRefreshScrollView) view.findViewById(R.id.scrollView1);
        refreshscrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshscrollview.setScrollingWhileRefreshingEnabled(true);
        refreshscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down asks for page 1 of 15 and tags the task so the listener clears the
				// list.
				CacheTask task = requestNewsList(1, 15); 
				task.userFlag = "news.list.refresh";
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if(canLoadmore)
				{
					// Pull-up asks for the page checkPageNo derives.
					requestNewsList(checkPageNo(), 15);
				}else
				{
					Toast.makeText(getActivity(), "没有更多数据可加载", Toast.LENGTH_SHORT).show();
					refreshscrollview.onRefreshComplete();
				}
			}
		});
    }
   
    private void initData()
    {
    	if(listData == null)
    	{
    		listData = new ArrayList<NewsBean>();
    	}
    	List<NewsBean> newsListP = new ArrayList<NewsBean>();
	    // Each card becomes one NewsBean; trim on a null title, description or content id throws,
	    // and the listener's catch shows the error toast.
	    for (int i = 0; i < newsList.size(); i++) {
	    	NewsBean data_example1 = new NewsBean();
	    	data_example1.setNewsIcon(newsList.get(i).getLogourl());
	    	data_example1.setNewsTitle(newsList.get(i).getTitle().trim());
	    	data_example1.setNewsValues(newsList.get(i).getDescription().trim());
	    	data_example1.setContentID(newsList.get(i).getContentid().trim());
	    	newsListP.add(data_example1);
		}
	    listData.addAll(newsListP);
	    newsListP.clear();
	    // Removing before adding keeps a single footer, and the footer is added before setAdapter,
	    // which older ListView versions need for footers.
	    if(newsListView.getFooterViewsCount() != 0) {
	    	newsListView.removeFooterView(loadmoreView);
	    }
	    newsListView.addFooterView(loadmoreView);
        // A fresh adapter is built on each call and reads listData directly.
        listAdapter =  new ListAdapter();
        newsListView.setAdapter(listAdapter);
        loadmoreView.hideAll();
        // The listener is set again on each call on the same footer view.
        loadmoreView.setOnClick(new OnLoadClickListener() {
			
			@Override
			public void onclick() {
				if(canLoadmore)
				{
					DebugUtil.LogInfo("", "分页加载:每页数" + checkPageNo());
					requestNewsList(checkPageNo(), 15);
				}else
				{
					Toast.makeText(getActivity(), "没有更多数据可加载", Toast.LENGTH_SHORT).show();
					loadmoreView.loadFinish();
				}
			}
		});
    }
    
    /**
     * @description 返回当前listview 分页加载需要读取的页面数
     * @return int
     */
    private int checkPageNo(){
    	int pageNo = 0;
    	if(listAdapter != null) {
    		// The page count is items / 15 + 1: 0 items give 1, 15 give 2, 30 give 3, 20 give 2;
    		// with no adapter yet, 0 is returned.
    		pageNo = listAdapter.getCount()/15 + 1;
    	}
    	return pageNo;
    }
    
    private void initNewsTJ()
    {
        // A null model or null cards leaves the slideshow unchanged.
        if (newsMainModel == null || newsMainModel.getCrds() == null) {
		} else {
			// 新闻头条信息
			newsSlideShowView.clear();
			// Each card adds one slide with its logo, content id and title.
			for (int i = 0; i < newsMainModel.getCrds().size(); i++) {
				newsModel_tj = newsMainModel.getCrds().get(i);
				newsSlideShowView.addOnlinePic(newsModel_tj.getLogourl(),
						newsModel_tj.getContentid(), false,
						newsModel_tj.getTitle());
			}
			// init runs once after all slides are added.
			newsSlideShowView.init();
		}
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the accumulated items when the fragment is destroyed.
        if (listData != null) {
            listData.clear();
        }
        listData = null;
    }
 
    @Override
    public Fragment getFragment()
    {
        return this;
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        
        // No request is sent here; loading starts in sendPageRequest.
        View v = inflater.inflate(R.layout.newsfragment, null);
        initView(v);
        return v;
    }

	@Override
	public void sendPageRequest(int position) {
        // Once the list branch has set isMainNewsBack, later calls send nothing.
        if(!GlobleVariable.isMainNewsBack )
        {
        	requestNewsList(1, 15);
        	requestNewsTJ();
        }
        
	}
	
	/**
     * @description 获取新闻列表接口
     * @param cp 当前页数
     * @param ps 每页显示条数
     * @return CacheTask
     */
    public CacheTask requestNewsList(int cp,int ps) {
        // Each call builds a new task and reports to newsListListener; callers may set userFlag on
        // the returned task.
        CacheTask task = new CacheTask_NewsList(cp, ps);
        CacheManager.getSingleInstance().startCache(
        		newsListListener, task, getActivity());
        return task;
    }
    
    /**
     * @description 获取新闻头条接口
     * @return CacheTask
     */
    public CacheTask requestNewsTJ() {
        CacheTask task = new CacheTask_NewsTJ();
        CacheManager.getSingleInstance().startCache(
        		newsListListener, task, getActivity());
        return task;
    }
    
	class ListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return listData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder mHolder;
            // A new row inflates the layout and stores its views in a ViewHolder tag; a recycled
            // row reuses that tag.
            if (convertView == null)
            {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.news_listitem, null);
                mHolder.iv_newsIcon = (ImageView) convertView
                        .findViewById(R.id.news_list_icon);
                mHolder.tv_newsTitle = (TextView) convertView
                        .findViewById(R.id.news_Title);
                mHolder.tv_newValues = (TextView) convertView
                        .findViewById(R.id.news_value);
                convertView.setTag(mHolder);
            
            }
            else
            {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // ImageLoader loads the icon from the bean's URL into the row's image view.
            imageLoader.displayImage(listData.get(position).getNewsIcon(),mHolder.iv_newsIcon);
            mHolder.tv_newsTitle.setText(listData.get(position).getNewsTitle());
            mHolder.tv_newValues.setText(listData.get(position).getNewsValues());

            // The click listener is set again on each bind with the current position, so a
            // recycled row opens the item it now shows.
            final int lastPosition = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            getActivity(),
                            NewDetailText1.class);
                    Bundle bundle = new Bundle();
                    //传递的对象须实现Serializable
                    bundle.putSerializable("data", listData.get(lastPosition));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder
        {
            private ImageView iv_newsIcon;

            private TextView tv_newsTitle;

            private TextView tv_newValues;
        }
    }
}
