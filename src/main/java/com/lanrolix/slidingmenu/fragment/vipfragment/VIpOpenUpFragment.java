/*
 * Shows the VIP purchase screen inside VipActivity, where four radio buttons pick a plan and
 * tapping the Alipay row starts a two-request server exchange that ends in a PaymentUtil call.
 * onCreateView wires the inflated view by calling initView, initData and bindView in that order,
 * and one MyListener handles every click. checkRadbtnChecked reads the selection and also sets the
 * shared prodcutcode field, which goToPay then sends with both requests. Each network callback
 * returns early if the fragment has no activity; otherwise it dismisses VipActivity's dialog and
 * either shows a failure toast or moves on to the next step, and mHandler receives the final
 * payment result.
 */
package com.lanrolix.slidingmenu.fragment.vipfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.msp.Result;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VipActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.ProdcutorderResultModel;
import com.lanrolix.slidingmenu.util.PaymentUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class VIpOpenUpFragment extends Fragment {

	/**
	 * No code here groups these buttons; MyListener keeps one checked by clearing the other three
	 * on each click.
	 */
	private RadioButton mRadioButton10, mRadioButton30, mRadioButton60,
			mRadioButton120;
	/**
	 * Written only by checkRadbtnChecked; if no button is checked it keeps its previous value,
	 * which is null before any selection.
	 */
	private String prodcutcode;
	private RelativeLayout rl_titleBar, rl_alipay;
	private Button btn_back;
	private TextView tv_title;
	private MyListener mListener;
	/**
	 * The index order matches the buttons 10, 30, 60 and 120, and checkRadbtnChecked relies on
	 * that mapping.
	 */
	private String[] prodcutcodes = { "iweather_vip_1m", "iweather_vip_3m",
			"iweather_vip_6m", "iweather_vip_12m" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vip_openup, null);
		// initView must run first because initData and bindView use the fields it fills.
		initView(view);
		initData();
		bindView();
		return view;
	}

	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		view.findViewById(R.id.showRight).setVisibility(View.GONE);

		mRadioButton10 = (RadioButton) view
				.findViewById(R.id.radbtn_vipopenup_10);
		mRadioButton30 = (RadioButton) view
				.findViewById(R.id.radbtn_vipopenup_30);
		mRadioButton60 = (RadioButton) view
				.findViewById(R.id.radbtn_vipopenup_60);
		mRadioButton120 = (RadioButton) view
				.findViewById(R.id.radbtn_vipopenup_120);
		rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_vipopenup_alipay);
	}

	private void initData() {
		mListener = new MyListener();
		rl_titleBar.setBackgroundColor(0xff1794f1);
		tv_title.setText("开通VIP");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
	}

	private void bindView() {
		btn_back.setOnClickListener(mListener);

		mRadioButton10.setOnClickListener(mListener);
		mRadioButton30.setOnClickListener(mListener);
		mRadioButton60.setOnClickListener(mListener);
		mRadioButton120.setOnClickListener(mListener);
		rl_alipay.setOnClickListener(mListener);
	}

	/**
	 * 检查哪个radiobutton被选中
	 */
	private int checkRadbtnChecked() {
		// The checks run in the order 10, 30, 60, 120, so the last checked button wins, and the
		// method returns 0 when none is checked. For example, with 60 checked it returns 60 and
		// sets prodcutcode to "iweather_vip_6m".
		int result = 0;
		if (mRadioButton10.isChecked()) {
			result = 10;
			prodcutcode = prodcutcodes[0];
		}

		if (mRadioButton30.isChecked()) {
			result = 30;
			prodcutcode = prodcutcodes[1];
		}

		if (mRadioButton60.isChecked()) {
			result = 60;
			prodcutcode = prodcutcodes[2];
		}
		
		if (mRadioButton120.isChecked()) {
			result = 120;
			prodcutcode = prodcutcodes[3];
		}
		return result;
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back pops the hosting activity's fragment back stack rather than finishing the
			// activity.
			case R.id.showLeft:
				((VipActivity) getActivity()).getSupportFragmentManager()
						.popBackStack();
				break;

			// Each plan case checks its own button and unchecks the other three.
			case R.id.radbtn_vipopenup_10:
				mRadioButton10.setChecked(true);
				mRadioButton30.setChecked(false);
				mRadioButton60.setChecked(false);
				mRadioButton120.setChecked(false);
				break;

			case R.id.radbtn_vipopenup_30:
				mRadioButton10.setChecked(false);
				mRadioButton30.setChecked(true);
				mRadioButton60.setChecked(false);
				mRadioButton120.setChecked(false);
				break;

			case R.id.radbtn_vipopenup_60:
				mRadioButton60.setChecked(true);
				mRadioButton10.setChecked(false);
				mRadioButton30.setChecked(false);
				mRadioButton120.setChecked(false);
				break;
				
			case R.id.radbtn_vipopenup_120:
				mRadioButton120.setChecked(true);
				mRadioButton10.setChecked(false);
				mRadioButton30.setChecked(false);
				mRadioButton60.setChecked(false);
				break;
			case R.id.rl_vipopenup_alipay:
				// checkRadbtnChecked runs twice here, and the first call sets prodcutcode before
				// goToPay reads it. With 30 selected, goToPay gets "开通30元会员" as the description
				// and "30" as the fee.
				goToPay("开通" + checkRadbtnChecked() + "元会员", "" + checkRadbtnChecked());
				break;
			default:
				break;
			}
		}

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * PaymentUtil is given this handler to report its outcome.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The Result is built from msg.obj, cast to String, before the switch, so every
			// message is parsed even if its what is not handled.
			Result resultObj = new Result((String) msg.obj);
			switch (msg.what) {
			case 33825: {
				String resultCode = resultObj.getResultCode();
				// Result code "9000" shows the please-wait message; any other code shows the text
				// from resultObj.getResult().
				if ("9000".equals(resultCode)) {
					Toast.makeText(getActivity(), "操作成功，请稍等查询支付结果后我们会给您开通会员！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), resultObj.getResult(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			}
		};
	};

	/**
	 * 支付
	 */
	private void goToPay(final String contentDescribe, final String orderfee) {
		
		// Both phone checks run before the progress dialog is shown, so these early returns leave
		// no dialog to dismiss.
		if (TextUtils.isEmpty(Utils.getUserInfo().getBindPhoneNum())) {
			Toast.makeText(getActivity(), "请绑定手机号后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Utils.checkPhone(Utils.getUserInfo().getBindPhoneNum())) {
			Toast.makeText(getActivity(), "请绑定正确手机号后重试", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		((VipActivity) getActivity()).showDialog(true);
		// The first request creates a product order for the selected prodcutcode, and its reply
		// must carry an order number before the second request is sent.
		HttpRequestFactory.getInstance().getProdcutorder(
				new IHttpTaskCallBack() {

					@Override
					public void TimeOut(String result) {
						// Each callback returns at once if the fragment has lost its activity,
						// because the cast to VipActivity and the toasts need one.
						if (getActivity() == null) return;
						((VipActivity) getActivity()).dismissDialog();
						Toast.makeText(getActivity(), "支付失败\r\n" + result,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void TaskSuccess(String result, int flag) {
						if (getActivity() == null) return;
						DebugUtil.LogInfo("支付", result);
						Gson gson = new Gson();
						ProdcutorderResultModel resultModel = gson.fromJson(
								result,
								new TypeToken<ProdcutorderResultModel>() {
								}.getType());
						// The code accepts resultcode "0000" or any string that parses to zero,
						// such as "0". For "0000" the equals check short-circuits and valueOf is
						// never called; any other non-numeric code makes valueOf throw. A
						// non-empty order number is also required.
						if ((resultModel.getResultcode().equals("0000")
								|| Integer.valueOf(resultModel.getResultcode()) == 0)
								&& !TextUtils.isEmpty(resultModel.getOrderno())) {
							// The second request passes the first reply's order number and
							// transaction id, together with the same description, fee and
							// prodcutcode.
							HttpRequestFactory.getInstance().getPaytransno(
									new IHttpTaskCallBack() {

										@Override
										public void TimeOut(String result) {
											if (getActivity() == null) return;
											((VipActivity) getActivity())
													.dismissDialog();
											Toast.makeText(getActivity(),
													"支付失败\r\n" + result,
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void TaskSuccess(String result,
												int flag) {
											if (getActivity() == null) return;
											DebugUtil.LogInfo("支付", result);
											Gson gson = new Gson();
											ProdcutorderResultModel resultModel = gson
													.fromJson(
															result,
															new TypeToken<ProdcutorderResultModel>() {
															}.getType());
											// Because && binds tighter than ||, this fails when
											// the code is neither "0000" nor zero, or when transno
											// or notifyurl is empty.
											if (!resultModel.getResultcode()
													.equals("0000")
													&& Integer
															.valueOf(resultModel
																	.getResultcode()) != 0
													|| TextUtils
															.isEmpty(resultModel
																	.getTransno())
													|| TextUtils
															.isEmpty(resultModel
																	.getNotifyurl())) {
												((VipActivity) getActivity())
														.dismissDialog();
												Toast.makeText(getActivity(),
														"支付失败\r\n" + resultModel.getResultdesc(),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// 调起支付control
												((VipActivity) getActivity())
														.dismissDialog();
												// The dialog is dismissed before handing off, and
												// PaymentUtil receives mHandler along with the
												// server's notifyurl and transno.
												PaymentUtil
														.getInstance()
														.getPayByAliOrderinfo(
																getActivity(),
																mHandler,
																contentDescribe,
																orderfee,
																resultModel.getNotifyurl(),
																resultModel
																		.getTransno());
											}
										}

										@Override
										public void TaskFaild(String result) {
											if (getActivity() == null) return;
											((VipActivity) getActivity())
													.dismissDialog();
											Toast.makeText(getActivity(),
													"支付失败\r\n" + result,
													Toast.LENGTH_SHORT).show();
										}
									}, resultModel.getOrderno(),
									contentDescribe, orderfee,
									resultModel.getTransactionid(), prodcutcode);
						} else {
							((VipActivity) getActivity()).dismissDialog();
							// This failure toast shows the server's resultdesc instead of the raw
							// response.
							Toast.makeText(getActivity(),
									"支付失败\r\n" + resultModel.getResultdesc(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void TaskFaild(String result) {
						// A request failure reports the raw result string after dismissing the
						// dialog, the same way a timeout does.
						if (getActivity() == null) return;
						((VipActivity) getActivity()).dismissDialog();
						Toast.makeText(getActivity(), "支付失败\r\n" + result,
								Toast.LENGTH_SHORT).show();
					}
				}, "iweather_vip", prodcutcode, "testSp", 0);
	}
}
