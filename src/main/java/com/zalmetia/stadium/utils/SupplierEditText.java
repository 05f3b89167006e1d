/*
 * Text field with a clear icon on the right. The icon appears only while the field is focused and
 * not empty, and a tap released on it clears the text. The field acts as its own TextWatcher and
 * focus listener, so visibility is recomputed on each change. The icon comes from the layout's
 * right drawable when one is set, and from a built-in resource otherwise.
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

/**
 * 自定义有删除按钮的EditText服务商用
 *
 */
public class SupplierEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {
    public Drawable clearIcon;

    public SupplierEditText(Context context) {
        this(context, null);
    }

    public SupplierEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SupplierEditText(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Slot 2 of the compound drawables is the right side; a layout-supplied drawable there
        // wins.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    R.drawable.edittext_img_cancel);
        }
        // Bounds must be set by hand, because setCompoundDrawables uses the drawable's existing
        // bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // Hidden until the field both has focus and has text.
        setClearVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only checks for a hit while the icon is actually shown.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit region lies between width - paddingRight - iconWidth and width -
                // paddingRight. With width 500, padding 10 and icon 30, a release at x from 460 to
                // 490 clears the text. super still handles the event afterwards.
                boolean rightOfIconStart = event.getX() > (getWidth() - getPaddingRight() - clearIcon
                        .getIntrinsicWidth());
                boolean leftOfPadding = event.getX() < (getWidth() - getPaddingRight());
                boolean isInner = rightOfIconStart && leftOfPadding ? true : false;
                if (isInner) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus gained shows the icon only if there is text; focus lost hides it whatever the
        // text.
        if (hasFocus) {
            setClearVisible(getText().length() > 0);
        } else {
            setClearVisible(false);
        }

    }

    /**
     * Public, so other code can force the icon on or off; the text watcher resets it on the next
     * edit. Only the right drawable is replaced.
     */
    public void setClearVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text shows the icon, even when the text is set from code on an unfocused
        // field.
        setClearVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
