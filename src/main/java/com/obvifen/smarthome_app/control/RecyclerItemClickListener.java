/*
 * Turns a long press on a RecyclerView item into a drag of a floating copy of that item's image.
 * onInterceptTouchEvent records the down point and posts a delayed message to LongPressHandler. If
 * the finger is still on the same item when that message fires, the item becomes the active
 * BottomView and placeDragView adds an ImageView window centred on its image. While
 * longPressTriggered is set, moves are intercepted, and onTouchEvent moves the window and asks the
 * DragListener which CircleButton lies under the window's centre. On release, handleRelease either
 * hands the image to that button or starts WindowMoveTask to slide the window back and then remove
 * it.
 */
package com.obvifen.smarthome_app.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralmelor.smarthome.beans.scenes.SceneBean;

/**
 * RecyclerView条目的触摸监听：长按条目后生成一个可拖动的悬浮View，
 * 拖到CircleButton上松开时交给DragListener处理，否则以动画移回条目位置。
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener, CircleButton.OnFinishedListener {
    private DragListener listener;
    private Context context;
    private RecyclerView recyclerView;

    public final int idleState = 0; //没有在拖动按钮
    public final int dragState = 1; //正在拖动按钮
    private CircleButton dropTarget;// 目标悬浮球(即被拖动靠近的)
    private BottomView bottomView; //BottomView,模板
    private int offsetX, offsetY; //按下点相对于悬浮Window左上角的偏移
    /**
     * Touch point in RecyclerView coordinates at ACTION_DOWN; LongPressHandler uses it to find the
     * pressed child.
     */
    private float downX, downY;
    private WindowManager windowManager = null; //布局管理器
    private WindowManager.LayoutParams layoutParams = null; //布局参数
    private View dragView = null; //点击时新建的view.
    private int scaledWidth, scaledHeight; //指的是模板的大小，这样复制出来是会比较大一点。
    private float centerX = 0;//BottomView中心x
    private float centerY = 0;//BottomView中心y
    private float rawDownX = 0;              //按下时的rawX
    private float rawDownY = 0;
    private long longPressTimeout; //长按的超时时间
    LongPressHandler longPressHandler = new LongPressHandler();//用于接收延时信息
    /**
     * A copy taken with MotionEvent.obtain, so it stays valid after the framework recycles the
     * original event.
     */
    private MotionEvent lastEvent = null;//记录最近一次事件
    /**
     * Set when the long press fires on an item; while true, ACTION_MOVE is intercepted so
     * onTouchEvent receives the drag. Every up or cancel clears it.
     */
    private boolean longPressTriggered = false;
    /**
     * Makes the grow animation in scaleOnDrag start at most once per drag; handleRelease resets
     * it.
     */
    private boolean scaleApplied = false;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, DragListener listener) {
        this.listener = listener;
        this.context = context;
        this.recyclerView=recyclerView;
        // System long-press delay in milliseconds, added to the down time to schedule the
        // long-press message.
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    /**
     * 新建拖动View，并设置到指定的位置（初始时）
     */
    private void placeDragView(ViewGroup container,float x,float y){
        // A new params object is made for each drag, and WindowMoveTask holds the previous one, so
        // a new drag does not change a window that is still sliding back.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        Bitmap original = bottomView.getBottomImageView().getInnerBitmap();
        // The window is 1.4 times the bitmap size; e.g. a 100x100 bitmap gives a 140x140 window,
        // and a centre of (300,500) puts its top-left corner at (230,430).
        layoutParams.width = scaledWidth = (int) (((float) original.getWidth()) * 1.4f);
        layoutParams.height = scaledHeight = (int) (((float) original.getHeight()) * 1.4f);
        //按下时移到中心
        layoutParams.x = ((int) x) - (layoutParams.width / 2);
        layoutParams.y = ((int) y) - (layoutParams.height / 2);

        // Offset of the finger from the window's top-left corner, kept for the whole drag so the
        // window follows the finger without jumping; a finger at (310,520) with the corner at
        // (230,430) gives (80,90).
        offsetX = (int) lastEvent.getRawX() - layoutParams.x;
        offsetY = (int) lastEvent.getRawY() - layoutParams.y;

        // FLAG_NOT_TOUCHABLE lets touches pass through the window, so the RecyclerView keeps
        // receiving the gesture that drives the drag.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        ImageView imageView = new ImageView(context);
        // CENTER_INSIDE does not enlarge the bitmap, so the image is drawn centred at its own size
        // inside the larger window until scaleOnDrag grows the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageBitmap(original);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, layoutParams);
        dragView = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean consume = false;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The message carries the down event and is delivered at down time plus the
                // long-press timeout; releasing earlier removes it, so a short tap never starts a
                // drag.
                Message longPress = Message.obtain(longPressHandler, 0, e);
                downX = e.getX();
                downY = e.getY();
                rawDownX = e.getRawX();//按下时在屏幕上的X值
                rawDownY = e.getRawY();//按下时在屏幕上的Y值
                lastEvent = MotionEvent.obtain(e);
                longPressHandler.sendMessageAtTime(longPress, e.getDownTime() + this.longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                lastEvent = MotionEvent.obtain(e);
                // Returning true sends this event and the rest of the gesture to onTouchEvent.
                if (longPressTriggered) {
                    consume = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the gesture here before interception and in onTouchEvent after
                // it, so both callbacks release and cancel the pending long press.
                handleRelease();
                if (longPressHandler.hasMessages(0)) {
                    longPressHandler.removeMessages(0);
                }
                longPressTriggered = false;
                break;
            default:
                break;
        }
        return consume;
    }

    /**
     * 拖动触发器
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves that come before a long press, or after the window is gone, are ignored.
                if(layoutParams!=null&&dragView!=null) {
                    //移动窗口view
                    layoutParams.x = (int) e.getRawX() - offsetX;
                    layoutParams.y = (int) e.getRawY() - offsetY;
                    scaleOnDrag();
                    windowManager.updateViewLayout(dragView, layoutParams);
                    //找寻目标
                    dropTarget = this.listener.findButtonAt(layoutParams.x + (layoutParams.width / 2), layoutParams.y + (layoutParams.height / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleRelease();
                if (longPressHandler.hasMessages(0)) {
                    longPressHandler.removeMessages(0);
                }
                longPressTriggered = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Acts only while a floating window exists. A drop needs both a target button and an active
     * BottomView; otherwise the window is animated back to the item.
     */
    private void handleRelease() {
        if (dragView != null) {

            if (dropTarget != null&&bottomView!=null) {
                // On a drop onto a button, the button gets the image and STATE_LOADING. It calls
                // onFinished here when its transition ends. The floating window is removed at
                // once.
                dropTarget.setState(CircleButton.STATE_LOADING);
                //设置图片
                dropTarget.setBitmap(bottomView.getBottomImageView().getInnerBitmap());

                dropTarget.setListener(this);
                dropTarget.playTransition(bottomView.getBottomImageView());

                windowManager.removeView(dragView);
                dragView = null;
                if (listener != null) {
                    // The listener receives the button and the scene of the dragged item after the
                    // window has already been removed.
                    listener.onButtonDropped(dropTarget, bottomView.getSceneTaskBean());
                }
                dropTarget = null;
            } else {
                // The return point is the screen position of the whole BottomView, not of its
                // image.
                int[] location = new int[2];
                bottomView.getLocationOnScreen(location);
                new WindowMoveTask().execute(new Integer(location[0]), new Integer(location[1]));
            }
            scaleApplied = false;
        }
    }

    /**
     * 拖动超过BottomView一半宽度后放大拖动View
     */
    private void scaleOnDrag() {
        // Measures from the window's top-left corner to the image position recorded at long press;
        // with a BottomView 200 px wide, the window grows once it is more than 100 px away.
        if (distance(layoutParams.x, layoutParams.y, (int) this.rawDownX, (int) this.rawDownY) > (bottomView.getWidth() / 2) && !scaleApplied) {
            scaleApplied = true;
            dragView.animate().scaleX(1.4f).scaleY(1.4f).setDuration(800).start();
        }
    }

    /**
     * CircleButton的回调，暂停BottomView的旋转
     */
    @Override
    public void onFinished() {
        bottomView.pauseRotation();
    }

    /**
     * Euclidean distance between two points; (0,0) to (3,4) gives 5.
     */
    private double distance(int downX, int downY, int x, int y) {
        //俩点之间的距离
        int disX = Math.abs(downX - x);
        int disY = Math.abs(downY - y);
        return Math.sqrt((disX * disX) + (disY * disY));
    }

    /**
     * Callbacks from the host: findButtonAt maps a screen point to a CircleButton or null,
     * onItemPressed is called when a long press fires, and onButtonDropped follows a successful
     * drop.
     */
    public static interface DragListener {
        public void onItemPressed(View itemView, int position);

        public void onButtonDropped(CircleButton dropOverButton, SceneBean sceneDescription);

        void onItemReleased(View itemView, int position);

        CircleButton findButtonAt(int x, int y);
    }

    /**
     * 拖动完成后的动画过程
     */
    class WindowMoveTask extends AsyncTask<Integer, Void, Void> {
        /**
         * Params, view and start point are captured when the task is created, so the animation
         * moves that particular window.
         */
        private final WindowManager.LayoutParams params = layoutParams;
        private final View view = dragView;
        private final int startX = layoutParams.x;
        private final int startY = layoutParams.y;
        /**
         * Written on the background thread and read on the UI thread in onProgressUpdate; a fresh
         * array each step keeps x and y consistent with each other.
         */
        private volatile int[] current = new int[]{startX, startY};

        @Override
        protected Void doInBackground(Integer... point) {
            //点x,y为目标位置
            return animateToPoint(point);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateWindowPosition(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishAnimation(result);
        }

        protected Void animateToPoint(Integer... point) {
            int targetX = point[0].intValue();
            int targetY = point[1].intValue();
            int x = startX;
            int y = startY;
            int dx = targetX - x;
            int dy = targetY - y;
            // Moves 100 px down per step and moves x in proportion. From (0,0) to (50,400), x
            // grows by 50*100/400 = 12 per step, giving (12,100), (24,200) and (36,300) before the
            // loop stops. If the target is less than 100 px below the start, no step is taken and
            // the window is removed at once.
            while (y < (targetY-100)) {
                y += 100;
                x += (dx * 100) / dy;
                current = new int[]{x, y};
                publishProgress();
                try {
                    // The 10 ms pause between steps sets the pace of the slide.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread, where window layout updates have to be made.
         */
        protected void updateWindowPosition(Void... values) {
            int[] position = current;
            params.x = position[0];
            params.y = position[1];
            windowManager.updateViewLayout(view, params);
        }

        /**
         * After the slide the window is removed. The item stays active only if its scene bean's
         * isfit() is true; otherwise it is deactivated.
         */
        protected void finishAnimation(Void result) {
            windowManager.removeView(dragView);
            dragView = null;
            if(!bottomView.getSceneTaskBean().isfit()){
                bottomView.deactivate();
            }else{
                bottomView.pauseRotation();
            }
        }
    }

    class LongPressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //如果点击到某个按钮上,创建一个新的悬浮按钮,将这个按钮指向这个新的悬浮按钮
                case 0:
                    // The child under the original down point is compared with the child under the
                    // latest event, so the long press counts only if the finger is still on the
                    // same item. Every child must be a BottomView for this cast to succeed.
                    BottomView upperChild = (BottomView) recyclerView.findChildViewUnder(downX, downY);
                    View currentChild = recyclerView.findChildViewUnder(lastEvent.getX(), lastEvent.getY());
                    if (upperChild != null && currentChild == upperChild) {
                        longPressTriggered = true;
                        BottomImageView imageview = upperChild.getBottomImageView();
                        int[] location = new int[2];
                        upperChild.getBottomImageView().getLocationOnScreen(location);
                        // rawDownX/Y are replaced with the image's screen position, which is the
                        // origin scaleOnDrag measures from.
                        rawDownX=location[0];
                        rawDownY=location[1];
                        //保留当前要放大显示的图像中心
                        centerX=location[0]+imageview.getWidth()/2;
                        centerY=location[1]+imageview.getHeight()/2;

                        if (upperChild != null && listener != null) {
                            listener.onItemPressed(upperChild, recyclerView.getChildAdapterPosition(upperChild));
                        }
                        //切换焦点
                        if (bottomView != null) {
                            if(!bottomView.getSceneTaskBean().isfit()) {
                                bottomView.deactivate();
                            }
                        }
                        bottomView = upperChild;
                        bottomView.activate();
                        // The floating window starts centred on the image, at the centre computed
                        // above.
                        placeDragView(upperChild, centerX, centerY);
                    }
                    break;
            }
        }
    }


}
