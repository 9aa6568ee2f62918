/*
 * Lays out children left to right and wraps to a new row when the next child, with its horizontal
 * margins, would not fit, putting a spacing taken from the first FlowLayout styleable attribute
 * between rows. Each onLayout stores the inner width in availableWidth and the number of non-GONE
 * children per row in lineChildCounts. optimizeRows, fillRowsWithSpacers and showFirstLines
 * rebuild the child list from those values and from measured widths, so they need at least one
 * finished measure and layout pass first. relayout chains the first two: rows are packed as full
 * as possible by repeated 0/1 knapsack, then padded with SpacerView children that spread each
 * row's leftover width.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvifen.smarthome_app.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Marker type: optimizeRows and fillRowsWithSpacers skip instances when collecting real
     * children, so spacers from an earlier pass are dropped when the children are rebuilt.
     */
    class SpacerView extends View {
        public SpacerView(Context context) {
            super(context);
        }
    }

    private int verticalSpacing = 0;
    /**
     * Layout width minus left and right padding, set on every onLayout; it is 0 until the first
     * layout and serves as knapsack capacity and row limit.
     */
    private int availableWidth;

    /**
     * Filled row by row by selectFittingViews and cleared by optimizeRows once its views are
     * re-added.
     */
    List<View> rowOrderedViews = new ArrayList<View>();
    List<Integer> lineChildCounts = new ArrayList<Integer>();

    private Context context;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        verticalSpacing = array.getDimensionPixelSize(0, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        int pTop = getPaddingTop();
        int pBottom = getPaddingBottom();

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Rows start with both paddings counted, so the wrap test compares against the full spec
        // width; with padding 8+8, width 300 and three 100-wide children, 216+100 exceeds 300 and
        // the third child wraps.
        int lineWidth = pLeft + pRight;
        int lineHeight = 0;

        int height = pTop;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int horizontalMargins = 0;
            int verticalMargins = 0;
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                // Passing height as heightUsed reduces the height offered to each child by the
                // rows already stacked above it.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
                MarginLayoutParams mlp = (MarginLayoutParams)lp;
                horizontalMargins = mlp.leftMargin + mlp.rightMargin;
                verticalMargins = mlp.topMargin + mlp.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childWidthTotal = childWidth + horizontalMargins;
            int childHeightTotal = childHeight + verticalMargins;

            // A child that does not fit closes the row: its tallest height plus the spacing is
            // added, and the child starts the new row.
            if (lineWidth + childWidthTotal > specWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = pLeft + pRight;
                lineHeight = 0;
            }
            lineHeight = (childHeightTotal > lineHeight) ? childHeightTotal : lineHeight;
            lineWidth += childWidthTotal;
        }
        int width = specWidth;
        // The last row is never closed inside the loop, so its height is added here together with
        // the bottom padding.
        height += lineHeight + pBottom;
        // Only an EXACTLY spec overrides the content height; width always takes the spec size.
        if (specHeightMode == MeasureSpec.EXACTLY) {
            height = specHeightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentLeft = getPaddingLeft();
        int parentRight = getPaddingRight();
        int parentTop = getPaddingTop();
        int width = r - l;
        availableWidth = width - parentRight - parentLeft;

        // Counts are rebuilt from scratch on each pass so showFirstLines sees only the current
        // rows.
        lineChildCounts.clear();
        int count = 0;
        int lineWidth = parentLeft + parentRight;
        int lineHeight = 0;
        int top = parentTop;
        int left = parentLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            LayoutParams lp = child.getLayoutParams();

            int horizontalMargins = 0;
            int verticalMargins = 0;

            // Position first assumes the child stays on the current row and is recomputed below if
            // it wraps.
            int childLeft = left;
            int childTop = top;

            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams)lp;
                horizontalMargins = mlp.leftMargin + mlp.rightMargin;
                verticalMargins = mlp.topMargin + mlp.bottomMargin;

                childLeft += mlp.leftMargin;
                childTop += mlp.topMargin;
            }

            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;

            int childWidthTotal = childWidth + horizontalMargins;
            int childHeightTotal = childHeight + verticalMargins;
            // On wrap the finished row's count is recorded, top moves down by row height plus
            // spacing, and the child is placed at the left padding plus its own left margin.
            if (lineWidth + childWidthTotal > width) {
                lineChildCounts.add(count);
                top += lineHeight + verticalSpacing;
                lineWidth = parentLeft + parentRight;

                childLeft = parentLeft;
                childTop = top;

                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams)lp;
                    childLeft += mlp.leftMargin;
                    childTop += mlp.topMargin;
                }

                childRight = childLeft + childWidth;
                childBottom = childTop + childHeight;

                lineHeight = 0;
                count = 0;
                left = parentLeft;
            }
            // The child keeps its measured size; margins only shift its position.
            child.layout(childLeft, childTop, childRight, childBottom);

            count += 1;
            lineHeight = (childHeightTotal > lineHeight) ? childHeightTotal : lineHeight;
            lineWidth += childWidthTotal;
            // Advancing by width plus both margins puts the next child's left margin after this
            // child's right margin.
            left += childWidthTotal;
        }
        // The open last row is recorded here, so a layout with no visible children still records
        // one row of 0.
        lineChildCounts.add(count);
    }

    /**
     * Collects non-spacer children with measured width plus horizontal margins and has
     * selectFittingViews order them into packed rows. It then replaces the children with that
     * order, which drops any spacers.
     */
    public void optimizeRows() {
        int numChildren = getChildCount();
        if (numChildren == 0) {
            return;
        }
        int numViews = 0;
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if (child instanceof SpacerView) {
                continue;
            }
            numViews++;
        }
        View[] views = new View[numViews];
        int[] widths = new int[numViews];
        int index = 0;
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);

            if (!(child instanceof SpacerView)) {
                views[index] = child;
                LayoutParams lp = child.getLayoutParams();
                int width = child.getMeasuredWidth();
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams)lp;
                    width += mlp.leftMargin + mlp.rightMargin;
                }
                widths[index] = width;
                index++;
            }
        }
        int[] ws = new int[numViews];
        for (int i = 0; i < numViews; i++) {
            // Capping at the row width keeps every view selectable; otherwise an oversized view
            // could never be picked and the recursion would repeat with the same set.
            ws[i] = widths[i] > availableWidth ? availableWidth : widths[i];
        }
        selectFittingViews(views, ws);
        removeAllViews();
        for (View v : rowOrderedViews) {
            addView(v);
        }
        rowOrderedViews.clear();
    }

    /**
     * Each call appends one row's chosen views to rowOrderedViews in their existing relative order
     * and then recurses on the views left over, so recursion depth equals the number of rows.
     */
    private void selectFittingViews(View[] views, int[] widths) {
        // 0/1 knapsack over the widths: pick the views that fill one row best, then recurse on the rest
        int[][] T = new int[views.length + 1][availableWidth + 1];
        for (int i = 0; i < views.length + 1; i++) {
            for (int j = 0; j < availableWidth; j++) {
                T[i][j] = 0;
            }
        }

        boolean[] isSelected = new boolean[views.length];
        for (int i = 0; i < views.length; i++) {
            isSelected[i] = false;
        }

        // T[i][j] is the largest total width reachable from the first i views within capacity j;
        // ties take the view. Example: widths 120, 100, 80 and capacity 200 give T[3][200] = 200.
        for (int i = 1; i <= views.length; i++) {
            for (int j = 0; j <= availableWidth; j++) {
                T[i][j] = (j < widths[i-1] || T[i-1][j] > T[i-1][j-widths[i-1]]+widths[i-1]) ? T[i-1][j] : T[i-1][j-widths[i-1]]+widths[i-1];
            }
        }

        // Backtracking marks a view when its cell equals the value of taking it, then shrinks
        // capacity. Continuing the example: 80 is taken (j becomes 120), 100 is not, 120 is taken,
        // so the rows become [120, 80] then [100].
        int j = availableWidth;
        for (int i = views.length; i>0; ) {
            if (j >= widths[i-1] && T[i][j] == T[i-1][j-widths[i-1]]+widths[i-1]) {
                isSelected[i-1] = true;
                j -= widths[i-1];
            }
            i -= 1;
        }
        int numRemainingViews = views.length;
        for (int i = 0; i < isSelected.length; i++) {
            if (isSelected[i]) {
                rowOrderedViews.add(views[i]);
                numRemainingViews--;
            }
        }
        // Recursion stops once every view has been placed in a row.
        if (numRemainingViews == 0) {
            return;
        }
        View[] viewsGroup = new View[numRemainingViews];
        int[] widthsGroup = new int[numRemainingViews];
        int k = 0;
        for (int i = 0; i < isSelected.length; i++) {
            if (!isSelected[i]) {
                viewsGroup[k] = views[i];
                widthsGroup[k] = widths[i];
                k++;
            }
        }
        selectFittingViews(viewsGroup, widthsGroup);
    }

    /**
     * Rebuilds the children greedily: consecutive non-spacer views fill a row up to
     * availableWidth. A row of two or more views gets a SpacerView after each view but its last,
     * and all spacers in the row share the leftover width equally. Views that fit in the final row
     * are added without spacers.
     */
    public void fillRowsWithSpacers() {
        int numChildren = getChildCount();
        if (numChildren == 0) {
            return;
        }
        int numViews = 0;
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if (child instanceof SpacerView) {
                continue;
            }
            numViews++;
        }

        View[] views = new View[numViews];
        int[] widths = new int[numViews];
        int index = 0;
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);

            if (!(child instanceof SpacerView)) {
                views[index] = child;
                LayoutParams lp = child.getLayoutParams();
                int width = child.getMeasuredWidth();
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams)lp;
                    width += mlp.leftMargin + mlp.rightMargin;
                }
                widths[index] = width;
                index++;
            }
        }

        removeAllViews();
        int startIndex = 0;
        int lineWidth = 0;
        for (int endIndex = 0; endIndex < numViews;) {
            if (lineWidth + widths[endIndex] <= availableWidth) {
                lineWidth += widths[endIndex];
                endIndex++;
                continue;
            }
            int lineGap = availableWidth - lineWidth;
            // Counts the gaps between views already in the row; it is negative only when the row
            // is empty, meaning this view alone exceeds availableWidth, so it is added by itself.
            int numSpacers = (endIndex - 1) - startIndex;
            if (numSpacers < 0) {
                addView(views[endIndex]);
                endIndex++;
            } else {
                if (numSpacers > 0) {
                    // Integer division leaves remainder pixels unspread; with availableWidth 300
                    // and widths 100, 80, 60 followed by 90, the gap is 60 and two spacers get 30
                    // each.
                    int spacerWidth = lineGap / numSpacers;
                    // One params object with spacerWidth width and zero height is shared by all
                    // spacers in the row.
                    MarginLayoutParams spacerLp = new MarginLayoutParams(spacerWidth, 0);
                    int j = startIndex;
                    while (j < (endIndex - 1)) {
                        addView(views[j]);
                        addView(new SpacerView(context), spacerLp);
                        j++;
                    }
                }
                addView(views[endIndex-1]);
            }
            // In the spacer branch endIndex was not advanced, so the view that did not fit opens
            // the next row with an empty line width.
            startIndex = endIndex;
            lineWidth = 0;
        }
        // The last row gets no spacers.
        for (int i = startIndex; i < numViews; i++) {
            addView(views[i]);
        }
    }

    /**
     * Order matters: optimizeRows regroups the children first, then fillRowsWithSpacers re-splits
     * that order greedily and pads it. Both read measured widths and availableWidth from the last
     * layout, and the result appears on the next layout pass.
     */
    public void relayout() {
        optimizeRows();
        fillRowsWithSpacers();
    }

    /**
     * Keeps children in order until the counts of the first numLines recorded rows are used up,
     * with numLines capped at the rows known. GONE children met on the way are kept but not
     * counted. Example: counts [3, 2, 4] and numLines 2 keep the first five visible children and
     * remove the rest.
     */
    public void showFirstLines(int numLines) {
        if (numLines > lineChildCounts.size()) {
            numLines = lineChildCounts.size();
        }
        int numViews = 0;
        for (int i = 0; i < numLines; i++) {
            numViews += lineChildCounts.get(i);
        }
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getChildCount() && numViews > 0; i++) {
            View child = getChildAt(i);
            views.add(child);
            if (child.getVisibility() != GONE) {
                numViews--;
            }
        }
        removeAllViews();
        for (View v : views) {
            addView(v);
        }
    }

    /**
     * All three overrides produce MarginLayoutParams, so the margin branches in measuring, layout
     * and row packing apply to every child added through this layout.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

}
