package lib.core.ui.mvp.base;

/**
 * Presenter of an MVP screen. The view is attached while the screen exists; results that arrive
 * after it is gone must check {@link #isViewAttached()}.
 *
 * @param <V> the view interface the screen implements
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** The attached view, or null after the screen is destroyed. */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Called once, after the screen's onCreate has finished (its views are found); a presenter
     * that loads data when the screen opens starts here. Does nothing by default.
     */
    public void onViewReady() {
    }
}
