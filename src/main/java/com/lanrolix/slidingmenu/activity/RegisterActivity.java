/*
 * Runs a registration screen that signs a user up either with a phone number plus an SMS
 * verification code or with an email address, and a radio group switches between the two form
 * panels. onCreate inflates the layout, then initView looks up the widgets and attaches the code
 * and register button handlers, and bindView hooks up the mode switch and the back button. The
 * register handler reads the shared isEmailPageFlag to pick which form to validate and which
 * request to send through HttpRequestFactory. The reply arrives in TaskSuccess, where flag 2 or 6
 * marks a registration result, which is parsed into UserregModel. A success closes the screen, and
 * a failure shows a message built from the result description or code.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.UserregModel;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CountDownButton;
import com.galhttprequest.GalHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

/**
 * Overrides the BaseActivity callbacks TaskSuccess, TaskFaild and TimeOut so that request results
 * sent with this activity as the target come back here.
 */
public class RegisterActivity extends BaseActivity  {

    private EditText ed_phone_num, ed_dynamicpwd, ed_password;

    private EditText emailEditText;
    private EditText emailPasText;

    private Button getdynamicpwd_btn;
    private UserregModel userregModel;
    private CountDownButton delayed;
    /**
     * Markup string rebuilt on every countdown tick and rendered into the code button through
     * Html.fromHtml.
     */
    private String fontStyle;

    private Button register_btn;
    private GalHttpRequest request;
    //注册方式
    private RadioGroup wRegisterWay;
    //手机注册方式
    private LinearLayout wTelRegisterWay;
    //邮箱注册方式
    private LinearLayout wEmailRegisterWay;
    //返回登录
    private Button wBackLogin;
    //是否为邮箱注册
    private boolean isEmailPageFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initView();
        initData();
        bindView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        ed_phone_num = (EditText) findViewById(R.id.phone_num);
        ed_dynamicpwd = (EditText) findViewById(R.id.dynamicpwd);
        ed_password = (EditText) findViewById(R.id.password);
        emailEditText = (EditText) findViewById(R.id.editMail);
        emailPasText = (EditText) findViewById(R.id.editMailPsd);

        getdynamicpwd_btn = (Button) findViewById(R.id.getdynamicpwd);

