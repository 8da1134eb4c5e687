/*
 * Builds a dialog listing every ISO country code by its display name in the default locale, sorted
 * by the default locale's collator. newInstance puts the title in the fragment arguments, and
 * onCreateDialog reads it back through requireArguments, so the picker has to be created through
 * newInstance. A tap looks up the region's dialling code and passes the name, code, "+"-prefixed
 * code and flag id 0 to the listener set with setListener.
 */
package lib.picker.country.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lib.picker.country.listener.CountryPickerListener;

/**
 * A dialog listing the countries by name; the picked one goes to the listener.
 */
public class CountryPicker extends DialogFragment {

    private static final String ARG_TITLE = "title";

    /**
     * Null until setListener is called; while it is null, a tap closes the dialog without any
     * callback.
     */
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        // Fragment arguments are restored when the fragment is recreated, so the title survives
        // that.
        args.putString(ARG_TITLE, title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> codes = new ArrayList<>();
        // Copied into a list because getISOCountries returns an array, and Collections.sort needs
        // a list.
        Collections.addAll(codes, Locale.getISOCountries());
        final Collator collator = Collator.getInstance();
        Collections.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Sorts by display name, not by code: "DE" (Germany) comes after "FR" (France),
                // although "DE" sorts before "FR" as a code.
                return collator.compare(new Locale("", a).getDisplayCountry(), new Locale("", b).getDisplayCountry());
            }
        });
        // Parallel to codes, so the tapped index selects both the shown name and its code.
        final String[] names = new String[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            names[i] = new Locale("", codes.get(i)).getDisplayCountry();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(ARG_TITLE))
                .setItems(names, (dialog, which) -> {
                    String code = codes.get(which);
                    if (listener != null) {
                        // libphonenumber maps the region to its calling code, e.g. "AU" gives 61,
                        // which is sent as "+61".
                        int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
                        listener.onSelectCountry(names[which], code, "+" + dialCode, 0);
                    }
                })
                .create();
    }
}
