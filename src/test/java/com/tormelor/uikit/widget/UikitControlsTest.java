/*
 * Exercises several uikit widgets inside a Robolectric AppCompatActivity: DelayButton's click
 * throttling, RatingView's selection rules, EditText's error shake and vibration,
 * SDKCheckedTextView's choice of inner view, SDKToolbar's attributes, InputAutocompleteTextView's
 * hint for the input method and BaseViewPager's paging switch. Each test builds the widget in
 * code, sometimes from an attribute set like the one a layout supplies, and drives it through
 * public methods.
 */
package com.tormelor.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.tormelor.uikit.R;
import com.tormelor.uikit.widget.search.InputAutocompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The uikit controls, each used the way a layout or a screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class UikitControlsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds a single-pointer touch event at (x, y) with both the down time and the event time set
     * to now and a meta state of 0.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void delayButtonDropsASecondClickWithinTheDelay() throws Exception {
        // The second argument is the delay, 100 ms here.
        DelayButton button = new DelayButton(activity, 100);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        assertTrue(button.performClick());
        // The click within the delay is dropped: performClick returns false and the listener does
        // not run, so the count stays 1.
        assertFalse(button.performClick());
        assertEquals(1, clicks[0]);

        // Sleeping 150 ms outlasts the 100 ms delay, so the next click counts again.
        Thread.sleep(150);
        assertTrue(button.performClick());
        assertEquals(2, clicks[0]);
    }

    @Test
    public void ratingTapSelectsFromTheLeftAboveTheMinimum() {
        // total_item 5 makes five child items, and minimum_rating 2 is the lowest rating a tap may
        // choose.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.total_item, "5")
                .addAttribute(R.attr.minimum_rating, "2")
                .build();
        RatingView rating = new RatingView(activity, attrs);
        final int[] reported = {-1};
        rating.setOnRatingChangedListener(r -> reported[0] = r);

        assertEquals(5, rating.getChildCount());
        // Each item's content description states its count, singular for one.
        assertEquals("1 star", rating.getChildAt(0).getContentDescription().toString());
        assertEquals("5 stars", rating.getChildAt(4).getContentDescription().toString());

        // items below the minimum take no taps
        assertFalse(rating.getChildAt(0).performClick());
        // Built from attributes, nothing is preselected, so the refused tap leaves the rating at
        // 0.
        assertEquals(0, rating.getRating());

        // Tapping index 3, the fourth item, selects items one to four and reports 4 to the
        // listener.
        assertTrue(rating.getChildAt(3).performClick());
        assertEquals(4, rating.getRating());
        assertEquals(4, reported[0]);
        assertTrue(rating.getChildAt(0).isSelected());
        assertTrue(rating.getChildAt(3).isSelected());
        assertFalse(rating.getChildAt(4).isSelected());

        // tapping the last selected item again deselects it
        rating.getChildAt(3).performClick();
        // Tapping item four again steps back to 3 rather than clearing the rating.
        assertEquals(3, rating.getRating());
    }

    @Test
    public void ratingMadeInCodePreselectsTheMinimum() {
        RatingView rating = new RatingView(activity);
        // The item total is set first; setting the minimum in code then selects the first two
        // items at once, unlike the attribute case.
        rating.setTotalItem(5);

        rating.setMinimumRating(2);

        assertEquals(5, rating.getChildCount());
        assertEquals(2, rating.getRating());
        // Index 1 is the second item, the last one selected for a rating of 2.
        assertTrue(rating.getChildAt(1).isSelected());
        assertFalse(rating.getChildAt(2).isSelected());
    }

    @Test
    public void errorTextStartsTheShakeAndVibratesOnlyWithPermission() {
        EditText field = new EditText(activity);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Without the VIBRATE permission, setting an error still starts the shake animation but
        // does not vibrate.
        field.setError("Please enter your email");
        assertNotNull(field.getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Once the permission is granted, the same call also vibrates for 200 ms.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        field.setError("Please enter your email");
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void clearingTheErrorDoesNotShake() {
        EditText field = new EditText(activity);

        // A null error clears it and starts no animation.
        field.setError(null);

        assertNull(field.getAnimation());
    }

    @Test
    public void checkedTextViewPutsTheTextOnTheLabelForGravityOne() {
        // With these attributes the text goes on the separate label and the multi check view is
        // shown, while the single check view is hidden.
        SDKCheckedTextView view = new SDKCheckedTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checkMarkType, "2")
                .addAttribute(R.attr.checkMarkGravity, "1")
                .build());

        view.setText("Newsletter");
        view.setChecked(true);

        TextView label = view.findViewById(R.id.label);
        CheckedTextView multi = view.findViewById(R.id.multiCheckedTextView);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Newsletter", label.getText().toString());
        assertEquals(View.VISIBLE, multi.getVisibility());
        assertTrue(multi.isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.singleCheckedTextView).getVisibility());
    }

    @Test
    public void checkedTextViewDefaultsToTheSingleViewWithItsOwnText() {
        // Without attributes the single check view is shown and holds the text itself, and the
        // label stays hidden.
        SDKCheckedTextView view = new SDKCheckedTextView(activity);

        view.setText("Email me");

        CheckedTextView single = view.findViewById(R.id.singleCheckedTextView);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals("Email me", view.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.label).getVisibility());
    }

    @Test
    public void toolbarTakesItsTitleAndChildLayoutFromTheLayout() {
        // childLayout inflates the named layout inside the toolbar, so that layout's
        // singleCheckedTextView must be found from the toolbar.
        SDKToolbar bar = new SDKToolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toolbarTitle, "Stores")
                .addAttribute(R.attr.childLayout, "@layout/layout_checked_textview")
                .build());

        Toolbar toolbar = bar.findViewById(R.id.toolbar);
        assertEquals("Stores", toolbar.getTitle().toString());
        assertNotNull(bar.findViewById(R.id.singleCheckedTextView));
    }

    @Test
    public void autocompleteKeepsItsOwnHintForTheInputMethod() {
        InputAutocompleteTextView view = new InputAutocompleteTextView(activity);
        view.setHint("Search a store");
        EditorInfo info = new EditorInfo();

        // onCreateInputConnection fills in the EditorInfo, including hintText.
        assertNotNull(view.onCreateInputConnection(info));

        assertEquals("Search a store", info.hintText.toString());
    }

    @Test
    public void autocompleteInsideATextInputLayoutPassesTheLayoutsHint() {
        TextInputLayout layout = new TextInputLayout(activity);
        layout.setHint("Postcode");
        InputAutocompleteTextView view = new InputAutocompleteTextView(activity);
        // Inside a TextInputLayout the hint is held by the layout, and the view passes that hint
        // to the input method.
        layout.addView(view);
        EditorInfo info = new EditorInfo();

        assertNotNull(view.onCreateInputConnection(info));

        assertEquals("Postcode", info.hintText.toString());
    }

    @Test
    public void pagerWithPagingDisabledIgnoresASwipe() {
        BaseViewPager pager = new BaseViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // Setting the pager as the content view and measuring and laying it out at 400x400 gives
        // it real page sizes, so touches have positions to act on.
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);

        // With paging off, the pager neither intercepts nor handles the down, move and up of a
        // swipe from x 350 to x 20, and stays on page 0.
        pager.setPagingEnabled(false);
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 350, 200)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 350, 200)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 200)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_UP, 20, 200)));
        assertEquals(0, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        // With paging back on, the pager handles the same down event.
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 350, 200)));
    }
}
