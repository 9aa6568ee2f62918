/*
 * Spaces RecyclerView grid items evenly by splitting each column gap between the two neighbouring
 * items' left and right offsets according to column index. It can optionally add the same spacing
 * on the outer edges and above the first row.
 */
package com.obvifen.smarthome_app.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceRVDecoration extends RecyclerView.ItemDecoration {

    //将总间隙/总数后平均分到每一长度
    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpaceRVDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With includeEdge, 3 columns and spacing 30, columns get left/right offsets of 30/10,
        // 20/20 and 10/30, so each gap and each edge is 30. Without includeEdge they get 0/20,
        // 10/10 and 20/0.
        int column = position % spanCount;//所在列，从0开始
        //距离排列配置项
        if (includeEdge) {
            //第N位置（原来的）=第N位置（真实的）*spacing ==> spacing - 第N位置（原来）*spacing = 左间隙
            //第N位置（真实的）= column
            outRect.left = this.spacing - this.spacing * column / spanCount;
            //第M位置（原来的）=（第M位置（真实的）+1）*spacing ==> 第M位置（原来）*spacing = 右间隙
            //第M位置（真实的）= column + 1
            outRect.right = (column + 1) * this.spacing / spanCount;
            if (position < spanCount) {//设置上
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//下间隙是一定设置的
        } else {
            //第N位置（原来的）=第N位置（真实的）*spacing ==> 第N位置（原来）*spacing = 左间隙
            //第N位置（真实的）= column
            outRect.left = this.spacing * column / spanCount;
            //第M位置（原来的）=（第M位置（真实的）+1）*spacing ==> spacing - 第M位置（原来）*spacing = 右间隙
            //第M位置（真实的）= column + 1
            outRect.right = this.spacing - (column + 1) * this.spacing / spanCount;
            if (position >= spanCount) {//设置上间隙
                outRect.top = spacing;// item top
            }
        }
    }
}
