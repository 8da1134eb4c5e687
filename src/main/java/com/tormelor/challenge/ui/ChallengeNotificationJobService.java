/*
 * JobService that, when started, fetches the challenge named by the "target_id" extra and opens
 * the challenge details screen with that challenge as JSON. onStartJob saves the parameters and
 * returns true, so the job stays running until one of the listener callbacks calls jobFinished
 * without asking for a reschedule.
 */
package com.tormelor.challenge.ui;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tormelor.challenge.core.Challenge;
import com.tormelor.challenge.core.StellarChallenges;
import com.google.gson.Gson;

import sdk.loyalty.core.navigation.IntentActions;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ChallengeNotificationJobService extends JobService {

    private static final String TAG = ChallengeNotificationJobService.class.getSimpleName();
    /**
     * Kept so the asynchronous callback can finish the job after onStartJob has returned.
     */
    private JobParameters jobParameters;

    private void finishJob(){
        jobFinished(jobParameters, false);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // If the extra is missing, getInt returns 0, and challenge 0 is requested.
        int targetId = jobParameters.getExtras().getInt("target_id");
        this.jobParameters = jobParameters;
        requestChallenge(targetId);

        // Returning true tells the scheduler the work goes on in the background until jobFinished
        // is called.
        return true;
    }

    private void requestChallenge(int targetId) {
        StellarChallenges.getChallenge(targetId, false, new StellarChallenges.ChallengeListener() {
            @Override
            public void success(Challenge challenge) {
                Intent intent = new Intent();
                intent.setAction(IntentActions.build(getApplicationContext(), "CHALLENGE_DETAILS"));
                // The receiving screen has to parse the "Challenge" extra back from this JSON
                // string.
                intent.putExtra("Challenge", new Gson().toJson(challenge));
                // Needed to start an activity from a service context, which has no task of its
                // own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishJob();
            }

            @Override
            public void failure(String message) {
                Log.i(TAG, "Failed to get challenge");
                finishJob();
            }
        });
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
