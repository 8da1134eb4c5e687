package com.tormelor.bakers.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.tormelor.bakers.R;

import sdk.loyalty.core.navigation.IntentActions;

/**
 * Phone numbers of the sign-up form and the pages its links open.
 */
public final class ContactIntents {

    /** Numbers without a country code are read as Australian. */
    static final String DEFAULT_REGION = "AU";

    private ContactIntents() {
    }

    /**
     * The number in E.164 form (e.g. +61412345678); empty when it is not a valid number.
     */
    public static String toE164(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(mobile, DEFAULT_REGION);
            if (!util.isValidNumber(number)) {
                return "";
            }
            return util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return "";
        }
    }

    /** Opens the Terms & Conditions content page. */
    public static void openTermsAndConditions(Activity activity, String mobile) {
        openContentPage(activity, R.string.terms_content_name, R.string.terms_title);
    }

    /** Opens the Privacy Policy content page. */
    public static void openPrivacyPolicy(Activity activity, String mobile) {
        openContentPage(activity, R.string.privacy_content_name, R.string.privacy_title);
    }

    private static void openContentPage(Activity activity, int nameRes, int titleRes) {
        Intent intent = new Intent(IntentActions.build(activity, "CONTENT_PAGE"));
        intent.putExtra("primary_id", activity.getString(nameRes));
        intent.putExtra("content_page_title", activity.getString(titleRes));
        intent.putExtra("content_page_open_url_externally", false);
        intent.putExtra("content_page_allow_zoom", false);
        activity.startActivity(intent);
    }
}
