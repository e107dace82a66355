/*
 * Builds the right-hand menu panel and keeps it in step with the logged-in user: a header with
 * avatar, name, points and coins, a six-entry shortcut grid, a wallet area and a settings row.
 * onCreateView runs initView, initData and bindView in that order, because initData fills the
 * views initView finds and bindView gives the grid the adapter initData creates. initData runs
 * again from onResume and from the user-info callback. When logged in it starts network requests
 * whose callbacks (mHttpTaskCallBack, accountCallBack and the one in firstLoginAddPoints) update
 * the UserInfo singleton, GlobleVariable flags and the "app_info" shared preferences, then redraw
 * the header. onPause clears isUserInfoBack, so the next initData asks for full user info again.
 */
package com.lanrolix.slidingmenu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.CollectionActivity;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.MsgCenterActivity;
import com.lanrolix.slidingmenu.activity.MyAttentionActivity;
import com.lanrolix.slidingmenu.activity.PersonalDataActivity;
import com.lanrolix.slidingmenu.activity.PlayHistoryActivity;
import com.lanrolix.slidingmenu.activity.RankingActivity;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.activity.VipActivity;
import com.lanrolix.slidingmenu.activity.WalletActivity;
import com.lanrolix.slidingmenu.adapter.FastToolAdapter;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.model.UserAccountVo;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserInfoMainModel;
import com.lanrolix.slidingmenu.services.UploadThridUserlogoService;
import com.lanrolix.slidingmenu.util.BitmapUtil;
import com.lanrolix.slidingmenu.util.FileUtils;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RightFragment extends Fragment {
    private GridView fastTool;
    private FastToolAdapter fastToolAdp;
    /**
     * icon and title are parallel lists: index i of each describes grid cell i, and the click
     * switch in bindView relies on that same order.
     */
    private List<Integer> icon;
    private List<String> title;
    private CircleImageView circleImageUserPhoto;
    private TextView textUserName;
    private LinearLayout ll_setting;
    private TextView tv_score;
    private TextView tv_coin;
    private TextView tv_currentVersion;
    private View viewScoreandcoin;
    /**
     * Last avatar bitmap delivered by the image loader in mHttpTaskCallBack; it is reset to null
     * when a load starts, fails or is cancelled, and initData falls back to the default logged-in
     * drawable while it is null.
     */
    private Bitmap userhead_bm;
    private RelativeLayout rl_scoreAndCoin;

    /**
     * Set by firstLoginAddPoints from the user group (a value above 0 means VIP); it picks both
     * the amount sent (120 or 20) and the toast text.
     */
    private boolean isVip = false;
    // 每日首次登录加积分的请求未返回时不再发（initData在onCreateView和onResume都会执行）
    private boolean addingPoints = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.right, null);
        initView(view);
        initData();
        bindView();
        return view;
    }

    private void initView(View view) {
        circleImageUserPhoto = (CircleImageView) view
                .findViewById(R.id.user_photo);
        textUserName = (TextView) view
                .findViewById(R.id.user_name);
        // Same view id as rl_scoreAndCoin below: this reference only toggles visibility by login
        // state, the other only carries the wallet click.
        viewScoreandcoin = view.findViewById(R.id.rl_rightfrg_scoreandcoin);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_frgright_setting);
        tv_score = (TextView) view.findViewById(R.id.tv_right_score);
        tv_coin = (TextView) view.findViewById(R.id.tv_right_goldcoin);
        fastTool = (GridView) view.findViewById(R.id.fast_tool);
        // A transparent selector removes the grid's default press highlight.
        fastTool.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_currentVersion = (TextView) view.findViewById(R.id.tv_frgright_currentversion);
        rl_scoreAndCoin = (RelativeLayout) view.findViewById(R.id.rl_rightfrg_scoreandcoin);
    }

    /**
     * Refreshes the header from global login state; safe to call repeatedly because the one-time
     * setup is guarded and every other step only overwrites view contents or starts requests.
     */
    private void initData() {
        // fastToolAdp doubles as an "already initialised" flag, so the lists, fonts, version text
        // and adapter are built once per fragment instance and later calls skip straight to the
        // user-dependent part.
        if (fastToolAdp == null) {
            icon = new ArrayList<Integer>();
            icon.add(R.drawable.attention_icon);
            icon.add(R.drawable.message_icon);
            icon.add(R.drawable.rank_icon);
            icon.add(R.drawable.collect_iocn);
            icon.add(R.drawable.playhis_icon);
            icon.add(R.drawable.vip_icon);
            title = new ArrayList<String>();
            title.add("我的关注");
            title.add("消息中心");
            title.add("排行榜");
            title.add("收藏");
            title.add("播放历史");
            title.add("VIP会员");
            String currentVsesion = Utils.getCurrentVsesion(getActivity());
            tv_currentVersion.setTypeface(Utils.typeFace(getActivity(), 3));
            tv_currentVersion.setText("v"+currentVsesion);
            tv_score.setTypeface(Utils.typeFace(getActivity(), 3));
            tv_coin.setTypeface(Utils.typeFace(getActivity(), 3));
            fastToolAdp = new FastToolAdapter(getActivity(), icon, title);
        }
        // Shows the cached score and coin at once; accountCallBack later overwrites them with
        // server values.
        if (GlobleVariable.userInfo != null) {
            tv_score.setText(GlobleVariable.userInfo.getScore() + "");
            tv_coin.setText(GlobleVariable.userInfo.getCoin() + "");
        }
        // Two separate if statements rather than if/else; the logged-out branch resets the avatar
        // and name and uses INVISIBLE, so the score row keeps its space in the layout.
        if (!GlobleVariable.isLogined) {
            circleImageUserPhoto.setImageResource(R.drawable.head_default_add);
            textUserName.setText("未登入");
            textUserName.setTextColor(getResources().getColor(R.color.white));
            viewScoreandcoin.setVisibility(View.INVISIBLE);
        }
        if(GlobleVariable.isLogined) {
            // Reuses the last bitmap the image loader delivered and only decodes the default
            // logged-in avatar from application resources when none is held.
            userhead_bm = userhead_bm == null ? BitmapFactory.decodeResource(Application
                    .getInstance().getResources(),
                    R.drawable.head_default_logined) : userhead_bm;
            circleImageUserPhoto.setImageBitmap(userhead_bm);
            // addingPoints is cleared in every callback of firstLoginAddPoints, so a failed or
            // timed-out request allows a retry on a later initData.
            if(Utils.isFirstLoginToday(getActivity()) && !addingPoints){
                firstLoginAddPoints();
            }
            //登录获得用户信息
            if(!GlobleVariable.isUserInfoBack){
                // On success mHttpTaskCallBack sets isUserInfoBack and calls initData again, which
                // then takes the else branch and asks for points and coins, so one refresh ends
                // with an asset query.
                HttpRequestFactory.getInstance().getUserInfo(mHttpTaskCallBack);
            }else{
                //查询用户积分和金币
                HttpRequestFactory.getInstance().getUserassetRequest(accountCallBack,1);
            }
            // An icon held by BitmapUtil replaces the bitmap set just above, so a stored picture
            // wins over the cached or default one.
            if(BitmapUtil.getUserIcon() != null)
                circleImageUserPhoto.setImageBitmap(BitmapUtil.getUserIcon());

            // A null or empty user name becomes "" so the length test below cannot fail; for
            // example a 10-character name gets size 20, while a 9-character or empty one gets 26.
            String nickname = "";
            if(TextUtils.isEmpty(UserInfo.getInstance().getUsrname())){
                nickname = "";
            }
            else{
                nickname = UserInfo.getInstance().getUsrname();
            }
            if(nickname.length()>9) {
                textUserName.setTextSize(20);
            } else{
                textUserName.setTextSize(26);
            }
            textUserName.setText(nickname);
            // The group string is parsed as an integer; above 0 shows the name in orange,
            // otherwise white, the same test firstLoginAddPoints uses for isVip.
            String userGroup = Utils.getUserInfo().getUserGroup();
            if(userGroup != null && Integer.valueOf(userGroup) > 0) {
                textUserName.setTextColor(getResources().getColor(R.color.orange));
            }else{
                textUserName.setTextColor(getResources().getColor(R.color.white));
            }
            viewScoreandcoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires listeners after initData, because setAdapter needs the adapter created there.
     */
    private void bindView() {
        fastTool.setAdapter(fastToolAdp);
        circleImageUserPhoto.setOnClickListener(RegisterListern);
        textUserName.setOnClickListener(RegisterListern);
        fastTool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions follow the icon/title order: 0 attention, 1 messages, 2 ranking, 3
                // collection, 4 play history, 5 VIP. Messages and ranking open without a login
                // check; the others go through Utils.goToLogin with the target class when logged
                // out.
                switch (position) {
                    case 0:
                        if (GlobleVariable.isLogined) {
                            Intent intent = new Intent(getActivity(),
                                    MyAttentionActivity.class);
                            startActivity(intent);
                        } else {
                            Utils.goToLogin(getActivity(), MyAttentionActivity.class);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(),
                                MsgCenterActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(),
                                RankingActivity.class));
                        break;
                    case 3:
                        if (GlobleVariable.isLogined) {
                            Intent intent1 = new Intent(getActivity(),
                                    CollectionActivity.class);
                            startActivity(intent1);
                        } else {
                            Utils.goToLogin(getActivity(), CollectionActivity.class);
                        }
                        break;
                    case 4:
                        if(GlobleVariable.isLogined) {
                            Intent intent3 = new Intent(getActivity(),
                                    PlayHistoryActivity.class);
                            startActivity(intent3);
                        } else {
                            Utils.goToLogin(getActivity(), PlayHistoryActivity.class);
                        }
                        break;
                    case 5:
                        if (GlobleVariable.isLogined) {
                            startActivity(new Intent(getActivity(),
                                    VipActivity.class));
                        } else {
                            Utils.goToLogin(getActivity(), VipActivity.class);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        rl_scoreAndCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetActivity.class));
            }
        });

    }
    /**
     * Shared by the avatar and the name: logged-out users go to LoginActivity with the "where"
     * extra set to LoginActivity.class, logged-in users open their personal data screen.
     */
    View.OnClickListener RegisterListern = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!GlobleVariable.isLogined) {
                Intent registerAction = new Intent(getActivity(),
                        LoginActivity.class);
                registerAction.putExtra("where", LoginActivity.class);
                startActivity(registerAction);
            } else {
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
            }
        }
    };


    /**
     * Handles the getUserInfo response started in initData: it fills UserInfo, picks an avatar
     * URL, loads it, sets the login flags, persists the user and redraws through initData.
     */
    private IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {

        // Held in a field of the callback, so the latest parsed response remains reachable from
        // this object after TaskSuccess returns.
        private UserInfoMainModel mInfoMainModel;

        @Override
        public void TaskSuccess(String result, int flag) {
            // Only flag 7 is processed; a response with any other flag changes nothing.
            if (flag == 7) {
                Gson gson = new Gson();
                mInfoMainModel = gson.fromJson(result,
                        new TypeToken<UserInfoMainModel>() {
                        }.getType());
                // Any result code other than "0000" leaves all state untouched, so isUserInfoBack
                // stays false and the next initData requests user info again.
                if (mInfoMainModel.getResultcode().equals("0000")) {
                    UserInfo.getInstance().setUsrname(mInfoMainModel.getUserinfo().getUsername());
                    UserInfo.getInstance().setUsrsex(mInfoMainModel.getUserinfo().getSex());
                    UserInfo.getInstance().setBindPhoneNum(mInfoMainModel.getUserinfo().getMobile());
                    UserInfo.getInstance().setUserid(mInfoMainModel.getUserinfo().getUserid());
                    UserInfo.getInstance().setUserGroup(mInfoMainModel.getUserinfo().getUsergroup());
                    UserInfo.getInstance().setUserThridlogo(mInfoMainModel.getUserinfo().getReserved1());

                    String headurl = "drawable://" + R.drawable.head_default_logined;

                    // The user logo is cut after a fixed server prefix plus three more characters;
                    // if the rest is the literal text "null" the server holds no picture of its
                    // own, so the third-party logo (reserved1) is used when present, otherwise the
                    // logo string itself. A real remainder means the server logo is used.
                    try {
                        if ("null".equals(mInfoMainModel.getUserinfo()
                                .getUserlogo().substring("http://203.0.113.10:8083/".length() + 3))) {
                            if (TextUtils.isEmpty(mInfoMainModel.getUserinfo()
                                    .getReserved1())) {
                                headurl = mInfoMainModel.getUserinfo().getUserlogo();
                            } else {
                                headurl = mInfoMainModel.getUserinfo().getReserved1();
                            }
                        } else {
                            headurl = mInfoMainModel.getUserinfo().getUserlogo();
                        }
                    } catch (NullPointerException e1) {
                        if (!TextUtils.isEmpty(mInfoMainModel.getUserinfo()
                                .getReserved1())) {
                            headurl = mInfoMainModel.getUserinfo().getReserved1();
                        }
                    }

                    // True only when the third-party logo was chosen; the full user info is stored
                    // in the UserInfoMainModel singleton before UploadThridUserlogoService is
                    // started.
                    if(headurl.equals(mInfoMainModel.getUserinfo().getReserved1())){
                        DebugUtil.LogInfo("","该用户第三方头像存在，后台不存在头像");
                        UserInfoMainModel.getInstance().setUserinfo(mInfoMainModel.getUserinfo());
                        //这里将第三方的头像信息转发到后台
                        Application.getInstance().getApplicationContext().startService(new Intent(
                                Application.getInstance().getApplicationContext(),
                                UploadThridUserlogoService.class));
                    }

                    UserInfo.getInstance().setUserlogo(headurl);
                    // Loads asynchronously without a target view, so the listener itself puts the
                    // bitmap on circleImageUserPhoto and keeps it in userhead_bm for later
                    // initData calls.
                    ImageLoader.getInstance().loadImage(headurl,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri,
                                        View view) {
                                    userhead_bm = null;
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                        View view, FailReason failReason) {
                                    userhead_bm = null;
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                        View view, Bitmap loadedBitmap) {
                                    userhead_bm = loadedBitmap;
                                    circleImageUserPhoto
                                            .setImageBitmap(loadedBitmap);
                                    // Byte comparison with the stored head picture: the file, the
                                    // stored bytes and the preferences are rewritten, and assets
                                    // re-queried, only when the picture actually changed.
                                    if (!Arrays
                                            .equals(UserInfo.getInstance()
                                                    .getUserhead(),
                                                    BitmapUtil
                                                            .bitmap2Bytes(loadedBitmap)))
                                    {
                                        try
                                        {
                                            DebugUtil.LogError("","RightFragment保存头像");
                                            // An IOException here is only printed; the in-memory
                                            // bytes and preferences below are still updated.
                                            FileUtils.saveBitmapToPath(loadedBitmap, GlobleConstant.USERPHOTO_DIR, "userPhoto");
                                        }
                                        catch (IOException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        UserInfo.getInstance().setUserhead(
                                                BitmapUtil
                                                        .bitmap2Bytes(loadedBitmap));
                                        SharePreferenceUtil.saveObjectToShare(
                                                Application.getInstance().getApplicationContext(),
                                                "app_info",
                                                "userinfoobj", UserInfo
                                                        .getInstance());
                                        HttpRequestFactory.getInstance().getUserassetRequest(accountCallBack, 1);
                                    }
                                }


                                @Override
                                public void onLoadingCancelled(String imageUri,
                                        View view) {
                                    userhead_bm = null;
                                }
                            });
                    // These flags are set right after the image load is started, without waiting
                    // for it, so the initData call below sees isUserInfoBack true and requests
                    // assets.
                    GlobleVariable.isUserInfoBack = true;
                    GlobleVariable.isLogined = true;
                    GlobleVariable.userInfo = UserInfo.getInstance();
                    // Every save in this class writes the whole UserInfo singleton under the same
                    // "app_info"/"userinfoobj" key, so each call replaces the previous snapshot.
                    SharePreferenceUtil.saveObjectToShare(Application.getInstance().getApplicationContext(), "app_info",
                            "userinfoobj", UserInfo
                                    .getInstance());
                    initData();
                }

            }
        }

        // Failures and timeouts are ignored; isUserInfoBack stays false, so the next initData
        // retries the request.
        @Override
        public void TaskFaild(String result) {
        }

        @Override
        public void TimeOut(String result) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        loadUserHead();
    }

    /**
     * Reloads the avatar from UserInfo's logo URL and, when its bytes differ from the stored head
     * picture, persists the new picture; nothing happens if the URL is empty.
     */
    private void loadUserHead() {
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserlogo())) {
            // Caches in memory and on disk; RGB_565 stores 2 bytes per pixel instead of the 4 of
            // ARGB_8888, halving bitmap memory. When displayer is set twice the builder keeps the
            // later value.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_usrhead)
                    .showImageForEmptyUri(R.drawable.loading_usrhead)
                    .showImageOnFail(R.drawable.loaderror_usrhead)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).cacheOnDisk(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .displayer(new FadeInBitmapDisplayer(50))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            ImageLoader.getInstance().loadImage(
                    UserInfo.getInstance().getUserlogo(), defaultOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedBitmap) {
                            // Any completed load marks user info as back, whether or not the
                            // picture changed.
                            GlobleVariable.isUserInfoBack = true;
                            // Only a changed picture is stored; initData runs inside the try after
                            // the file save, so a save failure skips the redraw and the exception
                            // is swallowed.
                            if (!Arrays.equals(
                                    UserInfo.getInstance().getUserhead(),
                                    BitmapUtil.bitmap2Bytes(loadedBitmap))) {
                                UserInfo.getInstance().setUserhead(
                                        BitmapUtil.bitmap2Bytes(loadedBitmap));
                                SharePreferenceUtil.saveObjectToShare(
                                        Application.getInstance().getApplicationContext(),
                                        "app_info",
                                        "userinfoobj", UserInfo
                                                .getInstance());
                                try
                                {
                                    DebugUtil.LogError("","RightFragment保存头像");
                                    FileUtils.saveBitmapToPath(loadedBitmap, GlobleConstant.USERPHOTO_DIR, "userPhoto");
                                    initData();
                                }catch (Exception e){
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view) {

                        }
                    });
        }
    }

    /**
     * Sends the daily first-login points request and, on success, shows a toast, refreshes assets
     * and records the time. addingPoints is set before sending and cleared in every callback path.
     */
    private void firstLoginAddPoints() {
        final SharedPreferences sp = getActivity().getSharedPreferences("app_info", Context.MODE_PRIVATE);
        // The timestamp is taken when the request is sent, not when it returns, and is stored as a
        // string of milliseconds.
        final Long currentTime = System.currentTimeMillis();
        addingPoints = true;
        String userGroup = Utils.getUserInfo().getUserGroup();
        // Same group test as initData: a group above 0 counts as VIP, and that decides the amount
        // of 120 or 20.
        if(userGroup != null && Integer.valueOf(userGroup) > 0) {
            isVip = true;
        } else {
            isVip = false;
        }
        HttpRequestFactory.getInstance().addUserassetRequest(new IHttpTaskCallBack() {
            @Override
            public void TimeOut(String result) {
                addingPoints = false;
            }

            @Override
            public void TaskSuccess(String result, int flag) {
                DebugUtil.LogInfo("","加积分返回"+result);
                HttpResultBean mBean = new Gson().fromJson(result,
                        new TypeToken<HttpResultBean>() {}.getType());
                // Because || short-circuits, "0000" passes without parsing; other codes are parsed
                // as integers, so "0" or "00" also count as success.
                if(mBean!=null&&("0000".equalsIgnoreCase(mBean.getResultcode())
                        ||Integer.parseInt(mBean.getResultcode()) == 0)){
                    if (isVip){
                        Toast.makeText(getActivity(),"VIP用户每日首次登录获得120积分",Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(getActivity(),"每日首次登录获得20积分",Toast.LENGTH_SHORT).show();
                    }

                    //加积分后，查询用户积分和金币
                    HttpRequestFactory.getInstance().getUserassetRequest(accountCallBack,1);
                    // "lastlogin" is written only after a successful response, so a failed or
                    // rejected request leaves the stored value unchanged.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("lastlogin",currentTime+"");
                    edit.commit();
                    addingPoints = false;
                }else{
                    addingPoints = false;
                }
            }

            @Override
            public void TaskFaild(String result) {
                addingPoints = false;
            }
        }, 1, isVip ? 120 : 20, "101", "0", "每日首次登录", "0" , 5);
    }
    /**
     * Shared by initData, the avatar listener and the points callback: on "0000" it shows golds
     * and points and copies the same formatted strings into UserInfo, so the cached values
     * initData shows first match the last server reply.
     */
    private IHttpTaskCallBack accountCallBack = new IHttpTaskCallBack() {
        @Override
        public void TimeOut(String result) {
        }

        @Override
        public void TaskSuccess(String result, int flag) {
            // A parse result with no result code or a code other than "0000" leaves the views and
            // stored values unchanged.
            UserAccountVo accountResponseVo = (UserAccountVo) JsonUtil.jsonToBean(result, UserAccountVo.class);
            if(accountResponseVo.getResultcode().equals("0000"))
            {
                tv_coin.setText(Utils.subZeroAndDot(accountResponseVo.getGolds()+""));
                tv_score.setText(Utils.subZeroAndDot(accountResponseVo.getPoints()+""));

                UserInfo.getInstance().setCoin(Utils.subZeroAndDot(accountResponseVo.getGolds()+""));
                UserInfo.getInstance().setScore(Utils.subZeroAndDot(accountResponseVo.getPoints()+""));
                // Persisting after updating coin and score keeps the saved snapshot in step with
                // what is displayed.
                SharePreferenceUtil.saveObjectToShare(Application.getInstance().getApplicationContext(), "app_info",
                        "userinfoobj", UserInfo
                                .getInstance());
            }
        }

        @Override
        public void TaskFaild(String result) {
            // A failed asset query is only logged; the previously shown numbers remain.
            Log.d("test", "TaskFaild---:" + result);

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next initData call getUserInfo instead of only the asset
        // query, so each return to this screen refetches the full user info.
        GlobleVariable.isUserInfoBack = false;
    }
}
