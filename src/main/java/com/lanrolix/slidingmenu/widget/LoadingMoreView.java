/*
 * A "load more" footer shows a button until it is tapped, then swaps it for a progress bar and
 * notifies a registered listener. The caller calls loadFinish when loading ends to bring the
 * button back, and hideAll or showAll to toggle the whole footer.
 */
package com.lanrolix.slidingmenu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.intefaces.OnLoadClickListener;

public class LoadingMoreView extends LinearLayout {
    private Button LoadBtn;
    private ProgressBar progressBar;
    private OnLoadClickListener OnLoadClickListener;

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.loadmoreview, this);
        LoadBtn = (Button) findViewById(R.id.loadBtn);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        init();
    }

    public LoadingMoreView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.loadmoreview, this);
        LoadBtn = (Button) findViewById(R.id.loadBtn);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        init();
    }

    /**
     * Must run after both child views are looked up, since it uses them; the progress bar starts
     * hidden so the first tap is accepted.
     */
    private void init() {
        progressBar.setVisibility(GONE);
        LoadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a load is under way, so repeated taps are ignored
                // until loadFinish hides it again.
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    LoadBtn.setVisibility(View.GONE);
                    // With no listener set, the footer still switches to its loading state and
                    // stays there until loadFinish.
                    if (OnLoadClickListener != null)
                        OnLoadClickListener.onclick();
                }

            }
        });
    }

    public void hideAll() {
        setVisibility(View.GONE);
    }

    public void showAll() {
        setVisibility(View.VISIBLE);
    }

    public void loadFinish() {
        LoadBtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void setOnClick(OnLoadClickListener OnLoadClickListener) {
        this.OnLoadClickListener = OnLoadClickListener;
    }
}
