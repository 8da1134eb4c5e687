package lib.core.auth.ui.registration;

import android.content.Context;

import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.api.RegistrationRequest;
import com.tormelor.corekit.authentication.core.model.Authentication;
import com.tormelor.corekit.models.responses.SuccessResponse;

import lib.core.ui.mvp.base.BasePresenter;

/**
 * Signs a new member up (api/sign_up) and then in with the same email and password. A member who
 * must confirm the email first gets error 4029 from either call.
 */
public class RegistrationPresenter extends BasePresenter<RegistrationView> {

    private final Context context;

    public RegistrationPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param showLoading whether the view shows its loading state while the sign-up runs (a view
     *                    that shows its own progress passes false)
     */
    public void register(RegistrationRequest request, boolean showLoading) {
        if (showLoading) {
            getView().setLoading(true);
        }
        AuthenticationApi api = new AuthenticationApi();
        api.signUp(request, new AuthenticationApi.Callback<SuccessResponse>() {
            @Override
            public void onSuccess(SuccessResponse data) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setLoading(false);
                getView().setLoading(true);
                api.login(context, request.getClientId(), request.getClientSecret(), request.getEmail(),
                        request.getPassword(), new AuthenticationApi.Callback<Authentication>() {
                            @Override
                            public void onSuccess(Authentication data) {
                                if (isViewAttached()) {
                                    getView().setLoading(false);
                                    getView().goToMain();
                                }
                            }

                            @Override
                            public void onError(String message, int code) {
                                if (isViewAttached()) {
                                    getView().onRegistrationError(message, code);
                                }
                            }
                        });
            }

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    getView().onRegistrationError(message, code);
                }
            }
        });
    }
}
