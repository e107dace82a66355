/*
 * Shows a picture detail screen with three parts: a ViewPager of remote images loaded through
 * Universal Image Loader, four thumbnails that jump to pager pages, and a comment list fed by HTTP
 * responses. onCreate sets up the image loader and display options, wires the views, loads the
 * emoticon pages and then requests the first comment page. picSendReplyCallBack fills
 * qqcCommentModles and refreshes CommentsAdapter. replyMsg stores commentId and opens the reply
 * popup with this activity, and sendMsg later posts against that stored id. A successful praise
 * requests the comment list again.
 */
package com.lanrolix.slidingmenu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.CommentsAdapter;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QQCResponseApproveModel;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity implements
        QQCReplySendUtil.ReplySednCallBack, IHttpTaskCallBack {

    private TextView tv_title;
    private Button btn_back;
    private Button btn_zone;
    private CommentsAdapter adapter;
    private TextView text_total_comments;

    /**
     * Page number sent with every comment-list request; nothing here changes it, so each request
     * asks for page 1.
     */
    int pageNo = 1;

    /**
     * Emoticons split into pages of QQCReplySendUtil.pageSize; handed to the reply popup by
     * replyMsg.
     */
    List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
    /**
     * Backing list given to the adapter; responses replace its contents in place instead of
     * swapping the reference.
     */
    private List<QQCCommentModle> qqcCommentModles = new ArrayList<QQCCommentModle>();
    /**
     * Set only by replyMsg; null until a reply popup has been opened, and sendMsg posts with
     * whatever value it holds.
     */
    private String commentId;

    /**
     * One pager page per entry, five in all, while only four thumbnails exist, so the last page is
     * reachable only by swiping.
     */
    public static final String[] IMAGES = new String[] {
            "http://sports.sznews.com/images/attachement/jpg/site3/20110329/0021856022770efb646535.jpg",
            "http://sports.sznews.com/images/attachement/jpg/site3/20110329/0021856022770efb646536.jpg",
            "http://sports.sznews.com/images/attachement/jpg/site3/20110329/0021856022770efb646537.jpg",
            "http://sports.sznews.com/images/attachement/jpg/site3/20110329/0021856022770efb646742.jpg",
            "http://sports.sznews.com/images/attachement/jpg/site3/20110329/0021856022770efb646535.jpg" };

    ViewPager pager;
    /**
     * Read by ImagePagerAdapter.instantiateItem, so it must be built before initView attaches that
     * adapter.
     */
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_view);

        // Initialises the global loader with default settings; this must happen before any
        // displayImage call made while pager pages are created.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(getBaseContext()));

        // Resetting the view keeps a recycled ImageView from showing an old bitmap. RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        initView();

        initEmoData();

        // First comment request; its result arrives in picSendReplyCallBack.TaskSuccess, and
        // replyAddApproveCallBack repeats the same arguments.
        HttpRequestFactory.getInstance().requestCommentList(
                picSendReplyCallBack, "1", "111", 20, pageNo, false, true, 1);
    }

    /**
     * Looks up and wires every view. It runs after options is built because attaching the pager
     * adapter can start image loads at once.
     */
    protected void initView() {

        btn_back = (Button) findViewById(R.id.backBtn);
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btn_zone = (Button) findViewById(R.id.zoneBtn);
        // Each tap builds a new dialog; its cancel text and head image both dismiss it.
        btn_zone.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PictureActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.zone_entry_dlg);

                TextView cancel = (TextView) dialog.findViewById(R.id.cancelBtn);
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();

                ImageView img = (ImageView) dialog.findViewById(R.id.imghead2);
                // Opens VideoZoneActivity from the dialog's context, then closes the dialog so it
                // is not left on screen.
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(arg0.getContext(),
                                VideoZoneActivity.class);
                        startActivity(intent);

                        dialog.cancel();
                    }
                });

            }
        });

        tv_title = (TextView) findViewById(R.id.textTitle);
        text_total_comments = (TextView) findViewById(R.id.text_total_comments);
        tv_title.setText("糖糖");

        pager = (ViewPager) findViewById(R.id.picture_pager);
        ImagePagerAdapter adp = new ImagePagerAdapter(IMAGES);
        pager.setAdapter(adp);
        // Starts on the first image.
        pager.setCurrentItem(0);

        // The four thumbnails map to pages 0 to 3 in order.
        ImageView iv1 = (ImageView) findViewById(R.id.imageView1);
        iv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pager.setCurrentItem(0);
            }
        });
        ImageView iv2 = (ImageView) findViewById(R.id.imageView2);
        iv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pager.setCurrentItem(1);
            }
        });
        ImageView iv3 = (ImageView) findViewById(R.id.imageView3);
        iv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pager.setCurrentItem(2);
            }
        });
        ImageView iv4 = (ImageView) findViewById(R.id.imageView4);
        iv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pager.setCurrentItem(3);
            }
        });

        ListView lv = (ListView) findViewById(R.id.listView);

        // The activity is passed in both arguments; rows stay empty until the first successful
        // comment response.
        adapter = new CommentsAdapter(this, this);
        lv.setAdapter(adapter);
    }

    /**
     * Builds one page per URL and keys each page by its own root view.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] images;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        /**
         * The object is the view returned by instantiateItem, so removing it undoes that addView.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching (false) so that the explicit addView below adds it
            // exactly once.
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            // Any tap on an image opens PictureFullActivity without extras, whatever the position.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PictureActivity.this,
                            PictureFullActivity.class);
                    startActivity(intent);
                }
            });
            // The spinner is captured per page so each listener toggles only its own page's
            // indicator.
            final ProgressBar spinner = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);

            ImageLoader.getInstance().displayImage(images[position], imageView,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                View view, FailReason failReason) {
                            String message = null;
                            // Maps the loader's failure type to toast text; afterwards the spinner
                            // is hidden just as on success.
                            switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                            }
                            Toast.makeText(PictureActivity.this, message,
                                    Toast.LENGTH_SHORT).show();

                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            view.addView(imageLayout, 0);
            // The returned layout is the page key that isViewFromObject compares against.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the view itself as the key.
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored, so pages are rebuilt from IMAGES after recreation.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void sendMsg(View v, String msg) {
        if (GlobleVariable.isLogined) {
            QQCReplySendUtil.getInstance(this).clearContent();
            HttpRequestFactory.getInstance().requestCommendMsg(this, "1",
                    commentId, QQCEmoUtil.exchangeEmo(msg), 2, "图片评论", null,
                    "", "1", 10);

        } else {
            Utils.goToLogin(this, getClass());
        }

    }

    @Override
    public void doPraise(String commentId) {
        if (GlobleVariable.isLogined) {
            HttpRequestFactory.getInstance().addApproveRequest(
                    replyAddApproveCallBack, "8", commentId, 4);
        } else {
            Utils.goToLogin(this, getClass());
        }

    }

    @Override
    public void replyMsg(int rid, String replyName, View v) {
        if (GlobleVariable.isLogined) {
            commentId = String.valueOf(rid);
            QQCReplySendUtil.getInstance(this).showReplyPopupWindow(v, this,
                    replyName, lists);
        } else {
            Utils.goToLogin(this, getClass());
        }

    }

    /**
     * Replaces lists with a freshly split copy; it runs in onCreate so the popup always gets
     * emoticon pages.
     */
    private void initEmoData() {
        List<QQCEmoVo> emoVos = QQCEmoUtil
                .loadEmoData(PictureActivity.this);
        // Empties the old list before the reference is replaced by splitList's result.
        lists.clear();
        lists = QQCEmoUtil.splitList(emoVos, QQCReplySendUtil.pageSize);
    }

    /**
     * Timeouts and failures are ignored, so the screen keeps its previous comments.
     */
    IHttpTaskCallBack picSendReplyCallBack = new IHttpTaskCallBack() {
        @Override
        public void TimeOut(String result) {
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            // Only result code "0000" changes the screen; any other code is silently dropped.
            QQCResponseCommentModle commentModle = (QQCResponseCommentModle) JsonUtil
                    .jsonToBean(result, QQCResponseCommentModle.class);

            if (commentModle.getResultcode().equals("0000")) {
                // The total is shown even when it is 0; for example, a total of 3 displays that
                // count and replaces the rows with the 3 returned objects.
                text_total_comments
                        .setText("共有" + commentModle.getTotalcount() + "条评论");
                if (commentModle.getTotalcount() > 0) {
                    // Clearing before addAll keeps rows from an earlier response from being
                    // duplicated when the list reloads after a praise.
                    qqcCommentModles.clear();
                    qqcCommentModles.addAll(commentModle.getObjects());

                    adapter.setQqcCommentModles(qqcCommentModles);

                    adapter.notifyDataSetChanged();
                } else {
                    // With no comments the old rows are left in the adapter and only a toast
                    // appears.
                    Toast.makeText(PictureActivity.this, "暂无评论", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void TaskFaild(String result) {
        }

    };
    /**
     * Reacts to praise results.
     */
    IHttpTaskCallBack replyAddApproveCallBack = new IHttpTaskCallBack() {
        @Override
        public void TimeOut(String result) {
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            QQCResponseApproveModel qqcResponseApproveModel = (QQCResponseApproveModel) JsonUtil
                    .jsonToBean(result, QQCResponseApproveModel.class);
            // On "0000" it reloads the same comment page so the list reflects the praise. Any
            // other code shows the server's resultdesc as a toast.
            if (qqcResponseApproveModel.getResultcode().equals("0000")) {
                HttpRequestFactory.getInstance().requestCommentList(
                        picSendReplyCallBack, "1", "111", 20, pageNo, false,
                        true, 1);
            } else {
                Toast.makeText(PictureActivity.this,
                        qqcResponseApproveModel.getResultdesc(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void TaskFaild(String result) {
        }

    };
}
