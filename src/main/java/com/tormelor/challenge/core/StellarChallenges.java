/*
 * Fetches challenge lists, single challenges and challenge responses from a REST API through
 * Retrofit, and delivers each result asynchronously to a listener callback. Every public static
 * entry point first calls SessionGuard.check(), then builds a new Controller into the shared
 * static field and passes the access token currently held by TokenStore. The refresh variants and
 * getChallenge also ask the controller to remove cached responses for the request path before the
 * call is queued. Controller turns its arguments into calls on a private Retrofit interface,
 * taking the page size from an integer resource. The three listener classes fix the generic types
 * of ListenerModel for each kind of result.
 */
package com.tormelor.challenge.core;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import sdk.base.core.ChallengeLayout;
import sdk.base.core.common.SessionGuard;
import sdk.base.core.common.TokenStore;
import sdk.challenges.R;

import java.util.List;
import java.util.Map;

public class StellarChallenges {
    /**
     * Replaced by a new Controller on every static call, so it only refers to the one built most
     * recently; all callers share it.
     */
    private static Controller controller;

    /**
     * Clears cached "api/challenges" responses first, so this list comes from a new request rather
     * than an earlier cached one. screenName is sent as the "category" query parameter.
     * showAsAlert is left null, which Retrofit drops from the query string.
     */
    public static void refreshChallenges(boolean respondable, int page, String sortBy, String sortDir, String screenName, ChallengesListener challengesListener) {
        // Runs before the controller is built or the token is read, in every entry point of this
        // class.
        SessionGuard.check();
        controller = new Controller();
        controller.removeResponsesFromCache("api/challenges");
        controller.getChallenges(TokenStore.getAccessToken(), respondable, null, page, ChallengeLayout.List, sortBy, sortDir, screenName, challengesListener);
    }

    /**
     * Same request as the refresh overload but without clearing the cache, so an earlier cached
     * "api/challenges" response may be used.
     */
    public static void getChallenges(boolean respondable, int page, String sortBy, String sortDir, String screenName, ChallengesListener challengesListener) {
        SessionGuard.check();
        controller = new Controller();
        controller.getChallenges(TokenStore.getAccessToken(), respondable, null, page, ChallengeLayout.List, sortBy, sortDir, screenName, challengesListener);
    }

    /**
     * Passes null for screenName, so no "category" parameter is sent.
     */
    public static void refreshChallenges(boolean respondable, int page, String sortBy, String sortDir, ChallengesListener challengesListener) {
        SessionGuard.check();
        controller = new Controller();
        controller.removeResponsesFromCache("api/challenges");
        controller.getChallenges(TokenStore.getAccessToken(), respondable, null, page, ChallengeLayout.List, sortBy, sortDir, null, challengesListener);
    }

    public static void getChallenges(boolean respondable, int page, String sortBy, String sortDir, ChallengesListener challengesListener) {
        SessionGuard.check();
        controller = new Controller();
        controller.getChallenges(TokenStore.getAccessToken(), respondable, null, page, ChallengeLayout.List, sortBy, sortDir, null, challengesListener);
    }

    /**
     * Always clears the cached entry for this exact path before fetching; for id 42 that path is
     * "api/challenges/42". userLocation is null, so Retrofit leaves out the Sl-User-Location
     * header.
     */
    public static void getChallenge(int id, boolean show_poll_result, ChallengeListener challengeListener){
        SessionGuard.check();
        controller = new Controller();
        controller.removeResponsesFromCache("api/challenges/" + id);
        controller.getChallenge(TokenStore.getAccessToken(), id, null, show_poll_result, challengeListener);
    }

    /**
     * respondable is passed as null, so the "type" query parameter is left out. Cached
     * "api/challenges/responses" entries are cleared first.
     */
    public static void refreshResponses(int page, String sortBy, String sortDir, String screenName, ResponsesListener responsesListener) {
        SessionGuard.check();
        controller = new Controller();
        controller.removeResponsesFromCache("api/challenges/responses");
        controller.getResponses(TokenStore.getAccessToken(), page, null, ChallengeLayout.List, sortBy, sortDir, screenName, responsesListener);
    }

