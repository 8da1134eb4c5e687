/*
 * Retrofit call that POSTs a form-encoded body to oauth/access_token with the app id, app secret,
 * authorization code, grant type and redirect URI, returning an AccessTokenResponse.
 */
package com.tormelor.uikit.helper.socialmedia;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InstagramGraphApiClient$AuthInterface {
    @FormUrlEncoded
    @POST(value = "oauth/access_token")
    Call<AccessTokenResponse> getAccessToken(@Field(value = "app_id") String appId, @Field(value = "app_secret") String appSecret, @Field(value = "code") String code, @Field(value = "grant_type") String grantType, @Field(value = "redirect_uri") String redirectUri);
}
