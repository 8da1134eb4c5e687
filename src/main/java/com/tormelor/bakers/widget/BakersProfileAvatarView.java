/*
 * Draws a profile header with avatar, full name, email, an optional phone number and an optional
 * barcode. The constructor inflates the layout and reads the barcode attribute through the inner
 * AvatarFieldView. bindProfile fills the views from a Profile and reads that helper's edit-mode
 * and barcode flags. Those flags decide whether click listeners are attached and whether a UPC-A
 * barcode from "card_id" or a Code 39 barcode from "member_id" is drawn. Because bindProfile reads
 * the flags only when it runs, setIsInEditMode and setBarcodeVisibility must be called before it.
 * setAvatarUri later swaps in a locally chosen image.
 */
package com.tormelor.bakers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormelor.bakers.R;
import com.tormelor.profile.core.model.Profile;
import com.tormelor.profile.ui.widgets.ProfileFieldViewAttribute;
import com.google.zxing.BarcodeFormat;

import lib.core.ui.util.BarcodeGenerator;
import lib.core.ui.util.CardNumberUtils;
import shared.core.kit.util.ImageLoader;

public class BakersProfileAvatarView extends ConstraintLayout {


    protected ImageView avatarImageView;

    protected TextView nameTextView;

    protected TextView emailTextView;

    protected TextView contactNumberTextView;

    protected ImageView barcodeImageView;

    protected ImageView editIconView;

    /**
     * This object holds the showBarcode and edit-mode flags that bindProfile reads. This class
     * never adds it to the view tree.
     */
    private final AvatarFieldView avatarFieldView;

    /**
     * Holds the last URI passed to setAvatarUri. It is null until one is set and after a reset.
     */
    protected Uri avatarUri;

    public BakersProfileAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.layout_profile_avatar, this);

        avatarImageView = findViewById(R.id.avatar_image_view);
        nameTextView = findViewById(R.id.name_text_view);
        emailTextView = findViewById(R.id.email_text_view);
        contactNumberTextView = findViewById(R.id.contact_number_text_view);
        barcodeImageView = findViewById(R.id.barcode_image_view);
        editIconView = findViewById(R.id.circular_edit_icon);

        avatarFieldView = new AvatarFieldView(context, attrs);
    }

    public void bindProfile(final Profile data, final OnClickListener listener) {
        // The full name is the first and last name joined by one space. The field keys are looked
        // up from string resources.
        final String name = data.getAsString(getContext().getString(R.string.field_first_name))
                + " " + data.getAsString(getContext().getString(R.string.field_last_name));
        // This resource boolean chooses which barcode to draw: the card id as UPC-A, or the member
        // id as Code 39.
        final boolean barcodeUseCardId = getContext().getResources().getBoolean(R.bool.barcode_use_card_id);

        ImageLoader.RequestBuilder imageLoader = ImageLoader.with(getContext());
        imageLoader.load(data.getAsString("avatar_url"));
        imageLoader.placeholder(R.drawable.no_avatar);
        imageLoader.apply();
        imageLoader.into(avatarImageView);
        avatarImageView.setContentDescription(getContext().getString(R.string.profile_image_description));
        nameTextView.setText(name);
        emailTextView.setText(data.getAsString(getContext().getString(R.string.field_email)));

        // The phone number is filled in only when the layout shows the phone view.
        if (contactNumberTextView.getVisibility() == VISIBLE) {
            contactNumberTextView.setText(data.getAsString(getContext().getString(R.string.field_mobile_phone)));
        }

        if (avatarImageView != null) {
            // In edit mode the avatar and the edit icon share the same listener. Otherwise the
            // avatar's listener is removed and the icon is hidden.
            if (avatarFieldView.isInEditMode()) {
                avatarImageView.setOnClickListener(listener);
                editIconView.setOnClickListener(listener);
                editIconView.setVisibility(View.VISIBLE);
            } else {
                avatarImageView.setOnClickListener(null);
                editIconView.setVisibility(GONE);
            }
        } else {
            editIconView.setVisibility(GONE);
        }

        if (avatarFieldView.isShowBarcode()) {
            if (barcodeUseCardId) {
                showUpcBarcode(data.getAsString("card_id"));
            } else {
                showCode39Barcode(data.getAsString("member_id"));
            }
            barcodeImageView.setContentDescription(getContext().getString(R.string.barcode_image_description));
        } else {
            // When the barcode flag is off, the barcode view is hidden and nothing is generated.
            barcodeImageView.setVisibility(GONE);
        }

        emailTextView.post(new Runnable() {
            @Override
            public void run() {
                // Setting the view's own layout params again requests a new layout on the next
                // frame, so the email view is measured again with its new text.
                emailTextView.setLayoutParams(emailTextView.getLayoutParams());
            }

        });
    }

    protected void showCode39Barcode(final String barcode) {
        // The barcode size comes from dimension resources and is converted to whole pixels by
        // truncation.
        final int width = (int) getResources().getDimension(R.dimen.profile_barcode_width);
        final int height = (int) getResources().getDimension(R.dimen.profile_barcode_height);
        BarcodeGenerator.generate(barcode, "CODE_39", width, height,
                new BarcodeGenerator.BarcodeGeneratedListener() {
                    {
                        CardNumberUtils.format(barcode);
                    }

                    @Override
                    public void onBarcodeGenerated(final Bitmap bitmap) {
                        // A null bitmap leaves the barcode view as it was.
                        if (bitmap != null) {
                            barcodeImageView.setImageBitmap(bitmap);
                            barcodeImageView.setVisibility(VISIBLE);
                        }
                    }
                });
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;

        // A non-null URI loads into the avatar view with no placeholder. A null URI only logs, so
        // the image already shown stays in place.
        if (this.avatarUri != null) {
            ImageLoader.RequestBuilder imageLoader = ImageLoader.with(getContext());
            imageLoader.load(avatarUri);
            imageLoader.into(avatarImageView);
        } else {
            Log.d("AvatarView", "Avatar URI was reset.");
        }
    }

    public void setBarcodeVisibility(boolean visible) {
        avatarFieldView.setShowBarcode(visible);
    }

    public void setIsInEditMode(boolean isInEditMode) {
        avatarFieldView.setInEditMode(isInEditMode);
    }

    protected void showUpcBarcode(final String barcode) {
        final int width = (int) getResources().getDimension(R.dimen.profile_barcode_width);
        final int height = (int) getResources().getDimension(R.dimen.profile_barcode_height);
        BarcodeGenerator.generate(barcode, BarcodeFormat.UPC_A, width, height,
                new BarcodeGenerator.BarcodeGeneratedListener() {
                    @Override
                    public void onBarcodeGenerated(final Bitmap bitmap) {
                        if (bitmap != null) {
                            barcodeImageView.setImageBitmap(bitmap);
                            barcodeImageView.setVisibility(VISIBLE);
                        }
                    }
                });
    }


    protected class AvatarFieldView extends ProfileFieldViewAttribute {
        private boolean showBarcode;

        public AvatarFieldView(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray ta = BakersProfileAvatarView.this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarFieldView, 0, 0);
            try {
                // If the attribute is not set, the barcode defaults to shown. The typed array is
                // recycled in the finally block even if the read fails.
                showBarcode = ta.getBoolean(0, true);
            } finally {
                ta.recycle();
            }
        }

        public boolean isShowBarcode() {
            return showBarcode;
        }

        public void setShowBarcode(boolean showBarcode) {
            this.showBarcode = showBarcode;
        }

    }

}
