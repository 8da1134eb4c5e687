/*
 * Shows the signed-in user's profile: avatar, birthdate, gender, loyalty card, mailing address and
 * up to four children, plus links to the editor, activity history and password reset. The
 * presenter pushes data through showProfile, which stores the profile and fills each field,
 * translating coded gender and country values through the profile's metadata. Tapping the avatar
 * starts a chain: the storage permission helper grants camera access, the capture result comes
 * back in onActivityResult, and uploadAvatar decodes the image and hands it to the presenter. Once
 * the upload succeeds, showUpdatedAvatar updates the stored profile and redraws the avatar.
 */
package com.tormelor.bakers.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormelor.bakers.R;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.bakers.widget.BakersProfileAvatarView;
import com.tormelor.bakers.widget.ProfileLandingTextView;
import com.tormelor.profile.core.model.Avatar;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.core.model.Profile;

import shared.core.common.dialog.AlertDialogHelper;
import sdk.loyalty.core.navigation.IntentActions;
import lib.core.ui.mvp.base.BaseMvpActivity;
import loyalty.sdk.ui.screen.state.ViewStateSwitcher;
import shared.core.kit.util.CameraUtils;
import shared.core.kit.util.FileUtils;
import shared.core.kit.util.ImageLoader;
import shared.core.kit.util.NetworkUtils;
import shared.core.kit.util.ProfileEditFragment;
import shared.core.kit.util.permission.StoragePermissionHelper;
import shared.core.kit.util.upload.FilePart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Profile landing activity.
 */
