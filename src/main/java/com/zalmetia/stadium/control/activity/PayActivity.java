/*
 * Lets the user pick Alipay or WeChat Pay for an order handed over by the previous screen, and
 * shows that order's payment-method text and amount. The order id, amount, user id and chosen
 * channel live in fields that click handling, the two network requests and the WeChat call all
 * share. A confirm tap does not pay directly: it posts message 1 to the handler bound to this
 * activity. Either the Alipay trade-number lookup or the WeChat order request goes out with a
 * callback bound to this activity. startWxPay signs a PayReq and hands it to the application's
 * WeChat API. Both the title back button and the back key ask for confirmation before leaving.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.AlipayTradeNoLookup;
import com.zalmetia.stadium.api.WxPayOrder;
import com.zalmetia.stadium.control.map.ZalmeTiaApplication;
import com.zalmetia.stadium.model.WxPayInfo;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayActivity extends BaseActivity {
    private LinearLayout backLayout;// 标题栏返回按钮
    private TextView titleView;// 标题栏标题
    private LinearLayout alipayLayout;// 支付宝按钮
    private ImageView alipayIcon;// 支付宝图标
    private LinearLayout wechatLayout;// 微信按钮
    private ImageView wechatIcon;// 微信图标
    private TextView payMethodView;// 支付方式
    private TextView payMoneyView;// 支付金额
    private Button confirmButton;// 按钮

    private SharedPreferences prefs;// 登录用户信息
    SharedPreferences.Editor editor;// 登录用户修改器
    private String userId;// 用户ID
    /**
     * Starts empty and is then replaced by the "payment_method" extra; only "1", "2" and "3"
     * choose a description.
     */
    private String payMethod = ""; // 支付方式
    private String money;// 支付金额
    String orderId; // 订单号
    /**
     * Holds one of the AppConfig channel codes. It defaults to Alipay in initPayView, changes on
     * taps, and decides which icon is marked.
     */
    String payChannel; // 支付渠道
    String remind; // 备注信息
    Intent updateIntent; // 支付时间更新
    ProgressDialog progressDialog; // 加载
    WxPayInfo wxPayInfo; // 微信预支付订单信息
    private final int paymentType1 = 1;
    private final int paymentType2 = 2;
    private final int paymentType3 = 3;
    Handler handler = new PayActivityHandler(this);

    /**
     * Replaced by a fresh map on every request, so keys from an earlier request never carry over.
     */
    HashMap<String, String> params;

    /** 点击事件 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pagetop_layout_back:// 返回
                exitPay();
                break;
            case R.id.pay_layout_zfb:// 更改渠道支付宝
                payChannel = AppConfig.getInstance().payAlipayCode;
                updatePayIcons();
                break;
            case R.id.pay_layout_weixin:// 更改渠道微信
                payChannel = AppConfig.getInstance().payWechatCode;
                updatePayIcons();
                break;
            case R.id.click_btn:// 下一步
                // Only posts what = 1; the handler decides which request follows from the state
                // held in this activity.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    /** 设置布局 */
    @Override
    protected void initLayout() {
        setContentView(R.layout.pay);
        AppHelper.getInstance().addActivity(this);
        AppHelper.getInstance().setupStatusBar(this);
        updateIntent = new Intent();
        // Built once with the result broadcast action and type "updatepaytime", and kept until
        // onDestroy clears it.
        updateIntent.setAction(context.getString(R.string.action_Success_Faliure));
        updateIntent.putExtra("type", "updatepaytime");
    }

    /** 初始化组件 */
    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        alipayLayout = (LinearLayout) findViewById(R.id.pay_layout_zfb);
        alipayIcon = (ImageView) findViewById(R.id.pay_iv_zfb);
        wechatLayout = (LinearLayout) findViewById(R.id.pay_layout_weixin);
        wechatIcon = (ImageView) findViewById(R.id.pay_iv_weixin);
        payMethodView = (TextView) findViewById(R.id.pay_tv_paymethod);
        payMoneyView = (TextView) findViewById(R.id.pay_tv_paymoney);
        confirmButton = (Button) findViewById(R.id.click_btn);
    }

    /** 设置监听器 */
    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Runs after the listeners are set because it writes to views that findViews must already
        // have looked up.
        initPayView(); // 初始化页面
    }

    /** 初始化页面 */
    private void initPayView() {
        prefs = AppHelper.getInstance().getPreferences(this);
        editor = prefs.edit();
        // An empty uid is stored when no user id was saved; it is still sent as "uid" with each
        // request.
        userId = prefs.getString("uid", "");
        // 下一步按钮
        confirmButton.setText(getResources().getString(R.string.next));
        // 页面标题
        titleView.setText(getResources().getString(R.string.pay_title));
        // 获取上个页面信息
        Intent intent = getIntent();
        if (intent != null) {
            remind = intent.getStringExtra("remind");
            orderId = intent.getStringExtra("oid");
            money = intent.getStringExtra("money");
            payMethod = intent.getStringExtra("payment_method");
        }
        // 根据支付方式显示支付说明
        if (payMethod.equals("1")) {
            // Any method value other than "1", "2" or "3" leaves the view's layout text unchanged.
            payMethodView.setText(getString(R.string.createorder_paymentmethod_1));
        } else if (payMethod.equals("2")) {
            payMethodView.setText(getString(R.string.createorder_paymentmethod_2));
        } else if (payMethod.equals("3")) {
            payMethodView.setText(getString(R.string.createorder_paymentmethod_3));
        }
        // 支付金额
        payMoneyView.setText(money);
        // 默认为支付宝支付
        payChannel = AppConfig.getInstance().payAlipayCode;
        // 更新支付图标
        updatePayIcons();
    }

    /** 刷新图标 */
    private void updatePayIcons() {
        // Both icons are reset before one is marked, so only one shows as selected. For example,
        // after a WeChat tap the Alipay icon goes back to unselected. A channel matching neither
        // code leaves both unselected.
        alipayIcon.setBackgroundResource(R.drawable.regist_second_select);
        wechatIcon.setBackgroundResource(R.drawable.regist_second_select);
        if (payChannel.equals(AppConfig.getInstance().payAlipayCode)) {
            alipayIcon.setBackgroundResource(R.drawable.regist_second_selecton);
        } else if (payChannel.equals(AppConfig.getInstance().payWechatCode)) {
            wechatIcon.setBackgroundResource(R.drawable.regist_second_selecton);
        }
    }

    /** 显示加载 */
    private void showProgressDialog() {
        try {
            // The first call creates the dialog; later calls show the same instance again. Any
            // exception is only printed, so a dialog failure never stops the request that follows.
            if (progressDialog == null) {
                progressDialog = AppHelper.getInstance().createProgressDialog(this);
            } else {
                progressDialog.show();
            }
            AppHelper.getInstance().attachLoadingDialog(progressDialog, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void requestAlipayTradeNo() {
        // When offline, only a toast appears: no dialog is shown and no request is sent.
        if (!NetworkUtils.getInstance().isNetworkAvailable(context)) {
            AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
        } else {
            showProgressDialog();
            params = new HashMap<String, String>();
            AppHelper.getInstance().addCommonParams(params);
            params.put("oid", orderId);
            params.put("uid", userId);
            // The trade-number result comes back through PayRequestCallback, which holds this
            // activity.
            new AlipayTradeNoLookup(this, params, new PayRequestCallback(this));
        }
    }

    protected void requestPayOrder() {
        if (!NetworkUtils.getInstance().isNetworkAvailable(context)) {
            AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
        } else {
            showProgressDialog();
            params = new HashMap<String, String>();
            AppHelper.getInstance().addCommonParams(params);
            params.put("oid", orderId);
            params.put("uid", userId);
            // Same shape as the Alipay lookup, but it goes through WxPayOrder and its result
            // reaches PayOrderCallback.
            new WxPayOrder(this, params, new PayOrderCallback(this));
        }
    }

    /** 初始化数据之后 */
    @Override
    protected void loadData() {
    }

    /** 发送"微信支付"请求 */
    void startWxPay(WxPayInfo payInfo) {
        PayReq request = new PayReq();
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payInfo.getNonceStr();
        // The timestamp is whole seconds, so 12,345,678 ms becomes "12345".
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 数据签名
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        // The keys are added in ascending order, and genAppSign joins them in list order.
        // Reordering them changes the signature.
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
        request.sign = genAppSign(signParams);
        // The request goes through the application-wide wxApi; nothing is returned here.
        ZalmeTiaApplication.getInstance().wxApi.sendReq(request);
    }
    /** 微信支付签名 */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        // 拼接请求参数
        for (int i = 0; i < params.size(); i++) {
            // Each pair becomes name=value&, giving appid=…&noncestr=…&…&timestamp=…& before the
            // key part is appended.
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
		// 拼接API密钥
        sb.append("key=");
        sb.append("YOUR_WECHAT_PAY_API_KEY");
		// 生成签名
        String appSign = NetworkUtils.getInstance().md5(sb.toString()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /** 销毁时 */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so no dialog stays attached to the
        // destroyed activity.
        AppHelper.getInstance().dismissDialog(progressDialog);
        updateIntent = null;
        EventBus.ActivityCollector.unregister(this);
        super.onDestroy();
    }

    /** 退出支付 */
    private void exitPay() {
        AppHelper.getInstance().showConfirmDialog(this, "exit_pay");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press opens the exit confirmation. Held-key repeats and all other keys just
        // return false, and the base onKeyDown is never called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    exitPay();
                    return false;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
