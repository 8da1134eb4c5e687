/*
 * Inflates a header that shows a profile's avatar, name, email, contact number and an optional
 * barcode. initialize fills these views from a Profile. Its choices come from
 * AvatarFieldViewAttribute, which holds the edit mode and showBarcode values read from XML. In
 * edit mode, initialize wires the avatar click and shows the edit icon. The barcode is built from
 * card_id in UPC-A format or from member_id in BARCODE_FORMAT, depending on a boolean resource.
 * BarcodeGenerator hands the bitmap back through a listener. The setters change only the attribute
 * state, so they take effect at the next initialize.
 */
package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelor.profile.core.model.Profile;
import com.google.zxing.BarcodeFormat;

import lib.core.ui.util.BarcodeGenerator;
import lib.core.ui.util.CardNumberUtils;
import shared.core.kit.util.ImageLoader;
import com.tormelor.profile.R;

public class ProfileAvatarView extends RelativeLayout {

    private static final String TAG = "AvatarView";
    /**
     * Format name passed as a string to BarcodeGenerator for member id barcodes.
     */
    private static final String BARCODE_FORMAT = "CODE_39";

    protected ImageView mAvatarImageView;
    protected TextView mNameTextView;
    protected TextView mEmailTextView;
    protected TextView mContactNumberTextView;
    protected ImageView mBarcodeImageView;
    protected ImageView mCircularEditButton;

    protected Uri mAvatarUri;

    /**
     * Read by initialize. setBarcodeVisibility and setIsInEditMode write into it.
     */
    private final AvatarFieldViewAttribute mAvatarFieldViewAttribute;

    public ProfileAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        RelativeLayout.inflate(getContext(), R.layout.layout_profile_avatar, this);
        mAvatarImageView = findViewById(R.id.avatar_image_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mEmailTextView = findViewById(R.id.email_text_view);
        mContactNumberTextView = findViewById(R.id.contact_number_text_view);
        mBarcodeImageView = findViewById(R.id.barcode_image_view);
        mCircularEditButton = findViewById(R.id.circular_edit_icon);

        mAvatarFieldViewAttribute = new ProfileAvatarView.AvatarFieldViewAttribute(context, attrs);
    }

