/*
 * A single Robolectric test that inflates the profile form inside a plain AppCompatActivity and
 * runs each widget type through initialize, an edit and getDataChanges. Plain text, date, gender,
 * boolean, state and country fields each pass through their initial-value case, their unchanged
 * case and one edit. A date is shown as month/day/year and reported as year-month-day. Gender is
 * reported by its domain key, and a switch as "true" or "false". Several fields are initialized
 * more than once, so each check depends on the latest initialize call.
 */
package com.tormelor.bakers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.tormelor.bakers.R;
import com.tormelor.bakers.widget.BakersCountryEditText;
import com.tormelor.bakers.widget.BakersDateEditText;
import com.tormelor.bakers.widget.BakersGenderEditText;
import com.tormelor.bakers.widget.BakersProfileBooleanView;
import com.tormelor.bakers.widget.BakersProfileEditText;
import com.tormelor.bakers.widget.BakersStateEditText;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.ui.widgets.CountryEditText;
import com.tormelor.profile.ui.widgets.DateEditText;
import com.tormelor.profile.ui.widgets.StateEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * getDataChanges of the profile widgets: null while unchanged, dates compared in server form,
 * gender reported as its key, booleans as "true"/"false".
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldWidgetsTest {

    private static Metadata metadata(String json) {
        // Gson fills Metadata from the inline JSON; keys missing from a string, such as "type" or
        // "domain", stay at their default values.
        return new Gson().fromJson(json, Metadata.class);
    }

    @Test
    public void dataChangesRules() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, so the AppCompat widgets in the form are
        // created under AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        View form = LayoutInflater.from(activity).inflate(R.layout.fragment_profile_form, null);
        // The form is inflated without a parent and then set as the content view, so the widgets
        // have a window to work in.
        activity.setContentView(form);

        BakersProfileEditText text = form.findViewById(R.id.first_name_field);
        text.setIsInEditMode(true);
        text.initialize("Jane", metadata("{\"name\":\"first_name\",\"label\":\"First name\"}"));
        // Right after initialize, with no edit, the field reports null.
        assertNull(text.getDataChanges());
        text.mEditText.setText("Janet");
        assertEquals("Janet", text.getDataChanges());
        // Re-initializing with a null value resets the field, and the untouched empty field still
        // reports null.
        text.initialize(null, metadata("{\"name\":\"first_name\",\"label\":\"First name\"}"));
        assertNull(text.getDataChanges());

        BakersDateEditText date = form.findViewById(R.id.birthdate_field);
        date.setIsInEditMode(true);
        // A server date with a time part is compared by its date only.
        date.initialize("1990-04-12T00:00:00.000Z", metadata("{\"name\":\"birthdate\",\"label\":\"Birthday\",\"type\":\"date\"}"));
        assertEquals("04/12/1990", date.mEditText.getText().toString());
        assertNull(date.getDataChanges());
        date.mEditText.setText("05/01/1991");
        // A typed "05/01/1991" (month/day/year) is reported as "1991-05-01" (year-month-day).
        assertEquals("1991-05-01", date.getDataChanges());
        // A date picked for a field that started without one is a change.
        DateEditText plainDate = new DateEditText(activity, null);
        for (DateEditText field : new DateEditText[] {date, plainDate}) {
            field.initialize(null, metadata("{\"name\":\"birthdate\",\"label\":\"Birthday\"}"));
            field.mEditText.setText("05/01/1991");
            assertEquals("1991-05-01", field.getDataChanges());
        }

        BakersGenderEditText gender = form.findViewById(R.id.gender_field);
        gender.setIsInEditMode(true);
        gender.initialize("F", metadata("{\"name\":\"gender\",\"label\":\"Gender\","
                + "\"domain\":{\"list\":[{\"F\":\"Female\"},{\"M\":\"Male\"}]}}"));
        // The domain list maps keys to labels, so the key "F" is shown as "Female".
        assertEquals("Female", gender.mEditText.getText().toString());
        assertNull(gender.getDataChanges());
        gender.mEditText.setText("Male");
        // Typing the label "Male" is reported as its key "M".
        assertEquals("M", gender.getDataChanges());

        BakersProfileBooleanView optIn = form.findViewById(R.id.email_opt_in_field);
        optIn.setIsInEditMode(true);
        optIn.initialize("true", metadata("{\"name\":\"email_opt_in\",\"label\":\"News\",\"type\":\"boolean\"}"));
        assertNull(optIn.getDataChanges());
        ((SwitchCompat) optIn.findViewById(R.id.switch_view)).setChecked(false);
        // Unchecking a switch that started at "true" reports the String "false", not a Boolean.
        assertEquals("false", optIn.getDataChanges());

        // Free-text state: a code stays as given; no state before, a typed one is a change.
        Metadata stateField = metadata("{\"name\":\"mailing_state\",\"label\":\"State\"}");
        BakersStateEditText state = form.findViewById(R.id.mailing_state_edit_text);
        state.initialize("WA", stateField);
        // A state code given as "WA" is shown unchanged and is not turned into a name.
        assertEquals("WA", state.mEditText.getText().toString());
        assertNull(state.getDataChanges());
        state.initialize(null, stateField);
        state.mEditText.setText("NSW");
        // After re-initializing with null, any typed state counts as a change.
        assertEquals("NSW", state.getDataChanges());

        BakersCountryEditText country = form.findViewById(R.id.mailing_country_edit_text);
        country.initialize(null, metadata("{\"name\":\"mailing_country\",\"label\":\"Country\"}"));
        // A country field initialized with null and left alone reports no change.
        assertNull(country.getDataChanges());
        // A province picked from Canada's list keeps that list when another state field loads.
        country.initialize("CA", metadata("{\"name\":\"mailing_country\",\"label\":\"Country\"}"));
        StateEditText province = new StateEditText(activity, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the province field is attached to the
        // activity's window.
        activity.addContentView(province, new ViewGroup.LayoutParams(-1, -2));
        province.initialize("BC", stateField);
        province.mEditText.setText("Ontario");
        // A second StateEditText is created after the edit, and the province field must still
        // report the code from Canada's list.
        new StateEditText(activity, null);
        // The typed name "Ontario" is reported as the code "ON".
        assertEquals("ON", province.getDataChanges());

        // The country picker opens from a field made with a themed wrapper of the activity.
        new CountryEditText(new ContextThemeWrapper(activity, R.style.AppTheme), null).showModal();
        // Commits the pending fragment transaction, so the picker can be found by its tag at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CountryEditText"));
    }
}
