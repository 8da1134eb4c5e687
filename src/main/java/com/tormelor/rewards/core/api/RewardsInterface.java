/*
 * Declares the Retrofit endpoints for rewards, awards, redemptions and reward responses, each
 * returning an unexecuted Call whose body is wrapped in BaseModel. Each @Path value fills its
 * braced URL segment, @QueryMap entries become query parameters, and on the two @FormUrlEncoded
 * methods @FieldMap entries become the form body.
 */
package com.tormelor.rewards.core.api;

import com.tormelor.corekit.models.BaseModel;

import com.tormelor.rewards.core.model.Award;
import com.tormelor.rewards.core.model.Awards;
import com.tormelor.rewards.core.model.Redemption;
import com.tormelor.rewards.core.model.Reward;
import com.tormelor.rewards.core.model.RewardResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Package-private, so only types in com.tormelor.rewards.core.api can refer to it.
 */
interface RewardsInterface {

  /**
   * Sends queryMap in the URL and fieldMap as the form-encoded body of the same PUT; Retrofit
   * rejects a null field map or null keys in it.
   */
  @PUT("api/redemptions/{redemption_id}")
  @FormUrlEncoded
  Call<BaseModel<Redemption>> cancelRedemption(
      @Path("redemption_id") String id,
      @QueryMap Map<String, Object> queryMap,
      @FieldMap Map<String, Object> fieldMap);
  
  @GET("api/awards/{award_id}")
  Call<BaseModel<Award>> getAward(
      @Path("award_id") String id, @QueryMap Map<String, Object> queryMap);
  
  @GET("api/awards")
  Call<BaseModel<Awards>> getAwards(
      @QueryMap Map<String, Object> queryMap);
  
  /**
   * The payload is typed Object, so callers must convert it to a concrete model themselves.
   */
  @GET("api/rewards/favorites")
  Call<BaseModel<Object>> getFavoriteRewards(
      @QueryMap Map<String, Object> queryMap);
  
  /**
   * Looks up a response by redemption id, and the result is parsed as a Redemption.
   */
  @GET("api/rewards/responses/{redemption_id}")
  Call<BaseModel<Redemption>> getResponse(
      @Path("redemption_id") String id, @QueryMap Map<String, Object> queryMap);
  
  @GET("api/rewards/responses")
  Call<BaseModel<Object>> getResponses(
      @QueryMap Map<String, Object> queryMap);
  
  @GET("api/rewards/{reward_id}")
  Call<BaseModel<Reward>> getReward(
      @Path("reward_id") String id, @QueryMap Map<String, Object> queryMap);
  
  @GET("api/reward_categories")
  Call<BaseModel<Object>> getRewardCategories(
      @QueryMap Map<String, Object> queryMap);
  
  @GET("api/rewards")
  Call<BaseModel<Object>> getRewards(
      @QueryMap Map<String, Object> queryMap);
  
  /**
   * The properties map becomes the form-encoded body of the POST to this reward.
   */
  @POST("api/rewards/{reward_id}/respond")
  @FormUrlEncoded
  Call<BaseModel<RewardResponse>> postRewardResponse(
      @Path("reward_id") String id,
      @QueryMap Map<String, Object> queryMap,
      @FieldMap Map<String, Object> properties);
}
