package lib.core.ui.mvp.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tormelor.bakers.R;

import loyalty.sdk.ui.screen.state.ViewStateSwitcher;
import sdk.loyalty.core.app.base.tracking.TrackedScreen;

/**
 * An activity with a presenter.
 *
 * <p>onCreate sets the layout {@link #getContentLayoutId()}, finds {@link #mContentView}
 * ({@code R.id.content_view}) and {@link #mErrorView} ({@code R.id.error_view}), both optional,
 * creates the presenter and attaches this activity to it as its view. Once the subclass's
 * onCreate has returned, the presenter's {@link BasePresenter#onViewReady()} runs. The presenter
 * is detached in onDestroy.
 *
 * @param <V> the view interface this activity implements
 * @param <P> the presenter
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends AppCompatActivity
        implements TrackedScreen {

    /** The screen's content, shown by {@link #showContent()}; null if the layout has none. */
    protected View mContentView;
    /** The screen's error view, shown by {@link #showError()}; null if the layout has none. */
    protected View mErrorView;

    private P presenter;

    @LayoutRes
    protected abstract int getContentLayoutId();

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        mContentView = findViewById(R.id.content_view);
        mErrorView = findViewById(R.id.error_view);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /** Hides content and error; a subclass with a loading view shows it. */
    public void showLoading() {
        ViewStateSwitcher.showLoading(null, mContentView, mErrorView);
    }

    public void showContent() {
        ViewStateSwitcher.showContent(null, mContentView, mErrorView);
    }

    public void showError() {
        ViewStateSwitcher.showError(null, mContentView, mErrorView);
    }
}
