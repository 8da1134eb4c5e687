package com.tormelor.uikit.helper.socialmedia;

import retrofit2.Call;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.n;

/**
 * Each argument is sent under the name in its annotation, and the reply is parsed into
 * AccessTokenResponse.
 */
public interface InstagramGraphApiClient$AuthInterface {
    @e_2
    @n(value = "oauth/access_token")
    Call<AccessTokenResponse> getAccessToken(@c_2(value = "app_id") String appId, @c_2(value = "app_secret") String appSecret, @c_2(value = "code") String code, @c_2(value = "grant_type") String grantType, @c_2(value = "redirect_uri") String redirectUri);
}
