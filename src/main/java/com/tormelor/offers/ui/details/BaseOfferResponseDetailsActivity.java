package com.tormelor.offers.ui.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tormelor.bakers.R;
import com.tormelor.offers.core.model.Offer;
import com.tormelor.offers.core.model.OfferResponse;

import lib.core.ui.mvp.base.BaseMvpActivity;
import loyalty.sdk.ui.util.HtmlTextHelper;

/**
 * Offer response details: the member's response whose id is the "primary_id" extra (a String or
 * an int), loaded when the screen opens. When it arrives the subclass binds the header, the
 * offer's image and the validity; the offer's body and the response's code are shown here.
 */
public abstract class BaseOfferResponseDetailsActivity<V extends OfferResponseDetailsView,
        P extends OfferResponseDetailsPresenter<V>>
        extends BaseMvpActivity<V, P> implements OfferResponseDetailsView {

    protected Toolbar mToolbar;
    private OfferResponse offerResponse;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_offer_response_details;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) new OfferResponseDetailsPresenter<V>();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_offer_response_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getOfferResponseId() {
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("primary_id");
        return id == null ? null : String.valueOf(id);
    }

    /** The offer of the loaded response; null before it arrives. */
    public Offer getOffer() {
        return offerResponse == null ? null : offerResponse.getOffer();
    }

    @Override
    public void onOfferResponseLoaded(OfferResponse offerResponse) {
        this.offerResponse = offerResponse;
        bindHeader();
        Offer offer = offerResponse.getOffer();
        if (offer != null) {
            bindImage(offer);
            HtmlTextHelper.setHtml((TextView) findViewById(R.id.body_text_view), offer.getBody());
        }
        TextView codeView = findViewById(R.id.code_text_view);
        if (offerResponse.getCertificate() != null) {
            codeView.setText(offerResponse.getCertificate().getCode());
            codeView.setVisibility(View.VISIBLE);
        } else {
            codeView.setVisibility(View.GONE);
        }
        bindValidity(offerResponse);
        showContent();
    }

    /** Binds the title and the offer's heading. */
    protected abstract void bindHeader();

    protected abstract void bindImage(Offer offer);

    /** Shows or hides the days left and the end date of the response. */
    protected abstract void bindValidity(OfferResponse offerResponse);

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
