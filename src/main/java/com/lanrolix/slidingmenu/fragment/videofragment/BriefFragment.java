/*
 * Shows a video's brief, taken from the first object's viewpoint, or an empty placeholder when
 * none is set. setModel and onCreateView may run in either order. briefStr caches the text, and
 * setBriefText applies it only once the views exist.
 */
package com.lanrolix.slidingmenu.fragment.videofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.VideoMainModel;

public class BriefFragment extends Fragment {
	private TextView descr;
	private View emptyView;
	private String briefStr;
	VideoMainModel videoMainModel;
	/**
	 * A null model or null objects list leaves briefStr unchanged. Otherwise the list must hold at
	 * least one element, or get(0) throws IndexOutOfBoundsException.
	 */
	public void setModel(VideoMainModel model) {
		
		videoMainModel = model;
		if (null == videoMainModel
				|| null == videoMainModel.getObjects()) {
			return;
		}
		String brief = ((VideoMainModel.VideoObjects) videoMainModel.getObjects()
				.get(0)).getViewpoint();
		briefStr = brief;
		setBriefText();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.video_info_brief, null);
		emptyView = view.findViewById(R.id.brief_empty);
		descr = (TextView) view.findViewById(R.id.textView2);
		setBriefText();
		return view;
	}
	
	/**
	 * The null checks on views cover calls made before onCreateView. For example, if setModel runs
	 * first, nothing is drawn until onCreateView calls this again.
	 */
	private void setBriefText() {
		if (briefStr != null) {
			if (descr != null) {
				// The text is shown with the "简介：" prefix and surrounding whitespace trimmed.
				descr.setText("简介：" + briefStr.trim());
				emptyView.setVisibility(View.GONE);
				descr.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
				descr.setVisibility(View.GONE);
			}
		}
	}
}
