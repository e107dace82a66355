/*
 * Shows a fixed help screen: four question-and-answer pairs built in code are listed in a ListView
 * under a restyled title bar. onCreateView finds the views, initData styles the title and fills
 * list_QAndA before setting a new MyAdapter, and bindView makes the back button pop the host's
 * back stack. The adapter reads list_QAndA by position and recycles rows through a ViewHolder tag.
 */
package com.lanrolix.slidingmenu.fragment.walletfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.WalletActivity;
import com.lanrolix.slidingmenu.fragment.walletfragment.bean.WalletHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助的展示Fragment
 *
 * @className WalletHelpFragment
 */
public class WalletHelpFragment extends Fragment {
    private Button btn_back;
    private Button btn_enter;
    private TextView tv_title;
    private RelativeLayout rl_title;
    // 问题答案的list
    private List<WalletHelper> list_QAndA;

    // 帮助的列表
    private ListView lv_help;

    // 帮助的列表适配器
    private MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 初始化
        View view = inflater.inflate(R.layout.wallet_help, null);
        // 控件初始值
        initView(view);
        // 初始化数据
        initData();
        // 绑定视图
        bindView();

        return view;
    }


    /**
     * @param view 初始化控件
     */
    private void initView(View view) {
        // showLeft serves as the back button, showRight is hidden and cityName holds the title set
        // in initData.
        btn_back = (Button) view.findViewById(R.id.showLeft);
        btn_enter = (Button) view.findViewById(R.id.showRight);
        tv_title = (TextView) view.findViewById(R.id.cityName);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_titlebar);

        lv_help = (ListView) view.findViewById(R.id.lv_wallet_record);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 第一次适配
        if (mAdapter == null) {

            tv_title.setText("帮助");

            btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
            btn_enter.setVisibility(View.GONE);
            // The colour is an opaque ARGB value; the leading FF is full alpha.
            rl_title.setBackgroundColor(0xFF3B7ADD);

        }
        // The list is rebuilt from scratch on each call, so calling initData again replaces the
        // four entries rather than adding to them.
        list_QAndA = new ArrayList<WalletHelper>();
        WalletHelper data_example1 = new WalletHelper();
        data_example1.setQuestion("什么是金币");
        data_example1
                .setAnswer("金币是美天天气中的一种虚拟货币，可用于购买礼物赠送给您心仪的主播；金币必须通过付费购买，在购买礼物比积分享受更多的优惠。");

        WalletHelper data_example2 = new WalletHelper();
        data_example2.setQuestion("如何获取金币");
        data_example2.setAnswer("方式一：通过支付宝等直接充值购买。\n方式二：通过开通VIP会员赠送。");

        WalletHelper data_example3 = new WalletHelper();
        data_example3.setQuestion("什么是积分");
        data_example3
                .setAnswer("积分是美天天气中的另一种免费虚拟货币，可用于购买礼物赠送给好友。");

        WalletHelper data_example4 = new WalletHelper();
        data_example4.setQuestion("如何获得积分");
        data_example4
                .setAnswer("完成每天相应的任务,可免费获得积分。评论赠送5积分,点赞赠送1积分,分享我们美天天气的内容到第三方社交平台,赠送50积分,每天首次登录客户端赠送20积分,记住哦,每个积分任务都有次数限制哦。");

        list_QAndA.add(data_example1);
        list_QAndA.add(data_example2);
        list_QAndA.add(data_example3);
        list_QAndA.add(data_example4);

        // 绑定数据
        mAdapter = new MyAdapter();
        // The list must be filled before this adapter is set, since getCount and getView read
        // list_QAndA directly.
        lv_help.setAdapter(mAdapter);

    }

    /**
     * 绑定视图
     */
    private void bindView() {
        // The host must be a WalletActivity; the click pops the top entry of its back stack.
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WalletActivity) getActivity())
                        .getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * listView 的适配器
     *
     * @ClassName MyAdapter
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_QAndA.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; getView reads list_QAndA by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Only a new row is inflated and searched for its two text views; the holder stored as
            // its tag lets recycled rows skip those lookups.
            if (convertView == null) {
                mHolder = new ViewHolder();

                convertView = LayoutInflater.from((WalletActivity) getActivity())
                        .inflate(R.layout.wallet_help_item, null);

                mHolder.tv_question = (TextView) convertView
                        .findViewById(R.id.tv_wallethelpitem_question);
                mHolder.tv_answer = (TextView) convertView
                        .findViewById(R.id.tv_wallethelpitem_answer);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.tv_question.setText(list_QAndA.get(position).getQuestion());
            mHolder.tv_answer.setText(list_QAndA.get(position).getAnswer());
            return convertView;
        }

        class ViewHolder {
            TextView tv_question;
            TextView tv_answer;
        }
    }

}
