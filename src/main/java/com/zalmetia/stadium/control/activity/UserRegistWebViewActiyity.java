/*
 * Shows a web page inside a WebView under a top bar, and both the bar's back button and the back
 * key close the screen with the exit animation. loadData turns JavaScript on, reduces the text
 * size and loads a fixed HTTPS address, so it relies on findViews having already set webView.
 */
package com.zalmetia.stadium.control.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

/**
* 功 能：显示协议网页<BR>
*/
public class UserRegistWebViewActiyity extends BaseActivity {
	
	private TextView titleText;
	private LinearLayout backLayout;
	WebView webView;
	
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_web);
		
	}

	@Override
	protected void findViews() {
		backLayout  = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		// The title is set here in findViews rather than in setListeners, right after the TextView
		// is looked up.
		titleText.setText(getResources().getString(R.string.zalmetiaWeb_title));	
		webView = (WebView) findViewById(R.id.webview);
		
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
	}
	
	
	@Override
	protected void loadData() {
		/*启用支持javascript*/
        webView.getSettings().setJavaScriptEnabled(true);  
        // SMALLER scales the page text one step down from normal.
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView.loadUrl("https://app.venue-booking.example/static/info/agreement.html"); 
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagetop_layout_back:
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
			break;
		default:
			break;
		}
		
	}
	


	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Only the first back press closes the page; held-key repeats are ignored.
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
		}
		return false;
	}
	

}
