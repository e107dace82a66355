/*
 * Exercises the news tab and the article screens against the server. The tab pages 15 news at a
 * time through its load button and through pull gestures on PullToRefreshScrollView. The article
 * tests post comments, emoji, likes and shares, and open related articles. The seeding helper
 * posts six comments so that the link to all comments appears. Server state is checked directly
 * through the request factory.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.MoreCommentActivity;
import com.lanrolix.slidingmenu.activity.NewDetailText1;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.NewsBean;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshScrollView;

@RunWith(AppTestRunner.class)
public class NewsTest {
	@Before
	public void setUp() {
		// A city is set before each test so that location succeeds when the launcher runs.
		System.setProperty("baidu.location.city", "上海");
	}

	/** The news tab shows the headlines and 15 news a page; load more adds the next page; a row opens the article. */
	@Test
	public void newsTabPagesAndOpensArticle() {
		SlidingActivity main = Host.open(Host.nextStarted(Robolectric.buildActivity(IndexActivity.class).setup().get()));
		main.findViewById(R.id.newsBtn).performClick();
		final View tab = main.findViewById(R.id.scrollView1);
		final ListView list = (ListView) tab.findViewById(R.id.newsList);
		// The adapter count runs one past the 15 news on a page.
		Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 1);
		final ViewPager headlines = (ViewPager) tab.findViewById(R.id.slid_show).findViewById(R.id.slide_show_pager);
		Host.runUntil(() -> headlines.getAdapter().getCount() == 3);

		tab.findViewById(R.id.loadBtn).performClick();
		// The second page adds a single news item, for 16 in all.
		Host.runUntil(() -> list.getAdapter().getCount() == 16 + 1);
		tab.findViewById(R.id.loadBtn).performClick();
		// Checked without waiting: the load is refused with no request because no page remains.
		assertEquals("没有更多数据可加载", ShadowToast.getTextOfLatestToast());
		// The toast is cleared so the next check must come from the pull, not from the button.
		ShadowToast.reset();
		// A negative dy pulls up at the end of the list, which asks for more and meets the same
		// refusal.
		pull(tab, -tab.getHeight());
		assertEquals("没有更多数据可加载", ShadowToast.getTextOfLatestToast());
		// a refresh starts again from page 1, and pulling up then loads page 2
		pull(tab, tab.getHeight());
		Host.runUntil(() -> list.getAdapter().getCount() == 15 + 1);
		pull(tab, -tab.getHeight());
		Host.runUntil(() -> list.getAdapter().getCount() == 16 + 1);
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < 16; i++) {
			titles.add(Helper.row(list, i, R.id.news_Title));
		}
		// 16 distinct titles show that refreshing and paging again produced no duplicate or
		// missing rows.
		assertEquals(16, titles.size());

		View last = list.getAdapter().getView(15, null, list);
		assertEquals("冻雨来袭路面结冰", ((TextView) last.findViewById(R.id.news_Title)).getText().toString());
		// A tap on a row opens NewDetailText1 with that row's NewsBean in "data".
		last.performClick();
		Intent open = Host.nextStarted(main);
		assertEquals(NewDetailText1.class.getName(), open.getComponent().getClassName());
		assertEquals("516", ((NewsBean) open.getSerializableExtra("data")).getContentID());
	}

	/** An article: its page, a comment with an emoji, a like (points for both), share, and the next related article. */
	@Test
	public void readCommentLikeAndShareArticle() {
		Host.login("reader@test.cn", "secret6");
		NewDetailText1 detail = openArticle("503", "假期出行天气提示");
		// The web view loads the article's page, addressed by its content id.
		assertEquals("http://203.0.113.10:8083/cr/503", shadowOf((WebView) detail.findViewById(R.id.newsWebView)).getLastLoadedUrl());

		((EditText) detail.findViewById(R.id.reply_edittext)).setText("出发啦");
		detail.findViewById(R.id.reply_emo_btn).performClick();
		final ViewPager emoji = (ViewPager) detail.findViewById(R.id.qqc_emo_view_pager);
		Host.runUntil(() -> emoji.getChildCount() > 0);
		((GridView) emoji.getChildAt(0).findViewById(R.id.qqc_emo_grid_view)).performItemClick(null, 0, 0);
		detail.findViewById(R.id.reply_send_btn).performClick();
		Host.runUntil(() -> "积分+5".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores the text together with the face's code.
		assertTrue(comments("7", "503").contains("\"content\":\"出发啦[微笑]\""));
		final ListView list = (ListView) detail.findViewById(R.id.comment_List);
		Host.runUntil(() -> list.getAdapter().getCount() == 1);

		detail.findViewById(R.id.Praise_img).performClick();
		// A like earns 1 point; a second like is refused.
		Host.runUntil(() -> "积分+1".equals(ShadowToast.getTextOfLatestToast()));
		final TextView praised = (TextView) detail.findViewById(R.id.PraisedNums);
		Host.runUntil(() -> "1".equals(praised.getText().toString()));
		detail.findViewById(R.id.Praise_img).performClick();
		Host.runUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.showRight).performClick();
		// Pressing the share button must create the global share controller.
		assertNotNull(GlobleVariable.shareController);
		final ViewGroup related = (ViewGroup) detail.findViewById(R.id.ll_newdetail_relevant);
		// The related area holds one extra child besides the three related articles, so child 1 is
		// the first article.
		Host.runUntil(() -> related.getChildCount() == 1 + 3);
		related.getChildAt(1).performClick();
		NewsBean next = (NewsBean) Host.nextStarted(detail).getSerializableExtra("data");
		assertEquals("505", next.getContentID());
		// Opening a related article finishes the current one, so it replaces it rather than
		// stacking.
		assertTrue(detail.isFinishing());
	}

	/** With more than five comments the article links to all of them, where the user can post too. */
	@Test
	public void moreCommentsListsAndPosts() {
		MoreCommentActivity all = moreComments("talker@test.cn", "504");
		final TextView total = (TextView) all.findViewById(R.id.total_num_textview);
		Host.runUntil(() -> "6条评论".equals(total.getText().toString()));
		final ListView list = (ListView) all.findViewById(R.id.comment_List);
		// The list adapter counts two entries beyond the 6 comments.
		assertEquals(6 + 2, list.getAdapter().getCount());

		((EditText) all.findViewById(R.id.reply_edittext)).setText("第7条");
		all.findViewById(R.id.reply_send_btn).performClick();
		Host.runUntil(() -> "7条评论".equals(total.getText().toString()));
		// Posting from the all-comments screen earns the same 5 points as posting from the
		// article.
		assertEquals("积分+5", ShadowToast.getTextOfLatestToast());
	}

	/** After a comment is posted, the face tapped in the emoji panel is the face sent. */
	@Test
	public void emojiAfterPostIsTheFaceTapped() {
		MoreCommentActivity all = moreComments("smiler@test.cn", "506");
		final TextView total = (TextView) all.findViewById(R.id.total_num_textview);
		Host.runUntil(() -> "6条评论".equals(total.getText().toString()));
		((EditText) all.findViewById(R.id.reply_edittext)).setText("第7条");
		all.findViewById(R.id.reply_send_btn).performClick();
		Host.runUntil(() -> "7条评论".equals(total.getText().toString()));

		all.findViewById(R.id.reply_emo_btn).performClick();
		final ViewPager emoji = (ViewPager) all.findViewById(R.id.qqc_emo_view_pager);
		// The wait is for more than one pager child, because the face is taken from the second
		// emoji page.
		Host.runUntil(() -> emoji.getChildCount() > 1);
		((GridView) emoji.getChildAt(1).findViewById(R.id.qqc_emo_grid_view)).performItemClick(null, 0, 0);
		all.findViewById(R.id.reply_send_btn).performClick();
		Host.runUntil(() -> "8条评论".equals(total.getText().toString()));
		// The server must hold the face that was tapped on the second page.
		assertTrue(comments("7", "506").contains("[憨笑]"));
	}

	/** Six comments on an article, posted by a logged-in user, and the article's link to all of them. */
	private static MoreCommentActivity moreComments(String email, String id) {
		Host.login(email, "secret7");
		// Six comments, one more than the article shows, make the link to all comments appear.
		for (int i = 1; i <= 6; i++) {
			Host.Reply r = new Host.Reply();
			HttpRequestFactory.getInstance().requestCommendMsg(r, "7", id, "第" + i + "条", 2, "如何看懂天气预报", null, "", "7", 1);
			r.await();
		}
		NewDetailText1 detail = openArticle(id, "如何看懂天气预报");
		final View more = detail.findViewById(R.id.load_more_view);
		Host.runUntil(() -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		return Host.open(Host.nextStarted(detail));
	}

	/** Scrolls the list to its top (pulling down) or end (pulling up), drags a finger over it by dy and lets go. */
	private static void pull(View v, int dy) {
		ScrollView scroll = ((PullToRefreshScrollView) v).getRefreshableView();
		// The inner ScrollView is moved to the edge the gesture works from: the top for a pull
		// down, the bottom for a pull up, so the drag is read as a pull and not as a scroll.
		scroll.scrollTo(0, dy > 0 ? 0 : scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// All four events share one time stamp; the drag runs from the view's centre by dy in two
		// steps, then lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idling runs the refresh or load that the release posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static NewDetailText1 openArticle(String id, String title) {
		// Only the id and title are set; the article screen loads everything else itself.
		NewsBean bean = new NewsBean();
		bean.setContentID(id);
		bean.setNewsTitle(title);
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), NewDetailText1.class).putExtra("data", bean));
	}

	/** The comments of an object as the server keeps them. */
	static String comments(String type, String id) {
		Host.Reply r = new Host.Reply();
		HttpRequestFactory.getInstance().requestCommentList(r, type, id, 20, 1, false, false, 2);
		return r.await();
	}
}
