/*
 * A horizontal strip of equal-width TextView tabs tied to a ViewPager, with a thin bar along its
 * bottom edge that slides as pages scroll. The constructor reads ratio, colors and text size;
 * onMeasure records viewWidth, onSizeChanged sizes and places the bar, and setTabItemTitles builds
 * the tabs. setupWithViewPager routes scroll events to updateScrollPosition, which moves the bar
 * and scrolls the strip, and selection events to tab recoloring, then forwards each event to an
 * optional PageChangeListener.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout
{
    private static final int DEFAULT_VISIBLE_COUNT = 2;
    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_MARGIN = 0;

    // 初始绘制所有画笔指示器的Paint
    private Paint paint;
    // 初始绘制三角形向右偏移多少的偏移量。
    private int triangleLeft;
    private Path trianglePath;
    private int triangleWidth;
    private int triangleHeight;
    private List<String> titles;

    // ViewGroup的宽度。
    private int viewWidth;

    /**
     * Horizontal shift of the bar from its first-tab position, in pixels, set by
     * updateScrollPosition.
     */
    private float scrollOffset;

    // 可见的Tab个数。
    private int visibleTabCount = DEFAULT_VISIBLE_COUNT;


    private float triangleRatio = 1 / 6F;

    private int maxTriangleWidth = DEFAULT_OFFSET;


    private PageChangeListener pageChangeListener;

    /**
     * Read by every tab click listener, so it must be set before a tab is clicked.
     */
    public ViewPager pager;


    // 颜色
    private int selectedColor,normalColor;

    private float textSize;
    // 用于缓存上下文起作用。
    private Context context;
    public ViewPagerIndicator(Context context)
    {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        int defColor = getColorCompat(context,R.color.green_blue);
        triangleRatio = a.getFloat(0, 1 / 6f);
        int triangleColor = a.getColor(1, defColor);
        normalColor = a.getColor(2, getColorCompat(context,R.color.value_828685));
        selectedColor = a.getColor(3, defColor);
        textSize = a.getFloat(4, 15);
        a.recycle();
        // Caps the bar unit at half the screen width times the ratio: a 1080 px screen and ratio
        // 1/6 give 90.
        maxTriangleWidth = (int) (getScreenWidth() / 2 * triangleRatio);

        // 去除给定参数中的负数，不可为负。
        if(visibleTabCount<0){
            visibleTabCount = DEFAULT_VISIBLE_COUNT;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(triangleColor);
        // The glow uses the bar color at 80% alpha (204) with an 8 px blur and no offset.
        paint.setShadowLayer(8, 0, 0,Color.argb((int)(255*0.8),Color.red(triangleColor),Color.green(triangleColor),Color.blue(triangleColor)));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY keeps the given width, UNSPECIFIED takes the screen width, and AT_MOST takes the
        // smaller of the limit and the screen width; the result is kept in viewWidth for tab and
        // bar sizing.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.UNSPECIFIED){
            widthVal = widthMode == MeasureSpec.UNSPECIFIED ? getScreenWidth() : widthVal;
        }else{
            widthVal = Math.min(getScreenWidth(),widthVal);
        }
        viewWidth = widthVal;
        setMeasuredDimension(widthVal, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {

        canvas.save();
        // Translating to the bottom edge lets the path's negative y values place the bar in the
        // view's last 3 px, shifted by scrollOffset.
        canvas.translate(triangleLeft+scrollOffset, getHeight());
        canvas.drawPath(trianglePath, paint);
        canvas.restore();
        // Children draw after the bar, so tab text lies on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * Takes effect at the next onSizeChanged; the cap set in the constructor keeps the
     * constructor's ratio.
     */
    public void setRADIO_TRIANGEL(float radio){
        triangleRatio = radio;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division happens before the ratio: width 1080 with 4 tabs gives 270 * 1/6 = 45,
        // under a cap of 90. visibleTabCount must be nonzero here and in every other width
        // division.
        triangleWidth = (int) (w / visibleTabCount * triangleRatio);
        triangleWidth = Math.min(maxTriangleWidth,triangleWidth);
        buildTrianglePath();


        // Centers the bar on the first tab: 1080 / 4 / 2 - 45 * 3 / 2 = 135 - 67 = 68, so the 135
        // px bar spans 68 to 203 around the tab center 135.
        triangleLeft = viewWidth / visibleTabCount / 2 - triangleWidth * 3 / 2;

    }

    public void setVisibleTabCount(int visitbleTab){
        // setTabItemTitles later overwrites this with the title count.
        visibleTabCount = visitbleTab;
    }

    public void setTabItemTitles(List<String> titles) {
        // Null or empty lists are ignored; visibleTabCount is set to the title count before the
        // tabs are created because createTab divides by it.
        if (titles != null && titles.size() > 0) {
            this.removeAllViews();
            visibleTabCount = titles.size();
            this.titles = titles;
            for (String title : titles) {
                addView(createTab(title));
            }
            bindTabClickListeners();
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener)
    {
        this.pageChangeListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager,int defaultPage)
    {
        this.pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                updateScrollPosition(arg0, arg1);
                if (pageChangeListener != null)
                {
                    pageChangeListener.onPageScrolled(arg0, arg1, arg2);
                }
            }

            @Override
            public void onPageSelected(int arg0)
            {
                // Every tab goes back to normalColor first, so only the selected tab keeps
                // selectedColor.
                resetTabColors();
                highlightTab(arg0);
                if (pageChangeListener != null)
                {
                    pageChangeListener.onPageSelected(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

                if (pageChangeListener != null)
                {
                    pageChangeListener.onPageScrollStateChanged(arg0);
                }
            }
        });
        //高亮默认页面
        viewPager.setCurrentItem(defaultPage);
        // Highlights the default tab directly, so its color is set even if no onPageSelected
        // arrives for it.
        highlightTab(defaultPage);
    }

    protected void highlightTab(int position){
        // getChildAt gives null for a position outside the tabs, which fails the instanceof check
        // and changes nothing.
        View view = getChildAt(position);
        if(view instanceof TextView){
            ((TextView)view).setTextColor(selectedColor);
        }
    }

    private void resetTabColors(){
        for(int i=0;i<getChildCount();++i){
            View view = getChildAt(i);
            if(view instanceof TextView){
                ((TextView)view).setTextColor(normalColor);
            }
        }
    }

    public void bindTabClickListeners(){
        int count = getChildCount();
        for(int i=0;i<count;i++){
            // Each listener captures its own index; clicks call pager.setCurrentItem with it.
            final int index = i;
            View v = getChildAt(i);
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pager.setCurrentItem(index);
                }
            });
        }
    }

    private TextView createTab(String title)
    {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Before the first onMeasure viewWidth is 0: the screen width, as onMeasure takes it, stands in.
        lp.width = (viewWidth == 0 ? getScreenWidth() : viewWidth) / visibleTabCount;
        tv.setGravity(Gravity.CENTER);
        // Tabs start in normalColor with textSize taken as sp.
        tv.setTextColor(normalColor);
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Builds a closed rectangle triangleWidth*3 wide and triangleHeight tall, rising from y 0,
     * rebuilt on every size change.
     */
    private void buildTrianglePath(){
        trianglePath = new Path();
        triangleHeight = 3;
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(triangleWidth*3, 0);
        trianglePath.lineTo(triangleWidth*3, -triangleHeight);
        trianglePath.lineTo(0, -triangleHeight);
        trianglePath.close();
    }

    public void updateScrollPosition(int index, float scollOffset)
    {

        // The tab width is an integer before the multiply: width 1080, 4 tabs, index 1 and offset
        // 0.5 move the bar 270 * 1.5 = 405 px.
        scrollOffset = viewWidth / visibleTabCount * (index  + scollOffset);
        final int tabWidth = viewWidth / visibleTabCount;
        // Scrolls the strip only while moving, when there are more tabs than visible slots and
        // index has reached visibleTabCount - 2. With tabWidth 270, 4 visible tabs, index 3 and offset
        // 0.5, the scroll is 1 * 270 + 135 = 405.
        if (scollOffset > 0.0f && index>=visibleTabCount-2  &&  getChildCount() > visibleTabCount) {
            // With one visible tab, visibleTabCount - 2 is -1 and the general formula would run
            // one tab ahead, so this branch uses index directly.
            if (visibleTabCount != 1) {
                this.scrollTo((index - (visibleTabCount -2))
                        * tabWidth + (int) (tabWidth * scollOffset), 0);
            } else {
                // 为visibleTabCount==1的特殊时刻设置。
                this.scrollTo( index * tabWidth + (int) (tabWidth * scollOffset), 0);
            }
        }
        invalidate();
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Tabs inflated from XML get a fixed width instead of a weight; at this point viewWidth is
        // 0 and visibleTabCount holds DEFAULT_VISIBLE_COUNT, so each is half the screen wide.
        if (childCount == 0) return ;

        for (int i = 0; i < childCount; i++)
        {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            lp.weight = 0;

            lp.width = (viewWidth == 0 ? getScreenWidth() : viewWidth) / visibleTabCount;
            view.setLayoutParams(lp);
        }
        // 设置点击事件
        bindTabClickListeners();

    }
    /**
     * -1 marks an empty cache; the first looked-up width is kept for the view's lifetime.
     */
    private int screenWidthCache = -1;
    private int getScreenWidth(){
        if(-1 == screenWidthCache) {
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidthCache = outMetrics.widthPixels;
        }
        return screenWidthCache;
    }

    @ColorInt
    private int getColorCompat(Context context,@ColorRes int colorRes){
        return ContextCompat.getColor(context,colorRes);
    }


    public interface PageChangeListener
    {
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels);

        public void onPageSelected(int position);

        public void onPageScrollStateChanged(int state);
    }
}
