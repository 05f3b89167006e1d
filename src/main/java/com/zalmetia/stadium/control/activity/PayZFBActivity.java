/*
 * Shows the Alipay web payment page in a WebView, loading the URL and the success and failure URLs
 * passed in by the previous screen. Navigation is watched by PayZFBWebViewClient, which is bound
 * to this activity. The outcome comes from an order-status query whose callback carries a source
 * tag. The result then leads to the failure, offline, paid or reservation page. Each of those
 * exits starts its page single-top, finishes this activity and applies the enter animation.
 * Leaving by back or the title bar also triggers a status query rather than closing at once.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.OrdersRowRequest;
import com.zalmetia.stadium.model.OrderDetailsInfo;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

/** 支付宝支付 */
public class PayZFBActivity extends BaseActivity {
    private LinearLayout backLayout;// 标题栏返回按钮
    private TextView titleView;// 标题栏标题
    private WebView webView;// 网页
    private LinearLayout topLayout;// 头部
    private String remind;// 备注信息
    /**
     * Replaced by the "pay_zfbweb" extra before it is loaded.
     */
    private String payUrl = "";// 支付链接
    private String orderId;//  订单号
    private SharedPreferences prefs;// 登录用户信息
    HashMap<String, String> params;
    ProgressDialog progressDialog; // 加载
    /**
     * Starts as an empty string, so the equals checks in gotoSuccessPage never see null unless
     * this is reassigned.
     */
    String manualConfirm = ""; // 是否需人工确认（is_manual_confirm）
    String stockType = "";// 库存类型（set_stock_type）
    OrderDetailsInfo payInfo; // 订单详情
    String expireTime; // 过期时间
    private final int statusOne = 1, statusTwo = 2, statusThree = 3, statusFour = 4;
    boolean resultUrlHit = false;
    /**
     * Defaults to "0" and is forwarded as "orderstatus" to the failure page.
     */
    String orderStatus = "0"; // 订单状态
    String statusSource;
    String failUrl; // 支付失败链接
    String successUrl;// 支付成功链接
    Intent resultIntent; // 订单状态更新
    TextView tipView; // 提示文字

    Handler handler = new PayZFBHandler(this);
    boolean handled = false;
    /** 点击事件 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pagetop_layout_back:
                // The title back button queries order status instead of finishing, so the next
                // page follows the real order state.
                finishPayment();
                break;
            default:
                break;
        }
    }

    /** 设置布局 */
    @Override
    protected void initLayout() {
        setContentView(R.layout.pay_zfb);
        AppHelper.getInstance().addActivity(this);
        prefs = AppHelper.getInstance().getPreferences(this);
        resultIntent = new Intent();
        resultIntent.setAction(context.getString(R.string.action_Success_Faliure));
        // Carries type "payover" on the shared result broadcast action.
        resultIntent.putExtra("type", "payover");
    }

    /** 初始化组件 */
    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.payzfb_webview);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        tipView = (TextView) findViewById(R.id.payzfb_webviewtishi);
        topLayout = (LinearLayout) findViewById(R.id.page_top_layout);
    }

    /**显示加载 */
    private void showProgressDialog() {
        try {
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

    /** 设置监听器 */
    @Override
    protected void setListeners() {
        // The loading dialog appears before the page starts loading.
        showProgressDialog();
        backLayout.setOnClickListener(this);
        AppHelper.getInstance().setStatusBarPadding(context, topLayout);
        titleView.setText(getString(R.string.payZFB_pagetop_name));
        // 获取上个页面信息
        Intent intent = getIntent();
        if (intent != null) {
            failUrl = intent.getStringExtra("failUrl");
            successUrl = intent.getStringExtra("successUrl");
            remind = intent.getStringExtra("remind");
            orderId = intent.getStringExtra("oid");
            payUrl = intent.getStringExtra("pay_zfbweb");
        }
        // The page loads from the "pay_zfbweb" extra.
        webView.loadUrl(payUrl);
        webView.setWebViewClient(new PayZFBWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setInitialScale(39);
    }

    /** 获取订单状态 */
    final void requestOrderStatus(String source) {
        params = new HashMap<String, String>();
        AppHelper.getInstance().addCommonParams(params);
        // uid is read from preferences on every call, and an empty string is used when none was
        // saved.
        params.put("uid", prefs.getString("uid", ""));
        params.put("oid", this.orderId);
        // The source tag travels to the callback so it can tell which path asked; the back path
        // uses "finishStatus".
        new OrdersRowRequest(this, params, new OrderStatusCallback(this, source));
    }

    /** 支付失败 */
    final void gotoFailurePage() {
        Intent intent = new Intent(this, Success_Faliure.class);
        // Each exit page is started single-top, and this activity then finishes so the payment
        // page leaves the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 过期时间
        intent.putExtra("expire_time", expireTime);
        // 订单状态
        intent.putExtra("orderstatus", orderStatus);
        // 订单号
        intent.putExtra("oid", orderId);
        startActivity(intent);
        finish();
        AppHelper.getInstance().applyEnterAnimation(intent, this);
    }

    /** 线下支付 */
    final void gotoOffPage() {
        Intent intent = new Intent(this, Success_Off.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("oid", orderId);
        intent.putExtra("payType", AppConfig.getInstance().payAlipayCode);
        startActivity(intent);
        finish();
        AppHelper.getInstance().applyEnterAnimation(intent, this);
    }

    /** 支付成功 */
    final void gotoSuccessPage() {
        Intent intent;
        // The condition reduces to: stock type is not codeThree and manual confirm is not
        // codeZeroSport. If the stock type equals codeThree, or manual confirm equals
        // codeZeroSport, the reservation page is chosen.
        if (!stockType.equals(AppConfig.getInstance().codeThree)
                && (stockType.equals(AppConfig.getInstance().codeThree) || !manualConfirm.equals(AppConfig.getInstance().codeZeroSport))) {
            intent = new Intent(this, Success_Pay.class);
        } else {
            intent = new Intent(this, Success_YuDing.class);
            // Only the reservation page receives the remark.
            intent.putExtra("remind", remind);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 订单号
        intent.putExtra("oid", orderId);
        startActivity(intent);
        finish();
        AppHelper.getInstance().applyEnterAnimation(intent, this);
    }

    /** 初始化数据之后 */
    @Override
    protected void loadData() {
    }

    /** 销毁时 */
    @Override
    protected void onDestroy() {
        AppHelper.getInstance().dismissDialog(progressDialog);
        resultIntent = null;
        payInfo = null;
        // The WebView is hidden, emptied and destroyed before super.onDestroy.
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroy();
        EventBus.ActivityCollector.unregister(this);
        super.onDestroy();
    }

    /** 完成支付 */
    private void finishPayment() {
        requestOrderStatus("finishStatus");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    // Back first walks the WebView history. Only when no page is left does it
                    // query status, and every key returns false without calling the base
                    // onKeyDown.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishPayment();
                    }
                    return false;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
