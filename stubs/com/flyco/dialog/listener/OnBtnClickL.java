// Stand-in for FlycoDialog_Lib's com.flyco.dialog.listener.OnBtnClickL (not served): a dialog button's callback.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
