/*
 * Retrofit endpoints for account and session operations: OAuth token issue, refresh and revoke,
 * sign-up, password change, confirmation email resend, device registration and profile update.
 * Every call is form-encoded and callers build the field maps. The methods that also take a
 * QueryMap send extra URL parameters alongside the form body.
 */
package com.tormelor.corekit.authentication.core.api;

import com.tormelor.corekit.authentication.core.model.Authentication;
import com.tormelor.corekit.authentication.core.model.Message;
import com.tormelor.corekit.authentication.core.model.RegistrationData;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.responses.SuccessResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

interface AuthenticationInterface {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<Authentication> login(@FieldMap Map<String, Object> fields);

    /**
     * login and refreshToken use the same oauth/token path; only the fields the caller puts in the
     * map tell the two requests apart.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<Authentication> refreshToken(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("oauth/revoke")
    Call<SuccessResponse> revoke(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("api/sign_up")
    Call<SuccessResponse> signup(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @PUT("api/profile/change_password")
    Call<BaseModel<Object>> changePassword(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("api/confirmations")
    Call<BaseModel<Message>> resendEmail(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("api/devices")
    Call<BaseModel<RegistrationData>> registerFcmId(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @PUT("api/profile")
    Call<SuccessResponse> updateProfile(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);
}