public class ProfileActivity extends BaseMvpActivity<ProfileView, ProfilePresenter> implements ProfileView,
        View.OnClickListener, StoragePermissionHelper.Callback{

    private TextView personalInfoView;
    private TextView historyView;
    private TextView changePasswordView;
    private ProfileLandingTextView birthdateView;
    private ProfileLandingTextView genderView;
    private ProfileLandingTextView cardIdView;
    private ProfileLandingTextView addressView;
    private ProfileLandingTextView child1NameView;
    private ProfileLandingTextView child2NameView;
    private ProfileLandingTextView child3NameView;
    private ProfileLandingTextView child4NameView;
    private ProfileLandingTextView child1BdateView;
    private ProfileLandingTextView child2BdateView;
    private ProfileLandingTextView child3BdateView;
    private ProfileLandingTextView child4BdateView;
    private BakersProfileAvatarView avatarView;
    private ProfileEditFragment editFragment;
    /**
     * Headless fragment that asks for camera and storage permission and reports back through the
     * Callback methods below.
     */
    private StoragePermissionHelper storagePermissionHelper;
    private ProgressDialog progressDialog;
    /**
     * Last profile passed to showProfile; showUpdatedAvatar writes the new avatar URL into it, so
     * a profile must have been shown before an avatar update completes.
     */
    private Profile profile;

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a return from the
     * profile editor.
     */
    private static final int TAKE_PHOTO = 1001;
    private static final int EDIT_PROFILE = 1000;

    /**
     * The dialog is created once, on first use, and reused for later show and hide calls; it
     * cannot be cancelled, so it stays up until an upload success or failure callback hides it.
     */
    private void setProgressVisible(boolean visible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.updating_avatar));
            progressDialog.setCancelable(false);
        }
        if (visible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    private void addStoragePermissionHelper() {
        // Looks up the fragment by tag first, so that when the activity is recreated the fragment
        // already attached is reused instead of a second one being added.
        storagePermissionHelper = (StoragePermissionHelper) getSupportFragmentManager()
                .findFragmentByTag("StoragePermissionHelper");
        if (storagePermissionHelper == null) {
            storagePermissionHelper = new StoragePermissionHelper();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(storagePermissionHelper, "StoragePermissionHelper");
            // commit() is asynchronous, so the fragment is attached after onCreate returns rather
            // than immediately.
            fragmentTransaction.commit();
        }
    }

    private void openProfileEditor() {
        Intent profileIntent = new Intent(ProfileActivity.this,
                ProfileEditActivity.class);
        profileIntent.putExtra("view_mode", "edit");
        // Started for a result so that a RESULT_OK return under EDIT_PROFILE makes
        // onActivityResult reload the profile.
        startActivityForResult(profileIntent, EDIT_PROFILE);
    }

    /**
     * Copies the pixel text size of the reference views label_size, option_size,
     * name_size_text_view and email_size_text_view onto the matching groups of field and option
     * views; showProfile runs it after every bind.
     */
    private void updateTextSizes() {
        float labelSize = ((TextView) findViewById(R.id.label_size)).getTextSize();
        birthdateView.setTextViewSize(labelSize);
        cardIdView.setTextViewSize(labelSize);
        genderView.setTextViewSize(labelSize);
        addressView.setTextViewSize(labelSize);
        child1NameView.setTextViewSize(labelSize);
        child2NameView.setTextViewSize(labelSize);
        child3NameView.setTextViewSize(labelSize);
        child4NameView.setTextViewSize(labelSize);
        child1BdateView.setTextViewSize(labelSize);
        child2BdateView.setTextViewSize(labelSize);
        child3BdateView.setTextViewSize(labelSize);
        child4BdateView.setTextViewSize(labelSize);

        float optionSize = ((TextView) findViewById(R.id.option_size)).getTextSize();
        TextSizeUtils.applyTextSize(optionSize, personalInfoView, historyView, changePasswordView);

        TextSizeUtils.applyTextSize(((TextView) findViewById(R.id.name_size_text_view)).getTextSize(),
                findViewById(R.id.name_text_view));
        TextSizeUtils.applyTextSize(((TextView) findViewById(R.id.email_size_text_view)).getTextSize(),
                findViewById(R.id.contact_number_text_view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result needs an image path; it comes from the returned Intent when there is
        // one, otherwise from the default capture path.
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {
            final String imagePath;
            if (data != null) {
                imagePath = resolveImagePath(data);
            } else {
                imagePath = CameraUtils.getDefaultImagePath(getApplicationContext());
            }
            // The new image is shown in the avatar view before the upload starts, because
            // uploadAvatar reads its source URI back from the view.
            if (!TextUtils.isEmpty(imagePath)) {
                avatarView.setAvatarUri(Uri.fromFile(new File(imagePath)));
                uploadAvatar();
            } else {
                AlertDialogHelper.show(this, "",
                        getResources().getString(R.string.error_retrieving_photo));
            }
        } else if (resultCode == RESULT_OK && requestCode == EDIT_PROFILE) {
            // After a successful edit, the profile is reloaded through the presenter, which calls
            // showProfile again.
            getPresenter().refreshData();
        }
    }

    @Override
    public void onCameraStorageDenied() {
        AlertDialogHelper.show(this, "",
                storagePermissionHelper.getDeniedMessage());
    }

    /**
     * Runs once the permission helper has been granted access, and launches the capture whose
     * result returns under TAKE_PHOTO.
     */
    @Override
    public void onCameraStorageGranted() {
        startActivityForResult(CameraUtils.createCaptureIntent(getApplicationContext()),
                TAKE_PHOTO);
    }

    @Override
    public void onClick(View view) {
        // Only the three option rows use this activity as their click listener; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.option_personal_info:
                openProfileEditor();
                break;
            case R.id.option_history:
                startActivity(new Intent(IntentActions.build(getApplicationContext(),
                        "ACTIVITY_LIST")));
                break;
            case R.id.option_change_password:
                startActivity(new Intent(IntentActions.build(getApplicationContext(),
                        "RESET_PASSWORD")));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only view references and click listeners are set up here; the field values are filled
        // later, when the presenter calls showProfile.
        avatarView = findViewById(R.id.avatar_view);
        birthdateView = findViewById(R.id.birthdate);
        genderView = findViewById(R.id.gender);
        cardIdView = findViewById(R.id.card_id);
        addressView = findViewById(R.id.address);
        child1NameView = findViewById(R.id.child_1_name);
        child1BdateView = findViewById(R.id.child_1_bdate);
        child2NameView = findViewById(R.id.child_2_name);
        child2BdateView = findViewById(R.id.child_2_bdate);
        child3NameView = findViewById(R.id.child_3_name);
        child3BdateView = findViewById(R.id.child_3_bdate);
        child4NameView = findViewById(R.id.child_4_name);
        child4BdateView = findViewById(R.id.child_4_bdate);
        personalInfoView = findViewById(R.id.option_personal_info);
        personalInfoView.setOnClickListener(this);
        historyView = findViewById(R.id.option_history);
        historyView.setOnClickListener(this);
        changePasswordView = findViewById(R.id.option_change_password);
        changePasswordView.setOnClickListener(this);
        addStoragePermissionHelper();
    }

    /**
     * Upload the Avatar.
     */
    protected void uploadAvatar() {
        // Without a URI there is nothing to upload, so no progress dialog is shown and the
        // presenter is not called.
        if (avatarView.getAvatarUri() != null) {
            setProgressVisible(true);
            // The picked image is decoded into a 160 by 160 bitmap, saved to a file and sent as
            // image/png. A null bitmap sends nothing; an image that can't be decoded fails the update.
            ImageLoader.RequestBuilder requestBuilder =
                    ImageLoader.with(getApplicationContext(), ImageLoader.ResultType.BITMAP);
            requestBuilder.load(avatarView.getAvatarUri());
            requestBuilder.into(new ImageLoader.BitmapTarget(new ImageLoader.BitmapCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (bitmap != null) {
                        FilePart file = new FilePart("image/png",
                                FileUtils.saveBitmap(ProfileActivity.this, bitmap));
                        getPresenter().updateAvatar(file);
                    }
                }

                @Override
                public void onLoadFailed() {
                    // Passes a null message, so the failure alert shows only its title.
                    showUpdateAvatarFailed(null);
                }
            }, 160, 160));
        }
    }

    @Override
    public void showContent() {
        // The animated loading image is cleared from Glide and hidden before the base class shows
        // the content, so the animation stops instead of running out of sight.
        ImageView loadingImageView = findViewById(R.id.loading_gif_view);
        Glide.with(this).clear(loadingImageView);
        loadingImageView.setVisibility(View.GONE);
        super.showContent();
    }

    @Override
    public void showError() {
        ImageView loadingImageView = findViewById(R.id.loading_gif_view);
        Glide.with(this).clear(loadingImageView);
        loadingImageView.setVisibility(View.GONE);
        super.showError();
    }

    @Override
    public void showLoading() {
        ImageView loadingImageView = findViewById(R.id.loading_gif_view);
        // Loads the raw loading animation with DiskCacheStrategy.ALL, so later loading states can
        // take it from the disk cache; the view switcher then shows the loading view in place of
        // the content and error views.
        ImageLoader.RequestBuilder request = ImageLoader.with(this);
        request.load(R.raw.loading_animation);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(loadingImageView);
        ViewStateSwitcher.showLoading(loadingImageView, mContentView, mErrorView);
    }

    @Override
    public void showProfile(Profile profile) {
        // While the device is offline, or when profile is null, the call is ignored and the fields
        // keep their earlier values.
        if (!NetworkUtils.isOffline(this) && profile != null) {
            this.profile = profile;

            bindAvatar(profile);
            bindGenderAndCard(profile);
            bindAddress(profile);
            bindChildren(profile);
            updateTextSizes();
        }
    }

    @Override
    public void showProfileNotAvailable(String reason) {
        if (mErrorView != null) {
            // The reason goes to the error view, and then an empty profile is bound and the
            // content state is shown, so the screen shows blank fields instead of the error state.
            AlertDialogHelper.showMessage(mErrorView, reason);
        }
        showProfile(new Profile(new ArrayList<>()));
        showContent();
    }

    @Override
    public void showUpdateAvatarFailed(String message) {
        setProgressVisible(false);
        AlertDialogHelper.show(this, getString(R.string.error_update_avatar_failed), message);
    }

    @Override
    public void showUpdatedAvatar(Avatar avatar) {
        setProgressVisible(false);
        // Stores the returned URL under avatar_url in the cached profile and rebinds, so the
        // avatar view shows the image kept on the server.
        profile.set("avatar_url", avatar.getAvatarUrl());
        bindAvatar(profile);
        AlertDialogHelper.show(this, "", getString(R.string.avatar_updated));
    }

    private void bindAvatar(Profile profile) {
        // The avatar is always shown as editable; a tap asks for camera and storage permission,
        // and the result comes to onCameraStorageGranted or onCameraStorageDenied.
        avatarView.setIsInEditMode(true);
        avatarView.bindProfile(profile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editFragment != null) {
                    editFragment = new ProfileEditFragment(ProfileActivity.this);
                }
                storagePermissionHelper.requestCameraStorage();
            }
        });
    }


    private void bindGenderAndCard(Profile profile) {
        // The raw birthdate is passed through DateFormatter before it is shown.
        String bdate = profile.getAsString(getString(R.string.field_birthdate));
        bdate = DateFormatter.format(bdate);
        birthdateView.setValue(bdate);

        if (profile.getMetadata() != null) {
            // Gender is stored as a key; the metadata entry whose name is the gender field holds a
            // list of maps from keys to labels. Example: a stored value of F and an entry {F:
            // Female} shows Female. If no map contains the key, genderView is left as it was.
            for(Metadata m : profile.getMetadata()) {
                String name = getString(R.string.field_gender);
                if(m.getName().equals(name)) {
                    List<Map<String, String>> values = m.getDomain().getList();
                    for(Map<String, String> v : values) {
                        if(v.containsKey(profile.getAsString(name))) {
                            genderView.setValue(v.get(profile.getAsString(name)));
                            break;
                        }
                    }
                    break;
                }
            }
        }

        String cardId = profile.getAsString(getString(R.string.field_card_id));
        // With a card number present the row is collapsed and shows the number; with none it is
        // expanded and shows a message with a link to the editor.
        if (!TextUtils.isEmpty(cardId)) {
            cardIdView.collapse();
            cardIdView.setValue(cardId);
        } else {
            cardIdView.expand();
            String noCardMessage = getString(R.string.no_card_message);
            SpannableString spannable = new SpannableString(noCardMessage);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openProfileEditor();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link text in the cardinal color on top of the default link
                    // drawing.
                    ds.setColor(getResources().getColor(R.color.cardinal));
                }
            };

            // The span is placed by searching the localized no_card_message for this exact English
            // phrase, which is 35 characters long; if it begins at index 7, both the link and the
            // bold style cover indices 7 to 42.
            String bold = "add the card number to your profile";
            int start = noCardMessage.indexOf(bold);
            int end = start + bold.length();
            spannable.setSpan(clickableSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            cardIdView.setValue(spannable);
            // The link and bold style only react to taps because LinkMovementMethod is set on the
            // value view.
            cardIdView.getValueTextView().setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The four child slots are filled in a fixed order from separate first-name and birthday
     * fields, and each birthday goes through DateFormatter like the user's birthdate.
     */
    private void bindChildren(Profile profile) {
        String child1Name = profile.getAsString(getString(R.string.field_child_first_name));
        String child2Name = profile.getAsString(getString(R.string.field_child_2_first_name));
        String child3Name = profile.getAsString(getString(R.string.field_child_3_first_name));
        String child4Name = profile.getAsString(getString(R.string.field_child_4_first_name));

        child1NameView.setValue(child1Name);
        child2NameView.setValue(child2Name);
        child3NameView.setValue(child3Name);
        child4NameView.setValue(child4Name);

        String child1Bdate = profile.getAsString(getString(R.string.field_child_birthday));
        child1Bdate = DateFormatter.format(child1Bdate);
        child1BdateView.setValue(child1Bdate);

        String child2Bdate = profile.getAsString(getString(R.string.field_child_2_birthday));
        child2Bdate = DateFormatter.format(child2Bdate);
        child2BdateView.setValue(child2Bdate);

        String child3Bdate = profile.getAsString(getString(R.string.field_child_3_birthday));
        child3Bdate = DateFormatter.format(child3Bdate);
        child3BdateView.setValue(child3Bdate);

        String child4Bdate = profile.getAsString(getString(R.string.field_child_4_birthday));
        child4Bdate = DateFormatter.format(child4Bdate);
        child4BdateView.setValue(child4Bdate);
    }

    @Override
    protected ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    /**
     * Tries getPathFromContentUri on API 24 and above and getPathFromUri below that, then retries
     * getPathFromUri with the application context if the first try returned nothing. When there is
     * no URI or no path can be found, it uses the default camera image path.
     */
    private String resolveImagePath(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imagePath = FileUtils.getPathFromContentUri(getApplicationContext(), uri);
            } else {
                imagePath = FileUtils.getPathFromUri(this, uri);
            }

            if (TextUtils.isEmpty(imagePath)) {
                imagePath = FileUtils.getPathFromUri(getApplicationContext(), uri);
            }
        }
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = CameraUtils.getDefaultImagePath(getApplicationContext());
        }
        return imagePath;
    }

    private void bindAddress(Profile profile) {
        String street = profile.getAsString(getString(R.string.field_mailing_street));
        String city = profile.getAsString(getString(R.string.field_mailing_city));
        String state = profile.getAsString(getString(R.string.field_mailing_state));
        String postalCode = profile.getAsString(getString(R.string.field_mailing_postal_code));
        String country = profile.getAsString(getString(R.string.field_mailing_country));

        List<Map<String, String>> values = null;
        // Looks for the metadata entry for the mailing country field, whose domain lists maps from
        // country keys to display names.
        for(Metadata m : profile.getMetadata()) {
            String name = getString(R.string.field_mailing_country);
            if(m.getName().equals(name)) {
                values = m.getDomain().getList();
                break;
            }
        }

        if(values!=null) {
            // Each map is checked for a key equal to the stored country; on a match, country
            // becomes that map's label. Example: a stored US and an entry {US: United States} give
            // United States.
            for (int x = 0; x < values.size(); x++) {
                Map<String, String> labels = values.get(x);
                Set<String> keys = labels.keySet();
                for (String s : keys) {
                    if (s.equals(country)) {
                        country = labels.get(s);
                        break;
                    }
                }
            }
        }

        // Parts are joined with commas and empty ones are skipped. Example: street 1 Main, empty
        // city, state CA and postal code 90001 give 1 Main, CA, 90001.
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(street)) {
            address.append(street);
        }
        if (!TextUtils.isEmpty(city)) {
            appendSeparator(address);
            address.append(city);
        }
        if (!TextUtils.isEmpty(state)) {
            appendSeparator(address);
            address.append(state);
        }
        if (!TextUtils.isEmpty(postalCode)) {
            appendSeparator(address);
            address.append(postalCode);
        }
        if (!TextUtils.isEmpty(country)) {
            appendSeparator(address);
            address.append(country);
        }

        addressView.setValue(address.toString());
    }

    /**
     * Adds ", " only when the builder already has text, so a missing street or other leading part
     * leaves no leading comma; returns the same builder.
     */
    private StringBuilder appendSeparator(StringBuilder builder) {
        if (!TextUtils.isEmpty(builder)) {
            builder.append(", ");
        }
        return builder;
    }

    @Override
    protected int getContentLayoutId() {
        // Layout inflated by the base activity; every view id looked up in this class must exist
        // in it.
        return R.layout.activity_profile_landing;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_profile_landing;
    }

    /**
     * These view callbacks do nothing on this screen.
     */
    @Override
    public void onLoadFailed(String error) {}

    @Override
    public void onRefreshFailed(String error) {}

    @Override
    public void showFacebookConnectError(String error) {}

    @Override
    public void showFacebookConnected() {}
}
