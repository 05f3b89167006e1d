/*
 * Detail page for one card or coupon, reached by two routes that the skipToCardDetailStatus extra
 * tells apart. When the extra equals AppConfig's userCardsActivateActivityName, the page shows an
 * activation result: a serialized UserCardInfo from the extras is rendered at once, and the top
 * banner reports success or failure by status code. Otherwise it reads ticket id, uid and type
 * extras, and loadData requests the details through CardRow, whose UserCardDetailCallback receives
 * the reply. cardType, statusCode and skipStatus are shared by the label setup, fillDetail,
 * updateStatusView and the refresh broadcast sent on exit.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CardRow;
import com.zalmetia.stadium.model.UserCardInfo;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.HashMap;

/**
 * 卡券详情
 *
 */
public class UserCardDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleView;
    private Button actionButton;

    private TextView statusView;// 顶部状态
    private TextView nameView, nameValueView;// 券名
    private TextView numView, numValueView;// 券号
    private TextView validityView, validityValueView;
    private TextView statusLabelView, statusValueView;// 券状态
    private TextView activationTimeView, activationTimeValueView;// 激活时间
    private TextView categoryView, categoryValueView;// 使用范围
    private TextView amountView, amountValueView;// 面值
    private TextView balanceView, balanceValueView;// 余额
    /**
     * Made visible only on the activation route, by updateStatusView.
     */
    private LinearLayout topLayout;// 顶部激活布局
    private ImageView topImg;// 顶部激活图片
    private LinearLayout normalLayout;// 正常布局
    private LinearLayout topGoneLayout;// 需要隐藏的正常布局
    private TextView topDescView;

    private String uid;
    private String ticketId;
    /**
     * Server status code, set by fillDetail and read by updateStatusView and sendRefreshBroadcast.
     * Per the texts shown, 204 to 208 mean usable, not enabled, expired, disabled and already
     * activated, and 209 means not found.
     */
    private String statusCode;
    /**
     * Route marker from the Intent. It is compared with userCardsActivateActivityName in four
     * places: loadIntentData, loadData, updateStatusView and sendRefreshBroadcast.
     */
    private String skipStatus;
    /**
     * Starts as an empty string, so the type checks have a non-null receiver when the activation
     * route carries no UserCardInfo.
     */
    private String cardType = "";

    HashMap<String, String> params;
    /**
     * Created on the first request and only re-shown on later ones.
     */
    ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pagetop_layout_back:
                exitPage();
                break;
            case R.id.click_btn:
                // The button is visible only for status 204, and it leads to the main screen
                // through AppHelper.
                AppHelper.getInstance().startMainActivity(this);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_card_detail);
        AppHelper.getInstance().addActivity(this);
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.pagetop_layout_back);
        titleView = (TextView) findViewById(R.id.pagetop_tv_name);
        topDescView = (TextView) findViewById(R.id.user_card_detail_top_description);

        actionButton = (Button) findViewById(R.id.click_btn);

        statusView = (TextView) findViewById(R.id.user_card_detail_top_status);// 顶部状态

        nameView = (TextView) findViewById(R.id.user_card_detail_name);// 券名
        nameValueView = (TextView) findViewById(R.id.user_card_detail_name2);// 券名

        numView = (TextView) findViewById(R.id.user_card_detail_num);// 券号
        numValueView = (TextView) findViewById(R.id.user_card_detail_num2);// 券号

        validityView = (TextView) findViewById(R.id.user_card_detail_youxiaoqi);
        validityValueView = (TextView) findViewById(R.id.user_card_detail_youxiaoqi2);

        statusLabelView = (TextView) findViewById(R.id.user_card_detail_status);// 券状态
        statusValueView = (TextView) findViewById(R.id.user_card_detail_status2);// 券状态

        activationTimeView = (TextView) findViewById(R.id.user_card_detail_activation_time);// 激活时间
        activationTimeValueView = (TextView) findViewById(R.id.user_card_detail_activation_time2);// 激活时间

        categoryView = (TextView) findViewById(R.id.user_card_detail_category);// 使用范围
        categoryValueView = (TextView) findViewById(R.id.user_card_detail_category2);// 使用范围

        amountView = (TextView) findViewById(R.id.user_card_detail_amount);// 面值
        amountValueView = (TextView) findViewById(R.id.user_card_detail_amount2);// 面值

        balanceView = (TextView) findViewById(R.id.user_card_detail_balance);// 余额
        balanceValueView = (TextView) findViewById(R.id.user_card_detail_balance2);// 余额

        topLayout = (LinearLayout) findViewById(R.id.user_card_detail_top_lin);// 顶部激活布局
        topImg = (ImageView) findViewById(R.id.user_card_detail_top_img);
        normalLayout = (LinearLayout) findViewById(R.id.user_card_detail_top_lin2);// 正常布局
        topGoneLayout = (LinearLayout) findViewById(R.id.user_card_detail_top_gone_lin);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // This sets skipStatus, which loadData dereferences, so it has to run before loadData.
        loadIntentData();
    }

    /**
     * 填充数据 更新header
     */
    private void loadIntentData() {
        // The button text is fixed here. Whether the button is visible is decided later in
        // fillDetail.
        actionButton.setText("立即去预订场馆");
        Intent intent = getIntent();
        if (intent != null) {
            // The activation route carries the whole UserCardInfo, while the list route carries
            // only the keys needed to fetch it.
            skipStatus = intent.getStringExtra("skipToCardDetailStatus");
            if (skipStatus.equals(AppConfig.getInstance().userCardsActivateActivityName)) {
                Bundle bundle = intent.getExtras();
                // The info arrives as a Serializable under UserCardsDetailInfo, so no network call
                // is needed. cardType is assigned before fillDetail because fillDetail picks the
                // amount units by cardType.
                UserCardInfo cardInfo = (UserCardInfo) bundle.getSerializable("UserCardsDetailInfo");
                if (cardInfo != null) {
                    cardType = cardInfo.getCardType();
                    ticketId = cardInfo.getTicketId();
                    fillDetail(cardInfo);
                }
                if (cardType.equals(AppConfig.getInstance().cardTypeCode)) {
                    titleView.setText("卡激活");
                    topDescView.setText("激活卡信息");
                } else {
                    titleView.setText("券激活");
                    topDescView.setText("激活券信息");
                }
            } else {
                // On this route only the keys are stored. The visible values come later through
                // the detail request.
                ticketId = intent.getStringExtra("user_card_ticket_id");
                uid = intent.getStringExtra("uid");
                cardType = intent.getStringExtra("type");
                if (cardType.equals(AppConfig.getInstance().cardTypeCode)) {
                    titleView.setText("卡信息");
                    topDescView.setText("卡信息");
                } else {
                    titleView.setText("券信息");
                    topDescView.setText("券信息");
                }

            }

            // These labels are shared by both types. The ones below depend on the type: a card
            // shows face value and balance in yuan, and a coupon shows total and remaining uses.
            validityView.setText("使用有效期");
            activationTimeView.setText("激活日期");
            categoryView.setText("使用范围");

            if (cardType.equals(AppConfig.getInstance().cardTypeCode)) {
                nameView.setText("卡名");
                numView.setText("卡号");
                statusLabelView.setText("卡状态");
                amountView.setText("面值");
                balanceView.setText("余额");
            } else {
                nameView.setText("券名");
                numView.setText("券号");
                statusLabelView.setText("券状态");
                amountView.setText("总次数");
                balanceView.setText("剩余次数");
            }
        }
    }

    @Override
    protected void loadData() {
        // On the activation route the data already came with the Intent, so no request is made.
        if (!skipStatus.equals(AppConfig.getInstance().userCardsActivateActivityName)) {
            requestDetail();
        }
    }

    /**
     * 提交获取卡券详情请求
     */
    private void requestDetail() {
        // Without a network only a toast is shown; the request is not sent and no retry is
        // scheduled.
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
        } else {
            showProgress();
            // A new map is built for each request: the common parameters from AppHelper plus
            // ticket id and uid.
            params = new HashMap<String, String>();
            AppHelper.getInstance().addCommonParams(params);
            params.put("user_card_ticket_id", ticketId);
            params.put("uid", uid);
            // The CardRow instance is not kept. It is given cardDetailAction, the params and a
            // UserCardDetailCallback that holds this activity.
            new CardRow(this, params, AppConfig.getInstance().cardDetailAction, new UserCardDetailCallback(this));
        }
    }

    /**
     * 具体信息展示
     *
     * @param info
     */
    protected void fillDetail(UserCardInfo info) {
        // statusCode is stored first because updateStatusView, and sendRefreshBroadcast later on
        // exit, read it.
        statusCode = info.getStatusCode();
        nameValueView.setText(info.getName());
        numValueView.setText(info.getNumber());
        // The validity joins the two dates with 至. Example: values X and Y show as "X至Y".
        validityValueView.setText(info.getValidFrom() + "至" + info.getValidTo());
        activationTimeValueView.setText(info.getActivationTime());
        categoryValueView.setText(info.getCategory());

        // The button starts hidden and only 204 shows it. Codes outside 204 to 208, such as 209,
        // leave the status value text unchanged.
        actionButton.setVisibility(View.GONE);
        if (statusCode.equals("204")) {
            actionButton.setVisibility(View.VISIBLE);
            statusValueView.setText("可使用");
        }
        if (statusCode.equals("205")) {
            statusValueView.setText("未启用");
        }
        if (statusCode.equals("206")) {
            statusValueView.setText("已过期");
        }
        if (statusCode.equals("207")) {
            statusValueView.setText("已禁用");
        }
        if (statusCode.equals("208")) {
            statusValueView.setText("已激活");
        }
        // Units follow the type: 元 for cardTypeCode and 次 for ticketTypeCode. Any other type
        // leaves both amount values untouched.
        if (cardType.equals(AppConfig.getInstance().cardTypeCode)) {
            amountValueView.setText(info.getAmount() + "元");
            balanceValueView.setText(info.getBalance() + "元");
        } else if (cardType.equals(AppConfig.getInstance().ticketTypeCode)) {
            amountValueView.setText(info.getAmount() + "次");
            balanceValueView.setText(info.getBalance() + "次");
        }
        // The banner update only has an effect on the activation route.
        updateStatusView();
        // This is shown after every fill, including the 209 case where normalLayout was just hidden.
        topGoneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 激活成功页面的展示文字
     */
    private void updateStatusView() {
        if (skipStatus.equals(AppConfig.getInstance().userCardsActivateActivityName)) {// 激活从此入口进来的
            topLayout.setVisibility(View.VISIBLE);
            String typeName = "";
            // typeName becomes 卡 (card) for every type other than ticketTypeCode.
            if (cardType.equals(AppConfig.getInstance().ticketTypeCode)) {
                typeName = "券";
            } else {
                typeName = "卡";
            }
            // 209 hides the description, button and normal layout and shows a red failure. 204 and
            // 205 count as successful activations in green, and 206 to 208 as red failures.
            // Example: 205 on a coupon shows "激活成功,该券未启用". Any other code leaves the banner text
            // as laid out.
            if (statusCode.equals("209")) {// 卡券不存在
                topDescView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                topImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_card_jiho_fail));
                statusView.setText("激活失败,未找到此卡/券");
                statusView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (statusCode.equals("204")) {// 可使用
                statusView.setText("您的" + typeName + "已激活成功！");
                statusView.setTextColor(context.getResources().getColor(R.color.lvse));
                topImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_card_jiho_success));
            } else if (statusCode.equals("205")) {// 未启用
                statusView.setText("激活成功,该" + typeName + "未启用");
                topImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_card_jiho_success));
                statusView.setTextColor(context.getResources().getColor(R.color.lvse));
            } else if (statusCode.equals("206")) {// 已过期
                statusView.setText("激活失败,该" + typeName + "已过期");
                topImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_card_jiho_fail));
                statusView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (statusCode.equals("207")) {// 已禁用
                statusView.setText("激活失败,该" + typeName + "已禁用");
                topImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_card_jiho_fail));
                statusView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (statusCode.equals("208")) {// 已经激活
                statusView.setText("激活失败,该" + typeName + "已激活");
                topImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_card_jiho_fail));
                statusView.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * loading 界面
     */
    private void showProgress() {
        try {
            // On the first call the dialog is created through AppHelper; later calls only show it
            // again. In both cases it is passed to attachLoadingDialog. An exception is printed
            // and swallowed, so requestDetail still sends the request.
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

    /**
     * 激活成功后：发送刷新列表的广播
     */
    private void sendRefreshBroadcast() {
        if (skipStatus.equals(AppConfig.getInstance().userCardsActivateActivityName)) {// 激活从此入口进来的
            // Only a successful activation (204 or 205) sends the broadcast, with cardType as the
            // type extra. Visits from the list and failed activations send nothing.
            if (statusCode.equals("204") || statusCode.equals("205")) {
                Intent intent = new Intent(getString(R.string.action_UserCardsList));
                intent.putExtra("type", cardType);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // Both the back arrow and the back key go through here, so the broadcast goes out before
        // finish whichever way the page is left.
        sendRefreshBroadcast();
        finish();
        AppHelper.getInstance().applyExitAnimation(this);
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key exits only once. False is returned without
        // calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitPage();
        }
        return false;
    }
}
