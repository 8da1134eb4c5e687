package com.tormelor.bakers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.tormelor.bakers.auth.BakersLoginActivity;

import sdk.loyalty.core.app.AppState;
import sdk.loyalty.core.app.Session;
import sdk.loyalty.core.app.base.tracking.TrackedScreen;

/**
 * Activity that shows the application splash window for a fixed delay, then navigates to the next
 * appropriate screen for the user.
 */
public class SplashActivity extends AppCompatActivity implements TrackedScreen {

  /** Millis to hold user on initial splash screen. */
  private static int splashDelayMillis = 2500;

  /** Whether navigation away from the splash screen has been cancelled. */
  private boolean navigationCancelled = false;

  /** Navigates to a new screen from splash, based on session state. */
  private void navigateToNextScreen() {
    // Mark splash screen as inactive.
    AppState.setSplashActive(false);
    // Session state alone picks the destination: a logged-in user goes to the main screen, anyone
    // else to login.
    if (Session.isLoggedIn(this)) {
      // We had already successfully opened a session, so navigate to main screen now.
      startActivity(new Intent(this, MainActivity.class));
    } else {
      // No successful session yet. Navigate to login screen.
      startActivity(new Intent(this, BakersLoginActivity.class));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // Set before the delayed navigation is posted; navigateToNextScreen clears it again just
    // before leaving.
    AppState.setSplashActive(true);
    // Finish splash after a certain number of milliseconds.
    new Handler()
        .postDelayed(
            () -> {
              // Checked when the delay expires, so a cancellation made during the delay stops both
              // navigation and finish.
              if (!navigationCancelled) {
                navigateToNextScreen();
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
              }
            },
            splashDelayMillis);
  }

  @Override
  protected void onDestroy() {
    // Leaving the splash during the delay (Back, or the screen destroyed) cancels the navigation.
    navigationCancelled = true;
    super.onDestroy();
  }

  @Override
  public int getScreenName() {
    return R.string.screen_splash;
  }
}