    /**
     * The barcode image is filled and made visible only when the generator returns a non-null
     * bitmap. Otherwise it keeps whatever visibility it already had.
     */
    protected void generateCardIdBarcode(String data) {
        Resources resources = getResources();

        // getDimension returns pixels as a float, and the cast truncates it, so 120.6 becomes 120.
        int width = (int) (resources.getDimension(R.dimen.profile_barcode_width));
        int height = (int) (resources.getDimension(R.dimen.profile_barcode_height));

        BarcodeGenerator.generate(data, BarcodeFormat.UPC_A, width, height, new BarcodeGenerator.BarcodeGeneratedListener() {
            @Override
            public void onBarcodeGenerated(Bitmap bitmap) {
                if (bitmap != null) {
                    mBarcodeImageView.setImageBitmap(bitmap);
                    mBarcodeImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void generateMemberIdBarcode(final String memberId) {
        Resources resources = getResources();

        int width = (int) (resources.getDimension(R.dimen.profile_barcode_width));
        int height = (int) (resources.getDimension(R.dimen.profile_barcode_height));

        BarcodeGenerator.generate(memberId, BARCODE_FORMAT, width, height, new BarcodeGenerator.BarcodeGeneratedListener() {
            String cardNumber = CardNumberUtils.format(memberId);

            @Override
            public void onBarcodeGenerated(Bitmap bitmap) {
                if (bitmap != null) {
                    mBarcodeImageView.setImageBitmap(bitmap);
                    mBarcodeImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    /**
     * Most profile keys come from string resources. avatar_url, card_id and member_id are literal
     * keys.
     */
    public void initialize(Profile profile, OnClickListener onAvatarClickListener) {
        // Get the name
        String name = profile.getAsString(getContext().getString(R.string.field_first_name)) + " " + profile.getAsString(getContext().getString(R.string.field_last_name));

        // true builds the barcode from card_id, false builds it from member_id.
        boolean useCardIdForBarcode = getContext().getResources().getBoolean(R.bool.barcode_use_card_id);

        // Load the Avatar image
        ImageLoader.RequestBuilder imageRequest = ImageLoader.with(getContext());
        imageRequest.load(profile.getAsString("avatar_url"));
        imageRequest.placeholder(R.drawable.no_avatar);
        imageRequest.apply();
        imageRequest.into(mAvatarImageView);
        mAvatarImageView.setContentDescription(getContext().getString(R.string.profile_image_description));

        // Set the name, email and contact number
        mNameTextView.setText(name);
        mEmailTextView.setText(profile.getAsString(getContext().getString(R.string.field_email)));
        // The contact number is filled only if its view is already visible, so a hidden one stays
        // empty.
        if (mContactNumberTextView.getVisibility() == VISIBLE) {
            mContactNumberTextView.setText(profile.getAsString(getContext().getString(R.string.field_mobile_phone)));
        }

        // If the avatar image is available, set up the click listener
        if (mAvatarImageView != null) {
            // Outside edit mode the listener is cleared, so a listener from an earlier edit-mode
            // initialize does not stay attached.
            if (mAvatarFieldViewAttribute.isInEditMode()) {
                mAvatarImageView.setOnClickListener(onAvatarClickListener);
                mCircularEditButton.setVisibility(VISIBLE);
            } else {
                mAvatarImageView.setOnClickListener(null);
                mCircularEditButton.setVisibility(GONE);
            }
        } else {
            mCircularEditButton.setVisibility(GONE);
        }

        // Barcode here
        if (mAvatarFieldViewAttribute.isShowBarcode()) {
            if (useCardIdForBarcode) {
                generateCardIdBarcode(profile.getAsString("card_id"));
            } else {
                generateMemberIdBarcode(profile.getAsString("member_id"));
            }

            // The description is set at once, while the image becomes visible only when the bitmap
            // arrives.
            mBarcodeImageView.setContentDescription(getContext().getString(R.string.barcode_image_description));
        } else {
            // With showBarcode off, the barcode is hidden whatever its earlier state.
            mBarcodeImageView.setVisibility(GONE);
        }
    }

    public void setAvatarUri(Uri data) {
        // Store the new avatar URI and update the image
        mAvatarUri = data;
        // A null URI clears the stored value but leaves the current image in place; it is only
        // logged.
        if (mAvatarUri != null) {
            ImageLoader.RequestBuilder imageRequest = ImageLoader.with(getContext());
            imageRequest.load(mAvatarUri);
            imageRequest.into(mAvatarImageView);
        } else {
            Log.d(TAG, "Avatar URI was reset.");
        }
    }

    /**
     * Takes effect only when initialize runs again.
     */
    public void setBarcodeVisibility(boolean isVisible) {
        mAvatarFieldViewAttribute.setShowBarcode(isVisible);
    }

    /**
     * Takes effect only when initialize runs again; until then the click listener and edit icon
     * keep their state.
     */
    public void setIsInEditMode(boolean isEditMode) {
        mAvatarFieldViewAttribute.setInEditMode(isEditMode);
    }

    /**
     * Adds showBarcode to the base attributes. It defaults to true when the XML does not set it.
     */
    protected class AvatarFieldViewAttribute extends ProfileFieldViewAttribute {

        private boolean mShowBarcode;

        // Construct the object with the View attributes
        public AvatarFieldViewAttribute (Context context, AttributeSet attributeSet) {
            super(context, attributeSet);

            // Resolves the attributes through the outer view's theme. The finally block recycles
            // the TypedArray even if reading it throws.
            TypedArray a = ProfileAvatarView.this.getContext().getTheme().obtainStyledAttributes(attributeSet,
                    R.styleable.AvatarFieldView, 0, 0);

            try {
                mShowBarcode = a.getBoolean(R.styleable.AvatarFieldView_showBarcode, true);
            } finally {
                a.recycle();
            }
        }

        public boolean isShowBarcode() { return mShowBarcode; }

        public void setShowBarcode(boolean showBarcode) { mShowBarcode = showBarcode; }
    }
}
