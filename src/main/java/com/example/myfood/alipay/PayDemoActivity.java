/*
 * Shows an order and pays it through Alipay. onCreate shows TApplication.test and
 * TApplication.pri, and pay(View) sends an order string built from the same values and then shows
 * the outcome.
 */
package com.example.myfood.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;

import java.text.DecimalFormat;

/**
 * 支付宝支付: 订单号在TApplication.test, 金额在TApplication.pri
 */
public class PayDemoActivity extends Activity {
	private TextView state;
	/**
	 * Tied to the main looper so the result update runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		((TextView) findViewById(R.id.product_subject)).setText(TApplication.test);
		((TextView) findViewById(R.id.product_price)).setText("￥" + new DecimalFormat("0.00").format(TApplication.pri));
		state = (TextView) findViewById(R.id.state);
	}

	/**
	 * 调用支付宝支付, 在子线程中等待结果, resultStatus为9000才算支付成功
	 */
	public void pay(View v) {
		// DecimalFormat("0.00") pins two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
		final String orderInfo = "out_trade_no=\"" + TApplication.test + "\"&subject=\"MyFood\"&total_fee=\"" + new DecimalFormat("0.00").format(TApplication.pri) + "\"";
		new Thread() {
			public void run() {
				// PayTask.pay blocks until the payment flow returns, so it runs on this worker
				// thread.
				final String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
				handler.post(new Runnable() {
					public void run() {
						state.setText(result.startsWith("resultStatus={9000}") ? R.string.successful_trade : R.string.pay_result_tip);
					}
				});
			}
		}.start();
	}
}
