/*
 * Shows a single offer's details, loading its image, building an accessibility description from
 * its heading, and showing its end date. Once an offer arrives, each visible text view is first
 * queued to copy the text size of a matching hidden sizing view, and then the base activity
 * handles the offer. One shared loading view plays an animation while loading and is cleared when
 * the screen switches to content or error. The retry view puts the screen back into loading and
 * asks the presenter to load the data again.
 */
package com.tormelor.bakers.offers;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormelor.bakers.R;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.offers.core.model.Offer;
import com.tormelor.offers.ui.details.BaseOfferDetailsActivity;
import com.tormelor.offers.ui.details.OfferDetailsPresenter;
import com.tormelor.offers.ui.details.OfferDetailsView;

import shared.core.kit.util.ImageLoader;

public class BakersOfferDetailsActivity
        extends BaseOfferDetailsActivity<OfferDetailsView, OfferDetailsPresenter<OfferDetailsView>> {

    private TextView headingSizeView;
    private TextView dateSizeView;
    private TextView bodySizeView;

    // Hidden sizing views carry the target text sizes for the visible views
    private void adjustTextSizes() {
        // Each post runs later on the UI thread, after the current call (including
        // super.onOfferLoaded) returns, so the sizes are applied once the sizing views have their
        // own sizes.
        headingSizeView.post(
                () -> TextSizeUtils.applyTextSize(headingSizeView.getTextSize(), headingView));
        dateSizeView.post(() -> TextSizeUtils.applyTextSize(dateSizeView.getTextSize(), validityView));
        bodySizeView.post(
                () -> TextSizeUtils.applyTextSize(bodySizeView.getTextSize(), bodyView));
    }

    @Override
    protected void populateContent() {
        Offer offer = getOffer();
        String heading = offer.getHeading();
        String imageUrl = offer.getImageUrl();
        // With an empty or null URL no request is made, so the image view keeps whatever the
        // layout gave it and gets no placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.RequestBuilder imageLoader = ImageLoader.with(getApplicationContext());
            imageLoader.load(imageUrl);
            imageLoader.placeholder(R.drawable.offer_details_placeholder);
            imageLoader.into(imageView);
        }
        if (!TextUtils.isEmpty(heading)) {
            // The heading may hold HTML markup; fromHtml turns it into styled text so the
            // description reads the heading's characters rather than its tags.
            imageView.setContentDescription(
                    getString(R.string.image_accessibility_description, Html.fromHtml(heading)));
        } else {
            imageView.setContentDescription(getString(R.string.offer_default_image_description));
        }
    }

    @Override
    protected void updateValidity() {
        // findViewById returns null when the layout has no such view, and this method may run
        // before onCreate has bound the field, so both cases skip the update.
        if (validityView != null) {
            Offer offer = getOffer();
            // Without an end date the line is hidden rather than left with earlier text.
            if (offer.getEndDate() != null) {
                String endDate = DateFormatter.format(offer.getEndDate());
                String validEndDate = String.format(getString(R.string.expires_on_date), endDate);
                validityView.setText(validEndDate);
                validityView.setVisibility(View.VISIBLE);
            } else {
                validityView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headingView = findViewById(R.id.heading_text_view);
        validityView = findViewById(R.id.validity_text_view);
        bodyView = findViewById(R.id.body_text_view);
        this.errorMessageView = findViewById(R.id.error_message);
        // Clears any click listener on the error container, so only the retry view below triggers
        // a reload.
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
     * Bound in onCreate; populateContent and adjustTextSizes use these fields without null checks.
     */
    private TextView headingView;
    private TextView validityView;
    private TextView errorMessageView;
    private ImageView imageView;
    private TextView bodyView;

    @Override
    public void onOfferLoaded(Offer offer) {
        // Size adjustment is queued before the base class handles the offer.
        adjustTextSizes();
        super.onOfferLoaded(offer);
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // A null or empty message falls back to the generic error text, so the error view is never
        // blank.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.error_generic);
        }
        errorMessageView.setText(errorMessage);
        showError();
    }

    @Override
    public void onNoData() {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share action is hidden each time the menu is prepared; returning true keeps the menu
        // shown.
        menu.findItem(R.id.action_share_offer).setVisible(false);
        return true;
    }

    @Override
    public void showContent() {
        ImageView loadingGifImageView = this.findViewById(R.id.loading_gif_view);
        // Clearing the request stops the loading animation and releases it before the loading view
        // is switched away.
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
        // The animation comes from a raw resource and is cached on disk, so later loading states
        // can reuse the cached copy.
        ImageLoader.RequestBuilder imageLoader = ImageLoader.with(this);
        imageLoader.load(R.raw.loading_animation);
        imageLoader.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageLoader.into(loadingGifImageView);
        loyalty.sdk.ui.screen.state.ViewStateSwitcher.showLoading(loadingGifImageView, mContentView, mErrorView);
    }
}