    public static void getResponses(int page, String sortBy, String sortDir, String screenName, ResponsesListener responsesListener) {
        SessionGuard.check();
        controller = new Controller();
        controller.getResponses(TokenStore.getAccessToken(), page, null, ChallengeLayout.List, sortBy, sortDir, screenName, responsesListener);
    }

    /**
     * Inherits mRestAdapter, removeResponsesFromCache and getMaxItemsPerPage from the corekit
     * Controller. Each instance wraps one Retrofit implementation of the private interface.
     */
    public static class Controller extends com.tormelor.corekit.models.module.Controller{
        private StellarChallengesInterface api;

        public Controller() {
            super();
            // Retrofit builds an implementation whose methods turn their annotations into HTTP
            // calls; the super() call must run first because mRestAdapter belongs to the base
            // class.
            api = mRestAdapter.create(StellarChallengesInterface.class);
        }

        public void getChallenge(String accessToken, Integer id, String userLocation, Boolean show_poll_result, ChallengeListener challengeListener){
            // The layout is always ChallengeLayout.Default, whatever the caller wants; enqueue
            // runs the request asynchronously and reports to challengeListener.
            api.getChallenge(id, userLocation, accessToken, ChallengeLayout.Default.toString(), show_poll_result).enqueue(challengeListener);
        }

        public void getChallenges(String accessToken, Boolean respondable, Boolean showAsAlert, Integer page, ChallengeLayout layout,
                                     String sortBy, String sort, String screenName, ChallengesListener challengesListener) {
            // A null layout becomes a null name, so the "layout" parameter is omitted instead of
            // being sent as the text "null".
            final String layoutName = layout != null ? layout.toString() : null;
            // per_page is read through getMaxItemsPerPage using the challenges page-size resource,
            // so callers control only the page number.
            api.getChallenges(accessToken, respondable, showAsAlert, page,
                    getMaxItemsPerPage(R.integer.max_per_page_challenges),
                    layoutName, sortBy, sort, screenName).enqueue(challengesListener);
        }

        /**
         * The String respondable is sent as the "type" query parameter, not as a boolean.
         */
        public void getResponses(String accessToken, Integer page, String respondable, ChallengeLayout layout,
                                    String sortBy, String sort, String screenName, ResponsesListener responsesListener) {
            final String layoutName = layout != null ? layout.toString() : null;
            // The page size here comes from a separate resource, max_per_page_responses, so it can
            // differ from the size used for challenges.
            api.getResponses(accessToken, page, getMaxItemsPerPage(R.integer.max_per_page_responses),
                    respondable, layoutName, sortBy, sort, screenName).enqueue(responsesListener);
        }

        private interface StellarChallengesInterface {

            /**
             * The screenName argument travels as the "category" query parameter.
             */
            @GET("api/challenges")
            Call<BaseModel<ChallengeList>> getChallenges(@Query("access_token") String accessToken,
                                                     @Query("respondable") Boolean respondable,
                                                     @Query("show_as_alert") Boolean showAsAlert,
                                                     @Query("page") Integer page,
                                                     @Query("per_page") Integer perPage,
                                                     @Query("layout") String layout,
                                                     @Query("sort_by") String sortBy,
                                                     @Query("sort_dir") String sortDir,
                                                     @Query("category") String screenName);

            @GET("api/challenges/favorites")
            Call<BaseModel<ChallengeList>> getFavoriteChallenges(@Query("respondable") Boolean respondable,
                                                             @Query("access_token") String accessToken,
                                                             @Query("page") Integer page,
                                                             @Query("per_page") Integer perPage,
                                                             @Query("layout") String layout);

