/*
 * Feedback form with a contact field and a content field. A tap on the submit button reads both
 * fields; empty content gets a toast. Otherwise submitIdea checks the network, shows a progress
 * dialog, and sends the common params plus content, contact_way and the stored uid through
 * FeedbackSubmission, whose result goes to UserSendIdeaCallback.
 */
package com.zalmetia.stadium.control.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.FeedbackSubmission;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.HashMap;

/**
* 功 能：设置意见反馈页面<BR>
*/
public class UserSendIdearActivity extends BaseActivity {

	/**
	 * titleEdit holds the contact way, which is sent under the contact_way key; contentEdit holds
	 * the feedback text.
	 */
	EditText titleEdit,contentEdit;
	private Button submitButton;
	private String contactWay;
	private String content;
	private TextView titleText;
	private LinearLayout backLayout;
	private SharedPreferences prefs;
	ProgressDialog progressDialog;
	HashMap<String, String> params;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_send_idars);
		AppHelper.getInstance().addActivity(this);

	}

	@Override
	protected void findViews() {
		titleEdit=(EditText)findViewById(R.id.user_send_idea_title);
		contentEdit=(EditText)findViewById(R.id.user_shend_idea_content);
		submitButton=(Button)findViewById(R.id.click_btn);
		backLayout=(LinearLayout)findViewById(R.id.pagetop_layout_back);
		titleText=(TextView)findViewById(R.id.pagetop_tv_name);
		
	}

	@Override
	protected void setListeners() {
		// Clicks on the two edit fields reach onClick but match no case, so they do nothing.
		titleEdit.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		submitButton.setText(getResources().getString(R.string.createorderpylw_submit));
		titleText.setText(getResources().getString(R.string.userSendIdear_title));
		// prefs is assigned here, not in initLayout, so submitIdea relies on setListeners
		// having run first.
		prefs=AppHelper.getInstance().getPreferences(this);
	}

	
	@Override
	protected void loadData() {

		
	}
	
	
	/**
	 * 加载提示框
	 */
	private void showProgressDialog() {
		// Creates the dialog on the first call and shows it again on later calls, attaching it
		// every time; exceptions are printed and swallowed.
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
	
	/**
	 * 请求提交意见
	 */
	private void submitIdea(){
		// Network is checked before the dialog appears, so an offline tap leaves no dialog
		// showing.
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			AppHelper.getInstance().showToast(this, getString(R.string.net_tishi));
			return;
		}
		showProgressDialog();
		params = new HashMap<String, String>();
		AppHelper.getInstance().addCommonParams(params);
		params.put("content", content);
		params.put("contact_way", contactWay);
		// When no uid has been stored, the empty default is sent.
		params.put("uid", prefs.getString("uid", ""));
		new FeedbackSubmission(this, params, new UserSendIdeaCallback(this));

		
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
			break;
		case R.id.click_btn:
			contactWay=titleEdit.getText().toString();
			content=contentEdit.getText().toString();
			AppHelper.getInstance().hideKeyboard(this);
			// The check is an exact comparison with "", so content such as "  " (two spaces)
			// passes and is submitted.
			if (content.equals("")) {
				AppHelper.getInstance().showToast(this, getString(R.string.userSendIdear_tishi));
				}else {
					submitIdea();
				}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Used by the back key; the top-bar back case in onClick repeats the same two steps inline.
	 */
	private void goBack() {
		finish();
		// 界面切换
		AppHelper.getInstance().applyExitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return false;
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Unregisters from ActivityCollector before the superclass teardown.
		ActivityCollector.unregister(this);
		super.onDestroy();
	}
	

}
