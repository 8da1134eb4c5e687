/*
 * Unit-tests two custom views on a bare AppCompatActivity. SeekArc is checked through the arcs it
 * records on a Robolectric ShadowCanvas, and HomeScrollView through onInterceptTouchEvent with
 * scrolling off and on. Each view is measured and laid out by hand at a fixed size before use,
 * since no window pass lays it out.
 */
package com.tormelor.bakers.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds a touch at x 100 and the given y, with down and event time both set to now. Only y
     * differs between events, so 300 then 100 is a 200-pixel drag upward.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 100, y, 0);
    }

    @Test
    public void seekArcDrawsItsProgressOverTheTrack() {
        SeekArc arc = new SeekArc(activity);
        arc.setMax(200);
        arc.setProgress(100);
        arc.setPointsText("$120");
        arc.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 600, 600);

        // animateProgress attaches a 500 ms Animation. Setting its start time to 0 and asking for
        // the transformation at 500 ms runs it to its end at once, so the draw below sees the
        // final progress.
        arc.animateProgress();
        Animation animation = arc.getAnimation();
        assertEquals(500, animation.getDuration());
        animation.setStartTime(0);
        animation.getTransformation(animation.getDuration(), new Transformation());

        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        arc.draw(canvas);

        ShadowCanvas shadowCanvas = shadowOf(canvas);
        // Two arcs are drawn. The first sweeps the full 270-degree track; the second starts at 135
        // degrees and sweeps 135, because 100 of max 200 is half and half of 270 is 135.
        assertEquals(2, shadowCanvas.getArcPaintHistoryCount());
        assertEquals(270f, shadowCanvas.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(135f, shadowCanvas.getDrawnArc(1).startAngle, 0.01f);
        assertEquals(135f, shadowCanvas.getDrawnArc(1).sweepAngle, 0.01f);
    }

    @Test
    public void seekArcTakesTheBarWidthFromItsAttribute() {
        // The attribute set gives seekArcBarWidth as 30. That becomes the first arc's stroke
        // width, and the arc's oval starts 30 pixels in from the left edge.
        SeekArc arc = new SeekArc(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.tormelor.bakers.R.attr.seekArcBarWidth, "30").build());
        arc.setMax(100);
        arc.setProgress(100);
        arc.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 600, 600);

        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        arc.draw(canvas);

        assertEquals(30f, shadowOf(canvas).getDrawnArc(0).paint.getStrokeWidth(), 0.01f);
        assertEquals(30f, shadowOf(canvas).getDrawnArc(0).oval.left, 0.01f);
    }

    @Test
    public void homeScrollViewWithScrollingOffLetsTouchesThrough() {
        HomeScrollView scrollView = new HomeScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        // The 3000-pixel-high content inside the 400-pixel view leaves room to scroll, so
        // interception depends only on the scrolling flag.
        content.setMinimumHeight(3000);
        scrollView.addView(content);
        activity.setContentView(scrollView);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 400, 400);

        // With scrolling off, neither the down nor a 200-pixel upward move is intercepted, so the
        // child receives them. With scrolling on, the same move after a fresh down is intercepted.
        scrollView.setScrollingEnabled(false);
        assertFalse(scrollView.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
        assertFalse(scrollView.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100)));

        scrollView.setScrollingEnabled(true);
        scrollView.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        assertTrue(scrollView.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100)));
    }
}
