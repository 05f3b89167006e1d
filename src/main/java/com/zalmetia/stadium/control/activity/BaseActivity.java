/*
 * Base for screens that are also their own click listener. Subclasses fill the four abstract
 * hooks, and views registered with this get the empty onClick unless it is overridden.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The app's screens: onCreate runs four steps in order, layout, views, listeners, data.
 * {@code context} and {@code activity} are the screen itself, for the helpers that need an Activity.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	public Activity context;
	public Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and activity are set before the hooks run, so initLayout and the later steps can
		// already use them.
		context = this;
		activity = this;
		initLayout();
		findViews();
		setListeners();
		loadData();
	}

	/** Sets the content view. */
	protected abstract void initLayout();

	/** Looks up the views. */
	protected abstract void findViews();

	/** Attaches the listeners. */
	protected abstract void setListeners();

	/** Loads the screen's data. */
	protected abstract void loadData();

	@Override
	public void onClick(View v) {
	}
}
