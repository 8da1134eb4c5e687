package com.tormelor.rewards.core.api;

import com.tormelor.corekit.models.BaseModel;

import com.tormelor.rewards.core.model.Award;
import com.tormelor.rewards.core.model.Awards;
import com.tormelor.rewards.core.model.Redemption;
import com.tormelor.rewards.core.model.Reward;
import com.tormelor.rewards.core.model.RewardResponse;

import java.util.Map;

import retrofit2.d_2;
import retrofit2.z.e_2;
import retrofit2.z.f_2;
import retrofit2.z.n;
import retrofit2.z.o;
import retrofit2.z.r;
import retrofit2.z.t;

/**
 * Package-private, so only types in com.tormelor.rewards.core.api can refer to it.
 */
interface RewardsInterface {

  /**
   * Each name in braces must equal the string in its parameter annotation. Keep both in step when
   * renaming.
   */
  @o("api/redemptions/{redemption_id}")
  @e_2
  d_2<BaseModel<Redemption>> cancelRedemption(
      @r("redemption_id") String id,
      @t Map<String, Object> queryMap,
      @retrofit2.z.d_2 Map<String, Object> fieldMap);
  
  @f_2("api/awards/{award_id}")
  d_2<BaseModel<Award>> getAward(
      @r("award_id") String id, @t Map<String, Object> queryMap);
  
  @f_2("api/awards")
  d_2<BaseModel<Awards>> getAwards(
      @t Map<String, Object> queryMap);
  
  /**
   * Returns BaseModel<Object>, so the caller decides how to read the payload; the same holds for
   * the other Object-typed calls.
   */
  @f_2("api/rewards/favorites")
  d_2<BaseModel<Object>> getFavoriteRewards(
      @t Map<String, Object> queryMap);
  
  /**
   * Uses the same redemption_id key and Redemption payload as cancelRedemption.
   */
  @f_2("api/rewards/responses/{redemption_id}")
  d_2<BaseModel<Redemption>> getResponse(
      @r("redemption_id") String id, @t Map<String, Object> queryMap);
  
  @f_2("api/rewards/responses")
  d_2<BaseModel<Object>> getResponses(
      @t Map<String, Object> queryMap);
  
  @f_2("api/rewards/{reward_id}")
  d_2<BaseModel<Reward>> getReward(
      @r("reward_id") String id, @t Map<String, Object> queryMap);
  
  @f_2("api/reward_categories")
  d_2<BaseModel<Object>> getRewardCategories(
      @t Map<String, Object> queryMap);
  
  @f_2("api/rewards")
  d_2<BaseModel<Object>> getRewards(
      @t Map<String, Object> queryMap);
  
  @n("api/rewards/{reward_id}/respond")
  @e_2
  d_2<BaseModel<RewardResponse>> postRewardResponse(
      @r("reward_id") String id,
      @t Map<String, Object> queryMap,
      @retrofit2.z.d_2 Map<String, Object> properties);
}
