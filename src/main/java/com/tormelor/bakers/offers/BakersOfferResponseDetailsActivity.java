/*
 * Shows the details of a user's response to an offer: its heading as tappable HTML, its image, and
 * when the offer can last be used. The usage end date drives two views: a short day countdown
 * shown only near expiry, and the full formatted date. Once a response arrives, the heading, date
 * and body views are first queued to copy the text sizes of hidden sizing views, and the date size
 * goes to both date views. A failed load resizes the error message, queues a relayout of one more
 * view, and then switches to the error state. Loading, content and error switching, and retry,
 * follow the same pattern as the plain offer details screen.
 */
package com.tormelor.bakers.offers;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormelor.bakers.R;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.offers.core.model.Offer;
import com.tormelor.offers.core.model.OfferResponse;
import com.tormelor.offers.ui.details.BaseOfferResponseDetailsActivity;
import com.tormelor.offers.ui.details.OfferResponseDetailsPresenter;
import com.tormelor.offers.ui.details.OfferResponseDetailsView;

import loyalty.sdk.ui.util.HtmlTextHelper;
import shared.core.kit.util.ImageLoader;

import java.util.Date;

public class BakersOfferResponseDetailsActivity extends
        BaseOfferResponseDetailsActivity<OfferResponseDetailsView, OfferResponseDetailsPresenter<OfferResponseDetailsView>> {

    private TextView headingSizeView;
    private TextView dateSizeView;
    private TextView bodySizeView;
    /**
     * Countdown view ("today" or "in N days"), shown only when the end date is near.
     */
    private TextView expiresInDaysView;

    // Hidden sizing views carry the target text sizes for the visible views
    private void adjustTextSizes() {
        headingSizeView.post(() -> TextSizeUtils.applyTextSize(headingSizeView.getTextSize(), headingView));
        // One sizing view sets both date views, so the countdown and the full date share a text
        // size.
        dateSizeView.post(() -> TextSizeUtils
                .applyTextSize(dateSizeView.getTextSize(), expiresInDaysView, validityView));
        bodySizeView.post(() -> TextSizeUtils.applyTextSize(bodySizeView.getTextSize(), bodyView));
    }

    @Override
    protected void bindHeader() {
        // With no offer the heading is an empty string, so the header view is cleared rather than
        // left with old text.
        String heading = getOffer() != null ? getOffer().getHeading() : "";
        mToolbar.setTitle(getString(R.string.offer_details_title));
        HtmlTextHelper.setHtml(headingView, heading);
        // LinkMovementMethod makes links inside the HTML heading respond to taps.
        headingView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void bindImage(Offer offer) {
        String heading = offer.getHeading();
        String imageUrl = offer.getImageUrl();
        // An empty URL skips loading, so no placeholder is set either.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.RequestBuilder imageLoader = ImageLoader.with(getApplicationContext());
            imageLoader.load(imageUrl);
            imageLoader.placeholder(R.drawable.offer_details_placeholder);
            imageLoader.into(imageView);
        }
        if (!TextUtils.isEmpty(heading)) {
            // fromHtml turns the heading's markup into styled text before it goes into the
            // description.
            imageView.setContentDescription(
                    getString(R.string.image_accessibility_description, Html.fromHtml(heading)));
        } else {
            imageView.setContentDescription(getString(R.string.offer_default_image_description));
        }
    }

    @Override
    protected void bindValidity(OfferResponse offerResponse) {
        if (offerResponse.getUsageEndDate() != null) {
            Date endDate = offerResponse.getUsageEndDate();
            int daysLeft = DateFormatter.daysUntil(endDate);
            // 0 shows the "today" text; 1 to 10 show a count, e.g. 3 uses quantity 3 to pick the
            // plural; above 10 or past the end date the countdown is hidden.
            if (daysLeft == 0) {
                expiresInDaysView.setText(getString(R.string.expires_today));
                expiresInDaysView.setVisibility(View.VISIBLE);
            } else if (daysLeft > 0 && daysLeft <= 10) {
                String expiresInDays = getResources()
                        .getQuantityString(R.plurals.expires_in_days_count, daysLeft, daysLeft);
                expiresInDaysView.setText(expiresInDays);
                expiresInDaysView.setVisibility(View.VISIBLE);
            } else {
                expiresInDaysView.setVisibility(View.GONE);
            }
            // The full date is shown whenever there is an end date, even when the countdown is
            // hidden; for example, 15 days left or an end date already passed both hide the
            // countdown but still show this line.
            String endDateString = DateFormatter.format(endDate);
            String validEndDateString = String.format(getString(R.string.expires_on_date), endDateString);
            validityView.setText(validEndDateString);
            validityView.setVisibility(View.VISIBLE);
        } else {
            // With no usage end date both date views are hidden.
            expiresInDaysView.setVisibility(View.GONE);
            validityView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headingView = findViewById(R.id.heading_text_view);
        validityView = findViewById(R.id.validity_text_view);
        expiresInDaysView = findViewById(R.id.text_view_expires_in_days_count);
        bodyView = findViewById(R.id.body_text_view);
        this.errorMessageView = findViewById(R.id.error_message);
        // Clears any click listener on the error container, so only the retry view triggers a
        // reload.
        mErrorView.setOnClickListener(null);
        findViewById(R.id.retry_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().loadData();
            }
        });
        imageView = findViewById(R.id.image_view);
        headingSizeView = findViewById(R.id.heading_size_text_view);
        dateSizeView = findViewById(R.id.date_size_text_view);
        bodySizeView = findViewById(R.id.body_size_text_view);
    }

    /**
     * Bound in onCreate; binding and sizing methods use them without null checks.
     */
    private TextView headingView;
    private TextView validityView;
    private TextView errorMessageView;
    private ImageView imageView;
    private TextView bodyView;

    @Override
    public void onOfferResponseLoaded(OfferResponse offerResponse) {
        // The size posts are queued first and run after super.onOfferResponseLoaded has returned.
        adjustTextSizes();
        super.onOfferResponseLoaded(offerResponse);
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // A null or empty message falls back to the generic error text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.error_generic);
        }

        final TextView errorHeadingSizeView = findViewById(R.id.error_size_text_view);
        // findViewById returns null when the layout lacks the view, so each optional error-screen
        // view is checked before use.
        if (errorHeadingSizeView != null) {
            errorHeadingSizeView.post(
                    () -> TextSizeUtils.applyTextSize(errorHeadingSizeView.getTextSize(), errorMessageView));
        }

        final View doughView = findViewById(R.id.dough_text_view);
        if (doughView != null) {
            // Setting a view's own layout params again makes it request a new layout pass, queued
            // here to run after the current work.
            doughView.post(() -> doughView.setLayoutParams(doughView.getLayoutParams()));
        }

        errorMessageView.setText(errorMessage);
        showError();
    }

    @Override
    public void onNoData() {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share action is always hidden; returning true keeps the menu shown.
        menu.findItem(R.id.action_share_offer).setVisible(false);
        return true;
    }

    @Override
    public void showContent() {
        ImageView loadingGifImageView = this.findViewById(R.id.loading_gif_view);
        // Stops the loading animation and releases it before switching the visible view.
        com.bumptech.glide.Glide.with(this).clear(loadingGifImageView);
        loyalty.sdk.ui.screen.state.ViewStateSwitcher.showContent(loadingGifImageView, mContentView, mErrorView);
    }

    @Override
    public void showError() {
        ImageView loadingGifImageView = this.findViewById(R.id.loading_gif_view);
        com.bumptech.glide.Glide.with(this).clear(loadingGifImageView);
        loyalty.sdk.ui.screen.state.ViewStateSwitcher.showError(loadingGifImageView, mContentView, mErrorView);
    }

    @Override
    public void showLoading() {
        ImageView loadingGifImageView = this.findViewById(R.id.loading_gif_view);
        ImageLoader.RequestBuilder imageLoader = ImageLoader.with(this);
        // The animation comes from a raw resource and is cached on disk for later loading states.
        imageLoader.load(R.raw.loading_animation);
        imageLoader.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageLoader.into(loadingGifImageView);
        loyalty.sdk.ui.screen.state.ViewStateSwitcher.showLoading(loadingGifImageView, mContentView, mErrorView);
    }
}
