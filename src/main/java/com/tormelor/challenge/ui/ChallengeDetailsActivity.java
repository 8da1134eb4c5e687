package com.tormelor.challenge.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tormelor.challenge.core.Challenge;
import com.tormelor.challenge.core.StellarChallenges;

import sdk.challenges.R;
import sdk.loyalty.core.app.base.tracking.TrackedScreen;
import sdk.loyalty.core.navigation.IntentActions;

/**
 * The challenge screen: shows the heading and description of the challenge given as JSON in the
 * "Challenge" extra, or else of the challenge loaded by the id in the "primary_id" extra (a
 * notification tap). Opened by the CHALLENGE_DETAILS action.
 */
public class ChallengeDetailsActivity extends AppCompatActivity implements TrackedScreen {

    public static final String ACTION_NAME = "CHALLENGE_DETAILS";
    public static final String EXTRA_CHALLENGE = "Challenge";

    /** The intent that opens this screen for challenge (by action, as the notification job does). */
    public static Intent createIntent(Context context, Challenge challenge) {
        Intent intent = new Intent(IntentActions.build(context, ACTION_NAME));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CHALLENGE, new Gson().toJson(challenge));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);

        Challenge challenge = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CHALLENGE), Challenge.class);
        String id = getIntent().getStringExtra("primary_id");
        if (challenge != null) {
            showChallenge(challenge);
        } else if (id != null) {
            StellarChallenges.getChallenge(Integer.parseInt(id), false, new StellarChallenges.ChallengeListener() {
                @Override
                public void success(Challenge challenge) {
                    showChallenge(challenge);
                }

                @Override
                public void failure(String message) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void showChallenge(Challenge challenge) {
        setTitle(challenge.getHeading());
        ((TextView) findViewById(R.id.challenge_heading_text_view)).setText(challenge.getHeading());
        ((TextView) findViewById(R.id.challenge_description_text_view)).setText(challenge.getDescription());
    }

    @Override
    public int getScreenName() {
        return R.string.screen_challenge_details;
    }
}
