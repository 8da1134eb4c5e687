package loyalty.sdk.ui.screen.state;

import android.view.View;

/**
 * Switches a screen between its loading, content and error views: the view of the state is made
 * VISIBLE, the other two GONE. Any of the views may be null (a screen without that view).
 */
public final class ViewStateSwitcher {

    private ViewStateSwitcher() {
    }

    public static void showLoading(View loadingView, View contentView, View errorView) {
        showOnly(loadingView, contentView, errorView);
    }

    public static void showContent(View loadingView, View contentView, View errorView) {
        showOnly(contentView, loadingView, errorView);
    }

    public static void showError(View loadingView, View contentView, View errorView) {
        showOnly(errorView, loadingView, contentView);
    }

    private static void showOnly(View shown, View hidden1, View hidden2) {
        setVisibility(hidden1, View.GONE);
        setVisibility(hidden2, View.GONE);
        setVisibility(shown, View.VISIBLE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
