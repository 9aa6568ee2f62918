package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.popup.a_2;

import com.obvifen.smarthome_app.utils.DrawableUtils;

/**
 * description：按钮面板Dialog
 */

public class ButtonPanelDialog extends a_2<ButtonPanelDialog> {

    /**
     * Defaults are set after super(context), so they override the superclass's values for these
     * fields.
     */
    public ButtonPanelDialog(Context context) {
        super(context);

        //设置默认值
        this.d = Color.parseColor("#DE000000");
        this.e = 22;

        this.p = Color.parseColor("#8a000000");
        this.q = 16;

        this.z=Color.parseColor("#00c7b3");
        this.A=Color.parseColor("#00c7b3");
        this.B=Color.parseColor("#00c7b3");
    }

    @Override
    public View a() {
        //代码层动态构建视图布局,所以控件属性动态设置

        b.setGravity(Gravity.CENTER_VERTICAL);
        b.setPadding(j(25.0F), j(25.0F), j(25.0F), j(5.0F));
        b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        a.addView(b);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.setMargins(0, j(5.0F), 0, j(10.0F));
        j.setLayoutParams(titleParams);
        a.addView(j);

        m.setPadding(j(25.0F), j(20.0F), j(20.0F), j(20.0F));
        m.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        a.addView(m);

        if (i) {
            LinearLayout.LayoutParams customViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            customViewParams.setMargins(j(25.0F), j(10.0F), j(25.0F), j(4.0F));
            a.addView(k, customViewParams);
        }

        //按钮栏布局
        s.setGravity(Gravity.RIGHT);
        s.addView(t);
        s.addView(v);
        s.addView(u);

        //按钮
        t.setPadding(j(15.0F), j(8.0F), j(15.0F), j(8.0F));
        u.setPadding(j(15.0F), j(8.0F), j(15.0F), j(8.0F));
        v.setPadding(j(15.0F), j(8.0F), j(15.0F), j(8.0F));
        s.setPadding(j(20.0F), j(0.0F), j(10.0F), j(10.0F));

        a.addView(s);

        return a;
    }

    @Override
    public void b() {
        // Called first so the backgrounds below are set after it and win over anything it set.
        super.b();
        //设置背景
        float radius = j(J);
        a.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(K, radius));
        t.setBackgroundDrawable(DrawableUtils.getButtonSelector(radius, K, F, -2));
        u.setBackgroundDrawable(DrawableUtils.getButtonSelector(radius, K, F, -2));
        v.setBackgroundDrawable(DrawableUtils.getButtonSelector(radius, K, F, -2));

    }

}
