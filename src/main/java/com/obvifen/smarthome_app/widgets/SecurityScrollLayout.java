/*
 * Vertical layout that collapses a top view by scrolling itself and hands vertical drags between
 * itself and a scrolling content view below. scrollY runs from 0, with the top fully shown, to
 * maxScrollY, with the top shrunk to a spaceHeight strip. scrollTo clamps into that range, records
 * atBottom and notifies the ScrollListener. onInterceptTouchEvent claims a drag past the touch
 * slop unless the top is already collapsed and the list should scroll instead. dispatchTouchEvent
 * takes a drag back from the list when the list is at its top and the finger moves down. On
 * release, a fast enough fling posts messages to scrollHandler that move SCROLL_STEP every 10 ms
 * toward one end, and every touch is swallowed meanwhile.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class SecurityScrollLayout extends LinearLayout{

    private View topView;
    private ViewGroup contentView;
    /**
     * True when scrollY equals maxScrollY. It is updated only in scrollTo and is read when
     * deciding whether the layout or the list gets a drag.
     */
    private boolean atBottom = false;
    /**
     * Set when a drag was left to the list while collapsed. dispatchTouchEvent consumes it once to
     * take the gesture back on a downward pull.
     */
    private boolean interceptPending = false;
    /**
     * Chosen in onFinishInflate from the content view's class and read by isListAtTop.
     */
    private int listType = 0;
    private static int TYPE_RECYCLER = 0;//支持滚动的recyclerView
    private static int TYPE_LIST = 1;//支持滚动的listview
    private static int TYPE_SCROLL = 2;//支持滚动的静止的滚动的view
    private static int TYPE_OTHER = 3;//keep左右滑动的listview在外层的情况

    /**
     * Raw pixels of the top view that stay visible when fully collapsed; the same amount is
     * subtracted from the content view's height. A new value is picked up by the next measure and
     * the next size change.
     */
    private int spaceHeight = 400;
    /**
     * True while scrollHandler steps are pending; dispatchTouchEvent swallows every event
     * meanwhile.
     */
    private boolean animating = false;
    /**
     * Set once onInterceptTouchEvent claims a drag and cleared when it leaves one to the list.
     * onTouchEvent acts only while it is true.
     */
    private boolean interceptingDrag = false;

    private static final int SCROLL_UP_MSG = 1;
    private static final int SCROLL_DOWN_MSG = 0;
    private static final int SCROLL_STEP = ScreenUtils.dpToPx(15);

    //下面是滚动有关的变量定义
    private ScrollListener scrollerListener;

    private int maxScrollY;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    /**
     * Shared by dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent, so each move is
     * measured against the last Y recorded by any of them.
     */
    private float lastTouchY;

    private boolean isDragging;

    public void setSpaceHeight(int height) {
        spaceHeight = height;
    }

    public SecurityScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        // Touch slop and the fling velocity limits come from ViewConfiguration and are scaled for
        // the device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_security_topview);
        // Both ids must be present among the inflated children, because later methods use these
        // views directly.
        contentView = (ViewGroup) findViewById(R.id.id_security_list);
        if( contentView instanceof ListView  ){
            listType = TYPE_LIST;
        }else if( contentView instanceof RecyclerView  ){
            listType = TYPE_RECYCLER;
        }else if ( contentView instanceof  ScrollView ){
            listType = TYPE_SCROLL;
        }else{
            //因为静态点热点比较特殊，要左右的滑动布局，所以外层是另外一个layout布局，
            // 里面dynamic是最开始的listview
            listType = TYPE_OTHER;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 1800 px tall layout with spaceHeight 400 gives the content 1400 px. That is
        // exactly the room left below the 400 px strip of top view when the layout is collapsed.
        contentView.getLayoutParams().height = getMeasuredHeight() - spaceHeight;
    }

    /**
     * Example: a 1000 px top view and spaceHeight 400 give maxScrollY 600. This assumes the top
     * view is taller than spaceHeight.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取上半部的最大滚动量，因为滚上去的是top的高度减去本身的高度值
        maxScrollY = topView.getMeasuredHeight() - spaceHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果正在动画滚动，就直接拦截
        if( animating ){
            // Returning true without calling super means no child sees the event while the
            // stepping animation runs.
            return true;
        }

        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                //如果是向下移动到底，接着向下拉的时候，要把这其中每一步都拦截到上滑部分，避免中间底下的比较滑溜
                //不能节点滑动，所以要把拦截滑动的乱即暂停发给底部按钮，发给上层layout
                if( isListAtTop() && atBottom && dy > 0 && interceptPending ){
                    interceptPending = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);//发消息给底部的keepView
                    // The copy is taken after the action change and then switched to DOWN. It is
                    // recycled after use because MotionEvent.obtain draws from a pool.
                    MotionEvent downEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(ev);
                    downEvent.setAction(MotionEvent.ACTION_DOWN);//发自己给top层
                    boolean handled = dispatchTouchEvent(downEvent);
                    downEvent.recycle();
                    return handled;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //监听触摸坐标点是否在指定view中的方法
    public boolean isPointInView(View target, int x, int y) {
        if (target == null) {
            return false;
        }
        // x and y are in this layout's coordinates. The top edge is tested without the scroll
        // offset and the bottom edge with it, e.g. a top view spanning 0 to 1000 with scrollY 600
        // matches y from 0 to 399.
        if ((x >= target.getLeft()) && (x < target.getRight()) && (y >= target.getTop())
                && (y < (target.getBottom()) - getScrollY()))
        {
            return true;
        } else {
            return false;
        }
    }

    private boolean isListAtTop(){
        boolean isTop = true;

        if( listType == TYPE_RECYCLER ){

            RecyclerView recyclerView = ( RecyclerView ) contentView;

            // canScrollVertically with -1 asks whether the view can still scroll toward its start,
            // so false means it is at the top.
            isTop = !ViewCompat.canScrollVertically( recyclerView, -1 );

        } else if(  listType == TYPE_LIST ){
            ListView listView = ( ListView ) contentView;
            View firstChild = listView.getChildAt( 0 );
            // An empty list has no first child and counts as not at top.
            if (firstChild == null || firstChild.getTop() != 0 || listView.getFirstVisiblePosition() != 0) {
                isTop = false;
            }
        }else if( listType == TYPE_SCROLL ){
            //对应这种scroll到最后的情况，由于需要跟随那个点击事件，所以需要下一点击事件接着上个scroller，同时获取到最上面，所以这里设为一
            if( contentView.getScrollY() != 0 ){
                isTop = false;
            }
        }else{
            //针对表面左右滑动的listview，需要标出里面是不是滑动到最上部，所以实际操作的是里面，即获取里面的listview
            ListView listView = ( ListView ) contentView.getChildAt( 1 );
            View firstChild = listView.getChildAt( 0 );
            if (firstChild == null || firstChild.getTop() != 0 || listView.getFirstVisiblePosition() != 0) {
                isTop = false;
            }
        }

        return isTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = y - lastTouchY;

                if (Math.abs(dy) > touchSlop) {
                    //-------滑动超过阈值-----------
                    isDragging = true;

                    //拉到了底部时，只有列表到了顶部并且向下拉才拦截，否则交给列表处理
                    if( atBottom && !( isListAtTop() && atBottom && dy > 0 ) ){
                        interceptPending = true;
                        interceptingDrag = false;
                        break;
                    }

                    // Returning true routes this and later events of the gesture to onTouchEvent
                    // and sends CANCEL to the child that had them.
                    interceptingDrag = true;
                    obtainVelocityTracker();
                    velocityTracker.addMovement( event );
                    lastTouchY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //-------------初始化一些记录标识---------------
                isDragging = false;
                releaseVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean eventHandled = true;

        // Every event is added, including ones this view will not act on, so the velocity reflects
        // the whole gesture.
        obtainVelocityTracker();
        velocityTracker.addMovement( event );

        final int action = event.getAction();
        final float y = event.getY();

        // The layout acts only on drags it claimed and only outside the visible part of the top
        // view; otherwise it returns false.
        if (!isPointInView(topView, (int) event.getX(), (int) event.getY()) && interceptingDrag) {

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //如果还能滚动，就要停止正在滚动的操作
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastTouchY = y;
                    return eventHandled;
                case MotionEvent.ACTION_MOVE:
                    final float dy = y - lastTouchY;
                    if (!isDragging && Math.abs(dy) > touchSlop) {
                        isDragging = true;
                    }

                    if (isDragging) {
                        // A finger moving up gives a negative dy and increases scrollY, collapsing
                        // the top. scrollBy goes through the overridden scrollTo, which clamps the
                        // value.
                        scrollBy(0, (int) -dy);
                        // Once the layout is fully collapsed and the finger still moves up, the
                        // event is re-dispatched as DOWN so the content view starts its own
                        // gesture from here.
                        if ( getScrollY() == maxScrollY && dy < 0 ) {
                            //如果dy是负的，超越顶部之后会等于0，要重答一下，把这个down事件给底下的列表，能正常滚动了
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                        }
                    }
                    lastTouchY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    //让顶部的panel弹到顶部 或者 底部
                    isDragging = false;
                    //-------------------给控件一定的初速度，使之滚动有一定的动画效果-------------------
                    velocityTracker.computeCurrentVelocity( 1000, maxFlingVelocity );
                    // Velocity is in pixels per second, capped at maxFlingVelocity. A downward
                    // fling (positive vy) sends SCROLL_UP_MSG, which steps scrollY to 0 and
                    // reopens the top. An upward fling steps scrollY to maxScrollY. Slower
                    // releases leave the layout where it stopped.
                    int vy = ( int ) velocityTracker.getYVelocity();
                    if( Math.abs( vy ) > minFlingVelocity ){
                        if( vy > 0 ){
                            scrollHandler.sendEmptyMessage( SCROLL_UP_MSG );
                        }else{
                            scrollHandler.sendEmptyMessage( SCROLL_DOWN_MSG );
                        }
                    }
                    releaseVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    releaseVelocityTracker();
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    break;
            }
            eventHandled = super.onTouchEvent(event);
        }else{
            eventHandled = false;
        }

        return eventHandled;
    }

    public void flingScroll(int velocityUnitsY) {
        // Uses the OverScroller with scrollY bounded to 0..maxScrollY, and computeScroll applies
        // each frame. The touch handling drives scrollHandler instead.
        scroller.fling(0, getScrollY(), 0, velocityUnitsY, 0, 0, 0, maxScrollY);
        invalidate();
    }

    @Override
    public void scrollTo(int l, int t) {
        if (t < 0) {
            t = 0;
        }
        if (t > maxScrollY) {
            t = maxScrollY;
        }
        // atBottom and the listener are still updated on every call, even when the position does
        // not change.
        if ( t != getScrollY() ) {
            super.scrollTo(l, t);
        }

        if( getScrollY() == maxScrollY ){
            atBottom = true;
        }else{
            atBottom = false;
        }

        if( scrollerListener != null ){
            float fraction = 0;
            if( maxScrollY != 0 ){
                // Uses the clamped t, e.g. 300 with a maxScrollY of 600 gives 0.5; a zero
                // maxScrollY reports 0.
                fraction = ( float ) t / maxScrollY;
            }

            scrollerListener.onScrolled( getScrollY(), fraction );
            scrollerListener.onAtBottomChanged( atBottom );
        }
    }

    public ScrollListener getScrollerListener() {
        return scrollerListener;
    }

    public void setScrollerListener(ScrollListener scrollerListener) {
        this.scrollerListener = scrollerListener;
    }

    public void expand() {
        // Steps scrollY up to maxScrollY, the collapsed end, using the same messages as an upward
        // fling.
        scrollHandler.sendEmptyMessage( SCROLL_DOWN_MSG );
    }

    //上下滑动的滑动处理
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame goes through scrollTo, so the clamps and listener calls apply to
            // OverScroller flings too.
            scrollTo(0, scroller.getCurrY());

            invalidate();
        }
    }

    //手势判断的个人处理方法
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            // Trackers are pooled. After recycle the field is set to null, so the next
            // obtainVelocityTracker takes a fresh one.
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    //控制滚动的消息处理
    public Handler scrollHandler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that built the view. Each
        // message moves scrollY by one SCROLL_STEP and re-posts itself after 10 ms until an end is
        // reached. For example, with a 45 px step, going from 0 to a maxScrollY of 600 takes 14
        // messages, the last one clamped to 600.
        public void handleMessage(Message msg) {
            int currScrollY = getScrollY();
            // Set on every step, so touches stay blocked until the final step clears it.
            animating = true;
            if( msg.what == SCROLL_DOWN_MSG ){
                //向获取和下滑动，逐步增加
                currScrollY += SCROLL_STEP;

                if( currScrollY > maxScrollY ){
                    currScrollY = maxScrollY;
                }
                scrollTo( 0, currScrollY );

                if( currScrollY < maxScrollY ){
                    //如果还要滚动，移动滚动发送下一次消息
                    sendEmptyMessageDelayed( SCROLL_DOWN_MSG, 10 );
                }else{
                    animating = false;
                }
            }else if( msg.what == SCROLL_UP_MSG ){
                //向是上滑动，逐步减少
                currScrollY -= SCROLL_STEP;

                if( currScrollY < 0 ){
                    currScrollY = 0;
                }

                scrollTo( 0, currScrollY );

                if( currScrollY > 0 ){
                    sendEmptyMessageDelayed( SCROLL_UP_MSG, 10 );
                }else{
                    animating = false;
                }
            }else{//什么都没有的状态
                // Any other message id only stops the blocking.
                animating = false;
            }
            invalidate();
        };
    };

    //滚动状态提示监听器
    public interface ScrollListener{
        /**
         * currY is the clamped scrollY and per is its fraction of maxScrollY. onAtBottomChanged
         * fires on each scrollTo, not only when the value changes.
         */
        void onScrolled( float currY, float per );
        void onAtBottomChanged( boolean atBottom );
    };
}
