/*
 * Checks that ListenerModel unwraps a BaseModel envelope. The JSON is parsed into
 * BaseModel<Message> with Controller's Gson configuration and passed to onResponse as a successful
 * Retrofit response; success must then receive the inner Message. failure throws, so any error
 * path fails the test.
 */
package com.tormelor.corekit.models.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.tormelor.corekit.authentication.core.model.Message;
import com.tormelor.corekit.models.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListenerModelTest {

    @Test
    public void envelopeDataReachesSuccess() {
        BaseModel<Message> model = Controller.getGsonConfiguration().fromJson(
                "{\"data\":{\"message\":\"Mail sent\"}}", new TypeToken<BaseModel<Message>>() {}.getType());
        // A one-element array lets the anonymous listener hand the message back to the test.
        final Message[] received = new Message[1];

        new ListenerModel<BaseModel<Message>, Message>() {
            @Override
            public void success(Message data) {
                received[0] = data;
            }

            @Override
            public void failure(String error) {
                throw new AssertionError(error);
            }
        }.onResponse(null, Response.success(model));

        assertEquals("Mail sent", received[0].getMessage());
    }
}
