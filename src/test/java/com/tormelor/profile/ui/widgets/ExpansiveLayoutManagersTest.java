/*
 * Checks that ExpansiveLayoutManager and ExpansiveGridLayoutManager measure a RecyclerView to the
 * full height of all its rows instead of leaving them to scroll. Each test fills a list with
 * fixed-size rows, measures it under given specs and compares the result to the summed row heights
 * or to the exact size requested.
 */
package com.tormelor.profile.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpansiveLayoutManagersTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Rows of the given heights, 100 px wide. */
    private RecyclerView list(RecyclerView.LayoutManager manager, final int... heights) {
        // The adapter uses each position as its view type, so onCreateViewHolder can read that
        // row's height as heights[viewType]; binding does nothing, so all sizing comes from the
        // layout params.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, heights[viewType]));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return heights.length;
            }
        });
        return list;
    }

    @Test
    public void linearManagerSizesTheListToAllItsRows() {
        ExpansiveLayoutManager manager = new ExpansiveLayoutManager(activity);
        RecyclerView list = list(manager, 40, 50, 60);

        // UNSPECIFIED in both directions lets the manager pick its own size: a width of 100 from
        // the rows and a height of 40 + 50 + 60 = 150.
        list.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(150, list.getMeasuredHeight());
        assertEquals(100, list.getMeasuredWidth());
        // Sizing the list to all its rows leaves nothing to scroll.
        assertFalse(manager.canScrollVertically());
    }

    @Test
    public void gridManagerSizesTheListToAllItsRows() {
        int[] heights = new int[30];
        Arrays.fill(heights, 50);
        RecyclerView list = list(new ExpansiveGridLayoutManager(activity, 3), heights);

        // 30 items in 3 columns make 10 grid rows of 50 px, 500 px in all, which is more than the
        // 300 px AT_MOST bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));

        assertEquals(500, list.getMeasuredHeight());
    }

    @Test
    public void gridManagerTakesAnExactSizeAndDoesNotScroll() {
        ExpansiveGridLayoutManager manager = new ExpansiveGridLayoutManager(activity, 2);
        RecyclerView list = list(manager, 40, 40, 40, 40, 40);

        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));

        // With EXACTLY specs the list takes 300x200 as given, although 5 items in 2 columns need
        // only 3 rows of 40 px, 120 px in all.
        assertEquals(300, list.getMeasuredWidth());
        assertEquals(200, list.getMeasuredHeight());
        assertFalse(manager.canScrollVertically());
    }
}
