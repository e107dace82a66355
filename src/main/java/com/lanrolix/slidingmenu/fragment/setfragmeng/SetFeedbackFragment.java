/*
 * Collects feedback text and optional contact details and submits them as one feedback record.
 * onCreateView builds the views, fetches the InputMethodManager, styles the title bar so its right
 * button reads 提交, and attaches one listener to the back and submit buttons. On submit, MyListener
 * hides the keyboard, rejects empty feedback with a toast, builds a FeedbackObjects with code
 * YIJIANFANKUI and its properties, and calls HttpRequestFactory.getFeedback. mHttpTaskCallBack
 * then reports the outcome with a toast and, on success, pops the back stack to leave the screen.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.FeedbackObjects;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:Feedback
 * @describe:意见反馈
 */
public class SetFeedbackFragment extends Fragment {

    private RelativeLayout rl_titleBar;
    private TextView tv_title;
    private Button btn_back;
    private Button btn_enter;
    private EditText et_content;
    private EditText et_contact;
    private MyListener mListener;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_feedback, null);
        initView(view);
        // Fetched once here and kept in imm for both click cases, which hide the soft keyboard
        // before leaving or submitting.
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        bindView();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
        tv_title = (TextView) view.findViewById(R.id.cityName);
        btn_back = (Button) view.findViewById(R.id.showLeft);
        btn_enter = (Button) view.findViewById(R.id.showRight);
        et_content = (EditText) view.findViewById(R.id.et_setfeedback_content);
        et_contact = (EditText) view.findViewById(R.id.et_setfeedback_contact);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        rl_titleBar.setBackgroundColor(0xff1f8cde);
        tv_title.setText("意见反馈");
        btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
        // Resource id 0 clears the button's background drawable so only the text shows.
        btn_enter.setBackgroundResource(0);
        btn_enter.setTextSize(19);
        btn_enter.setTextColor(0xfafdfdfd);
        btn_enter.setText("提交");
        mListener = new MyListener();
    }

    /**
     * 绑定视图
     */
    private void bindView() {
        btn_back.setOnClickListener(mListener);
        btn_enter.setOnClickListener(mListener);
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.showLeft:
                    // Hides the keyboard only when a focused view with a window token exists;
                    // calling getWindowToken on a null focus would throw.
                    if (getActivity().getCurrentFocus() != null
                            && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ((SetActivity) getActivity()).getSupportFragmentManager()
                            .popBackStack();
                    break;
                case R.id.showRight:
                    if (getActivity().getCurrentFocus() != null
                            && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Builds the message text; for content "slow" and contact "123" it becomes
                    // "建议:slow" followed by a newline and "联系方式:123", and with no contact only the
                    // first part is sent.
                    StringBuffer sBuffer = new StringBuffer();
                    String content = et_content.getText().toString().trim();
                    String contact = et_contact.getText().toString().trim();
                    // Empty or whitespace-only content stops here with a toast and no request; the
                    // keyboard was already hidden above.
                    if (!TextUtils.isEmpty(content)) {
                        sBuffer.append("建议:" + content);
                    } else {
                        Toast.makeText(getActivity(), "请输入建议内容！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (!TextUtils.isEmpty(contact)) {
                        sBuffer.append("\n联系方式:" + contact);
                    }
                    FeedbackObjects objects = new FeedbackObjects();
                    List<FeedbackObjects.FeedbackProperties> properties = new ArrayList<FeedbackObjects.FeedbackProperties>();
                    // FeedbackProperties is an inner class, so each instance is created through
                    // the enclosing objects instance.
                    FeedbackObjects.FeedbackProperties propertie1 = objects.new FeedbackProperties();
                    propertie1.setFieldid("message");
                    propertie1.setFieldvalue(sBuffer.toString());
                    FeedbackObjects.FeedbackProperties propertie2 = objects.new FeedbackProperties();
                    propertie2.setFieldid("pubDate");
                    // The second property holds the submit time from TimeUtil.getTimeStampNow, so
                    // every record carries both message and pubDate.
                    propertie2.setFieldvalue(TimeUtil.getTimeStampNow());
                    properties.add(propertie1);
                    properties.add(propertie2);
                    // The userId property is added only for a logged-in user, so anonymous records
                    // carry two properties and logged-in ones three.
                    if (GlobleVariable.isLogined) {
                        FeedbackObjects.FeedbackProperties propertie3 = objects.new FeedbackProperties();
                        propertie3.setFieldid("userId");
                        propertie3.setFieldvalue(Utils.getUserInfo().getUserid());
                        properties.add(propertie3);
                    }
                    objects.setCode("YIJIANFANKUI");
                    objects.setTitlecn("意见反馈");
                    objects.setProperties(properties);
                    // The outcome arrives through mHttpTaskCallBack; this click handler itself
                    // neither shows a success toast nor leaves the screen.
                    HttpRequestFactory.getInstance().getFeedback(
                            mHttpTaskCallBack, "REGIST", "4", objects,
                            999);
                    break;
            }
        }
    }

    // 异步请求状态回调
    private IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {
        @Override
        public void TimeOut(String result) {
            // The callback can arrive after the fragment has left its activity, when getActivity
            // returns null; returning early avoids building a Toast without a Context.
            if (getActivity() == null) return;
            Toast.makeText(getActivity(),
                    "           提交失败！\n请求超时，请稍候再试", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            if (getActivity() == null) return;
            HttpResultBean mBean = new Gson().fromJson(result,
                    new TypeToken<HttpResultBean>() {
                    }.getType());
            // A null bean, or a result code that is neither "0000" nor a number, throws here. The
            // catch turns that into the same failure toast as any other code.
            try {
                // Success is exactly "0000" or any code that parses to zero, such as "0" or "00";
                // another numeric code such as "1" falls to the else branch and the screen stays
                // open.
                if ("0000".equalsIgnoreCase(mBean.getResultcode()) || (Integer.parseInt(mBean.getResultcode()) == 0)) {
                    Toast.makeText(getActivity(),
                            "        意见反馈成功！\n感谢您的反馈，我们会进步滴",
                            Toast.LENGTH_SHORT).show();
                    ((SetActivity) getActivity()).getSupportFragmentManager()
                            .popBackStack();
                } else {
                    Toast.makeText(getActivity(), "提交失败！\n请稍候再试",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "提交失败！\n请稍候再试",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void TaskFaild(String result) {
            // Same detached-fragment guard as TimeOut; the toast here names a busy network service
            // as the cause.
            if (getActivity() == null) return;
            Toast.makeText(getActivity(),
                    "        提交失败！\n网络服务忙，请稍候再试", Toast.LENGTH_SHORT)
                    .show();
        }
    };
}
