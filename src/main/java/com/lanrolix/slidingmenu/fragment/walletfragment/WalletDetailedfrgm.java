/*
 * Shows the user's wallet balance and a paged transaction history, switched between coins and
 * points by a check box. onCreateView builds the view, sets the mode state, binds one MyListener
 * to every control and sends the account request. TaskSuccess reads the balance from that response
 * and chains into the history request; every later history request comes from the toggle,
 * pull-to-refresh or load-more in MyListener. These paths share paymethod, pageNo, isLoadMore and
 * list_detailed, and each history response either replaces the list with a fresh adapter or
 * appends to it and notifies. MyAdapter chooses the row layout from showCoinOrScore, which its
 * constructor overwrites.
 */
package com.lanrolix.slidingmenu.fragment.walletfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.WalletActivity;
import com.lanrolix.slidingmenu.fragment.walletfragment.bean.WalletDetailedBean;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.AccountDetailResponseVo;
import com.lanrolix.slidingmenu.model.AccountDetailVo;
import com.lanrolix.slidingmenu.model.UserAccountVo;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账户明细的展示fragment
 *
 * @className WalletDetailedfrgm
 */
public class WalletDetailedfrgm extends Fragment implements IHttpTaskCallBack {
    /**
     * 适配器，金币列表的、积分列表的
     */
    private MyAdapter mAdapter;
    /**
     * 金币积分模块的改变
     */
    private CheckBox ck_coinORscore;
    /**
     * 金币
     */
    private TextView tv_coin;
    /**
     * 积分
     */
    private TextView tv_score;
    /**
     * 返回键
     */
    private ImageButton imgbtn_back;
    /**
     * 显示积分和显示金币
     * 全局变量，刷新页面的时候，保持原来的状态
     */
    private int showCoinOrScore = 1;// 1 金币   2积分

    /**
     * 余额
     */
    private TextView tv_balance;

    /**
     * 账户流水的list，有积分的、金币的
     */
    private XListView lv_record;

    private Button btn_recharge;

    // 监听：按钮、切换和列表刷新
    private MyListener mListener;

    // 具体的展示内容
    private List<WalletDetailedBean> list_detailed = new ArrayList<WalletDetailedBean>();

    /**
     * Recharge fragment created once in initData and reused for every recharge click, so each
     * transaction puts the same instance on the back stack.
     */
    private Fragment mFragment;
    private FragmentManager mFragmentManager;

    /**
     * Stays null until the first account response arrives; onCheckedChanged does nothing while it
     * is null, since it redraws the balance from the values stored here.
     */
    UserAccountVo accountResponseVo;

    // 支付方式与分页
    int paymethod = 1;
    /**
     * One-based page of history last requested: onLoadMore raises it before requesting, refresh
     * and toggle reset it to 1, and a failed load-more lowers it back.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * True only while the pending request came from onLoadMore; TaskSuccess then appends rows and
     * notifies instead of clearing the list and building a new adapter.
     */
    boolean isLoadMore = false;
    /**
     * Page count from the last history response; once pageNo reaches it, load-more is turned off.
     */
    int maxPage = 0;

