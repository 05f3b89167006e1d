/*
 * An EditText that shows a clear icon in its right compound drawable slot while it has text, and
 * empties the field when that icon is tapped. Text changes and focus changes both toggle the icon.
 * onTouchEvent treats a release inside the icon's horizontal band as a tap on it.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalmetia.stadium.R;

public class SearchCityClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {
    // 删除按钮的引用
    public Drawable clearDrawable;

    public SearchCityClearEditText(Context context) {
        this(context, null);
    }

    public SearchCityClearEditText(Context context,
            AttributeSet attrs) {
        // Passing editTextStyle keeps the standard EditText styling when the view is built from
        // code.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchCityClearEditText(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.creat_orders_getvenuepylw_nobook);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the icon even when there is text; gaining focus shows it only if the
        // field is non-empty.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     * 
     * @param visible
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Re-reads the other three slots so that only the right one changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    public void onTextChanged(CharSequence s, int start, int count,
            int after) {
        // Runs on every change, including setText, so clearing the field also hides the icon.
        setClearIconVisible(s.length() > 0);
    }

    /**
     * 因为我们不能为EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置，在EditText的宽度-图标到控件右边的间距-图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null right slot means the icon is hidden, so touches are not checked against it.
        if (getCompoundDrawables()[2] != null) {

            // Only x is checked: with width 300, right padding 10 and a 40 px icon, x must be
            // strictly between 250 and 290.
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            if (tappedX) {
                // The text is cleared on release only; super still gets every event, so normal
                // cursor and focus handling go on.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void afterTextChanged(Editable s) {
    }

}
