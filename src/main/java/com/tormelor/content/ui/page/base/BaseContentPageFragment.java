/*
 * loadPage builds a ContentPageRequest from the arguments and passes it to the ContentPageLoader
 * from getLoader. The answer goes to onPageLoaded or onPageFailed, which subclasses may override,
 * and ViewStateSwitcher shows one of the loading, web and error views at a time. Arguments must be
 * set before the view is created, as BaseContentPageActivity does with its extras.
 */
package com.tormelor.content.ui.page.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormelor.bakers.R;
import com.tormelor.content.core.api.contentpages.ContentPageLoader;
import com.tormelor.content.core.api.contentpages.ContentPageRequest;
import com.tormelor.content.core.model.contentpages.ContentPage;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;

import loyalty.sdk.ui.screen.state.ViewStateSwitcher;

/**
 * Loads the content page named by the "primary_id" argument and shows it: its body (HTML) in the
 * web view; a page without a body shows its URL there, or, with
 * "content_page_open_url_externally", opens the URL in the browser and closes the screen. While
 * loading a progress view shows; a failure shows the error view with the message, and tapping
 * retry loads again. "content_page_allow_zoom" turns on the web view's zoom.
 */
public abstract class BaseContentPageFragment extends Fragment {

    /**
     * Created on first use by getLoader, which subclasses may override.
     */
    private ContentPageLoader loader;
    protected WebView webView;
    protected View loadingView;
    protected View errorView;
    protected TextView errorMessageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.content_page_web_view);
        loadingView = view.findViewById(R.id.content_page_loading_view);
        errorView = view.findViewById(R.id.error_view);
        errorMessageView = view.findViewById(R.id.error_message);
        webView.getSettings().setBuiltInZoomControls(getArguments().getBoolean("content_page_allow_zoom", false));
        // Retry runs the whole load again, progress view included.
        view.findViewById(R.id.retry_text_view).setOnClickListener(v -> loadPage());
        loadPage();
    }

    protected ContentPageLoader getLoader() {
        if (loader == null) {
            loader = new ContentPageLoader();
        }
        return loader;
    }

    /** Loads the page named by the "primary_id" argument. */
    protected void loadPage() {
        // Shown first, so a retry replaces the error view with the progress view.
        ViewStateSwitcher.showLoading(loadingView, webView, errorView);
        ContentPageRequest request = new ContentPageRequest();
        request.setName(getArguments().getString("primary_id"));
        // true drops any cached answer for the page, so no load, retries included, reuses a cached
        // answer.
        getLoader().load(request, true, new ListenerModel<BaseModel<ContentPage>, ContentPage>() {
            @Override
            public void success(ContentPage page) {
                // The answer can come after the view is destroyed; then nothing is shown.
                if (getView() != null) {
                    onPageLoaded(page);
                }
            }

            @Override
            public void failure(String error) {
                if (getView() != null) {
                    onPageFailed(error);
                }
            }
        });
    }

    protected void onPageLoaded(ContentPage page) {
        // A non-empty body wins over the URL; a page with both is shown from its body.
        if (page != null && !TextUtils.isEmpty(page.getBody())) {
            // The page URL is the base URL, so relative links and resources in the body resolve
            // against it.
            webView.loadDataWithBaseURL(page.getUrl(), page.getBody(), "text/html", "UTF-8", null);
            ViewStateSwitcher.showContent(loadingView, webView, errorView);
        } else if (page != null && !TextUtils.isEmpty(page.getUrl())) {
            if (getArguments().getBoolean("content_page_open_url_externally", false)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getUrl())));
                // The screen closes once the browser has been asked to open the page.
                requireActivity().finish();
            } else {
                webView.loadUrl(page.getUrl());
                ViewStateSwitcher.showContent(loadingView, webView, errorView);
            }
        } else {
            // When there is no body, no URL or no page at all, the null message falls back to the
            // generic error text.
            onPageFailed(null);
        }
    }

    protected void onPageFailed(String message) {
        // Null and empty messages both show R.string.error_generic.
        errorMessageView.setText(TextUtils.isEmpty(message) ? getString(R.string.error_generic) : message);
        ViewStateSwitcher.showError(loadingView, webView, errorView);
    }
}
