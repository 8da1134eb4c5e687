/*
 * Retrofit service declaring two form-encoded Twitter REST calls: posting a status update, and
 * following an account by screen name.
 */
package com.tormelor.challenge.ui.challenge_response.social_media.twitter;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StellarTwitterApiClient$TwitterService {
    @FormUrlEncoded
    @POST("/1.1/statuses/update.json")
    Call<Tweet> post(@Field("status") String tweet, Callback<Tweet> cb);

    /**
     * The follow field sends the boolean as a form value alongside the screen name being followed.
     */
    @FormUrlEncoded
    @POST("/1.1/friendships/create.json")
    Call<User> follow(@Field("screen_name") String user, @Field("follow") boolean notifications);
}