    /**
     * Request chain: account info (flag 1) is requested here, and its response then requests the
     * first history page (flag 2 for points, flag 3 for coins).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 初始化页面
        View view = inflater.inflate(R.layout.wallet_detailed, null);
        // 初始化控件对象
        initView(view);
        // 初始化数据
        initData();
        // 绑定控件
        bindView();
        ((BaseActivity) getActivity()).showDialog(true);
        // 获取资产信息
        HttpRequestFactory.getInstance().getUserassetRequest(this, 1);

        return view;
    }


    private void initView(View view) {
        imgbtn_back = (ImageButton) view
                .findViewById(R.id.imgbtn_rankingtitle_back);

        ck_coinORscore = (CheckBox) view
                .findViewById(R.id.ck_rankingtitle_switch);
        tv_coin = (TextView) view.findViewById(R.id.tv_rankingitle_right);
        tv_score = (TextView) view.findViewById(R.id.tv_rankingitle_left);

        tv_balance = (TextView) view.findViewById(R.id.tv_wallet_balance);

        lv_record = (XListView) view.findViewById(R.id.lv_wallet_record);
        lv_record.setXListViewListener(mListener);

        btn_recharge = (Button) view
                .findViewById(R.id.btn_walletdetailed_recharge);

    }

    /**
     * This runs while mAdapter is null or the list view has no adapter yet. The mode mapping is
     * inverted here: showCoinOrScore 1
     * (coins) becomes paymethod 2, and 2 (points) becomes paymethod 1.
     */
    private void initData() {
        // 数据加载一次，之后切换的时候直接switch就可以了
        if (mAdapter == null || lv_record.getAdapter() == null) {
            // Reset paging so the first history response replaces the list rather than appending
            // to it.
            pageNo = 1;
            isLoadMore = false;
            mFragment = (mFragment == null) ? new WalletRechargeFragment()
                    : mFragment;
            // The host must be a WalletActivity; its support fragment manager runs the recharge
            // transaction in onClick.
            mFragmentManager = (mFragmentManager == null) ? ((WalletActivity) getActivity())
                    .getSupportFragmentManager() : mFragmentManager;

            mListener = (mListener == null) ? new MyListener() : mListener;

            tv_coin.setText("金币");
            tv_score.setText("积分");
            // The check box is set here, before bindView attaches the listener, so this setChecked
            // sends no history request; checked means points, unchecked means coins.
            if (showCoinOrScore == 1) {
                // 页面叠加时 数据的改变，要设置原来的状态
                mAdapter = new MyAdapter(1);
                ck_coinORscore.setChecked(false);
                paymethod = 2;
            }

            if (showCoinOrScore == 2) {
                // 页面叠加时 数据的改变，要设置原来的状态
                mAdapter = new MyAdapter(2);
                ck_coinORscore.setChecked(true);
                paymethod = 1;
            }
        }

    }

    /**
     * Attaches the single MyListener to back, toggle, list and recharge; it must run after
     * initData, which creates mListener and sets the initial check state.
     */
    private void bindView() {
        // 绑定返回键
        imgbtn_back.setOnClickListener(mListener);
        ck_coinORscore.setOnCheckedChangeListener(mListener);
        lv_record.setXListViewListener(mListener);
        btn_recharge.setOnClickListener(mListener);

    }


    /**
     * 设置展示数据，自定义这个方法，主要目的是在实例化的时候，有个参数
     */
    public void setDataShow(int showCoinOrScore) {
        // 1 selects coins and 2 selects points; initData reads it, so it only takes effect when
        // called before the view is created.
        this.showCoinOrScore = showCoinOrScore;
    }