            /**
             * Shares its path template with the next method. The overloads differ by Integer
             * versus String path argument, so Java selects the one to use from the argument type.
             */
            @GET("api/challenges/{challenge_id}")
            Call<BaseModel<Challenge>> getChallenge(@Path("challenge_id") Integer id,
                                                    @Header("Sl-User-Location") String user_location,
                                                    @Query("access_token") String accessToken,
                                                    @Query("layout") String layout,
                                                    @Query("show_poll_result") Boolean showPollResult);

            /**
             * Looks a challenge up by a string in the path, with no layout parameter and no
             * location header.
             */
            @GET("api/challenges/{challenge_name}")
            Call<BaseModel<Challenge>> getChallenge(@Path("challenge_name") String name,
                                        @Query("access_token") String accessToken,
                                        @Query("show_poll_result") Boolean showPollResult);

            /**
             * Lists responses, with the same paging, layout and sort parameters as the challenge
             * list.
             */
            @GET("api/challenges/responses")
            Call<BaseModel<ChallengeResponseList>> getResponses(@Query("access_token") String accessToken,
                                                     @Query("page") Integer page,
                                                     @Query("per_page") Integer perPage,
                                                     @Query("type") String respondable,
                                                     @Query("layout") String layout,
                                                     @Query("sort_by") String sortBy,
                                                     @Query("sort_dir") String sortDir,
                                                     @Query("category") String screenName);

            /**
             * Fetches one response by its numeric id.
             */
            @GET("api/challenges/responses/{response_id}")
            Call<BaseModel<ChallengeResponse>> getResponse(@Path("response_id") Integer id,
                                                    @Query("access_token") String accessToken,
                                                    @Query("layout") String layout,
                                                    @Query("show_poll_result") Boolean showPollResult);

            /**
             * Several postChallengeResponse overloads share this endpoint but encode the body
             * differently: a raw RequestBody, a converted ChallengeAnswer, form fields, or multipart.
             * Java picks the overload from the parameter types, so a new overload must differ in
             * those types.
             */
            @POST("api/challenges/{challenge_id}/respond")
            Call<BaseModel<RespondResult>> postChallengeResponse(@Path("challenge_id") Integer challengeId,
                                                                              @Query("access_token") String accessToken,
                                                                              @Body RequestBody request);

            /**
             * The ChallengeAnswer object is turned into the request body by the converter
             * registered on the Retrofit instance.
             */
            @POST("api/challenges/{challenge_id}/respond")
            Call<BaseModel<RespondResult>> postChallengeResponse(@Path("challenge_id") Integer challengeId,
                                                                              @Query("access_token") String accessToken,
                                                                              @Body ChallengeAnswer answer);

            /**
             * Updates an existing response, identified by both the challenge id and the response
             * id, and returns a SavedResponse rather than a RespondResult.
             */
            @PUT("api/challenges/{challenge_id}/responses/{response_id}")
            Call<BaseModel<SavedResponse>> putChallengeResponse(@Path("challenge_id") Integer challengeId,
                                                                             @Path("response_id") Integer responseId,
                                                                             @Query("access_token") String accessToken,
                                                                             @Body ChallengeAnswer answer);

            /**
             * Sends the challenge id twice, once in the path and once as a form field. Each list
             * element becomes its own repeated field, so ["a","b"] gives
             * answer[text][]=a&answer[text][]=b. The entries in params are added as extra form
             * fields.
             */
            @FormUrlEncoded
            @POST("api/challenges/{challenge_id}/respond")
            Call<BaseModel<RespondResult>> postChallengeResponse(@Path("challenge_id") Integer challenge_id,
                                                 @Query("access_token") String accessToken,
                                                 @Field("challenge_id") Integer challengeId,
                                                 @Field("answer[text]") String answerText,
                                                 @Field("answer[comment]") String answerComment,
                                                 @Field("answer[location_id]") Integer answerLocationId,
                                                 @Field("answer[tracker_name]") String trackerName,
                                                 @Field("answer[text][]") List<String> answerText2,
                                                 @Field("answer[group_id][]") List<Integer> ruleGroupIdList,
                                                 @FieldMap Map<String, String> params);

