package com.tormelor.corekit.authentication.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormelor.corekit.authentication.core.model.Authentication;
import com.tormelor.corekit.authentication.core.model.Message;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.responses.ErrorResponse;
import com.tormelor.corekit.models.responses.SuccessResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import sdk.base.core.common.TokenStore;

/**
 * The member's account calls of AuthenticationInterface: sign-in (password grant), sign-up,
 * resending the confirmation mail and changing the password. Results arrive on the main thread.
 */
public class AuthenticationApi extends Controller {

    /** Answer of a call; on error, code is the API's error code (0 when no answer came). */
    public interface Callback<D> {
        void onSuccess(D data);

        void onError(String message, int code);
    }

    private final AuthenticationInterface api = createRetrofitInterface(AuthenticationInterface.class);

    /**
     * Signs the member in (oauth/token, password grant); on success the tokens are stored
     * (TokenStore), which opens the session.
     */
    public void login(Context context, String clientId, String clientSecret, String email, String password,
                      Callback<Authentication> callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("grant_type", "password");
        fields.put("client_id", clientId);
        fields.put("client_secret", clientSecret);
        fields.put("email", email);
        fields.put("password", password);
        final Context appContext = context.getApplicationContext();
        api.login(fields).enqueue(new CodeListener<Authentication, Authentication>(callback) {
            @Override
            public void success(Authentication data) {
                TokenStore.setTokens(appContext, data.getAccessToken(), data.getRefreshToken());
                callback.onSuccess(data);
            }
        });
    }

    /** Signs a new member up (api/sign_up). */
    public void signUp(RegistrationRequest request, Callback<SuccessResponse> callback) {
        api.signup(request.toFields()).enqueue(new CodeListener<SuccessResponse, SuccessResponse>(callback) {
            @Override
            public void success(SuccessResponse data) {
                callback.onSuccess(data);
            }
        });
    }

    /** Sends the confirmation mail to the email again (api/confirmations). */
    public void resendConfirmation(String clientId, String clientSecret, String email, Callback<Message> callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("client_id", clientId);
        fields.put("client_secret", clientSecret);
        fields.put("email", email);
        api.resendEmail(fields).enqueue(new CodeListener<BaseModel<Message>, Message>(callback) {
            @Override
            public void success(BaseModel<Message> data) {
                callback.onSuccess(data.getData());
            }
        });
    }

    /** Changes the signed-in member's password (api/profile/change_password). */
    public void changePassword(ApiRequestOptions options, RegistrationRequest request, Callback<Object> callback) {
        api.changePassword(options.toParams(), request.toFields())
                .enqueue(new CodeListener<BaseModel<Object>, Object>(callback) {
                    @Override
                    public void success(BaseModel<Object> data) {
                        callback.onSuccess(data.getData());
                    }
                });
    }

    /**
     * Passes failures on with the API's error code, which the error handler does not carry, and
     * delivers every answer on the main thread (Retrofit does that only on a Dalvik VM).
     */
    private abstract static class CodeListener<B, D> extends Listener<B> {

        final Callback<D> callback;
        private int code;

        CodeListener(Callback<D> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<B> call, Response<B> response) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.onResponse(call, response);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> super.onResponse(call, response));
            }
        }

        @Override
        public void onFailure(Call<B> call, Throwable t) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.onFailure(call, t);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> super.onFailure(call, t));
            }
        }

        @Override
        protected boolean hasSpecialErrorHandling(ErrorResponse error) {
            code = error == null ? 0 : error.getCode();
            return false;
        }

        @Override
        public void failure(String error) {
            callback.onError(error, code);
        }
    }
}
