package com.tormelor.offers.ui.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tormelor.bakers.R;
import com.tormelor.offers.core.model.Offer;

import lib.core.ui.mvp.base.BaseMvpActivity;
import loyalty.sdk.ui.util.HtmlTextHelper;

/**
 * Offer details: the offer whose id is the "primary_id" extra (a String or an int), loaded when
 * the screen opens. When it arrives its heading and body are shown, then the subclass's
 * {@link #populateContent()} and {@link #updateValidity()} run and the content is shown.
 */
public abstract class BaseOfferDetailsActivity<V extends OfferDetailsView, P extends OfferDetailsPresenter<V>>
        extends BaseMvpActivity<V, P> implements OfferDetailsView {

    protected Toolbar mToolbar;
    private Offer offer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_offer_details;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) new OfferDetailsPresenter<V>();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_offer_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getOfferId() {
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("primary_id");
        return id == null ? null : String.valueOf(id);
    }

    /** The loaded offer; null before it arrives. */
    public Offer getOffer() {
        return offer;
    }

    @Override
    public void onOfferLoaded(Offer offer) {
        this.offer = offer;
        HtmlTextHelper.setHtml((TextView) findViewById(R.id.heading_text_view), offer.getHeading());
        HtmlTextHelper.setHtml((TextView) findViewById(R.id.body_text_view), offer.getBody());
        populateContent();
        updateValidity();
        showContent();
    }

    /** Binds what the subclass shows of the offer (image...). */
    protected abstract void populateContent();

    /** Shows or hides the offer's end date. */
    protected abstract void updateValidity();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_offer_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
