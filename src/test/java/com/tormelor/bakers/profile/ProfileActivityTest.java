/*
 * Robolectric tests for the profile landing screen. Before each test a member is signed in through
 * SignedInMember, and the access token is kept so that tests can read the profile back from the
 * server. openLoaded waits until the name view shows the member's name, which marks the end of the
 * profile load. The tests check the displayed rows and the screens the options start. They also
 * cover the avatar flow: denied camera permission, a granted capture that uploads, and an
 * unreadable photo that ends in the failure alert.
 */
package com.tormelor.bakers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.widget.ProfileLandingTextView;
import com.tormelor.bakers.widget.BakersProfileAvatarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import com.tormelor.bakers.Screens;

/**
 * The profile landing screen against the stand-in server, signed in as the seeded member.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Kept so that SignedInMember.profile can read the stored avatar_url after an upload.
     */
    private String accessToken;

    @Before
    public void setUp() throws Exception {
        // Signs in again before every test, so each test starts with a valid token.
        accessToken = SignedInMember.signIn();
    }

    private ProfileActivity openLoaded() throws InterruptedException {
        // setup() resumes the activity, but the profile arrives asynchronously, so the wait on the
        // name text follows.
        final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.until("the profile", () ->
                "Jane Doe".equals(((TextView) activity.findViewById(R.id.name_text_view)).getText().toString()));
        return activity;
    }

    private static String value(Activity activity, int id) {
        // Landing rows are ProfileLandingTextView widgets and expose their value through
        // getValueTextView; any other view type fails the cast.
        return ((ProfileLandingTextView) activity.findViewById(id)).getValueTextView().getText().toString();
    }

    private static String latestDialogMessage() {
        // Reads the message from android.R.id.message, so it works for dialogs that use the
        // standard message view. A missing dialog fails with a clear message instead of a
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheSeededMember() throws Exception {
        ProfileActivity activity = openLoaded();

        assertEquals("jane@example.com", ((TextView) activity.findViewById(R.id.email_text_view)).getText().toString());
        // The birthdate is shown as month/day/year.
        assertEquals("04/12/1990", value(activity, R.id.birthdate));
        assertEquals("Female", value(activity, R.id.gender));
        // The address parts are joined with ", " in the order street, city, state, postcode,
        // country.
        assertEquals("1 Main St, Sydney, NSW, 2000, Australia", value(activity, R.id.address));
        assertEquals("Tom", value(activity, R.id.child_1_name));
        // No card: the row offers the link to the editor.
        assertEquals(activity.getString(R.string.no_card_message), value(activity, R.id.card_id));
        // isShown is true only when the view and all of its ancestors are visible.
        assertTrue(activity.findViewById(R.id.content_view).isShown());
    }

    @Test
    public void optionsOpenTheEditorHistoryAndChangePassword() throws Exception {
        ProfileActivity activity = openLoaded();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.option_personal_info).performClick();
        // Personal info is started for a result and carries view_mode "edit"; the next two options
        // are plain starts found by action.
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("view_mode"));

        activity.findViewById(R.id.option_history).performClick();
        assertEquals("com.tormelor.bakers.ACTIVITY_LIST", shadow.getNextStartedActivity().getAction());
        activity.findViewById(R.id.option_change_password).performClick();
        assertEquals("com.tormelor.bakers.RESET_PASSWORD", shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void deniedCameraPermissionShowsTheDeniedMessage() throws Exception {
        ProfileActivity activity = openLoaded();

        // Without granted permissions, tapping the avatar asks for them instead of starting the
        // camera.
        activity.findViewById(R.id.avatar_image_view).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        // Builds a result array of the same length as the request, all denied, and delivers it as
        // the system would.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Runs the posted work so that the denial dialog is shown before its message is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.camera_storage_permission_denied), latestDialogMessage());
        // Drains every started intent and checks that none of them is a camera capture.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        }
    }

    @Test
    public void grantedCameraTakesAPhotoAndUploadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions before the screen opens makes the avatar tap go straight to
        // the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity activity = openLoaded();

        activity.findViewById(R.id.avatar_image_view).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent must name an output location through EXTRA_OUTPUT, because the photo
        // is read from there and not from the result data.
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera app writes its photo to the file the intent names.
        File photo = new File(new File(app.getCacheDir(), "camera"), "photo.jpg");
        // A 320×320 solid red bitmap is written as JPEG at quality 90 to the cache file the test
        // expects the intent to name.
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data matches a camera app that wrote its photo to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        final String updated = activity.getString(R.string.avatar_updated);
        // Polls the latest dialog until its message equals avatar_updated. Both null checks are
        // needed because no dialog, or one without a message view, may be showing yet.
        Screens.until("the upload", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && updated.contentEquals(message.getText());
        });
        // Reads the member's profile back from the server to prove the upload stored an avatar
        // URL.
        String avatarUrl = SignedInMember.profile(accessToken).get("avatar_url").getAsString();
        // The URL is also the assertion message, so a failure shows the actual value.
        assertTrue(avatarUrl, avatarUrl.contains("/avatars/"));
        // A successful upload leaves the profile screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadEndsTheUploadWithTheFailureAlert() throws Exception {
        ProfileActivity activity = openLoaded();
        // The camera app wrote no photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        ((BakersProfileAvatarView) activity.findViewById(R.id.avatar_view)).setAvatarUri(android.net.Uri.fromFile(photo));
        // Calls uploadAvatar directly with a URI to a file that does not exist, skipping the
        // camera flow.
        activity.uploadAvatar();

        // The wait ends only on an AppCompat AlertDialog, not on a progress dialog shown while
        // uploading.
        Screens.until("the alert", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        // The failure text is the alert's title, not its message.
        assertEquals(activity.getString(R.string.error_update_avatar_failed), title.getText().toString());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // After the failure, no ProgressDialog may still be showing.
            assertFalse(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
        }
    }
}
