/*
 * Draws a fixed 270-degree background arc with a progress arc on top, plus up to three centred
 * lines of text. Every measure pass derives a margin from the view height, then positions the arc
 * rectangle and the text baselines from it. Each text is shrunk from a large starting size one
 * pixel at a time until it fits a box scaled by that margin. Callers set max and progress, then
 * call animateProgress, which grows the sweep over time and requests layout on every frame. The
 * texts set through the setters are refitted during that layout.
 */
package com.tormelor.bakers.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tormelor.bakers.CustomStyleables;
import com.tormelor.bakers.R;

/**
 * Draws a 270 degree progress arc with points, spend and gauge texts
 * centred inside it.
 */
public class SeekArc extends View {

    /**
     * Kept to read resources and display metrics in the fitting methods, which run after
     * construction.
     */
    private Context context;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint spendPaint;
    private Paint pointsPaint;
    private Paint gaugePaint;
    private RectF arcRect = new RectF();
    /**
     * Degrees of the progress arc, from 0 to 270; only updateSweepAngle changes it.
     */
    private float sweepAngle = 0;
    private float max = 0;
    private float progress = 0;
    private String spendText;
    private float spendTextX;
    private float spendTextY;

    private String pointsText;
    private float pointsTextX;
    private float pointsTextY;

    private String gaugeText;
    private float gaugeTextX;
    private float gaugeTextY;

    /**
     * True when the layout supplied a bar width attribute; otherwise initPaints falls back to the
     * dimension resource.
     */
    private boolean hasBarWidth;
    private float barWidth;
    private int viewHeight; //measured dimensions
    private int viewWidth;

    /**
     * One twelfth of the view height; every text box and vertical offset is a multiple of it.
     */
    private int margin; // used for gauge text and background arc.

    private float arcTop;
    private float arcLeft;
    private float arcRight;
    private float arcBottom;

    public SeekArc(Context context) {
        super(context);
        this.context = context;
        // Must run before initPaints, which reads hasBarWidth and barWidth to size the arc
        // strokes.
        readAttributes(context, null);
        initPaints(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initPaints(context);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {

        if (!hasBarWidth) {
            barWidth = context.getResources().getDimension(R.dimen.seek_arc_bar_width);
        }



        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.pink));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(barWidth);

        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(R.color.burgundy));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(barWidth);


        pointsPaint = new Paint();
        pointsPaint.setColor(context.getResources().getColor(R.color.burgundy));
        pointsPaint.setAntiAlias(true);
        pointsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // One typeface, loaded from assets, is shared by the points, spend and gauge paints.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/colby_condensed_bold.otf");
        pointsPaint.setTypeface(tf);
        pointsPaint.setStrokeWidth(1);

        spendPaint = new Paint();
        spendPaint.setColor(context.getResources().getColor(R.color.pink));
        spendPaint.setAntiAlias(true);
        spendPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        spendPaint.setTypeface(tf);
        spendPaint.setStrokeWidth(1);

