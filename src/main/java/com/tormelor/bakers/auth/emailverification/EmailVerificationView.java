package com.tormelor.bakers.auth.emailverification;

import com.tormelor.corekit.authentication.core.model.Message;

/**
 * The email verification screen, as its presenter sees it. Both forms show the text in an
 * alert: the server's answer to a resend (a Message) or an error.
 */
public interface EmailVerificationView {

    void showError(String message);

    void showError(Message message);
}
