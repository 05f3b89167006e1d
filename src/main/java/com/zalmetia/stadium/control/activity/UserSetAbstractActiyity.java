/*
 * Shows a fixed HTTPS page in about_webview under a top bar whose back button, like the back key,
 * finishes the screen with the exit animation. loadData sets JavaScript, the smallest text size, a
 * single-column layout and overview mode before loading, so webView must already be set by
 * findViews.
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
* 功 能：关于界面<BR>
*/
public class UserSetAbstractActiyity extends BaseActivity {
	
	private TextView titleText;
	private LinearLayout backLayout;
	WebView webView;
	
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.user_set_abstract);
		
	}

	@Override
	protected void findViews() {
		backLayout  = (LinearLayout) findViewById(R.id.pagetop_layout_back);
		titleText = (TextView) findViewById(R.id.pagetop_tv_name);
		webView=(WebView)findViewById(R.id.about_webview);
		
	}

	@Override
	protected void setListeners() {
		titleText.setText(getResources().getString(R.string.zalmetiaAbstract_title));
		backLayout.setOnClickListener(this);
		
	}

	@Override
	protected void loadData() {
		/*启用支持javascript*/
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
        // SINGLE_COLUMN tells the WebView to lay the page content out to fit the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode starts the page zoomed out so that its whole width fits the view.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl("https://mgr.venue-booking.example/static/info/about.html"); 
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
		// Only the first back press closes the screen; held-key repeats are ignored.
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			AppHelper.getInstance().applyExitAnimation(this);
		}
		return false;
	}
}
