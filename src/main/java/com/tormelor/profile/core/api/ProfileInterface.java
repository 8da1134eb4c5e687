/*
 * Declares the Retrofit calls for the member profile: changing the password, linking and unlinking
 * sign-in providers, reading the profile, its field descriptions and its linked identities,
 * updating fields and the avatar, marking activity and submitting a referral code. Every method
 * takes a map of extra query parameters and returns a Call that the caller must execute or
 * enqueue.
 */
package com.tormelor.profile.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.data.BaseData;
import com.tormelor.corekit.models.responses.SuccessResponse;
import com.tormelor.profile.core.model.Avatar;
import com.tormelor.profile.core.model.Identity;
import com.tormelor.profile.core.model.MemberAttributes;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.core.model.Profile;

import okhttp3.MultipartBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.HTTP;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;

interface ProfileInterface {
    @FormUrlEncoded
    @POST("api/profile/change_password")
    Call<BaseModel<BaseData>> changePassword(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    /**
     * The provider name fills the {provider} path segment, and the token map is sent as form
     * fields.
     */
    @FormUrlEncoded
    @PUT("api/profile/connect/{provider}")
    Call<SuccessResponse> connectIdentity(@Path("provider") String provider, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> token);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/profile/connect/{provider}", hasBody = true)
    Call<SuccessResponse> disconnectIdentity(@Path("provider") String provider, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> token);

    /**
     * Profile itself extends BaseModel, so this response is not wrapped again like the others.
     */
    @GET("api/profile")
    Call<Profile> getProfile(@QueryMap Map<String, Object> params);

    @GET("api/profile/describe")
    Call<BaseModel<List<Metadata>>> getProfileMetadata(@QueryMap Map<String, Object> params);

    @GET("api/profile/identities")
    Call<BaseModel<List<Identity>>> getConnectedIdentities(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/profile")
    Call<BaseModel<MemberAttributes>> updateProfile(@QueryMap Map<String, Object> params, @FieldMap Map<String, Object> profile);

    /**
     * The part must carry its own name and file body, because Retrofit allows no part name in the
     * annotation for a MultipartBody.Part parameter.
     */
    @Multipart
    @PUT("api/profile/avatar")
    Call<BaseModel<Avatar>> updateAvatar(@QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    @POST("api/profile/active")
    Call<BaseModel<BaseData>> trackActive(@QueryMap Map<String, Object> params);

    @POST("api/profile/referral_code")
    Call<SuccessResponse> submitReferralCode(@QueryMap Map<String, Object> params, @Body String referralCode);
}
