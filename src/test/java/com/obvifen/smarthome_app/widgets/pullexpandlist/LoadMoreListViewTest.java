/*
 * Robolectric tests give a LoadMoreListView 40 text rows in a fixed 480x400 frame and count
 * onLoadMore calls as the list is jumped to its last row. loadComplete allows one more call, and
 * setNoMore(true) blocks them.
 */
package com.obvifen.smarthome_app.widgets.pullexpandlist;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Paged lists (payment records, songs): reaching the end asks for one more page at a time. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    private LoadMoreListView list;
    private int loads;

    @Before
    public void setUp() {
        list = new LoadMoreListView(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
        list.setmLoadingListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        // The first layout shows the start of the list; theFirstScreenDoesNotLoad expects no call
        // from it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }

    private void scrollToEnd() {
        // Selects index 39, then measures and lays out again so the list actually shows its end
        // before the count is read.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }

    @Test
    public void theFirstScreenDoesNotLoad() {
        assertEquals(0, loads);
    }

    @Test
    public void reachingTheEndLoadsOncePerPage() {
        scrollToEnd();
        assertEquals(1, loads);
        // Reaching the end again before loadComplete leaves the count at 1.
        scrollToEnd();
        assertEquals(1, loads);
        list.loadComplete();
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void noMoreStopsLoading() {
        // Set before the end is ever reached, so not even the first call happens.
        list.setNoMore(true);
        scrollToEnd();
        assertEquals(0, loads);
    }
}