        // Counts down 120000 ms in 1000 ms ticks, so the button can show up to 120 seconds before
        // the user may ask for a new code.
        delayed = new CountDownButton(120000, 1000, getdynamicpwd_btn,
                new CountDownButton.IsetViewText() {

                    @Override
                    public void setText(long millisUntilFinished, String data) {
                        // A value of -1 marks the end of the countdown, which restores opaque
                        // white text and the original label. Any other value is shown as whole
                        // seconds, for example 45000 ms gives a red 45 followed by the grey data
                        // text.
                        if (millisUntilFinished != -1) {
                            getdynamicpwd_btn.setTextColor(0xafffffff);
                            fontStyle = "<font  color=#ff1010>" + millisUntilFinished / 1000
                                    + "</font><font  color=#dfdfdf>" + data
                                    + "</font>";
                            getdynamicpwd_btn.setText(Html.fromHtml(fontStyle));
                        } else {
                            getdynamicpwd_btn.setTextColor(0xffffffff);
                            getdynamicpwd_btn.setText("获取验证码");
                        }
                    }
                });
        getdynamicpwd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The field must be non-empty and the trimmed text must pass the phone check. The
                // countdown starts before the code request is sent.
                if (Utils.checkInput(ed_phone_num)) {
                    if (Utils.checkPhone(ed_phone_num.getText().toString().trim())) {
                        delayed.start();
                        HttpRequestFactory.getInstance().getDynamicpwd(RegisterActivity.this,
                                ed_phone_num.getText().toString());
                    } else {
                        showToast("请输入正确的手机号码");
                    }
                } else {
                    showToast("手机号不能为空");
                }
            }
        });

        register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag starts false, so the phone form is validated until the radio group
                // selects email. Flag 2 in the request is the value TaskSuccess checks for when
                // the phone registration reply comes back.
                if (!isEmailPageFlag) {
                    if (Utils.checkInput(ed_dynamicpwd) &&
                            Utils.checkInput(ed_phone_num) &&
                            Utils.checkInput(ed_password)) {
                        if (Utils.checkPhone(ed_phone_num.getText().toString().trim())) {
                            // The length is taken on the untrimmed text, so "12345" is rejected
                            // and "123456" is accepted.
                            if (ed_password.getText().toString().length() < 6) {
                                Toast.makeText(RegisterActivity.this, "请输入不少于6位的密码！", Toast.LENGTH_SHORT).show();
                            } else {
                                HttpRequestFactory.getInstance().getUserreg(RegisterActivity.this,
                                        ed_phone_num.getText().toString(),
                                        ed_dynamicpwd.getText().toString(),
                                        ed_password.getText().toString(),
                                        2, "3", ed_phone_num.getText().toString(), "女", null);
                            }
                        } else {
                            showToast("请输入正确的手机号码");
                        }
                    } else {
                        showToast("请不要留有空的信息");
                    }
                } else {
                    if (Utils.checkInput(emailEditText) &&
                            Utils.checkInput(emailPasText)) {
                        if (Utils.checkEmail(emailEditText.getText().toString().trim())) {
                            if (emailPasText.getText().toString().length() < 6) {
                                Toast.makeText(RegisterActivity.this, "请输入不少于6位的密码！", Toast.LENGTH_SHORT).show();
                            } else {
                                HttpRequestFactory.getInstance().getUserreg(RegisterActivity.this,
                                        emailEditText.getText().toString(),
                                        "",
                                        emailPasText.getText().toString(),
                                        6, "2",
                                        emailEditText.getText().toString().
                                                substring(0, emailEditText.getText().toString().indexOf("@")),
                                        "男", null);
                            }
                        } else {
                            showToast("请输入正确的邮箱格式");
                        }
                    } else {
                        showToast("请不要留有空的信息");
                    }
                }
            }
        });
        //注册方式
        wRegisterWay = (RadioGroup) findViewById(R.id.register_ways);
        //手机注册方式
        wTelRegisterWay = (LinearLayout) findViewById(R.id.tel_register_way);
        //邮箱注册方式
        wEmailRegisterWay = (LinearLayout) findViewById(R.id.email_register_way);
        //返回登录
        wBackLogin = (Button) findViewById(R.id.back_login);
    }

    private void initData() {
    }

    private void bindView() {
        // Must run after initView, because both listeners are attached to fields that initView
        // assigns.
        wRegisterWay.setOnCheckedChangeListener(registerWayListener);
        wBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //邮箱注册与手机注册监听
    private RadioGroup.OnCheckedChangeListener registerWayListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Shows one panel, hides the other and sets the flag that the register button reads.
            // Any other checked id leaves the panels and the flag unchanged.
            switch (checkedId) {
                //手机注册
                case R.id.tel_register:
                    wTelRegisterWay.setVisibility(View.VISIBLE);
                    wEmailRegisterWay.setVisibility(View.GONE);
                    isEmailPageFlag = false;
                    break;
                //邮箱注册
                case R.id.email_register:
                    wTelRegisterWay.setVisibility(View.GONE);
                    wEmailRegisterWay.setVisibility(View.VISIBLE);
                    isEmailPageFlag = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause so that the analytics library can
        // track the visible session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void TaskSuccess(String result, int Flag) {
        // 6: 邮箱注册, 2: 手机注册
        if (Flag == 6 || Flag == 2) {
            // The anonymous TypeToken subclass captures UserregModel as the target type for Gson.
            Type type = new TypeToken<UserregModel>() {
            }.getType();
            Gson gson = new Gson();
            userregModel = gson.fromJson(result, type);
            // The progress dialog is dismissed before the branch, so both success and failure
            // close it.
            dismissDialog();
            // The result counts as success when the code equals "0000" ignoring case, or when it
            // parses to the integer 0. For example, "0" and "000" both pass through the numeric
            // check.
            if ("0000".equalsIgnoreCase(userregModel.getResultcode())
                    || Integer.parseInt(userregModel.getResultcode()) == 0) {
                //注册完毕返回到登陆页面
                showToast("注册成功，请登录！");
                finish();
            } else {
                // Two known server descriptions get their own messages, for an account that
                // already exists and for a wrong verification code. Both are shown through the
                // application context.
                if ("LoginUser already exist".equals(userregModel.getResultdesc())) {
                    Toast.makeText(Application.getInstance().getApplicationContext(), "囧，注册失败！\n该帐号已存在",
                            Toast.LENGTH_SHORT).show();
                } else if ("vercode not exist".equals(userregModel.getResultdesc())) {
                    Toast.makeText(Application.getInstance().getApplicationContext(), "囧，注册失败！\n验证码错误",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Utils.resultErropType maps the code to text. If the mapping returns the code
                    // unchanged, the server's description is shown instead, and otherwise the
                    // mapped text is shown.
                    showToast("囧，注册失败！\n"
                            + (Utils.resultErropType(userregModel.getResultcode()).equals(
                            userregModel.getResultcode()) ? userregModel
                            .getResultdesc() : Utils
                            .resultErropType(userregModel.getResultcode())));
                }

            }
        }
    }

    @Override
    public void TaskFaild(String erroStr) {
        // A network failure only closes the dialog and shows a generic retry message. The form
        // input stays in place, so the user can press register again.
        dismissDialog();
        showToast("网络连接失败，请稍后重试");
    }

    @Override
    public void TimeOut(String result) {
        // Timeouts get no handling of their own and are left to BaseActivity.
        super.TimeOut(result);
    }

}
