/*
 * Shows up to four camera panes, the EzvizFrameLayout children gathered in child order after
 * inflation, plus a delete hint bar. The panes appear either as a 2x2 grid or with only the
 * selected pane filling the view. The order of the layouts list is the grid order (0 top-left, 1
 * top-right, 2 bottom-left, 3 bottom-right), and relayoutChildren sizes and places panes from that
 * order. In grid mode, dispatchTouchEvent picks the pane under the finger and drags it by
 * translation. On release it either clears the pane, if dropped above the hint bar, or swaps its
 * list slot with the drop quadrant and posts a relayout.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：网格监控控件
 */

public class GridFrameLayout extends FrameLayout implements
        EzvizFrameLayout.AddCameraListener,
        EzvizFrameLayout.CameraClickListener {
    /*GRID*/
    private boolean gridMode = false;//是否是网格模型（true）true图层分为4份，false 一份
    /**
     * The index in this list is the grid slot; relayoutChildren only resizes panes when the list
     * holds exactly four.
     */
    private List<EzvizFrameLayout> layouts = new ArrayList<>(4);//监控画面
    /*操作界面*/
    private LinearLayout deleteHintLayout = null;
    private TextView deleteHintText = null;

    //移动
    private boolean dragging = false;
    private float downX = 0;
    private float downY = 0;
    private EzvizFrameLayout draggedLayout = null;
    //点击
    private EzvizFrameLayout selectedLayout = null;
    //回调
    private MoveStateListener moveStateListener = null;
    private ItemClickListener itemClickListener = null;
    private ItemSelectListener itemSelectListener = null;
    private ItemRemoveListener itemRemoveListener = null;
    private EzvizFrameLayout.AddCameraListener addCameraClickListener = null;

    /**
     * Guards collectChildren so that a second onFinishInflate cannot add the same panes to layouts
     * again.
     */
    private boolean inflated = false;

    public GridFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //子元素可以超出它的范围
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!inflated) {
            deleteHintLayout = (LinearLayout) this.findViewById(R.id.ll_delete_hint);
            deleteHintText = (TextView) this.findViewById(R.id.tv_delete_hint);
            //收集子类view
            collectChildren();

            inflated = true;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Outside grid mode every event goes straight to the children through super.
        if (gridMode) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {//移动状态
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;

                    boolean wasDragging = dragging;
                    // Dragging latches: it turns true once the finger is more than 5 px from the
                    // down point and stays true until the next down, up or cancel. A move of (3,
                    // 4) is exactly 5 and does not start a drag; (4, 4) is about 5.66 and does.
                    dragging = dragging || Math.sqrt(moveX * moveX + moveY * moveY) > 5;
                    // Called on every move event, not only when the drag state changes.
                    if (null != moveStateListener) {
                        moveStateListener.onMoveStateChanged(dragging);
                    }
                    if (dragging && draggedLayout != null) {
                        //距离顶部的位置
                        float top = draggedLayout.getTop() + moveY;
                        //滑动提示
                        if (deleteHintLayout.getVisibility() != View.VISIBLE) {
                            deleteHintLayout.setVisibility(View.VISIBLE);
                        }
                        // The pane counts as over the delete area once its top edge is more than
                        // the hint bar's height above this view. With a 120 px bar, a pane at top
                        // 0 dragged up 130 px gives -130 < -120.
                        boolean overFlow = top < -deleteHintLayout.getHeight();
                        int deleteRes = overFlow ? R.string.ezviz_drag_delete_selecte : R.string.ezviz_drag_delete_normal;
                        deleteHintText.setSelected(overFlow);
                        deleteHintText.setText(deleteRes);
                        //设置view移动位置
                        draggedLayout.setTranslationX(moveX);
                        draggedLayout.setTranslationY(moveY);
                        // On the first move of a drag the children get a copied ACTION_CANCEL, so
                        // the pane drops its pending click or long press. Later moves are consumed
                        // here and never reach the children.
                        if (!wasDragging) {
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    }
                }

                break;
                case MotionEvent.ACTION_DOWN: {//按下
                    dragging = false;
                    downX = event.getX();
                    downY = event.getY();
                    // findLayoutAt also changes draw order, raising the touched pane and then the
                    // hint bar above it.
                    draggedLayout = findLayoutAt(downX, downY);
                    if (null != moveStateListener) {
                        moveStateListener.onMoveStateChanged(dragging);
                    }
                }

                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    //隐藏移除提示
                    if (deleteHintLayout.getVisibility() != View.GONE) {
                        deleteHintLayout.setVisibility(View.GONE);
                    }

                    if (dragging && draggedLayout != null) {
                        // Uses the translation set by the last move, so the drop point matches
                        // where the pane was drawn.
                        float top = draggedLayout.getTop() + draggedLayout.getTranslationY();
                        boolean overFlow = top < -deleteHintLayout.getHeight();
                        if (overFlow) {
                            //清除数据
                            draggedLayout.clearCamera();
                            if (null != itemRemoveListener) {
                                itemRemoveListener.onItemRemoved(draggedLayout);
                            }
                        } else {
                            //通过top left 确定网格排号 0、左上 1、右上 2、左下 3、右下
                            float left = draggedLayout.getLeft() + draggedLayout.getTranslationX();
                            // The pane's top-left corner, not the finger, decides the slot. A
                            // half-size pane whose centre crosses the middle has its corner past
                            // the quarter line, so with width 1000 a left edge of 260 lands in
                            // column 1.
                            int location = getGridPosition(left, top, 0.25f);
                            //交换数据位置
                            int current = layouts.indexOf(draggedLayout);
                            EzvizFrameLayout replace = layouts.remove(location);
                            layouts.add(current, replace);
                            layouts.remove(draggedLayout);
                            layouts.add(location, draggedLayout);
                        }
                        // The delayed relayout also resets translations to zero, snapping the pane
                        // into its new or old slot.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                relayoutChildren();
                            }
                        }, 30);

                        dragging = false;
                        if (null != moveStateListener) {
                            moveStateListener.onMoveStateChanged(false);
                        }
                        // The up that ends a drag is consumed and not passed to the children.
                        return true;
                    }
                    // Without a drag the event falls through to super, so taps and long presses
                    // reach the pane.
                    dragging = false;
                    if (null != moveStateListener) {
                        moveStateListener.onMoveStateChanged(false);
                    }

                }

                break;
                // Secondary pointer down and up events are swallowed in grid mode and never reach
                // the children.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCameraClick(EzvizFrameLayout view, String text) {
        // Selection is updated, firing the select callback if it changed, before the click is
        // forwarded.
        setEzvizCameraSelected(view);
        //单击item
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, text);
        }
    }

    @Override
    public void onCameraLongClick(EzvizFrameLayout view, String text) {
        //长按item
        setEzvizCameraSelected(view);
        if (null != itemClickListener) {
            itemClickListener.onItemLongClick(view, text);
        }
    }


    @Override
    public void onAddClick(EzvizFrameLayout layout) {
        if (null != addCameraClickListener) {
            addCameraClickListener.onAddClick(layout);
        }
    }

    /**
     * 延迟30毫秒后重新布局
     */
    public void postLayout() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                relayoutChildren();
            }
        }, 30);
    }

    /**
     * 关闭所有摄像头
     */
    public void stopAll() {
        for (EzvizFrameLayout layout : layouts) {
            layout.clearCamera();
        }
    }

    public boolean hasActiveChild() {
        for (EzvizFrameLayout layout : layouts) {
            // Returns true as soon as one pane reports recording, and false when there are no
            // panes.
            if (layout.isRecording()) {
                return true;
            }
        }
        return false;
    }

    public void setGridChild(boolean mode) {
        if (gridMode != mode) {
            // Only a real change of mode triggers a relayout; calling with the current mode does
            // nothing.
            gridMode = mode;
            //刷新界面
            postLayout();
        }
    }

    public void refreshAll() {
        for (EzvizFrameLayout layout : layouts) {
            layout.startPlay();
        }
    }

    public void stopPlayAll() {
        for (EzvizFrameLayout layout : layouts) {
            layout.stopPlay();
        }
    }

    /**
     * cameraItem被点击后回调对外接口
     */
    public void setItemClickCallBack(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemSelectCallBack(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setItemRemoveCallBack(ItemRemoveListener listener) {
        this.itemRemoveListener = listener;
    }

    public void setControlResultCallBack(EzvizFrameLayout.ResultListener listener) {
        // Applies only to the panes collected at inflation; calling before onFinishInflate reaches
        // no panes.
        for (EzvizFrameLayout layout : layouts) {
            layout.setResultCallBack(listener);
        }
    }

    public void setMoveStateCallBack(MoveStateListener listener) {
        this.moveStateListener = listener;
    }

    public void setAddEzvizClickCameraClick(EzvizFrameLayout.AddCameraListener listener) {
        this.addCameraClickListener = listener;
    }

    public List<DaoRoomDeviceBean> getCameraDeviceBeans() {
        // Keeps grid order but skips empty panes, so a list index need not equal the grid slot.
        List<DaoRoomDeviceBean> list = new ArrayList<>(4);
        for (EzvizFrameLayout layout : layouts) {
            DaoRoomDeviceBean device = layout.getCameraDevice();
            if (null != device) {
                list.add(device);
            }
        }
        return list;
    }

    public void updateCameraDevice(DaoRoomDeviceBean device) {
        for (EzvizFrameLayout layout : layouts) {
            // Matches on the container id of the device each pane already holds. Panes without a
            // device are skipped, and only the first match is replaced.
            DaoRoomDeviceBean cDevice = layout.getCameraDevice();
            if (null != cDevice) {
                String layoutId = cDevice.getContainerIdStr();
                if (layoutId.equals(device.getContainerIdStr())) {
                    layout.setCameraDevice(device);
                    break;
                }
            }
        }
    }

    public EzvizFrameLayout getSelectedEzvizLayout() {
        return selectedLayout;
    }

    public void bindCamera(int position, DaoRoomDeviceBean baseInfo, EZDeviceInfo deviceInfo, EZCameraInfo cameraInfo) {
        // Positions outside the collected panes are ignored without error.
        if (position < 0 || position >= layouts.size()) {
            return;
        }
        layouts.get(position).bindCamera(baseInfo, deviceInfo, cameraInfo);
    }

    /**
     * 返回点击透底的view
     */
    private EzvizFrameLayout findLayoutAt(final float eventX, final float eventY) {
        // The 0.5 threshold gives the quadrant of the touch point itself; on a 1000 x 600 view, a
        // touch at (600, 200) selects slot 1.
        int at = getGridPosition(eventX, eventY, 0.5f);
        EzvizFrameLayout child = layouts.get(at);
        bringChildToFront(child);
        bringLayoutToFront(child);
        bringChildToFront(deleteHintLayout);
        return child;
    }

    /**
     * Calls bringChildToFront on the pane's inner views index by index; it is used together with
     * bringChildToFront(child) wherever a pane is raised.
     */
    private void bringLayoutToFront(EzvizFrameLayout child) {
        int count = child.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = child.getChildAt(index);
            child.bringChildToFront(view);
        }
    }

    /**
     * 通过确定x y确定连接的位置
     *
     * @return 0-3
     */
    private int getGridPosition(float eventX, float eventY, float percent) {
        //确定左右 确定上下
        if (eventX <= getWidth() * percent) {
            // Points exactly on a boundary count as left or top; with percent 0.5 and width 1000,
            // x = 500 is still column 0.
            if (eventY <= getHeight() * percent) {
                return 0;
            } else {
                return 2;
            }
        } else {
            if (eventY <= getHeight() * percent) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    /**
     * 收集子view
     */
    private void collectChildren() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only EzvizFrameLayout children join the grid, in their child order; the hint bar and
            // any other views are left out.
            if (child instanceof EzvizFrameLayout) {
                EzvizFrameLayout frameLayout = (EzvizFrameLayout) child;
                frameLayout.setEzvizCameraClick(this);
                //设置添加按钮的点击事件
                frameLayout.setAddEzvizCameraClick(this);

                //默认选中第一个view
                if (layouts.isEmpty()) {
                    frameLayout.setCameraIsSelected(true);
                    selectedLayout = frameLayout;
                }
                layouts.add(frameLayout);
            }
        }
    }

    private void setEzvizCameraSelected(EzvizFrameLayout clickedLayout) {
        //如果选择不是同一个item
        if (selectedLayout == null || selectedLayout.getId() != clickedLayout.getId()) {
            // Panes are compared by view id, and each pane whose id equals the clicked one is
            // marked selected. Clicking the pane that is already selected changes nothing and
            // fires no callback.
            for (EzvizFrameLayout layout : layouts) {
                boolean isSame = layout.getId() == clickedLayout.getId();
                layout.setCameraIsSelected(isSame);
            }
            selectedLayout = clickedLayout;
            //是否选中的回调
            if (null != itemSelectListener) {
                itemSelectListener.onItemSelected(selectedLayout);
            }
        }
    }

    /**
     * 重新布局
     */
    private void relayoutChildren() {
        int width = getWidth();
        int height = getHeight();
        //layout
        {
            // The hint bar is stretched to this view's width before the panes are placed.
            if (null != deleteHintLayout) {
                ViewGroup.LayoutParams lp = deleteHintLayout.getLayoutParams();
                lp.width = width;
                deleteHintLayout.setLayoutParams(lp);
            }
        }
        //children
        {
            int count = layouts.size();
            // With any other number of panes, only the hint bar is updated.
            if (count == 4) {
                for (int i = 0; i < count; i++) {
                    EzvizFrameLayout child = layouts.get(i);
                    child.setGirdable(gridMode);
                    if (gridMode) {
                        child.setVisibility(View.VISIBLE);
                        child.setBorderBgResource(R.drawable.selected_ezviz_item_grid);
                    } else {
                        child.setBorderBgResource(R.color.lucency);
                        //如果没有选中，隐藏
                        if (!child.getCameraIsSelected()) {
                            // Hidden panes keep their previous size, gravity and translation
                            // because the loop skips them.
                            child.setVisibility(View.INVISIBLE);
                            continue;
                        } else {
                            //子播放界面 提升至顶层
                            bringChildToFront(child);
                            bringLayoutToFront(child);
                            bringChildToFront(deleteHintLayout);
                        }
                    }
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // On a 1080 x 720 view, grid mode gives each pane 540 x 360, while single mode
                    // gives the selected pane 1080 x 720.
                    lp.width = gridMode ? width / 2 : width;
                    lp.height = gridMode ? height / 2 : height;
                    int gravityFlag;
                    // Gravity follows the list index, so a swap in layouts moves the panes on
                    // screen at the next relayout.
                    switch (i) {
                        case 1:
                            gravityFlag = Gravity.TOP | Gravity.END;
                            break;
                        case 2:
                            gravityFlag = Gravity.BOTTOM | Gravity.START;
                            break;
                        case 3:
                            gravityFlag = Gravity.BOTTOM | Gravity.END;
                            break;
                        default:
                            gravityFlag = Gravity.TOP | Gravity.START;
                            break;
                    }
                    lp.gravity = gravityFlag;
                    // The video surface is resized to the same size that the layout params
                    // receive.
                    child.resizeSurface(lp.width, lp.height);
                    child.setLayoutParams(lp);
                    // Clears any drag offset left by dispatchTouchEvent.
                    child.setTranslationX(0);
                    child.setTranslationY(0);
                }
            }
        }
    }

    /**
     * In grid mode it fires false on each down, the current drag state on every move, and false at
     * up or cancel.
     */
    public interface MoveStateListener {
        void onMoveStateChanged(boolean moving);
    }

    public interface ItemClickListener {
        void onItemClick(EzvizFrameLayout layout, String deviceSerial);

        void onItemLongClick(EzvizFrameLayout layout, String deviceSerial);
    }

    public interface ItemSelectListener {
        void onItemSelected(EzvizFrameLayout selectedLayout);
    }

    /**
     * Called after a pane dropped on the delete area has had its camera cleared.
     */
    public interface ItemRemoveListener {
        void onItemRemoved(EzvizFrameLayout selectedLayout);
    }


}
