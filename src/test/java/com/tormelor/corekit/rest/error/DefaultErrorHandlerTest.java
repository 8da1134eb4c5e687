/*
 * Checks how DefaultErrorHandler turns errors into the one failure string its callback receives.
 * An error body with an error object gives its code and message. A body without one gives the HTTP
 * status and a null message. A null error, a network failure and any other exception each map to
 * one of the two string resources passed to the constructor. setUp gives SdkInitializer the
 * application context before the handler is built.
 */
package com.tormelor.corekit.rest.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.tormelor.corekit.models.module.ICallback;
import com.tormelor.corekit.models.responses.ErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;

import app.corekit.sdk.R;
import app.corekit.sdk.setup.SdkInitializer;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultErrorHandlerTest {

    private Context context;
    private String failure;
    private DefaultErrorHandler handler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkInitializer.setContext(context);
        // The callback keeps only the latest message, so each check reads what the last handle
        // call produced. The first resource acts as the generic message and the second as the
        // no-internet one, as the assertions show.
        handler = new DefaultErrorHandler(new ICallback<Object>() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void failure(String error) {
                failure = error;
            }
        }, R.string.error_generic, R.string.error_internet_unavailable);
    }

    /**
     * Always labels the body as JSON, so the 502 test sends HTML under a JSON type to show that
     * parsing falls back instead of throwing.
     */
    private static Response<Object> errorResponse(int status, String body) {
        return Response.error(status, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void serverErrorBodyGivesCodeAndMessage() {
        // The code comes from the body's error object (4029), not from the HTTP status 403.
        ErrorResponse error = DefaultErrorHandler.fromResponse(
                errorResponse(403, "{\"error\":{\"code\":4029,\"message\":\"Confirm your email\"}}"));

        assertEquals(4029, error.getCode());
        handler.handle(error);
        assertEquals("Confirm your email", failure);
    }

    @Test
    public void bodyWithoutErrorObjectGivesStatusAndGenericMessage() {
        // An HTML body has no error object, so the code falls back to the status 502, the message
        // is null, and handle uses the generic resource.
        ErrorResponse error = DefaultErrorHandler.fromResponse(errorResponse(502, "<html>Bad gateway</html>"));

        assertEquals(502, error.getCode());
        assertNull(error.getMessage());
        handler.handle(error);
        assertEquals(context.getString(R.string.error_generic), failure);
    }

    @Test
    public void missingErrorGivesGenericMessage() {
        // The cast selects the ErrorResponse overload of handle for a null argument.
        handler.handle((ErrorResponse) null);
        assertEquals(context.getString(R.string.error_generic), failure);
    }

    @Test
    public void ioFailureGivesNoInternetMessage() {
        // An UnknownHostException gives the no-internet message, while an exception of another
        // type gives the generic one.
        handler.handle(new UnknownHostException("no network"));
        assertEquals(context.getString(R.string.error_internet_unavailable), failure);

        handler.handle(new IllegalStateException("bad JSON"));
        assertEquals(context.getString(R.string.error_generic), failure);
    }
}