            /**
             * Form-encoded form of the update; the challenge id appears only in the path here, not
             * as a form field.
             */
            @FormUrlEncoded
            @PUT("api/challenges/{challenge_id}/responses/{response_id}")
            Call<BaseModel<SavedResponse>> putChallengeResponse(@Path("challenge_id") Integer challenge_id,
                                                                             @Path("response_id") Integer response_id,
                                                                             @Query("access_token") String accessToken,
                                                                             @Field("answer[text]") String answerText,
                                                                             @Field("answer[comment]") String answerComment,
                                                                             @Field("answer[text][]") List<String> answerText2,
                                                                             @Field("answer[group_id][]") List<Integer> ruleGroupIdList,
                                                                             @Field("answer[tracker_name]") String answerTrackerName,
                                                                             @FieldMap Map<String, String> params);

            /**
             * Responds to a challenge identified by a string path segment, sending only answer
             * text.
             */
            @FormUrlEncoded
            @POST("api/challenges/{internal_name}/respond")
            Call<BaseModel<RespondResult>> postChallengeResponse(@Path("internal_name") String name,
                                                 @Query("access_token") String accessToken,
                                                 @Field("answer[text]") String answerText);

            /**
             * Multipart update carrying a file part. response_id is the last parameter, but
             * Retrofit binds path values by name, not by position.
             */
            @Multipart
            @PUT("api/challenges/{challenge_id}/responses/{response_id}")
            Call<BaseModel<SavedResponse>> putChallengeResponse(@Path("challenge_id") Integer challenge_id,
                                                                             @Query("access_token") String accessToken,
                                                                             @Part("answer[text]") String answerText,
                                                                             @Part("answer[tracker_name]") String answerTrackerName,
                                                                             @Part MultipartBody.Part file,
                                                                             @Path("response_id") Integer response_id);

            /**
             * Multipart submission. The String parts go through the converter, while the
             * MultipartBody.Part keeps its own headers and name.
             */
            @Multipart
            @POST("api/challenges/{challenge_id}/respond")
            Call<BaseModel<RespondResult>> postChallengeResponse(@Path("challenge_id") Integer challenge_id,
                                                 @Query("access_token") String accessToken,
                                                 @Part("answer[text]") String answerText,
                                                 @Part("answer[tracker_name]") String answerTrackerName,
                                                 @Part MultipartBody.Part file);

            /**
             * Posts to the same respond endpoint as the multipart postChallengeResponse but has
             * its own method name, so it can return a SavedResponse instead of a RespondResult.
             */
            @Multipart
            @POST("api/challenges/{challenge_id}/respond")
            Call<BaseModel<SavedResponse>> postARChallengeResponse(@Path("challenge_id") Integer challenge_id,
                                                 @Query("access_token") String accessToken,
                                                 @Part("answer[text]") String answerText,
                                                 @Part("answer[tracker_name]") String answerTrackerName,
                                                 @Part MultipartBody.Part file);

            /**
             * Sends a caller-built RequestBody unchanged as the update body.
             */
            @PUT("api/challenges/{challenge_id}/responses/{response_id}")
            Call<BaseModel<SavedResponse>> putMultiQuestionChallengeResponse(@Path("challenge_id") Integer challengeId,
                                                                             @Path("response_id") Integer responseId,
                                                                             @Query("access_token") String accessToken,
                                                                             @Body RequestBody request);
        }
    }


    /**
     * Passed straight to enqueue, so through ListenerModel it acts as the Retrofit callback for a
     * BaseModel<Challenge>; subclasses implement success(Challenge) and failure(String).
     */
    public static abstract class ChallengeListener extends ListenerModel<BaseModel<Challenge>, Challenge> {
    }

    public static abstract class ChallengesListener extends ListenerModel<BaseModel<ChallengeList>, ChallengeList> {
    }

    public static abstract class ResponsesListener extends ListenerModel<BaseModel<ChallengeResponseList>, ChallengeResponseList> {
    }
}
