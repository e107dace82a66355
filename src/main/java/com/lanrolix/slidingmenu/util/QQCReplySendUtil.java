/*
 * Drives a bottom popup for writing a comment or reply with emoticons, shared as one instance per
 * activity. getInstance inflates the popup layout and wires the send, emoticon and delete buttons
 * plus the text watcher; showReplyPopupWindow then stores the caller's callback and hint, loads
 * emoticon pages into the pager adapter and shows a new PopupWindow over the same views each time.
 * Choosing an emoticon inserts an image span resolved by imageGetter, the delete button removes
 * the character before the cursor, and send turns the text into HTML and hands it to the callback.
 * Because the instance is shared, hint and callback persist between shows until replaced.
 */
package com.lanrolix.slidingmenu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.QQCEmoViewPagerAdapter;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.view.QQCEmoticonsEdittext;

import java.util.ArrayList;
import java.util.List;

/**
 * qq空间评论或回复工具类
 */
public class QQCReplySendUtil implements View.OnClickListener,TextWatcher,
QQCEmoViewPagerAdapter.EmoItemSelectedCallBack{
    private static final String TAG = "test";
	/**
	 * Set by getInstance; the popup views are inflated from the most recently passed activity.
	 */
	static Activity mActivity;
	
	PopupWindow popupWindow;
	
	View popup_view;
	
	ReplySednCallBack replySednCallBack;
	
	/**
	 * 标记是否隐藏表情控件或隐藏
	 */
	boolean isEmo = true;

	Button reply_send_btn ;
	
	Button reply_emo_btn;
	
	Button reply_del_btn;
	
	/**
	 * 输入框
	 */
	QQCEmoticonsEdittext reply_edittext;
	
	/**
	 * 表情控件
	 */
	ViewPager emo_viewpager;
	
	QQCEmoViewPagerAdapter emoViewPagerAdapter;
	
	View qqc_emo_view;
	
	/**
	 * Emoticon grid size per pager page; pageSize is 7 * 4 = 28 and is used to turn a page and
	 * slot into a flat index.
	 */
	static int columnsCount = 7;

	static int rowCount = 4;
	
	public static int pageSize = columnsCount * rowCount;
	
    private static QQCReplySendUtil instance = null;
    
    /**
     * Creates the single instance lazily; it is rebuilt when a different activity is passed.
     */
    public static QQCReplySendUtil getInstance(Activity activity){
    	// A different activity replaces the whole instance and its views, since the views are
    	// inflated from mActivity and belong to that activity.
    	if (instance == null || mActivity != activity) {
    		mActivity = activity;
			instance = new QQCReplySendUtil();
			// initPopupView reads mActivity, so it has to run after mActivity is assigned above.
			instance.initPopupView();
		}
    	return instance;
    }

	String hint;
	
	List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
	
	public void showReplyPopupWindow(View parent , ReplySednCallBack callBack,String hint,List<List<QQCEmoVo>> listsNew){
		
		replySednCallBack = callBack;
		this.hint = hint;
		// A null hint leaves the previous hint in place on the shared edit text.
		if(hint != null)
		reply_edittext.setHint("回复:"+hint);
		
		// 动态创建一个popupwindow
		popupWindow = new PopupWindow(
				android.widget.RadioGroup.LayoutParams.MATCH_PARENT,
				android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
		// 将布局设置到popupwindow中
		popupWindow.setContentView(popup_view);
		// Focusable is needed so the edit text inside the popup can take keyboard input.
		popupWindow.setFocusable(true);
				
		// 设置动画
		popupWindow.setAnimationStyle(R.style.Dialog_Anim_Bottom);
		// The pages passed here replace the list the adapter was given in initPopupView.
		emoViewPagerAdapter.setLists(listsNew);
		emoViewPagerAdapter.notifyDataSetChanged();
		 // 实例化一个ColorDrawable颜色为半透明         
        ColorDrawable dw = new ColorDrawable(0xb0000000);         
                  // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);       
        
        // ADJUST_RESIZE lets the popup move up above the soft keyboard instead of being covered by
        // it.
        popupWindow.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		// 底部居中显示
  		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	private void initPopupView(){
		popup_view = mActivity.getLayoutInflater().inflate(R.layout.qqc_popup_dialog,
				null, false);
		reply_send_btn = (Button) popup_view.findViewById(R.id.reply_send_btn);
		reply_send_btn.setOnClickListener(this);
		reply_emo_btn = (Button) popup_view.findViewById(R.id.reply_emo_btn);
		reply_emo_btn.setOnClickListener(this);
		reply_del_btn = (Button) popup_view.findViewById(R.id.reply_del_btn);
		reply_del_btn.setOnClickListener(this);
		reply_edittext = (QQCEmoticonsEdittext) popup_view.findViewById(R.id.reply_edittext);
		reply_edittext.addTextChangedListener(this);
		if(hint != null)
		reply_edittext.setHint("回复:"+hint);
		emo_viewpager = (ViewPager) popup_view.findViewById(R.id.qqc_emo_view_pager);
		emoViewPagerAdapter = new QQCEmoViewPagerAdapter(mActivity,this);
		qqc_emo_view = popup_view.findViewById(R.id.qqc_emo_view);
		emoViewPagerAdapter.setLists(lists);
		emo_viewpager.setAdapter(emoViewPagerAdapter);	
	}
	
	public void clearContent (){
		if(reply_edittext != null)
			reply_edittext.setText("");
	}
	
	@Override
	public void onClick(View v) {
		// isEmo true means the emoticon panel is currently hidden, so a press shows it and flips
		// the flag, and the next press hides it.
		if ( v == reply_emo_btn){
			if (isEmo){
				qqc_emo_view.setVisibility(View.VISIBLE);
				isEmo = false;
			}else{
				qqc_emo_view.setVisibility(View.GONE);
				isEmo = true;
			}
		}
		
		if (v == reply_send_btn){
			// Html.toHtml wraps the text in paragraph tags, which are stripped so only inline
			// HTML, including emoticon img tags, reaches sendMsg.
			Editable t = mEditableFactory.newEditable(reply_edittext.getText());
			String chatStr = Html.toHtml(t).replace("<p>", "").replace("</p>", "");
			// replySednCallBack is set by showReplyPopupWindow, which has to have run before send
			// can be pressed.
			replySednCallBack.sendMsg(reply_edittext,chatStr);
			
			reply_edittext.requestFocus();  
		    //隐藏虚拟键盘  
		    InputMethodManager imm = (InputMethodManager) reply_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Both the application window token and the view's own token are passed so the
		    // keyboard is hidden whichever window owns it.
		    if(imm.isActive()){
		    	imm.hideSoftInputFromWindow(reply_edittext.getApplicationWindowToken(),0);
		    	imm.hideSoftInputFromWindow(reply_edittext.getWindowToken(),0);
		    }
		}
		
		if (v == reply_del_btn){
			delEmo();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
		// Keeps send disabled and grayed while the field is empty, and re-enables it on the first
		// character.
		if (str.length() <= 0){
			
			reply_send_btn.setEnabled(false);
			reply_send_btn.setBackgroundResource(R.drawable.qqc_send_gray_btn);
		}else{
			
			reply_send_btn.setEnabled(true);
			reply_send_btn.setBackgroundResource(R.drawable.qqc_btn_xml);
		}
	}

	@Override
	public void onEmoSelected(int index , int pos) {
		
		// Choosing an emoticon closes the panel and resets isEmo so the next emoticon button press
		// opens it again.
		qqc_emo_view.setVisibility(View.GONE);
		isEmo = true;
		// Converts the page-relative slot to a flat index into QQCEmoUtil.imgs, e.g. page 2, slot
		// 5 gives 5 + 28 * 2 = 61.
		pos += pageSize * index;
		CharSequence ss = Html.fromHtml("<img src='" + QQCEmoUtil.imgs[pos] + "'/>", imageGetter, null);
		reply_edittext.append(ss);
	}

	private Editable.Factory mEditableFactory = Editable.Factory.getInstance();
	
	public Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// The img source is the value taken from QQCEmoUtil.imgs and is used directly as a
			// drawable resource id, so it has to be numeric or parseInt throws.
			int id = Integer.parseInt(source);
			Log.d(TAG,"id:" + id);
			int rId = id;
			Drawable drawable = mActivity.getResources().getDrawable(rId);
			// Scales to two thirds with integer math, e.g. a 60 px wide drawable becomes 60 / 3 *
			// 2 = 40 px.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/3*2, drawable.getIntrinsicHeight()/3*2);
			return drawable;
		}

	};
	
	public void delEmo(){
		int index = reply_edittext.getSelectionStart();

		// At index 0 there is nothing before the cursor; otherwise one character is removed, and
		// an emoticon from Html.fromHtml is a single image-span character, so it goes whole.
		if (index != 0){
			Editable editable = reply_edittext.getText();
			editable.delete(index - 1, index);
		}
	}
	
	@Override
	public void onDelEmo() {
		delEmo();
	}
	
	/**
	 * Of these callbacks, this class only calls sendMsg.
	 */
	public interface ReplySednCallBack{
		void doPraise(String objectId);
		void sendMsg(View v, String str);
		void replyMsg(int position , String userId ,View view);
	}
}
