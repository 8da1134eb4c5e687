/*
 * Sends the resend request with the given client credentials and email, then shows either the
 * server's reply or its error text in the view.
 */
package com.tormelor.bakers.auth.emailverification;

import com.tormelor.corekit.authentication.core.api.AuthenticationApi;
import com.tormelor.corekit.authentication.core.model.Message;

import lib.core.ui.mvp.base.BasePresenter;

/**
 * Asks the server to send the confirmation mail again (api/confirmations).
 */
public class EmailVerificationPresenter extends BasePresenter<EmailVerificationView> {

    public void resendVerificationEmail(String clientId, String clientSecret, String email) {
        new AuthenticationApi().resendConfirmation(clientId, clientSecret, email,
                new AuthenticationApi.Callback<Message>() {
                    @Override
                    public void onSuccess(Message data) {
                        // The view may have gone while the request ran; both answers are dropped
                        // when it is detached.
                        if (isViewAttached()) {
                            // A successful answer goes to the Message form of showError, which
                            // shows the server's text.
                            getView().showError(data);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        if (isViewAttached()) {
                            getView().showError(message);
                        }
                    }
                });
    }
}
