/*
 * Shows the user's coin balance and lets them pick one of eight recharge amounts, then pays for it
 * through a chain of server calls and the Alipay SDK. onCreateView finds the views, styles the
 * title bar, wires the click listener and asks the server for the account assets; accountCallBack
 * then replaces the cached balance and records it in currentCoin. Tapping the payment row runs
 * checkPaymentSum to turn the checked box into paymentSum, coinSum and prodcutcode, and goToPay
 * then requests a product order, then a transaction number for that order, then passes both to
 * PaymentUtil with mHandler. When mHandler gets a success code it re-reads the assets through
 * accountCallRechargeBack, which compares the new total with currentCoin to pick its message.
 * onCheckedChanged keeps at most one amount box checked at a time.
 */
package com.lanrolix.slidingmenu.fragment.walletfragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.msp.Result;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VipActivity;
import com.lanrolix.slidingmenu.activity.WalletActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.ProdcutorderResultModel;
import com.lanrolix.slidingmenu.model.UserAccountVo;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.PaymentUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the OnCheckedChangeListener of all eight amount boxes, so one method
 * enforces single selection.
 */
public class WalletRechargeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private RelativeLayout rl_titleBar;
    private TextView tv_title;
    private Button btn_back, btn_enter;
    private MyListener mListener;
    private TextView tv_showBalance;
    private CircleImageView ivUserPhoto;
    private RelativeLayout rl_vip;
    /**
     * 充值金额选择控件
     */
    private CheckBox ck_10, ck_20, ck_50, ck_100, ck_150, ck_200, ck_500, ck_1000;
    /**
     * Holds the same eight boxes in ascending amount order; it stays null until initView fills it,
     * and onCheckedChanged checks for that.
     */
    private List<CheckBox> ckList;
    /*** 支付宝支付 */
    private RelativeLayout rl_paymentMethodByAlipay;
    /**
     * 充值金额
     */
    private int paymentSum = 0;
    /**
     * 充值可获得的金币数
     */
    private float coinSum = 0;
    /**
     * 用户当前总金币数
     */
    private float currentCoin = 0;
    /*** 商品编号 **/
    private String prodcutcode;
    /**
     * 充值商品编号表
     */
    private String[] prodcutcodes = {"10_charge", "20_charge", "50_charge", "100_charge", "160_charge", "220_charge", "550_charge", "1100_charge"};

    /**
     * Bill-detail page, created once in initData and reused on every tap of the title-bar right
     * button.
     */
    private Fragment mFragment;
    private FragmentManager mFragmentManager;
    /**
     * Last parsed asset response; both account callbacks overwrite it.
     */
    UserAccountVo accountResponseVo;
    private Bitmap userLogoBitmap;
    /**
     * Only hides the progress dialog and logs the response; a timeout does nothing.
     */
    IHttpTaskCallBack queryPayChannelCallBack = new IHttpTaskCallBack() {

        @Override
        public void TimeOut(String result) {
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            ((BaseActivity) getActivity()).dismissDialog();
            Log.d("test", "queryPayChannelCallBack:" + result);
        }

        @Override
        public void TaskFaild(String result) {
            Log.d("test", "TaskFaild---:" + result);
        }
    };

    /**
     * Handles the asset request sent from onCreateView; on result code "0000" it saves golds as
     * currentCoin, the baseline accountCallRechargeBack later compares against.
     */
    IHttpTaskCallBack accountCallBack = new IHttpTaskCallBack() {

        @Override
        public void TimeOut(String result) {
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            accountResponseVo = (UserAccountVo) JsonUtil.jsonToBean(result, UserAccountVo.class);
            if (accountResponseVo.getResultcode().equals("0000")) {
                float golds = accountResponseVo.getGolds();
                currentCoin = golds;
                // Darker colours than the text set in initData, so the server value is drawn
                // differently from the cached one.
                String s = "<font  color=#222222>我拥有的金币</font><font  color=#5095d1>" +
                        Utils.subZeroAndDot("" + golds) + "</font><font  color=#222222>个</font>";
                tv_showBalance.setText((Html.fromHtml(s)));
            } else {
                // A non-"0000" code keeps the cached balance on screen and leaves currentCoin at
                // its previous value.
                Toast.makeText(getActivity(), accountResponseVo.getResultdesc(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void TaskFaild(String result) {
            Log.d("test", "TaskFaild---:" + result);
        }
    };

    /**
     * Used only after the payment SDK reports success, so every path tells the user the payment
     * went through; only a rise in golds counts as confirmed crediting.
     */
    private IHttpTaskCallBack accountCallRechargeBack = new IHttpTaskCallBack() {

        @Override
        public void TimeOut(String result) {
            Toast.makeText(getActivity(), "操作成功，请稍等查询支付结果后会给您加上积分！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            ((BaseActivity) getActivity()).dismissDialog();
            accountResponseVo = (UserAccountVo) JsonUtil.jsonToBean(result, UserAccountVo.class);
            // currentCoin is not updated here, so a second recharge on the same page is compared
            // against the value read when the view was created.
            if (accountResponseVo.getResultcode().equals("0000")) {
                String s = "<font  color=#222222>我拥有的金币</font><font  color=#5095d1>" +
                        Utils.subZeroAndDot("" + accountResponseVo.getGolds()) + "</font><font  color=#222222>个</font>";
                tv_showBalance.setText((Html.fromHtml(s)));
                // For example currentCoin 100 and golds 320 after a 200-yuan recharge gives the
                // success message, while golds still at 100 means the server has not credited yet
                // and gives the wait message.
                if (accountResponseVo.getGolds() > currentCoin){
                    Toast.makeText(getActivity(), "充值成功，尽情享受土豪生活吧亲", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), "操作成功，请稍等查询支付结果后会给您加上积分！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "操作成功，请稍等查询支付结果后会给您加上积分！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void TaskFaild(String result) {
            Toast.makeText(getActivity(), "操作成功，请稍等查询支付结果后会给您加上积分！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Order matters: initView must find the views before initData styles them, and bindView
     * attaches mListener, which initData creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the layout_* attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.wallet_recharge, null);
        initView(view);
        initData();
        bindView();
        // The cached balance set in initData stays visible until this response replaces it.
        HttpRequestFactory.getInstance().getUserassetRequest(accountCallBack, 1);
        return view;
    }

    private void initView(View view) {
        rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
        tv_title = (TextView) view.findViewById(R.id.cityName);
        btn_back = (Button) view.findViewById(R.id.showLeft);
        btn_enter = (Button) view.findViewById(R.id.showRight);
        tv_showBalance = (TextView) view.findViewById(R.id.tv_walletrecharge_showbalance);
        ivUserPhoto = (CircleImageView) view.findViewById(R.id.iv_walletrecharge_usrphoto);
        rl_vip = (RelativeLayout) view.findViewById(R.id.rl_walletrecharge_vip);

        ck_10 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_10);
        ck_20 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_20);
        ck_50 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_50);
        ck_100 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_100);
        ck_150 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_150);
        ck_200 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_200);
        ck_500 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_500);
        // The 1000-yuan box is the view with id ck_walletrecharge_1100, matching the 1100 coins it
        // yields in checkPaymentSum.
        ck_1000 = (CheckBox) view.findViewById(R.id.ck_walletrecharge_1100);
        ck_10.setOnCheckedChangeListener(this);
        ck_20.setOnCheckedChangeListener(this);
        ck_50.setOnCheckedChangeListener(this);
        ck_100.setOnCheckedChangeListener(this);
        ck_150.setOnCheckedChangeListener(this);
        ck_200.setOnCheckedChangeListener(this);
        ck_500.setOnCheckedChangeListener(this);
        ck_1000.setOnCheckedChangeListener(this);
        // checkPaymentSum indexes prodcutcodes directly, so this list serves only the
        // single-selection logic.
        ckList = new ArrayList<>();
        ckList.add(ck_10);
        ckList.add(ck_20);
        ckList.add(ck_50);
        ckList.add(ck_100);
        ckList.add(ck_150);
        ckList.add(ck_200);
        ckList.add(ck_500);
        ckList.add(ck_1000);
        rl_paymentMethodByAlipay = (RelativeLayout) view.findViewById(R.id.rl_walletrecharge_alipay);

        UserInfo userinfo = Utils.getUserInfo();
        // Shows the cached logo URL at once; initData may load it again.
        ImageLoader.getInstance().displayImage(userinfo.getUserlogo(), ivUserPhoto);
    }

    /**
     * The null checks let a view rebuilt from this same fragment instance reuse the listener,
     * detail page and manager it already holds.
     */
    private void initData() {
        rl_titleBar.setBackgroundColor(0xFF1794F1);
        tv_title.setText("我的金币");
        btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
        btn_enter.setBackgroundResource(0);
        btn_enter.setTextSize(19);
        btn_enter.setTextColor(0xFAFDFDFD);
        btn_enter.setText("账单");
        mListener = mListener == null ? new MyListener() : mListener;
        mFragment = mFragment == null ? new WalletDetailedfrgm() : mFragment;
        // The host must be WalletActivity, otherwise this cast throws ClassCastException.
        mFragmentManager = mFragmentManager == null ? ((WalletActivity) getActivity()).getSupportFragmentManager() : mFragmentManager;

        String s = "<font  color=#555555>我拥有的金币</font><font  color=#70b5f1>" + Utils.getUserInfo().getCoin() +
                "</font><font  color=#555555>个</font>";
        tv_showBalance.setText(Html.fromHtml(s));
        if (GlobleVariable.userInfo != null) {
            String userLogoUrl = GlobleVariable.userInfo.getUserlogo();
            // Float.valueOf throws NumberFormatException if the cached coin text is not numeric;
            // checkPaymentSum later overwrites coinSum for the selected amount.
            coinSum = Float.valueOf(GlobleVariable.userInfo.getCoin());
            if (Utils.isEmpty(userLogoUrl)) {
                ImageLoader.getInstance().loadImage(userLogoUrl,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                userLogoBitmap = null;
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                userLogoBitmap = null;
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                // Only a completed load keeps a bitmap; start, failure and cancel
                                // all clear userLogoBitmap.
                                userLogoBitmap = loadedImage;
                                ivUserPhoto.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                userLogoBitmap = null;
                            }
                        });
            }
        }
    }

    /**
     * All four clickable views share mListener, which dispatches on the view id.
     */
    private void bindView() {
        btn_back.setOnClickListener(mListener);
        btn_enter.setOnClickListener(mListener);
        rl_vip.setOnClickListener(mListener);
        rl_paymentMethodByAlipay.setOnClickListener(mListener);
    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Pops the back stack of the hosting WalletActivity, returning to whatever screen
                // added this one.
                case R.id.showLeft:
                    ((WalletActivity) getActivity())
                            .getSupportFragmentManager()
                            .popBackStack();
                    break;
                case R.id.showRight:
                    ((WalletDetailedfrgm) mFragment).setDataShow(1);
                    // Replaces the whole activity content; addToBackStack lets the back key return
                    // to this page.
                    mFragmentManager.beginTransaction().replace(android.R.id.content, mFragment).addToBackStack(null).commit();
                    break;
                case R.id.rl_walletrecharge_vip:
                    startActivity(new Intent(getActivity(), VipActivity.class));
                    break;
                case R.id.rl_walletrecharge_alipay:
                    // Recomputed on every tap, so an earlier selection does not linger; paymentSum
                    // stays 0 when no box is checked.
                    checkPaymentSum();
                    if (paymentSum <= 0) {
                        Toast.makeText(getActivity(), "请选择充值金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // For example with the 200 box checked the text is "充值200元将获得220.0金币", since
                    // coinSum is a float.
                    goToPay("充值" + paymentSum + "元将获得" + coinSum + "金币", "" + paymentSum);
                    break;
            }
        }
    }

    /**
     * 检查选择的充值金额
     */
    private void checkPaymentSum() {
        // Only paymentSum is reset; coinSum and prodcutcode keep old values when nothing is
        // checked, but the caller stops on paymentSum <= 0 before using them.
        paymentSum = 0;
        // The checks are independent ifs, so if several boxes were checked the last one would win;
        // onCheckedChanged keeps only one checked.
        if (ck_10.isChecked()) {
            paymentSum = 10;
            coinSum = 10;
            prodcutcode = prodcutcodes[0];
        }
        if (ck_20.isChecked()) {
            paymentSum = 20;
            coinSum = 20;
            prodcutcode = prodcutcodes[1];
        }
        if (ck_50.isChecked()) {
            paymentSum = 50;
            coinSum = 50;
            prodcutcode = prodcutcodes[2];
        }
        if (ck_100.isChecked()) {
            paymentSum = 100;
            coinSum = 100;
            prodcutcode = prodcutcodes[3];
        }
        if (ck_150.isChecked()) {
            paymentSum = 150;
            // From 150 yuan up, coins exceed yuan: 150→160, 200→220, 500→550, 1000→1100, while
            // smaller amounts are 1:1.
            coinSum = 160;
            prodcutcode = prodcutcodes[4];
        }
        if (ck_200.isChecked()) {
            paymentSum = 200;
            coinSum = 220;
            prodcutcode = prodcutcodes[5];
        }
        if (ck_500.isChecked()) {
            paymentSum = 500;
            coinSum = 550;
            prodcutcode = prodcutcodes[6];
        }
        if (ck_1000.isChecked()) {
            paymentSum = 1000;
            coinSum = 1100;
            prodcutcode = prodcutcodes[7];
        }
    }

    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * creates the fragment; it is passed to PaymentUtil to receive the payment result.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj is parsed as a result string before the what check, so every message sent
            // here must carry a String.
            Result result = new Result((String) msg.obj);
            switch (msg.what) {
                // Messages with any other what value are ignored.
                case 33825: {
                    // "9000" 表示支付成功，刷新金币余额
                    if ("9000".equals(result.getResultCode())) {
                        HttpRequestFactory.getInstance().getUserassetRequest(accountCallRechargeBack, 1);
                    } else {
                        // Any code other than "9000" shows the SDK's result text and leaves the
                        // balance untouched.
                        Toast.makeText(getActivity(), result.getResult(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 进行查询以及支付
     *
     * @param ordercontent 订单描述
     * @param orderfee     订单金额
     */
    private void goToPay(final String ordercontent, final String orderfee) {
        // A bound phone number is required; an empty one stops here before any request or dialog.
        if (TextUtils.isEmpty(Utils.getUserInfo().getBindPhoneNum())) {
            Toast.makeText(getActivity(), "请绑定手机号后重试", Toast.LENGTH_SHORT).show();
        }
        // 验证绑定的手机号格式
        else if (!Utils.checkPhone(Utils.getUserInfo().getBindPhoneNum())) {
            Toast.makeText(getActivity(), "请绑定正确手机号后重试", Toast.LENGTH_SHORT).show();
        } else {
            ((WalletActivity) getActivity()).showDialog(true);
            // 支付流程
            HttpRequestFactory.getInstance().getProdcutorder(new IHttpTaskCallBack() {

                @Override
                public void TimeOut(String result) {
                    ((WalletActivity) getActivity()).dismissDialog();
                    Toast.makeText(getActivity(), "支付失败\r\n" + result, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void TaskSuccess(String result, int flag) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    DebugUtil.LogInfo("支付", result);
                    ProdcutorderResultModel userInfo = new Gson().fromJson(result, new TypeToken<ProdcutorderResultModel>() {
                    }.getType());
                    // Besides "0000", any result code that parses to zero, such as "0" or "000",
                    // is accepted.
                    if ((userInfo.getResultcode().equals("0000")) || (Integer.valueOf(userInfo.getResultcode()) == 0)) {
                        // An order number is required for the second stage; without it the dialog
                        // is closed and the server's description shown.
                        if (!TextUtils.isEmpty(userInfo.getOrderno())) {
                            // Second stage: asks for a transaction number for the new order,
                            // passing the order number, text, fee, transactionid and the selected
                            // prodcutcode.
                            HttpRequestFactory.getInstance().getPaytransno(new IHttpTaskCallBack() {
                                @Override
                                public void TimeOut(String result) {
                                    ((WalletActivity) getActivity()).dismissDialog();
                                    Toast.makeText(getActivity(), "支付失败\r\n" + result, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void TaskSuccess(String result, int flag) {
                                    DebugUtil.LogInfo("支付", result);
                                    ProdcutorderResultModel sdkAuthResultNoSign = new Gson().fromJson(result,
                                            new TypeToken<ProdcutorderResultModel>() {
                                            }.getType());

                                    // Same success rule as the order step: "0000" or any code
                                    // parsing to zero.
                                    if ((sdkAuthResultNoSign.getResultcode().equals("0000")) || (Integer.valueOf(sdkAuthResultNoSign.getResultcode()) == 0)) {
                                        // The SDK call needs both the transaction number and the
                                        // notify URL; if either is empty the payment stops with
                                        // the server's description.
                                        if (!TextUtils.isEmpty(sdkAuthResultNoSign.getTransno()) && !TextUtils.isEmpty(sdkAuthResultNoSign.getNotifyurl())) {
                                            ((WalletActivity) getActivity()).dismissDialog();
                                            // The dialog is closed before the SDK takes over; the
                                            // outcome comes back later through mHandler, not
                                            // through this callback.
                                            PaymentUtil.getInstance().getPayByAliOrderinfo(getActivity(), mHandler, ordercontent, orderfee,
                                                    sdkAuthResultNoSign.getNotifyurl(), sdkAuthResultNoSign.getTransno());
                                        } else {
                                            // Only these two branches check the activity for null
                                            // before closing the dialog and showing the toast.
                                            if ((WalletActivity) getActivity() != null) {
                                                ((WalletActivity) getActivity()).dismissDialog();
                                                Toast.makeText(getActivity(), "支付失败\r\n" + sdkAuthResultNoSign.getResultdesc(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        if ((WalletActivity) getActivity() != null) {
                                            ((WalletActivity) getActivity()).dismissDialog();
                                            Toast.makeText(getActivity(), "支付失败\r\n" + sdkAuthResultNoSign.getResultdesc(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void TaskFaild(String result) {
                                    ((WalletActivity) getActivity()).dismissDialog();
                                    Toast.makeText(getActivity(), "支付失败\r\n" + result, Toast.LENGTH_SHORT).show();
                                }
                            }, userInfo.getOrderno(), ordercontent, orderfee, userInfo.getTransactionid(), prodcutcode);
                        } else {
                            ((WalletActivity) getActivity()).dismissDialog();
                            Toast.makeText(getActivity(), "支付失败\r\n" + userInfo.getResultdesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ((WalletActivity) getActivity()).dismissDialog();
                        Toast.makeText(getActivity(), "支付失败\r\n" + userInfo.getResultdesc(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void TaskFaild(String result) {
                    ((WalletActivity) getActivity()).dismissDialog();
                    Toast.makeText(getActivity(), "支付失败\r\n" + result, Toast.LENGTH_SHORT).show();
                }
            }, "iweather_charge", prodcutcode, "testSp", 0);
        }
    }

    /**
     * 选中一个充值金额时
     * 使其他充值金额CheckBox为非选中状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks return at once, so the setChecked(false) calls below re-enter this method only
        // to return immediately; unchecking the only checked box leaves none selected, which the
        // payment tap reports.
        if (!isChecked || ckList == null || ckList.size() <= 0) return;
        for (CheckBox ck : ckList) {
            // Boxes are matched by view id, so each amount box needs a distinct id; for example
            // checking the 50 box while the 20 box is checked clears the 20 box.
            if (ck.getId() != buttonView.getId() && ck.isChecked())
                ck.setChecked(false);
        }
    }
}
