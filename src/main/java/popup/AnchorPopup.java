/*
 * Wraps a PopupWindow that is set up with chained calls and then shown under an anchor view. The
 * horizontal position comes from the style and offset, and the offset is applied in show. The
 * content and the anchor must be set before show, and setBubbleColor needs the content first. When
 * dimming is on, the activity's window is dimmed while the popup is open, and the dismiss listener
 * restores it however the popup closes.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A bubble menu shown below an anchor view. Style 0 aligns it with the anchor's left edge, style 1
 * with its right edge; the offset moves it from there.
 */
public class AnchorPopup {
    private final Activity activity;
    private final PopupWindow window;
    private View anchor;
    private int style;
    private int offsetX;
    private int offsetY;
    /**
     * Dimming is read only in show. Changing it while the popup is open has no effect until it is
     * shown again.
     */
    private boolean dimEnabled;

    public AnchorPopup(Activity activity) {
        this.activity = activity;
        window = new PopupWindow(activity);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This listener restores full opacity on every dismissal, whether it came from dismiss or
        // an outside touch, and even when dimming was off.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(1f);
            }
        });
    }

    public AnchorPopup setContentView(View contentView) {
        window.setContentView(contentView);
        return this;
    }

    public AnchorPopup setStyle(int style) {
        this.style = style;
        return this;
    }

    public AnchorPopup setAnchorView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public AnchorPopup setBackgroundColor(int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public AnchorPopup setOutsideTouchable(boolean touchable) {
        window.setOutsideTouchable(touchable);
        return this;
    }

    public AnchorPopup setFocusable(boolean focusable) {
        window.setFocusable(focusable);
        return this;
    }

    public AnchorPopup setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public AnchorPopup setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    /** Colour of the bubble itself, behind the menu rows. */
    public AnchorPopup setBubbleColor(int color) {
        // This needs the content view set first, because the colour goes onto that view rather
        // than the window background.
        window.getContentView().setBackgroundColor(color);
        return this;
    }

    public void show() {
        View content = window.getContentView();
        // Measuring with no size limits gives the content's natural width before it is laid out,
        // which the right-aligned style needs.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With style 1, an anchor 200 wide, content 120 wide and offsetX 10 give x = 200 - 120 +
        // 10 = 90, so the right edges line up and then shift 10 to the right. Any style other than
        // 1 just uses offsetX.
        int x = style == 1 ? anchor.getWidth() - content.getMeasuredWidth() + offsetX : offsetX;
        window.showAsDropDown(anchor, x, offsetY);
        if (dimEnabled) {
            // Dimming to 0.7 alpha applies to the whole activity window behind the popup.
            setDim(0.7f);
        }
    }

    public void dismiss() {
        window.dismiss();
    }

    private void setDim(float alpha) {
        // The attributes are read, changed and set again, because changing the alpha only takes
        // effect through setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