    /**
     * 请求成功回调：账户信息与账户流水
     */
    @Override
    public void TaskSuccess(String result, int flag) {
        // The cast and the dismiss are wrapped so that a detached fragment or a host that is not a
        // BaseActivity cannot throw out of the callback.
        try {
            ((BaseActivity) getActivity()).dismissDialog();
        } catch (Exception e) {
        }
        if (flag == 1) {
            accountResponseVo = (UserAccountVo) JsonUtil.jsonToBean(result,
                    UserAccountVo.class);
            // The first history page is requested before the result code is checked, with flag
            // paymethod + 1, so the list loads in the mode initData picked even when the account
            // response reports an error.
            HttpRequestFactory.getInstance().getUserTransactionhistRequest(
                    this, paymethod, pageNo, pageSize, paymethod + 1);

            // Only result code "0000" updates the balance label; any other code shows the server's
            // description as a toast.
            if (accountResponseVo.getResultcode().equals("0000")) {

                // Only the balance for the current mode is shown; the toggle later redraws it from
                // this same stored response without another account request.
                if (paymethod == 1) {
                    tv_balance.setText("积分："
                            + Utils.subZeroAndDot(""
                            + accountResponseVo.getPoints()));
                } else if (paymethod == 2) {
                    tv_balance.setText("金币："
                            + Utils.subZeroAndDot(""
                            + accountResponseVo.getGolds()));
                }
            } else {
                Toast.makeText(getActivity(), accountResponseVo.getResultdesc(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Drops history responses for a mode that is no longer selected: if coins were requested
        // (flag 3) and the user then switched to points, 3 - 1 = 2 differs from paymethod 1, so
        // the late result is ignored.
        if ((flag == 2 || flag == 3) && flag - 1 == paymethod) {
            AccountDetailResponseVo accountDetailResponseVo = (AccountDetailResponseVo) JsonUtil
                    .jsonToBean(result, AccountDetailResponseVo.class);
            if (accountDetailResponseVo.getResultcode().equals("0000")) {
                List<AccountDetailVo> accountDetailVos = accountDetailResponseVo
                        .getResults();
                // 根据总数计算最大页数，控制是否可加载更多
                maxPage = accountDetailResponseVo.getTotalcount() % pageSize == 0 ? accountDetailResponseVo.getTotalcount()
                        / pageSize
                        : accountDetailResponseVo.getTotalcount()
                        / pageSize + 1;
                // maxPage is the total count divided by pageSize, rounded up. For example, 25 rows
                // with pageSize 10 give 25 % 10 = 5, so 25 / 10 + 1 = 3 pages, and load-more stays
                // on until pageNo is 3. A total of 0 gives 0 pages and turns load-more off at
                // once.
                if (maxPage <= pageNo) {
                    lv_record.setPullLoadEnable(false);
                } else {
                    lv_record.setPullLoadEnable(true);
                }
                // Ends the refresh animation whichever path sent the request.
                lv_record.stopRefresh();
                // A first page, refresh or toggle starts over; a load-more keeps earlier pages.
                if (!isLoadMore) {
                    list_detailed.clear();
                }
                if (accountDetailVos != null && accountDetailVos.size() > 0) {
                    for (AccountDetailVo vo : accountDetailVos) {
                        WalletDetailedBean bean = new WalletDetailedBean();

                        String action = "";
                        // Action 1 marks a credit and any other value a debit; the sign is
                        // prefixed to the amount before subZeroAndDot formats it and the unit is
                        // appended.
                        if (vo.getAction() == 1) {
                            action = "+";
                        } else {
                            action = "-";
                        }

                        if (paymethod == 1) {
                            bean.setShowContent(Utils.subZeroAndDot(String.valueOf(action)
                                    + vo.getAmount()) + "积分");
                        } else {
                            bean.setShowContent(Utils.subZeroAndDot(String.valueOf(action)
                                    + vo.getAmount()) + "金币");
                        }
                        bean.setOpttype(vo.getOpttype());
                        bean.setShowContentTitle(vo.getPaymentobjectname());
                        bean.setShowDate(vo.getTransactiontime());
                        // parseInt requires paymentobjecttype to be a decimal integer string; the
                        // value becomes the coin row's icon code in getView.
                        bean.setShowIcon(Integer.parseInt(vo
                                .getPaymentobjecttype()));
                        list_detailed.add(bean);
                    }
                } else {
                    // Shown for any empty page, including an empty load-more page; when not
                    // loading more, the list was already cleared, so a refresh with no data
                    // empties it.
                    Toast.makeText(lv_record.getContext(), "暂无数据",
                            Toast.LENGTH_SHORT).show();
                }

                // 绑定适配器
                if (isLoadMore) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The new adapter's mode comes from paymethod (1, points, gives adapter mode
                    // 2; 2, coins, gives 1); its constructor writes that into showCoinOrScore,
                    // which getView uses to pick the row layout.
                    mAdapter = new MyAdapter(paymethod == 1 ? 2 : 1);
                    lv_record.setAdapter(mAdapter);
                }
            }
        }
    }

    @Override
    public void TaskFaild(String result) {
        onRequestFailed();
    }

    @Override
    public void TimeOut(String result) {
        onRequestFailed();
    }

    /**
     * Shared by failure and timeout: hides the dialog, stops the refresh animation and, for a
     * failed load-more past page 1, steps pageNo back so the next load-more asks for the same
     * page; a failed request for page 3 leaves pageNo at 2.
     */
    private void onRequestFailed() {
        try {
            ((BaseActivity) getActivity()).dismissDialog();
        } catch (Exception e) {
        }
        lv_record.stopRefresh();
        if (isLoadMore && pageNo > 1) {
            pageNo--;
        }
    }


    /**
     * 列表中ListView的适配器，金币和积分
     */

    private class MyAdapter extends BaseAdapter {
        /**
         * Icon code for the row being bound, reassigned in each getView before it is read.
         */
        int type;

        /**
         * Writes the fragment's showCoinOrScore, not a field of this adapter, so creating an
         * adapter also switches the mode that getView reads.
         */
        public MyAdapter(int showCoinOrScoreByAdapter) {
            showCoinOrScore = showCoinOrScoreByAdapter;
        }

        @Override
        public int getCount() {
            return list_detailed.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; getView reads list_detailed directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Mode 2 (points) rows use the score layout, which has no flower image; their icon
            // code comes from opttype, with 0 mapped to 103 so that it gets the gift icon.
            if (showCoinOrScore == 2) {
                // A new row is inflated and its child views looked up only once; the holder stored
                // as its tag lets recycled rows skip those lookups.
                if (convertView == null) {
                    mHolder = new ViewHolder();
                    convertView = LayoutInflater.from(
                            (WalletActivity) getActivity()).inflate(
                            R.layout.wallet_detailedscore_item, null);

                    mHolder.iv_icon = (ImageView) convertView
                            .findViewById(R.id.iv_walletdetaileditemscore_icon);
                    mHolder.tv_contentTitle = (TextView) convertView
                            .findViewById(R.id.tv_walletdetaileditemscore_contenttitle);
                    mHolder.tv_content = (TextView) convertView
                            .findViewById(R.id.tv_walletdetaileditemscore_content);
                    mHolder.tv_date = (TextView) convertView
                            .findViewById(R.id.tv_walletdetaileditemscore_date);

                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                type = list_detailed.get(position).getOpttype();
                if (type == 0) {
                    type = 103;
                }

            }

            // Mode 1 (coins) rows add a flower image, which is made invisible but keeps its space
            // when the bean has none, and take their icon code from showIcon.
            if (showCoinOrScore == 1) {
                if (convertView == null) {
                    mHolder = new ViewHolder();
                    convertView = LayoutInflater.from(
                            (WalletActivity) getActivity()).inflate(
                            R.layout.wallet_detailedcoin_item, null);

                    mHolder.iv_icon = (ImageView) convertView
                            .findViewById(R.id.iv_walletdetaileditem_icon);
                    mHolder.tv_contentTitle = (TextView) convertView
                            .findViewById(R.id.tv_walletdetaileditem_contenttitle);
                    mHolder.tv_content = (TextView) convertView
                            .findViewById(R.id.tv_walletdetaileditem_content);
                    mHolder.tv_date = (TextView) convertView
                            .findViewById(R.id.tv_walletdetaileditem_date);
                    mHolder.iv_flower = (ImageView) convertView
                            .findViewById(R.id.iv_walletdetaileditem_flower);

                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                if (list_detailed.get(position).getShowFlower() == null) {
                    mHolder.iv_flower.setVisibility(View.INVISIBLE);
                } else {
                    mHolder.iv_flower.setVisibility(View.VISIBLE);
                    mHolder.iv_flower.setImageResource(list_detailed.get(
                            position).getShowFlower());
                }

                type = list_detailed.get(position).getShowIcon();
            }


            // Known codes pick an icon: 0 video, 1 picture, 7 news, 101 sign-in, 102 share, 103
            // gift, 999 recharge, 998 VIP; any other code leaves the image view as it was.
            if (type == 0) {
                mHolder.iv_icon.setImageResource(R.drawable.ic_video);
            }
            if (type == 1) {
                mHolder.iv_icon.setImageResource(R.drawable.ic_pic);
            }
            if (type == 7) {
                mHolder.iv_icon.setImageResource(R.drawable.ic_news);
            }
            if (type == 101) {
                mHolder.iv_icon.setImageResource(R.drawable.ic_signin);
            }
            if (type == 102) {
                mHolder.iv_icon.setImageResource(R.drawable.ic_share);
            }
            if (type == 103) {
                mHolder.iv_icon.setImageResource(R.drawable.ic_gift);
            }


            if (type == 999) {
                mHolder.iv_icon
                        .setImageResource(R.drawable.wallet_coin_recharge);
            }
            if (type == 998) {
                mHolder.iv_icon.setImageResource(R.drawable.wallet_coin_vip);
            }
            mHolder.tv_contentTitle.setText(list_detailed.get(position)
                    .getShowContentTitle());
            // A null content hides the amount line; otherwise opttype 1 or 2 prefixes the comment
            // or like label, and other types show the amount alone.
            if (list_detailed.get(position).getShowContent() == null) {
                mHolder.tv_content.setVisibility(View.GONE);
            } else {
                mHolder.tv_content.setVisibility(View.VISIBLE);
                String str = "";
                if (list_detailed.get(position).getOpttype() == 1) {
                    str = "评论";
                }
                if (list_detailed.get(position).getOpttype() == 2) {
                    str = "点赞";
                }
                mHolder.tv_content.setText(str
                        + list_detailed.get(position).getShowContent());
            }
            mHolder.tv_date.setText(list_detailed.get(position).getShowDate());

            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_contentTitle;
            TextView tv_content;
            TextView tv_date;
            ImageView iv_flower;
        }
    }

    /**
     * One instance serves the back and recharge buttons, the coin/points toggle and the list's
     * refresh and load-more callbacks, all of which write the fragment's shared mode and paging
     * state.
     */
    private class MyListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
            XListView.IXListViewListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back pops the top entry of the host WalletActivity's back stack.
                case R.id.imgbtn_rankingtitle_back:
                    ((WalletActivity) getActivity())
                            .getSupportFragmentManager().popBackStack();
                    break;

                case R.id.btn_walletdetailed_recharge:
                    // Replaces the whole activity content with the recharge fragment and adds the
                    // transaction to the back stack, so Back returns to this screen.
                    mFragmentManager
                            .beginTransaction()
                            .replace(android.R.id.content, mFragment)
                            .addToBackStack(null).commit();
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Ignored until the account response is stored, since both branches redraw the balance
            // from it.
            if (accountResponseVo != null) {
                if (isChecked) {
                    // 积分列表 paymethod = 1
                    paymethod = 1;
                    tv_balance.setText("积分："
                            + Utils.subZeroAndDot(""
                            + accountResponseVo.getPoints()));
                }
                if (!isChecked) {
                    // 金币列表 paymethod = 2
                    paymethod = 2;
                    tv_balance.setText("金币："
                            + Utils.subZeroAndDot(""
                            + accountResponseVo.getGolds()));
                }

                // 数据初始化
                isLoadMore = false;
                // Switching mode restarts at page 1 and replaces the list; TaskSuccess matches the
                // response by the paymethod + 1 flag.
                pageNo = 1;
                HttpRequestFactory.getInstance().getUserTransactionhistRequest(
                        WalletDetailedfrgm.this, paymethod, pageNo, pageSize, paymethod + 1);

            }
        }

        @Override
        public void onRefresh() {
            // Stamps the refresh time, then reloads page 1 of the current mode, replacing the
            // list.
            lv_record.setRefreshTime(TimeUtil.getDateTime(new Date(System
                    .currentTimeMillis())));
            // 数据初始化
            isLoadMore = false;
            pageNo = 1;
            HttpRequestFactory.getInstance().getUserTransactionhistRequest(
                    WalletDetailedfrgm.this, paymethod, pageNo, pageSize, paymethod + 1);
        }

        @Override
        public void onLoadMore() {
            // 数据加载
            isLoadMore = true;
            // Requests the next page; TaskSuccess appends it, and onRequestFailed undoes this
            // increment if the request fails.
            pageNo++;
            HttpRequestFactory.getInstance().getUserTransactionhistRequest(
                    WalletDetailedfrgm.this, paymethod, pageNo, pageSize, paymethod + 1);
        }


    }

}
