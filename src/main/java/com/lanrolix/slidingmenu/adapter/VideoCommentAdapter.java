/*
 * Lists video comments that are appended one by one through addComment. Each comment's HTML is
 * rendered with emoticon images drawn from app resources. A tap on reply is passed back to the
 * ReplySednCallBack given at construction.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.VideoCommentData;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentAdapter extends BaseAdapter {
	private List<VideoCommentData> mCommentsLists = new ArrayList<VideoCommentData>();
	Context mContext;
	QQCReplySendUtil.ReplySednCallBack replySednCallBack;

	public VideoCommentAdapter(Context baseContext, QQCReplySendUtil.ReplySednCallBack rscb) {
		mContext = baseContext;
		replySednCallBack = rscb;
	}

	/**
	 * Only appends and does not call notifyDataSetChanged, so the caller must trigger the refresh.
	 */
	public void addComment(VideoCommentData comment) {
		mCommentsLists.add(comment);
	}

	@Override
	public int getCount() {
		return mCommentsLists.size();
	}

	@Override
	public VideoCommentData getItem(int i) {
		return mCommentsLists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CommentsHolder holder = null;
		if (view == null) {
			view = View.inflate(mContext, R.layout.video_comment_item, null);
			holder = new CommentsHolder();
			holder.name = (TextView) view.findViewById(R.id.textName);
			holder.comment = (TextView) view.findViewById(R.id.textComment);
			holder.textReply = (TextView) view.findViewById(R.id.textReply);
			holder.head = (ImageView) view.findViewById(R.id.imageHead);
			view.setTag(holder);
		} else {
			holder = (CommentsHolder) view.getTag();
		}

		final VideoCommentData data = getItem(i);
		holder.name.setText(data.getName());

		Spanned cs = Html.fromHtml(data.getComment(), imageGetter, null); // 处理表情
		holder.comment.setText(cs);
		// The listener is replaced on every bind and captures this row's data, so a recycled view
		// replies to the comment it now shows.
		holder.textReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				replySednCallBack.replyMsg(10, data.getName(), v);
			}
		});
		holder.head.setImageBitmap(data.getPhoto());

		return view;
	}

	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// Each img source in the comment HTML must be a decimal drawable resource id; any
			// other text makes parseInt throw.
			int id = Integer.parseInt(source);
			Drawable d = mContext.getResources().getDrawable(id);
			// Scales to two thirds using integer division and offsets the top by 10. A 60x60
			// drawable gets bounds (0,10,40,40), so it draws 40 wide and 30 tall.
			d.setBounds(0, 10, (d.getIntrinsicWidth() / 3) * 2, (d.getIntrinsicHeight() / 3) * 2);
			return d;
		}
	};

	class CommentsHolder {
		TextView name;
		TextView comment;
		TextView textReply;
		ImageView head;
	}
}