        gaugePaint = new Paint();
        gaugePaint.setColor(context.getResources().getColor(R.color.burgundy));
        gaugePaint.setAntiAlias(true);
        gaugePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gaugePaint.setTypeface(tf);


    }

    private static class ProgressAnimation extends Animation {
        private SeekArc arc;
        private float targetProgress;

        public ProgressAnimation(SeekArc arc, float targetProgress) {
            this.targetProgress = targetProgress;
            this.arc = arc;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // The interpolator maps elapsed time to 0..1, so progress grows from 0 to the target;
            // for example, a target of 80 reaches 40 halfway through.
            float currentProgress = targetProgress * interpolatedTime;
            // The cast drops the fraction, so the sweep advances in whole progress units.
            arc.updateSweepAngle((int) currentProgress);
            // Re-runs onMeasure, so texts changed through the setters during the animation are
            // refitted and repositioned.
            arc.requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On Android's canvas, angles grow clockwise from three o'clock, so starting at 135 and
        // sweeping 270 leaves a 90-degree gap centred at the bottom.
        canvas.drawArc(arcRect, 135, 270, false, backgroundPaint);
        canvas.drawArc(arcRect, 135, sweepAngle, false, progressPaint);
        if (pointsText != null) {
            canvas.drawText(pointsText, pointsTextX, pointsTextY, pointsPaint); //points
        }
        if (spendText != null) {
            canvas.drawText(spendText, spendTextX, spendTextY, spendPaint); // x spend
        }
        if (gaugeText != null) {
            canvas.drawText(gaugeText, gaugeTextX, gaugeTextY, gaugePaint); // gauge
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        viewHeight = height;
        viewWidth = width;

        // Example: a height of 240 gives a margin of 20, so the points text must fit 120 by 60
        // pixels and sits on baseline 140.
        margin = viewHeight / 12;
        arcTop = (margin + barWidth);
        arcLeft = (barWidth);
        arcRight = (viewWidth - barWidth);
        // The rectangle is pushed down by margin, so a height of 240, margin 20 and bar 10 give
        // top 30 and bottom 250; the bar inset keeps the stroke off the left and right edges.
        arcBottom = (height + margin - barWidth);

        arcRect.set(arcLeft, arcTop, arcRight, arcBottom);

        pointsTextX = viewWidth / 2;
        // Must run before fitSpendText, because the spend baseline is computed from pointsTextY.
        setTextSizeForPoints(pointsText);

        spendTextX = viewWidth / 2;
        fitSpendText();

        gaugeTextX = viewWidth / 2;
        fitGaugeText();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitGaugeText() {
        // An empty or null gauge text is skipped, and onDraw draws nothing for a null gauge text.
        if (gaugeText == null || gaugeText.isEmpty()) {
            return;
        }
        float maxTextSize = 100;
        // The search starts from 100dp converted to pixels, so the result depends on screen
        // density.
        float scaledSizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxTextSize, context.getResources().getDisplayMetrics());
        gaugePaint.setTextSize(scaledSizeInPixels);
        gaugePaint.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        gaugePaint.getTextBounds(gaugeText, 0, gaugeText.length(), bounds);

        float maxWidth = margin * 6;
        float maxHeight = margin * 4;

        // Shrinks one pixel per pass until the text fits within 6 by 4 margins.
        while (bounds.width() > maxWidth || bounds.height() > maxHeight) {
            scaledSizeInPixels--;
            gaugePaint.setTextSize(scaledSizeInPixels);
            gaugePaint.getTextBounds(gaugeText, 0, gaugeText.length(), bounds);
        }

        // Places the baseline half a text height above the bottom inset; the halving is integer
        // division, so an odd height rounds down.
        gaugeTextY = viewHeight - barWidth - bounds.height() / 2;
    }

    private void fitSpendText() {

        float maxTextSize = 100;
        float scaledSizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxTextSize, context.getResources().getDisplayMetrics());
        spendPaint.setTextSize(scaledSizeInPixels);
        spendPaint.setTextAlign(Paint.Align.CENTER);
        // Reloads the label from resources on every measure, so spend text always shows that
        // string.
        spendText = context.getResources().getString(R.string.my_current_spend);
        Rect bounds = new Rect();
        spendPaint.getTextBounds(spendText, 0, spendText.length(), bounds);

        float maxWidth = margin * 8;
        float maxHeight = margin * 6;

        while (bounds.width() > maxWidth || bounds.height() > maxHeight) {
            scaledSizeInPixels--;
            spendPaint.setTextSize(scaledSizeInPixels);
            spendPaint.getTextBounds(spendText, 0, spendText.length(), bounds);
        }

        // Puts the spend baseline one and a half text heights below the points baseline; a
        // 40-pixel-tall label sits 60 pixels lower.
        spendTextY = (float) (pointsTextY + bounds.height() * 1.5);
    }

    private void setTextSizeForPoints(String longText) {
        pointsText = longText;

        if (pointsText == null || pointsText.isEmpty()) {
            // Falls back to "$0", so after the first measure pointsText is never null and is
            // always drawn.
            pointsText = "$0";
        }

        float maxTextSize = 100;
        float scaledSizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxTextSize, context.getResources().getDisplayMetrics());
        pointsPaint.setTextSize(scaledSizeInPixels);
        pointsPaint.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        pointsPaint.getTextBounds(pointsText, 0, pointsText.length(), bounds);

        float maxWidth = margin * 6;
        float maxHeight = margin * 3;

        while (bounds.width() > maxWidth || bounds.height() > maxHeight) {
            scaledSizeInPixels--;
            pointsPaint.setTextSize(scaledSizeInPixels);
            pointsPaint.getTextBounds(pointsText, 0, pointsText.length(), bounds);
        }

        // The points baseline depends only on the margin, at seven twelfths of the view height.
        pointsTextY = margin * 7;
    }

    public float getMax() {
        return max;
    }

    public void setGaugeText(String gaugeText) {
        this.gaugeText = gaugeText;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setPointsText(String pointsText) {
        // Takes effect at the next measure, where setTextSizeForPoints refits and positions it.
        this.pointsText = pointsText;
    }

    public void setProgress(int progress) {
        if (progress > 0) {
            // Negative and zero values both store 0, so the animation and sweep never go
            // backwards.
            this.progress = progress;
        } else {
            this.progress = 0;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal
    ///////////////////////////////////////////////////////////////////////////

    private void readAttributes(Context context, AttributeSet attrs) {

        // A missing attribute gives -1, and that value is treated as "not set".
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, CustomStyleables.SeekArc, 0, 0);
        barWidth = a.getInt(0, -1);
        if (barWidth != -1) {
            hasBarWidth = true;
        }
        a.recycle();
    }

    private void updateSweepAngle(int currentProgress) {
        // Scales progress to degrees and caps it at 270; for example, progress 50 of max 200 gives
        // 67.5 degrees.
        sweepAngle = currentProgress / max * 270;
        if (sweepAngle > 270) {
            sweepAngle = 270;
        }
    }

    public void animateProgress() {

        // Progress animation. It is proportional to the current value given.
        // The bigger the progress is, the larger is the duration
        // as well as the rotation degree.
        float baseDuration = 1000;
        Animation a = new ProgressAnimation(this, progress);
        // Duration scales with the progress share of the max; for example, 50 of 200 gives 250
        // milliseconds, and a full value gives one second.
        a.setDuration((long) (baseDuration * (progress / max)));
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation(a);
    }
}
