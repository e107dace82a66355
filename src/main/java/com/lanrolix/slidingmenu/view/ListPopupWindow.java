/*
 * Shows a list of strings in a PopupWindow and reports the tapped entry. The constructor only
 * stores the list, the callback and the sizes. initPopupListSign then creates the adapter and the
 * window, so it must run before notifyDataSetChange, which uses that adapter. The adapter reads
 * the same List object passed to the constructor, and notifyDataSetChange refills that list in
 * place. A tap passes the string and its position to Isettext.settext, then dismisses the window.
 */
package com.lanrolix.slidingmenu.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;

import java.util.List;

/**
 * 功能:带有ListView的PopupWindow
 */
public class ListPopupWindow {

    private Activity activity;
    private List<String> popupStr;
    private Isettext msettext;
    private popuplva adapter;
    private ListView popuplistview;
    private PopupWindow popupListsign;
    private int showWidth;
    private int showHeight;

    /**
     * Non-positive sizes get defaults: width falls back to 100 and height to the resolved width,
     * so (0, 0) becomes 100 by 100 and (200, -1) becomes 200 by 200.
     */
    public ListPopupWindow(Activity activity, List<String> popupStr, Isettext msettext, int showWidth, int showHeight) {
        this.activity = activity;
        this.popupStr = popupStr;
        this.msettext = msettext;
        if (showWidth > 0){
            this.showWidth = showWidth;
        }else {
            this.showWidth = 100;
        }
        if (showHeight > 0){
            this.showHeight = showHeight;
        }else {
            this.showHeight = this.showWidth;
        }

    }

    public PopupWindow initPopupListSign() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindown_main, null);
        popuplistview = (ListView) view.findViewById(R.id.lv_inpopupwindown);
        adapter = new popuplva();
        popuplistview.setAdapter(adapter);
        popuplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The callback is optional; with null the popup still closes on a tap.
                if (msettext != null) {
                    msettext.settext(popupStr.get(position), position);
                }
                // popupListsign is assigned below before the window can be shown, so it is set by
                // the time a click arrives.
                popupListsign.dismiss();
            }
        });
        // Only the width is fixed; the height wraps the list contents.
        popupListsign = new PopupWindow(view, showWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the window or the back key dismiss it.
        popupListsign.setBackgroundDrawable(new BitmapDrawable());
        popupListsign.setTouchable(true);
        popupListsign.setOutsideTouchable(true);
        popupListsign.setFocusable(true);
        return popupListsign;
    }

    /**
     * Needs initPopupListSign first, since adapter is null until then; the stored list is cleared
     * and refilled rather than replaced, so the adapter keeps reading the same object.
     */
    public void notifyDataSetChange(List<String> str){
        popupStr.clear();
        popupStr.addAll(str);
        adapter.notifyDataSetChanged();
    }

    private class popuplva extends BaseAdapter {

        @Override
        public int getCount() {
            return popupStr.size();
        }

        @Override
        public Object getItem(int position) {
            return popupStr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A new row is a vertical LinearLayout holding one centred, single-line TextView; the
            // TextView is kept as the tag so a recycled row reuses it without a lookup.
            if (convertView == null) {
                tv = new TextView(activity);
                convertView = new LinearLayout(activity);
                tv.setPadding(4, 5, 4, 5);
                tv.setSingleLine(true);
                tv.setTextColor(0xBF101010);
                tv.setTextSize(14);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                tv.setLayoutParams(lp);
                tv.setGravity(Gravity.CENTER);
                ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) convertView).addView(tv);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            tv.setText(popupStr.get(position));
            return convertView;
        }

    }

    /**
     * Receives the text and index of the tapped row.
     */
    public interface Isettext {
        public void settext(String info, int position);
    }

}
