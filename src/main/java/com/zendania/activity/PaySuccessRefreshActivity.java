/*
 * After a payment, shows the order and polls the server until the target user's membership expiry
 * changes. It switches among refreshing, success and failure panels. The intent supplies the
 * expiry before payment, the paid-for user id, a friend name, the period and the price. A paid-for
 * id that differs from the logged-in id marks the order as a gift, which changes the texts, the
 * query id and where the back arrow goes. Each query's callback increments queryTimes and may set
 * isOrderSucc. That flag ends polling and decides whether back leaves at once or asks first.
 */
package com.zendania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendania.Application;
import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.UserGradeVO;
import com.zendania.dataprovider.WhisperDataPrivoder;
import com.zendania.network.ResponseListener;
import com.zendania.util.UserInfoUtil;
import com.zendania.zenassist.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.inject.InjectView;

public class PaySuccessRefreshActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;

	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;

	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;

	@InjectView(R.id.user_grade_info)
	private TextView userGradeInfo;

	@InjectView(R.id.user_order_price)
	private TextView userOrderPrice;

	@InjectView(R.id.user_order_purchase_info)
	private TextView userOrderPurchaseInfo;

	@InjectView(R.id.user_valid_info)
	private TextView userValidInfo;

	@InjectView(R.id.user_order_refresh_layout)
	private LinearLayout orderRefreshLayout;

	@InjectView(R.id.user_order_refresh_succ_layout)
	private LinearLayout orderRefreshSuccLayout;

	@InjectView(R.id.user_order_refresh_fail_layout)
	private LinearLayout orderRefreshFailLayout;

	@InjectView(R.id.user_order_refresh_succ_view)
	private TextView refreshSuccView;

	@InjectView(R.id.user_order_refresh_fail_view)
	private TextView refreshFailView;

	@InjectView(R.id.order_status_refresh_button)
	private Button refreshButton;

	/**
	 * 标记是否已更新成功
	 */
	private boolean isOrderSucc = false;
	/**
	 * 标记是否正在更新中
	 */
	private boolean isRefresh = false;
	/**
	 * 订单更新买次数，如果达到最大次数，仍未更新成功，则提示更新失败
	 */
	private int queryTimes = 0;

	/**
	 * 是否是送礼
	 */
	private boolean isGift = false;

	/**
	 * 支付前的会员过期时间
	 */
	private long encDateBefore;

	/**
	 * Compared with the logged-in id to detect a gift, and used as the query id when it is one.
	 */
	private String payForUserId;

	/**
	 * Appears only in the gift wording of the grade text.
	 */
	private String friendUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success_refresh);
		initData();
		addListeners();
		upData();
	}

	private void initData() {

		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		centerTV.setText(getString(R.string.order_status));
		rightTV.setVisibility(View.GONE);

		// A missing extra gives 0, and any real expiry then differs from it in the success check.
		encDateBefore = getIntent().getLongExtra("encDateBefore", 0);
		payForUserId = getIntent().getStringExtra("payForUserId");
		friendUserName = getIntent().getStringExtra("friendUserName");

		String userID = UserInfoUtil.getUserId(getApplicationContext());
		// A missing payForUserId compares unequal here, so the order is treated as a gift.
		if (!userID.equals(payForUserId)) {
			isGift = true;
			refreshFailView
					.setText(getString(R.string.order_status_refresh_fail_gift));
			StringBuffer gradeContentBuffer = new StringBuffer();
			gradeContentBuffer
					.append(getString(R.string.order_status_refresh_succ_grade_info_gift))
					.append(friendUserName)
					.append(getString(R.string.order_status_refresh_succ_grade_info2_gift))
					.append(getString(R.string.goldmembership))
					.append(getString(R.string.order_status_refresh_succ_grade_user));
			userGradeInfo.setText(gradeContentBuffer);
			refreshSuccView
					.setText(getString(R.string.present_successfully));
		} else {
			refreshFailView.setText(getString(R.string.order_status_refresh_fail));
			StringBuffer gradeContentBuffer = new StringBuffer();
			gradeContentBuffer
					.append(getString(R.string.order_status_refresh_succ_grade_info))
					.append(getString(R.string.goldmembership))
					.append(getString(R.string.order_status_refresh_succ_grade_user));
			userGradeInfo.setText(gradeContentBuffer);
			refreshSuccView
					.setText(getString(R.string.order_status_refresh_succ_label));
		}

		setOrderInfo();

	}

	private void upData() {

		// A refresh tap while polling is still running is ignored, so only one polling thread runs
		// at a time.
		if (isRefresh) {
			return;
		}

		// Resetting the count lets the failure panel appear again, on the third response of a
		// manual retry.
		queryTimes = 0;

		orderRefreshLayout.setVisibility(View.VISIBLE);
		orderRefreshFailLayout.setVisibility(View.GONE);
		orderRefreshSuccLayout.setVisibility(View.GONE);
		isRefresh = true;
		Application.getInstance().runInBackground(new Runnable() {
			public void run() {
				try {
					isOrderSucc = false;
					// At most three queries, each followed by a one-second pause unless
					// isOrderSucc is already set. The break only sees a success that a response
					// callback has recorded by that point.
					for (int i = 0; i < 3; i++) {
						queryOrderInfo();
						if (isOrderSucc) {
							break;
						}
						try {
							// An interrupted sleep is swallowed and the loop simply goes on to the
							// next attempt.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					// Clearing the flag here and in the catch keeps an exception from blocking
					// later refresh taps. Responses may still arrive after it is cleared.
					isRefresh = false;
				} catch (Exception e) {
					isRefresh = false;
				}
			};
		});

	}

	/*
	 * 设置订单信息
	 */
	private void setOrderInfo() {
		String periodUnit = getIntent().getStringExtra("periodUnit");
		String periodNums = getIntent().getStringExtra("periodNums");
		int orderPrice = getIntent().getIntExtra("orderPrice", 0);
		StringBuffer userValidInfoBuffer = new StringBuffer();
		userValidInfoBuffer.append(getString(R.string.goldmembership))
				.append(getString(R.string.order_service_for));
		// Only "1" selects the month label. Any other value, including a missing extra, gets the
		// year label, so ("1", "3") reads as three months and ("2", "1") as one year.
		if ("1".equals(periodUnit)) {
			userValidInfoBuffer
					.append(periodNums)
					.append(getString(R.string.coupon_code_validity_period_month));
		} else {
			userValidInfoBuffer.append(periodNums).append(
					getString(R.string.order_year));
		}
		userOrderPurchaseInfo.setText(userValidInfoBuffer);

		// Integer division drops the remainder, so an extra of 2599 is shown as 25 and a missing
		// one as 0.
		orderPrice = orderPrice / 100;
		userOrderPrice.setText(orderPrice
				+ getString(R.string.order_yuan));
	}

	private void addListeners() {
		leftIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 付款成功后，点击返回按钮
				if (isOrderSucc) {
					if (isGift) {
						Intent intent = new Intent(
								getApplicationContext(),
								WhisperMainActivity.class);
						startActivity(intent);
					}
					finish();
				} else {
					AlertDialogManager.DialogInfo mInfo = new AlertDialogManager.DialogInfo();
					mInfo.title = "";
					if (isGift) {
						mInfo.content = getString(R.string.order_status_refresh_back_gift);
					} else {
						mInfo.content = getString(R.string.order_status_refresh_back);
					}
					mInfo.positiveButton = getString(R.string.confirm);
					mInfo.negativeButton = getString(R.string.cancel);
					mInfo.callBackclass = this.getClass();
					AlertDialogManager.showConfirmOrCancelDialog(
							PaySuccessRefreshActivity.this, mInfo);
				}
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击刷新按钮
				upData();
			}
		});

	}

	/**
	 * 发送更新请求
	 */
	protected void queryOrderInfo() {

		// The query asks about the payer's own account, or about the recipient for a gift.
		RequestParams params = new RequestParams(Application.getContext());
		String uid = UserInfoUtil.getUserId(getApplicationContext());

		if (isGift) {
			uid = payForUserId;
		}
		params.put("userid", uid);

		WhisperDataPrivoder.executeNetworkApi("getUserGrade", params,
				new ResponseListener() {

					@Override
					public void onResponse(ResponseResult result) {
						// Counted before the status check, so non-2000 responses and failures
						// (onFailure) also use up attempts.
						queryTimes++;
						// Only a response with this status is read as a UserGradeVO, whose expiry
						// string is parsed as epoch milliseconds.
						if (result.status == 2000) {
							UserGradeVO gradeInfo = (UserGradeVO) result;
							gradeInfo.getData().getVipGrade();
							long valideDate = Long.parseLong(gradeInfo
									.getData().getExpirdTime());
							// 将long 转换为date

							Date sysdate = new Date();
							// Both dates are reduced to day strings, so the comparison below
							// ignores the time of day.
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy.MM.dd");
							String sysdateString = formatter.format(sysdate);

							Date date = new Date(valideDate);

							String valideDateString = formatter.format(date);

							// Success needs three things: an expiry different from the one before
							// payment, an expiry not on today's date, and no earlier success, so
							// the toast and panel switch happen only once. With encDateBefore of 0
							// from a missing extra, the first response with a non-today expiry
							// succeeds.
							if (valideDate != encDateBefore
									&& !sysdateString.equals(valideDateString)
									&& !isOrderSucc) {
								isOrderSucc = true;
								toast(R.string.order_status_refresh_succ);

								StringBuffer validContentBuffer = new StringBuffer();
								if (isGift) {
									validContentBuffer
											.append(getString(R.string.order_status_refresh_succ_valid_info_gift))
											.append(valideDateString);
								} else {
									validContentBuffer
											.append(getString(R.string.order_status_refresh_succ_valid_info))
											.append(valideDateString);
								}
								userValidInfo
										.setText(validContentBuffer);

								orderRefreshLayout
										.setVisibility(View.GONE);
								orderRefreshFailLayout
										.setVisibility(View.GONE);
								orderRefreshSuccLayout
										.setVisibility(View.VISIBLE);
							}
						}

						// Failure is shown on the third counted response, whatever its status.
						if (queryTimes == 3 && !isOrderSucc) {
							orderRefreshLayout.setVisibility(View.GONE);
							orderRefreshSuccLayout.setVisibility(View.GONE);
							orderRefreshFailLayout
									.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(int statusCode,
							String detailMessage) {
						// A failed query counts as a response whose status is not 2000.
						onResponse(new ResponseResult());
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK means the user confirmed leaving from the back dialog. A gift then opens the
		// main screen, as after success, and any other result keeps this screen open.
		if (resultCode == RESULT_OK) { // 选中了back，提示对话框
			if (isGift) {
				Intent intent = new Intent(getApplicationContext(),
						WhisperMainActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}
}
