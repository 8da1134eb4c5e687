package com.tormelor.corekit.rest.error;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelor.corekit.models.module.ICallback;
import com.tormelor.corekit.models.responses.ErrorResponse;

import java.io.IOException;

import app.corekit.sdk.setup.SdkInitializer;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Passes the server's error message to the callback's failure(); without one, the generic message,
 * or the no-internet message when the call failed with an IOException.
 */
public class DefaultErrorHandler implements ErrorHandler {

    private final ICallback<?> mCallback;
    private final int mGenericErrorRes;
    private final int mNoInternetErrorRes;

    public DefaultErrorHandler(ICallback<?> callback, int genericErrorRes, int noInternetErrorRes) {
        mCallback = callback;
        mGenericErrorRes = genericErrorRes;
        mNoInternetErrorRes = noInternetErrorRes;
    }

    /**
     * Reads {"error": {"code": int, "message": text}} from the error body. Without that object the
     * code is the HTTP status and the message is null. A null response gives null.
     */
    public static ErrorResponse fromResponse(Response<?> response) {
        if (response == null) {
            return null;
        }
        int code = response.code();
        String message = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                JsonElement root = JsonParser.parseString(errorBody.string());
                if (root.isJsonObject() && root.getAsJsonObject().has("error")
                        && root.getAsJsonObject().get("error").isJsonObject()) {
                    JsonObject error = root.getAsJsonObject().getAsJsonObject("error");
                    if (error.has("code") && error.get("code").isJsonPrimitive()) {
                        code = error.get("code").getAsInt();
                    }
                    if (error.has("message") && error.get("message").isJsonPrimitive()) {
                        message = error.get("message").getAsString();
                    }
                }
            } catch (IOException | RuntimeException ignored) {
                // Not the error JSON: keep the HTTP status and no message.
            }
        }
        return new ErrorResponse(code, message);
    }

    @Override
    public void handle(ErrorResponse error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            mCallback.failure(error.getMessage());
        } else {
            mCallback.failure(getString(mGenericErrorRes));
        }
    }

    @Override
    public void handle(Throwable throwable) {
        mCallback.failure(getString(throwable instanceof IOException ? mNoInternetErrorRes : mGenericErrorRes));
    }

    private String getString(int resId) {
        return SdkInitializer.getContext().getString(resId);
    }
}
