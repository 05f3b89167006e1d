/*
 * Clears the password field whenever the username field becomes empty, so clearing the username
 * also clears the password. The before and after hooks do nothing.
 */
package com.zalmetia.stadium.control.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 监听文本变化.
 * 
 */
class UserLoginTextWatcher implements TextWatcher {
	final UserLoginActivity owner;
	
	UserLoginTextWatcher(UserLoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (TextUtils.isEmpty(owner.usernameEdit.getText())) {
			owner.passwordEdit.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
