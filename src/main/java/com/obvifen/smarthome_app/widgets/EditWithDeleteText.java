/*
 * Text field that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. onFocusChange and onTextChanged
 * turn the icon on and off, and onTextChanged also passes the text to an optional listener while
 * focused. A static helper builds a horizontal shake animation.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.obvifen.smarthome_app.R;

public class EditWithDeleteText extends EditText implements View.OnFocusChangeListener {
    public interface TextChangeListener {
        void accept(String text);
    }
    private Drawable clearIcon;
    /**
     * Set only by onFocusChange; while false, text changes neither show the icon nor call the
     * listener.
     */
    private boolean focused;
    private TextChangeListener listener;
    public EditWithDeleteText(Context context) {
        this(context, null);
    }

    public EditWithDeleteText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditWithDeleteText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Slot 2 is the right drawable, so an XML drawableRight becomes the clear icon and the
        // bundled icon is used only when none is given.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.edit_delete_normal);
        }
        // 设置长宽
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认设置不可见
        setClearIconVisible(false);
        //绑定onFocusChange事件
        setOnFocusChangeListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(getCompoundDrawables()[2] != null) {
                // The hit area is the horizontal band between the start of the right drawable area
                // and the right padding, checked only while the icon is shown.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));
                if(touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to EditText so normal cursor and focus handling run after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if(focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right slot changes; the left, top and bottom drawables are put back as they
        // were.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        if(focused) {
            setClearIconVisible(length>0);
            String text = s.toString();
            if(!s.toString().equals(text)) {
                setText(text);
                setSelection(text.length());
            }
            if(listener != null) {
                listener.accept(text);
            }
        }
    }
    /**
     * The listener gets the whole text after each change made while the field is focused.
     */
    public void setDealString(TextChangeListener listener) {
        this.listener = listener;
    }
    public void startShake() {
        startAnimation(createShakeAnimation(5));
    }
    /**
     * The view moves from 0 to 10 px on x, and CycleInterpolator turns this into counts sine waves
     * between -10 and +10 px over one second, e.g. 5 swings for startShake.
     */
    public static Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
