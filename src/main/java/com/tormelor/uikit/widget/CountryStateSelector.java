/*
 * A compound view lets the user pick a country from a CountryDialog and, for countries with a
 * stored state list, pick a state from an AlertDialog list. The constructor reads XML attributes,
 * inflates one of two layouts into itself, and wires click listeners and a text watcher onto the
 * views with the fixed ids country_selector_value, state_selector_value and their labels. Every
 * public getter and setter looks those same ids up again. Country picks arrive through
 * onCountryClick, which hands them to mCountryPickerListener to fill the country field and clear
 * the state field. State lists live in mCountryStateList under lower-case country names or codes,
 * and the current country's code or name selects which list the state modal shows.
 */
package com.tormelor.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tormelor.uikit.R;
import com.tormelor.uikit.util.CountryUtils;
import com.tormelor.uikit.widget.search.ClearButtonTouchListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CountryStateSelector
        extends FrameLayout
        implements CountryDialog.CountryClickListener
{
    /**
     * Lower-case keys under which the US and Canada state lists are stored when the state modal is
     * enabled. Both the full name and the two-letter code are registered, so either form of the
     * current country finds the list.
     */
    public final String COUNTRY_US = "united states";

    public final String COUNTRY_US_CODE = "us";

    public final String COUNTRY_CANADA_CODE = "ca";

    public final String COUNTRY_CANADA = "canada";

    /**
     * Created during construction in initializeCountryConfiguration. While it is null,
     * getCountryList returns an empty list and getCountryNameFromCode returns null.
     */
    private CountryDialog mCountryDialog;

    /**
     * Called from onCountryClick. By default it writes the chosen name and code into the country
     * field and clears the state field; setCountryPickListener replaces that default entirely.
     */
    private CountryPickerListener mCountryPickerListener;

    /**
     * Gates both opening the state modal, through onStateClick, and accepting a row from it,
     * through onStateSelected. An accept-all default is installed during construction only when
     * the modal is enabled.
     */
    private StatePickerListener mStatePickerListener;

    /**
     * Row index that is pre-checked when the state modal opens; -1 means no row is checked.
     * onCountryClick resets it to -1, so a new country does not inherit the old position.
     */
    private int mCurrentStateSelected = -1;

    /**
     * Keys are lower-cased before every put and lookup, so "Canada" and "canada" reach the same
     * entry. Several keys may share the same state arrays.
     */
    private HashMap<String, CountryStateData> mCountryStateList = new HashMap();

    /**
     * Country list supplied through setCountryList. On each open it is handed to the dialog again,
     * but only when it is non-empty.
     */
    private List<CountryDialog.Country> mCountryList;

    /**
     * Only the XML inflation constructor exists. All child views are created inside it, so the
     * getters and setters find their ids once construction with attributes has finished.
     */
    public CountryStateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttributes(context, attrs);
    }

    /**
     * Reads every CountryStateConfig attribute and passes the values to initializeViews. When
     * attrs is null, nothing is inflated and no listener is attached.
     */
    private void initializeAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Defaults: input layout off, state modal on, both fields shown, floating hints on,
            // clear buttons off, and -1 for both layout ids, which the inflate steps treat as "use
            // the built-in layout".
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountryStateConfig, 0, 0);
            String countryLabel;
            String stateLabel;
            String countryValue;
            String stateValue;
            String stateCode;
            boolean isInputLayoutEnabled;
            boolean isUseStateModal;
            boolean isShowCountry;
            boolean isShowState;
            boolean isEnableCountryFloatingHint;
            boolean isEnableStateFloatingHint;
            boolean isEnableCountryClear;
            boolean isEnableStateClear;
            int countryLayout;
            int countryInputLayout;
            try {
                countryLabel = a.getString(R.styleable.CountryStateConfig_country_label);
                stateLabel = a.getString(R.styleable.CountryStateConfig_state_label);
                countryValue = a.getString(R.styleable.CountryStateConfig_country_value);
                stateValue = a.getString(R.styleable.CountryStateConfig_state_value);
                stateCode = a.getString(R.styleable.CountryStateConfig_state_code);

                isInputLayoutEnabled = a.getBoolean(R.styleable.CountryStateConfig_country_state_use_input_layout, false);

                isUseStateModal = a.getBoolean(R.styleable.CountryStateConfig_use_state_modal, true);
                isShowCountry = a.getBoolean(R.styleable.CountryStateConfig_show_country, true);
                isShowState = a.getBoolean(R.styleable.CountryStateConfig_show_state, true);

                isEnableCountryFloatingHint = a.getBoolean(R.styleable.CountryStateConfig_enable_country_floating_hint, true);
                isEnableStateFloatingHint = a.getBoolean(R.styleable.CountryStateConfig_enable_state_floating_hint, true);

                isEnableCountryClear = a.getBoolean(R.styleable.CountryStateConfig_enable_country_clear, false);
                isEnableStateClear = a.getBoolean(R.styleable.CountryStateConfig_enable_state_clear, false);

                countryLayout = a.getResourceId(R.styleable.CountryStateConfig_country_layout, -1);
                countryInputLayout = a.getResourceId(R.styleable.CountryStateConfig_country_input_layout, -1);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws. All values
                // are copied to locals first, because a recycled array must not be read again.
                a.recycle();
            }
            initializeViews(context, countryLabel, stateLabel, countryValue, stateValue, stateCode, countryLayout, countryInputLayout, isInputLayoutEnabled, isUseStateModal, isShowCountry, isShowState, isEnableCountryFloatingHint, isEnableStateFloatingHint, isEnableCountryClear, isEnableStateClear);
        }
    }

    /**
     * Creates the country dialog, registers this view as its click listener, installs the default
     * country picker listener, and makes each passed view open the dialog on tap. Null entries in
     * the views array are skipped.
     */
    private void initializeCountryConfiguration(Context context, boolean isUseStateModal, View... views)
    {
        this.mCountryDialog = new CountryDialog();
        this.mCountryDialog.setCountryClickListener(this);

        // Default reaction to a country pick. The code goes into the country field's tag, where
        // getCountryCode reads it first, and the name goes into its text. The state field's tag,
        // text and focus are then cleared, so a state from the previous country cannot stay
        // selected.
        this.mCountryPickerListener = ((name, code) -> {

            View l_countryValue = CountryStateSelector.this.findViewById(R.id.country_selector_value);
            View l_stateValue = CountryStateSelector.this.findViewById(R.id.state_selector_value);

            // TextInputEditText is itself an EditText, so both branches run the same steps. A
            // country view of any other type is left unchanged.
            if ((l_countryValue instanceof TextInputEditText)) {
                TextInputEditText countryValue = (TextInputEditText)l_countryValue;

                countryValue.setTag(code);
                countryValue.setText(name);
            } else if ((l_countryValue instanceof EditText)) {
                EditText countryValue = (EditText)l_countryValue;

                countryValue.setTag(code);
                countryValue.setText(name);
            }

            if ((l_stateValue instanceof TextInputEditText)) {
                TextInputEditText stateValue = (TextInputEditText)l_stateValue;

                stateValue.setTag(null);
                stateValue.setText(null);
                l_stateValue.clearFocus();
            } else if ((l_stateValue instanceof EditText)) {
                EditText stateValue = (EditText)l_stateValue;

                stateValue.setTag(null);
                stateValue.setText(null);
                l_stateValue.clearFocus();
            }
        });

        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    // Each tap builds a new transaction from the hosting activity's support
                    // fragment manager. If the context is neither an AppCompatActivity nor a
                    // FragmentActivity, the tap does nothing.
                    view.setOnClickListener(inView -> {
                        if (CountryStateSelector.this.mCountryDialog == null) {
                            return;
                        }
                        if ((context instanceof AppCompatActivity)) {
                            FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                            // Pushes the list from setCountryList into the dialog right before it
                            // is shown, so a list set after construction is still used.
                            if ((CountryStateSelector.this.mCountryList != null) && (CountryStateSelector.this.mCountryList.size() > 0)) {
                                CountryStateSelector.this.mCountryDialog.setCountries(CountryStateSelector.this.mCountryList);
                            }
                            // The same dialog instance is shown every time, under its own
                            // dialogTag.
                            CountryStateSelector.this.mCountryDialog.show(transaction, CountryStateSelector.this.mCountryDialog.dialogTag);
                        } else if ((context instanceof FragmentActivity)) {
                            FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                            if ((CountryStateSelector.this.mCountryList != null) && (CountryStateSelector.this.mCountryList.size() > 0)) {
                                CountryStateSelector.this.mCountryDialog.setCountries(CountryStateSelector.this.mCountryList);
                            }
                            CountryStateSelector.this.mCountryDialog.show(transaction, CountryStateSelector.this.mCountryDialog.dialogTag);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the plain layout. It inflates the layout, wires the country and state dialogs onto
     * both the label and the value views, applies labels, clear buttons and initial values, and
     * finally attaches the watcher that reacts to country changes.
     */
    private void initializeCountryState(Context context, String countryLabel, String stateLabel, String countryValue, String stateValue, String stateCode, int countryLayout, boolean isUseStateModal, boolean isShowCountry, boolean isShowState, boolean isEnableCountryClear, boolean isEnableStateClear)
    {
        View root = null;

        // A custom layout id replaces the default; since -1 is the attribute default, only a real
        // resource id passes this check. A custom layout must still contain the country_selector
        // and state_selector ids looked up below.
        if (countryLayout > 0) {
            root = FrameLayout.inflate(context, countryLayout, this);
        } else {
            root = FrameLayout.inflate(context, R.layout.widget_country_state_layout, this);
        }

        View countryLabelView = root.findViewById(R.id.country_selector_label);
        View countryValueView = root.findViewById(R.id.country_selector_value);

        View stateLabelView = root.findViewById(R.id.state_selector_label);
        View stateValueView = root.findViewById(R.id.state_selector_value);

        // Both the label and the value view open the dialogs here, unlike the input-layout
        // variant, where only the value views get click listeners.
        initializeCountryConfiguration(context, isUseStateModal, new View[] { countryLabelView, root.findViewById(R.id.country_selector_value) });
        initializeStateConfiguration(context, isUseStateModal, new View[] { stateLabelView, root.findViewById(R.id.state_selector_value) });

        // The label, the clear button and the initial value are applied only when the label view
        // is a TextView. If the country is shown but its label is some other type, none of them is
        // set.
        if ((isShowCountry) && ((countryLabelView instanceof TextView))) {
            ((TextView)countryLabelView).setText(countryLabel);

            // ClearButtonTouchListener receives the ic_clear drawable and the field it acts on.
            if (isEnableCountryClear) {
                countryValueView.setOnTouchListener(new ClearButtonTouchListener(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_clear), countryValueView));
            }

            // Turning long-click off on the country field keeps the long-press text menu from
            // opening on it.
            countryValueView.setLongClickable(false);
            // Runs before the watcher below is attached, so the initial country value neither
            // clears the state field nor changes its modal status.
            setCountryValue(countryValue);

        }
        else if (!isShowCountry) {
            // View.GONE hides the views without keeping their space.
            countryLabelView.setVisibility(View.GONE);
            countryValueView.setVisibility(View.GONE);
        }

        // The initial state name goes into the state field's text and stateCode into its tag,
        // where getStateCode reads it.
        if ((isShowState) && ((stateLabelView instanceof TextView))) {
            ((TextView)stateLabelView).setText(stateLabel);

            if (isEnableStateClear) {
                stateValueView.setOnTouchListener(new ClearButtonTouchListener(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_clear), stateValueView));
            }

            setStateValue(stateValue, stateCode);
        }
        else if (!isShowState) {
            stateLabelView.setVisibility(View.GONE);
            stateValueView.setVisibility(View.GONE);
        }

        // After construction, every change to the country text, whether typed, set by
        // setCountryValue or written by the picker, runs this watcher. The watcher decides whether
        // the state field becomes modal-only and keeps the country field non-focusable.
        if ((countryValueView instanceof EditText)) {
            ((EditText)countryValueView).addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Both calls run only when the state view can hold text. With the modal
                    // disabled, only the country field's focusability is reset.
                    if ((stateValueView instanceof TextView)) {
                        if (isUseStateModal) {
                            // isModalValid checks the new text and the current code. Example: text
                            // "Canada" lower-cases to "canada", a stored key, so the state field
                            // becomes non-focusable and its text and tag are cleared.
                            CountryStateSelector.this.setStateModalStatus(CountryStateSelector.this.isModalValid(s.toString()));
                        }

                        // After each country change, the country field is kept non-focusable, so a
                        // tap is handled as a click that opens the country dialog rather than
                        // first taking focus.
                        CountryStateSelector.this.resetCountryState();
                    }
                }
            });
        }
    }

    /**
     * Input-layout variant of initializeCountryState. The label ids are expected to be
     * TextInputLayout containers, and each label becomes a hint either on the container or on the
     * edit text. Its country watcher updates only the state modal status and does not call
     * resetCountryState.
     */
    private void initializeCountryStateInputLayout(Context context, String countryLabel, String stateLabel, String countryValue, String stateValue, String stateCode, int countryLayout, boolean isUseStateModal, boolean isShowCountry, boolean isShowState, boolean isEnableCountryFloatingHint, boolean isEnableStateFloatingHint, boolean isEnableCountryClear, boolean isEnableStateClear)
    {
        View view = null;

        // Here the countryInputLayout attribute arrives as countryLayout, so the country_layout
        // attribute plays no part when the input layout is enabled.
        if (countryLayout > 0) {
            view = FrameLayout.inflate(context, countryLayout, this);
        } else {
            view = FrameLayout.inflate(context, R.layout.widget_country_state_input_layout, this);
        }

        // Only the value fields, not the containers, are given the dialog click listeners.
        initializeCountryConfiguration(context, isUseStateModal, new View[] {

                view.findViewById(R.id.country_selector_value)
        });
        initializeStateConfiguration(context, isUseStateModal, new View[] {

                view.findViewById(R.id.state_selector_value)
        });

        View countryLabelView = view.findViewById(R.id.country_selector_label);
        View countryValueView = view.findViewById(R.id.country_selector_value);

        // The value view is cast to EditText without a check, so a custom input layout must use an
        // EditText for the country value.
        if ((isShowCountry) && ((countryLabelView instanceof TextInputLayout))) {
            TextInputLayout countryContainer = (TextInputLayout)countryLabelView;
            EditText countryInput = (EditText)countryValueView;
            countryContainer.setHintEnabled(isEnableCountryFloatingHint);

            // With the floating hint disabled on the container, the label is set as the edit
            // text's own hint, but only for a TextInputEditText; a plain EditText then shows no
            // label.
            if (isEnableCountryFloatingHint) {
                countryContainer.setHint(countryLabel);
            }
            else {
                if ((countryValueView instanceof TextInputEditText)) {
                    countryInput.setHint(countryLabel);
                }

            }

            if (isEnableCountryClear) {
                countryInput.setOnTouchListener(new ClearButtonTouchListener(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_clear), countryInput));
            }

            countryValueView.setLongClickable(false);
            setCountryValue(countryValue);
        }
        else if (!isShowCountry) {
            countryLabelView.setVisibility(View.GONE);
            countryValueView.setVisibility(View.GONE);
        }

        View stateLabelView = view.findViewById(R.id.state_selector_label);
        View stateValueView = view.findViewById(R.id.state_selector_value);

        // The state container gets the same handling, and the state value view must likewise be an
        // EditText.
        if ((isShowState) && ((stateLabelView instanceof TextInputLayout))) {
            TextInputLayout tilState = (TextInputLayout)stateLabelView;
            EditText tieState = (EditText)stateValueView;
            tilState.setHintEnabled(isEnableStateFloatingHint);

            if (isEnableStateFloatingHint) {
                tilState.setHint(stateLabel);
            }
            else {
                if ((stateValueView instanceof TextInputEditText)) {
                    tieState.setHint(stateLabel);
                }
            }

            if (isEnableStateClear) {
                tieState.setOnTouchListener(new ClearButtonTouchListener(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_clear), tieState));
            }

            setStateValue(stateValue, stateCode);
        } else if (!isShowState) {
            stateLabelView.setVisibility(View.GONE);
            stateValueView.setVisibility(View.GONE);
        }

        // Attached after the initial values are set, so they do not trigger it. It never calls
        // resetCountryState, so the country field keeps whatever focusability the layout gives it.
        if ((countryValueView instanceof EditText)) {
            ((EditText)countryValueView).addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Only with the modal enabled; the status call also clears the state text and
                    // tag on each country change.
                    if (isUseStateModal)
                        CountryStateSelector.this.setStateModalStatus(CountryStateSelector.this.isModalValid(s.toString()));
                }
            });
        }
    }

    /**
     * With the modal enabled, registers the built-in US and Canada lists under both name and code,
     * makes each passed view open the state list for the current country, and installs a
     * permissive default listener. With the modal disabled, nothing happens: the map starts empty
     * and the state field stays a plain text field.
     */
    private void initializeStateConfiguration(Context context, boolean isUseStateModal, View... views) {
        if (isUseStateModal) {
            // Names and codes come from paired resource arrays. translateState and the modal pair
            // them by position, so each codes array must line up with its names array.
            String[] usStateArray = context.getResources().getStringArray(R.array.usstate_value_array);

            String[] usStateCodeArray = context.getResources().getStringArray(R.array.usstate_code_array);

            String[] canStateArray = context.getResources().getStringArray(R.array.canadastate_value_array);

            String[] canCodeArray = context.getResources().getStringArray(R.array.canadastate_code_array);

            // Each country gets two separate CountryStateData objects that share the same two
            // arrays, so a change made inside one of those arrays shows up under both keys.
            CountryStateData data = new CountryStateData(COUNTRY_US);
            data.setStateCodes(usStateCodeArray);
            data.setStateNames(usStateArray);

            CountryStateData data2 = new CountryStateData(COUNTRY_US_CODE);
            data2.setStateCodes(usStateCodeArray);
            data2.setStateNames(usStateArray);

            CountryStateData dataCa = new CountryStateData(COUNTRY_CANADA);
            dataCa.setStateCodes(canCodeArray);
            dataCa.setStateNames(canStateArray);

            CountryStateData dataCa2 = new CountryStateData(COUNTRY_CANADA_CODE);
            dataCa2.setStateCodes(canCodeArray);
            dataCa2.setStateNames(canStateArray);

            // put replaces any earlier entry with the same key, so a later addCountryState call
            // with the key "us" or "canada" replaces the built-in list.
            this.mCountryStateList.put(COUNTRY_US, data);
            this.mCountryStateList.put(COUNTRY_US_CODE, data2);
            this.mCountryStateList.put(COUNTRY_CANADA, dataCa);
            this.mCountryStateList.put(COUNTRY_CANADA_CODE, dataCa2);

            // The views are not null-checked here, unlike in initializeCountryConfiguration, so
            // each passed view must exist in the inflated layout.
            for (View view : views) {
                view.setOnClickListener(v -> {
                    // The modal opens only when a listener exists and its onStateClick returns
                    // true; returning false stops here without showing anything.
                    if ((CountryStateSelector.this.mStatePickerListener == null) || (!CountryStateSelector.this.mStatePickerListener.onStateClick(v))) {
                        return;
                    }

                    // Example: text "Canada" with tag "ca" finds the "ca" entry, while text
                    // "Canada" with a code that has no entry falls back to the "canada" key.
                    String countryName = CountryStateSelector.this.getSelectedCountry().toLowerCase();
                    String countryCode = CountryStateSelector.this.getCountryCode();

                    // Look up by country code first, then fall back to the country name
                    CountryStateSelector.CountryStateData countryData = CountryStateSelector.this.mCountryStateList.get(countryCode.toLowerCase());
                    if (countryData == null) {
                        countryData = CountryStateSelector.this.mCountryStateList.get(countryName);
                    }

                    // A country with neither its code nor its name in the map opens no dialog at
                    // all.
                    if (countryData != null)
                        CountryStateSelector.this.showStateModal(countryData.getStateNames(), countryData.getStateCodes());
                });
            }

            // Installed only if no listener is set yet; the default accepts every click and every
            // selection.
            if (this.mStatePickerListener == null)
                this.mStatePickerListener = new CountryStateSelector.StatePickerListener()
                {
                    @Override
                    public boolean onStateSelected(String stateName, String stateCode) {
                        return true;
                    }

                    @Override
                    public boolean onStateClick(View anchorView) {
                        return true;
                    }
                };
        }
    }

    /**
     * Chooses between the TextInputLayout-based layout and the plain label and value layout; the
     * floating-hint flags matter only in the former.
     */
    private void initializeViews(Context context, String countryLabel, String stateLabel, String countryValue, String stateValue, String stateCode, int countryLayout, int countryInputLayout, boolean isInputLayoutEnabled, boolean isStateModalEnabled, boolean isShowCountry, boolean isShowState, boolean isEnableCountryFloatingHint, boolean isEnableStateFloatingHint, boolean isEnableCountryClear, boolean isEnableStateClear)
    {
        if (isInputLayoutEnabled) {
            initializeCountryStateInputLayout(context, countryLabel, stateLabel, countryValue, stateValue, stateCode, countryInputLayout, isStateModalEnabled, isShowCountry, isShowState, isEnableCountryFloatingHint, isEnableStateFloatingHint, isEnableCountryClear, isEnableStateClear);
        }
        else
            initializeCountryState(context, countryLabel, stateLabel, countryValue, stateValue, stateCode, countryLayout, isStateModalEnabled, isShowCountry, isShowState, isEnableCountryClear, isEnableStateClear);
    }

    /**
     * Called from the plain layout's country watcher after every country text change.
     */
    private void resetCountryState()
    {
        View countryValue = findViewById(R.id.country_selector_value);

        // Toggle focusability so the country field ends up non-focusable
        if (countryValue != null) {
            countryValue.setFocusable(true);
            countryValue.setFocusableInTouchMode(true);
            countryValue.setFocusable(false);
            countryValue.setFocusableInTouchMode(false);
        }
    }

    /**
     * Shows the states as a single-choice list with mCurrentStateSelected pre-checked. When either
     * array is null or empty, it shows instead a message that no states are available, with one OK
     * button.
     */
    private void showStateModal(String[] stateNames, String[] stateCodes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        if ((stateNames != null) && (stateNames.length > 0) && (stateCodes != null) && (stateCodes.length > 0)) {
            builder.setTitle(R.string.state_dialog_title);
            // which is the tapped row and is always below stateNames.length, because those names
            // are the list items. The dialog is dismissed and the row remembered before the
            // listener runs.
            builder.setSingleChoiceItems(stateNames, this.mCurrentStateSelected, (dialog, which) -> {
                dialog.dismiss();
                this.mCurrentStateSelected = which;
                String selectedStateName = stateNames.length > which ? stateNames[which] : "";

                // If the codes array is shorter than the names, the name stands in for the code.
                // Example: with 3 names and 2 codes, tapping row 2 yields a code equal to that
                // row's name.
                String selectedStateCode = stateCodes.length > which ? stateCodes[which] : selectedStateName;

                // The field is updated only when the listener accepts the choice, yet the row
                // index stays remembered even when it refuses.
                if ((this.mStatePickerListener != null) && (this.mStatePickerListener.onStateSelected(selectedStateName, selectedStateCode)))
                    setStateValue(selectedStateName, selectedStateCode);
            });

        }
        else
        {
            builder.setTitle(R.string.state_dialog_title);
            builder.setMessage(R.string.no_state_available);
            builder.setPositiveButton(R.string.ok, null);
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lets callers pre-check a row for the next time the modal opens, for example with a value
     * from getStatePositionInModal.
     */
    public void setCurrentStateSelected(int currentIndex)
    {
        this.mCurrentStateSelected = currentIndex;
    }

    /**
     * Finds the row of a state code in the list stored under a country key, giving a value
     * suitable for setCurrentStateSelected. The country is lower-cased, but the state code is
     * compared exactly. Example: if the "us" list held codes {"AA","BB"}, country "US" with state
     * "BB" returns 1, "bb" returns -1, and an unknown country returns -1.
     */
    public int getStatePositionInModal(String currentCountry, String currentState) {
        int index = -1;

        HashMap<String, CountryStateData> statesMap = getCountryStateList();

        CountryStateData countryStateData = statesMap.get(currentCountry.toLowerCase());

        if (countryStateData != null) {
            CountryStateData data = statesMap.get(currentCountry.toLowerCase());

            String[] stateCodes = data.getStateCodes();

            for (int i = 0; i < stateCodes.length; i++) {
                if (stateCodes[i].equals(currentState)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Adds an extra watcher to the country field alongside the internal one; nothing happens if
     * the field is not an EditText.
     */
    public void addCountryTextWatcher(TextWatcher watcher)
    {
        View v = findViewById(R.id.country_selector_value);

        if ((v instanceof EditText))
            ((EditText)v).addTextChangedListener(watcher);
    }

    public void addStateTextWatcher(TextWatcher watcher)
    {
        View v = findViewById(R.id.state_selector_value);

        if ((v instanceof EditText))
            ((EditText)v).addTextChangedListener(watcher);
    }

    /**
     * Enables or disables the country field and its label view together; both views must exist in
     * the layout.
     */
    public void enableCountry(boolean isEnabled)
    {
        View countryValue = findViewById(R.id.country_selector_value);
        countryValue.setEnabled(isEnabled);

        View countryLabel = findViewById(R.id.country_selector_label);
        countryLabel.setEnabled(isEnabled);
    }

    /**
     * Installs a new ClearButtonTouchListener on each enable. Disabling removes any touch listener
     * from the field, not only the clear button.
     */
    public void enableCountryClear(boolean isEnabled) {
        View countryValue = findViewById(R.id.country_selector_value);

        if (countryValue != null) {
            if (isEnabled)
                countryValue.setOnTouchListener(new ClearButtonTouchListener(ContextCompat.getDrawable(getContext(), R.drawable.ic_clear), countryValue));
            else
                countryValue.setOnTouchListener(null);
        }
    }

    /**
     * Affects only TextInputLayout labels; for a plain TextView label it does nothing.
     */
    public void enableCountryLabel(boolean isEnabled)
    {
        View label = findViewById(R.id.country_selector_label);

        if ((label instanceof TextInputLayout))
            ((TextInputLayout)label).setHintEnabled(isEnabled);
    }

    public void enableState(boolean isEnabled)
    {
        View stateValue = findViewById(R.id.state_selector_value);
        stateValue.setEnabled(isEnabled);

        View stateLabel = findViewById(R.id.state_selector_label);
        stateLabel.setEnabled(isEnabled);
    }

    public void enableStateClear(boolean isEnabled) {
        View stateValue = findViewById(R.id.state_selector_value);

        if (stateValue != null) {
            if (isEnabled)
                stateValue.setOnTouchListener(new ClearButtonTouchListener(ContextCompat.getDrawable(getContext(), R.drawable.ic_clear), stateValue));
            else
                stateValue.setOnTouchListener(null);
        }
    }

    public void enableStateLabel(boolean isEnabled)
    {
        View label = findViewById(R.id.state_selector_label);

        if ((label instanceof TextInputLayout))
            ((TextInputLayout)label).setHintEnabled(isEnabled);
    }

    /**
     * The tag takes priority over the text, since a pick from the dialog or setCountryCode stores
     * the code there. Without a tag, the code is derived from the displayed name through
     * CountryUtils, and an empty or null name gives "".
     */
    public String getCountryCode()
    {
        String code = "";
        View countryValue = findViewById(R.id.country_selector_value);

        if (countryValue.getTag() != null) {
            code = (String)countryValue.getTag();
        }
        else {
            String value = getSelectedCountry();

            if (!TextUtils.isEmpty(value)) {
                code = CountryUtils.getCountryCodeFromName(value);
            }

        }

        return code;
    }

    /**
     * Returns the container hint for a TextInputLayout label, the text for a TextView label, and
     * null for any other view type.
     */
    public String getCountryLabel()
    {
        String label = null;

        View countryLabelView = findViewById(R.id.country_selector_label);

        if ((countryLabelView instanceof TextInputLayout)) {
            TextInputLayout stringLabel = (TextInputLayout)countryLabelView;
            if (stringLabel.getHint() != null)
                label = stringLabel.getHint().toString();
        } else if ((countryLabelView instanceof TextView)) {
            TextView textLabel = (TextView)countryLabelView;
            label = textLabel.getText().toString();
        }

        return label;
    }

    /**
     * Returns the dialog's own list, or a new empty list when no dialog exists.
     */
    public List<CountryDialog.Country> getCountryList() {
        List<CountryDialog.Country> countryList = new ArrayList<>();

        if (this.mCountryDialog != null) {
            countryList = this.mCountryDialog.getCountries();
        }

        return countryList;
    }

    /**
     * Delegates to the dialog and returns null when there is no dialog.
     */
    public String getCountryNameFromCode(String code) {
        String country = null;

        if (this.mCountryDialog != null) {
            country = this.mCountryDialog.getCountryName(code);
        }
        return country;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it directly affect the
     * modal and every lookup.
     */
    public HashMap<String, CountryStateData> getCountryStateList() {
        return this.mCountryStateList;
    }

    /**
     * Returns the country field's current text, or null if the field is not an EditText.
     */
    public String getSelectedCountry()
    {
        View countryValueView = findViewById(R.id.country_selector_value);
        String value = null;

        if ((countryValueView instanceof TextInputEditText)) {
            TextInputEditText valueInput = (TextInputEditText)countryValueView;
            value = valueInput.getText().toString();
        } else if ((countryValueView instanceof EditText)) {
            EditText valueInput = (EditText)countryValueView;
            value = valueInput.getText().toString();
        }

        return value;
    }

    public String getSelectedState() {
        View stateValueView = findViewById(R.id.state_selector_value);
        String value = null;

        if ((stateValueView instanceof TextInputEditText)) {
            TextInputEditText valueInput = (TextInputEditText)stateValueView;
            value = valueInput.getText().toString();
        } else if ((stateValueView instanceof EditText)) {
            EditText valueInput = (EditText)stateValueView;
            value = valueInput.getText().toString();
        }

        return value;
    }

    /**
     * The code is the tag stored by setStateValue or the modal. Typing into the field sets no tag,
     * so a typed state gives "".
     */
    public String getStateCode()
    {
        String code = "";
        View stateValue = findViewById(R.id.state_selector_value);

        if ((stateValue != null) && (stateValue.getTag() != null)) {
            code = stateValue.getTag().toString();
        }

        return code;
    }

    public String getStateLabel()
    {
        String label = null;

        View stateLabelView = findViewById(R.id.state_selector_label);

        if ((stateLabelView instanceof TextInputLayout)) {
            TextInputLayout stringLabel = (TextInputLayout)stateLabelView;
            if (stringLabel.getHint() != null)
                label = stringLabel.getHint().toString();
        } else if ((stateLabelView instanceof TextView)) {
            TextView textLabel = (TextView)stateLabelView;
            label = textLabel.getText().toString();
        }

        return label;
    }

    /**
     * Walks the stored countries in HashMap order and returns what translateState gives for value,
     * which is the name paired with the matching code. If no country matches, the loop stops after
     * the last key and returns ""; an empty map returns null.
     */
    public String getStoredStateCode(String value)
    {
        String code = null;

        // Returns the first non-empty match found in any stored country
        if ((this.mCountryStateList != null) && (this.mCountryStateList.size() > 0)) {
            Iterator keys = this.mCountryStateList.keySet().iterator();

            do {
                if (!keys.hasNext())
                    break;
                String key = (String)keys.next();

                CountryStateData data = this.mCountryStateList.get(key);

                code = data.translateState(value);
            }
            while (TextUtils.isEmpty(code));

        }

        return code;
    }

    /**
     * Same lookup, but limited to the entry keyed by the current country code; the country name is
     * never tried. If no key equals the code, the result is null, and a matching key whose list
     * lacks the code gives "".
     */
    public String getStoredStateCodeFromCountry(String value)
    {
        // Lower-cased because every map key is lower case.
        String country = getCountryCode().toLowerCase();

        String code = null;

        if ((this.mCountryStateList != null) && (this.mCountryStateList.size() > 0)) {
            Iterator keys = this.mCountryStateList.keySet().iterator();

            while (keys.hasNext()) {
                String key = (String)keys.next();

                if (country.equals(key)) {
                    CountryStateData data = this.mCountryStateList.get(key);

                    code = data.translateState(value);

                    if (!TextUtils.isEmpty(code)) {
                        break;
                    }
                }
            }
        }
        return code;
    }

    /**
     * True when either the given text or the current country code is a stored key. Example: text
     * "Mexico" with tag "us" is still true when "us" is stored, because the code alone suffices.
     */
    public boolean isModalValid(String currentCountry)
    {
        return (this.mCountryStateList.get(currentCountry.toLowerCase()) != null) || (this.mCountryStateList.get(getCountryCode().toLowerCase()) != null);
    }

    /**
     * Called by CountryDialog when a country row is tapped. The index is reset first, then the
     * listener fills the fields, and the dialog is dismissed last.
     */
    @Override
    public void onCountryClick(String name, String code)
    {
        this.mCurrentStateSelected = -1;

        if (this.mCountryPickerListener != null) {
            this.mCountryPickerListener.onCountrySelected(name, code);
        }

        if (this.mCountryDialog != null)
            this.mCountryDialog.dismiss();
    }

    /**
     * Accepts only two-character codes; null or any other length, such as "usa", leaves the
     * existing tag unchanged. The displayed text is not touched.
     */
    public void setCountryCode(String countryCode)
    {
        View countryValue = findViewById(R.id.country_selector_value);

        if ((countryCode != null) && (countryCode.length() == 2))
            countryValue.setTag(countryCode);
    }

    /**
     * The label is parsed as HTML, so markup is rendered and a literal < must be escaped. API 24
     * and above use the mode-flag form of fromHtml, and older versions use the single-argument
     * call.
     */
    public void setCountryLabel(String label)
    {
        View v = findViewById(R.id.country_selector_label);

        if ((v instanceof TextInputLayout)) {
            TextInputLayout layout = (TextInputLayout)v;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layout.setHint(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
            } else {
                layout.setHint(Html.fromHtml(label));
            }
        } else if ((v instanceof TextView)) {
            TextView textLabel = (TextView)v;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textLabel.setText(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
            } else
                textLabel.setText(Html.fromHtml(label));
        }
    }

    /**
     * Stored so it can be pushed to the dialog again on each open; it is also pushed immediately
     * if the dialog already exists.
     */
    public void setCountryList(List<CountryDialog.Country> countries)
    {
        this.mCountryList = countries;

        if (this.mCountryDialog != null)
            this.mCountryDialog.setCountries(this.mCountryList);
    }

    /**
     * Replaces the default listener, so the country name and code written by the default no longer
     * appear; the country field then changes only if the new listener changes it.
     */
    public void setCountryPickListener(CountryStateSelector.CountryPickerListener listener)
    {
        this.mCountryPickerListener = listener;
    }

    /**
     * Sets the country text and adjusts whether the state field is focusable. After construction,
     * setting the text also runs the internal country watcher.
     */
    public void setCountryValue(String countryValue)
    {
        View v = findViewById(R.id.country_selector_value);

        if ((v instanceof TextInputEditText)) {
            TextInputEditText inputEdit = (TextInputEditText)v;
            inputEdit.setText(countryValue);
        }
        else if ((v instanceof EditText)) {
            EditText countryInput = (EditText)v;
            countryInput.setText(countryValue);
        }

        View stateValueView = findViewById(R.id.state_selector_value);
        // An empty country makes the state field typeable, and a country with a stored list makes
        // it modal-only. Any other country leaves the state field's focusability as it was.
        if (TextUtils.isEmpty(countryValue)) {
            stateValueView.setFocusable(true);
            stateValueView.setFocusableInTouchMode(true);
        }
        else if (isModalValid(countryValue)) {
            stateValueView.setFocusable(false);
            stateValueView.setFocusableInTouchMode(false);
        }
    }

    public void setStateLabel(String label)
    {
        View v = findViewById(R.id.state_selector_label);

        if ((v instanceof TextInputLayout)) {
            TextInputLayout layout = (TextInputLayout)v;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layout.setHint(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
            } else {
                layout.setHint(Html.fromHtml(label));
            }
        } else if ((v instanceof TextView)) {
            TextView textLabel = (TextView)v;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textLabel.setText(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
            } else
                textLabel.setText(Html.fromHtml(label));
        }
    }

    /**
     * With hasModal true, the state field becomes non-focusable and long presses are consumed, so
     * a tap reaches its click listener instead of focusing the field. With false, typing is
     * restored.
     */
    public void setStateModalStatus(boolean hasModal)
    {
        View v = findViewById(R.id.state_selector_value);

        if (v != null) {
            v.setFocusable(!hasModal);
            v.setFocusableInTouchMode(!hasModal);

            if (hasModal)
                v.setOnLongClickListener(view -> { return true; });
            else {
                v.setOnLongClickListener(view -> { return false; });
            }
            // Runs for both values of hasModal, so every call discards the current state text and
            // code.
            if ((v instanceof TextView)) {
                TextView textValue = (TextView)v;
                textValue.setTag(null);
                textValue.setText(null);
            }
        }
    }

    /**
     * Replaces the accept-all default installed during construction when the modal is enabled.
     */
    public void setStatePickerListener(CountryStateSelector.StatePickerListener listener)
    {
        this.mStatePickerListener = listener;
    }

    /**
     * The name goes into the text and the code into the tag, where getStateCode reads it; a null
     * code clears the tag.
     */
    public void setStateValue(String stateValue, String code)
    {
        View v = findViewById(R.id.state_selector_value);

        if ((v instanceof TextInputEditText)) {
            TextInputEditText inputEdit = (TextInputEditText)v;
            inputEdit.setTag(code);
            inputEdit.setText(stateValue);
        } else if ((v instanceof EditText)) {
            EditText stateInput = (EditText)v;
            stateInput.setTag(code);
            stateInput.setText(stateValue);
        }
    }

    /**
     * Shows or hides the label and value views together; both views must exist in the layout.
     */
    public void showCountry(boolean isShowing)
    {
        View countryLabel = findViewById(R.id.country_selector_label);
        View countryValue = findViewById(R.id.country_selector_value);

        countryLabel.setVisibility(isShowing ? View.VISIBLE : View.GONE);

        countryValue.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefers a separate country_error_message TextView if the layout has one; otherwise, for a
     * TextInputLayout label, it uses the layout's built-in error. On hide, that TextView keeps its
     * old text but is gone, while the TextInputLayout error is set to null.
     */
    public void showCountryError(boolean isShowing, String errorMessage)
    {
        TextView errorMessageView = findViewById(R.id.country_error_message);

        View countryLabel = findViewById(R.id.country_selector_label);

        if (errorMessageView != null) {
            if (isShowing) {
                errorMessageView.setText(errorMessage);
            }
            errorMessageView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        } else if ((countryLabel instanceof TextInputLayout)) {
            TextInputLayout countryLayout = (TextInputLayout)countryLabel;
            countryLayout.setError(isShowing ? errorMessage : null);
            countryLayout.setErrorEnabled(isShowing);
        }
    }

    public void showState(boolean isShowing)
    {
        View stateLabel = findViewById(R.id.state_selector_label);
        View stateValue = findViewById(R.id.state_selector_value);

        stateLabel.setVisibility(isShowing ? View.VISIBLE : View.GONE);

        stateValue.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as showCountryError, but for the state field and state_error_message.
     */
    public void showStateError(boolean isShowing, String errorMessage)
    {
        TextView errorMessageView = findViewById(R.id.state_error_message);

        View stateLabel = findViewById(R.id.state_selector_label);

        if (errorMessageView != null) {
            if (isShowing) {
                errorMessageView.setText(errorMessage);
            }
            errorMessageView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        } else if ((stateLabel instanceof TextInputLayout)) {
            TextInputLayout countryLayout = (TextInputLayout)stateLabel;
            countryLayout.setError(isShowing ? errorMessage : null);
            countryLayout.setErrorEnabled(isShowing);
        }
    }

    /**
     * Registers or replaces a state list under the lower-cased key. The arrays are stored as
     * given, so names and codes must be in matching order.
     */
    public void addCountryState(String key, String[] stateNames, String[] stateCodes)
    {
        CountryStateData data = new CountryStateData(key.toLowerCase());
        data.setStateNames(stateNames);
        data.setStateCodes(stateCodes);
        this.mCountryStateList.put(key.toLowerCase(), data);
    }

    /**
     * List form: each list is turned into a new array, and a null list leaves that array unset.
     */
    public void addCountryState(String key, List<String> stateNames, List<String> stateCodes)
    {
        CountryStateData data = new CountryStateData(key.toLowerCase());
        data.setStateNames(stateNames);
        data.setStateCodes(stateCodes);
        this.mCountryStateList.put(key.toLowerCase(), data);
    }

    /**
     * Builds paired arrays from a map of codes to names. Row order follows HashMap iteration, not
     * insertion order, so the modal may list states in a different order than the map was filled.
     */
    public void addCountryState(String key, HashMap<String, String> map)
    {
        CountryStateData data = new CountryStateData(key.toLowerCase());
        String[] stateNames = new String[map.size()];
        String[] stateCodes = new String[map.size()];

        // index advances once per entry and fills both arrays in step, so each name sits at the
        // same position as its code.
        int index = 0;

        // Map keys are state codes, values are state names
        for (HashMap.Entry pair : map.entrySet()) {
            stateCodes[index] = ((String)pair.getKey());
            stateNames[index] = ((String)pair.getValue());
            index++;
        }

        data.setStateNames(stateNames);
        data.setStateCodes(stateCodes);
        this.mCountryStateList.put(key.toLowerCase(), data);
    }

    /**
     * Adds each entry in turn; a later entry with the same lower-cased key replaces an earlier
     * one.
     */
    public void addCountryState(List<CountryStateData> countryStateList)
    {
        for (CountryStateData countryState : countryStateList)
            addCountryState(countryState);
    }

    /**
     * Lower-cases the key for the map but leaves the object's own key as given.
     */
    public void addCountryState(CountryStateData countryState)
    {
        this.mCountryStateList.put(countryState.getKey().toLowerCase(), countryState);
    }

    /**
     * Lets callers veto state interaction: onStateClick decides whether the modal opens, and
     * onStateSelected decides whether a picked row is written into the field.
     */
    public static abstract interface StatePickerListener
    {
        public abstract boolean onStateSelected(String stateName, String stateCode);

        public abstract boolean onStateClick(View view);
    }

    /**
     * Receives the display name and code of the country picked in the dialog.
     */
    public static abstract interface CountryPickerListener
    {
        public abstract void onCountrySelected(String name, String code);
    }

    /**
     * One country's state names and codes, paired by index. Equality and hash use only the key, so
     * two entries with the same key but different lists count as equal.
     */
    public static class CountryStateData
    {
        private String key;
        private String[] stateNames;
        private String[] stateCodes;

        public CountryStateData(String key)
        {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }

        /**
         * Turns the list into a new array; a null list leaves the previous names in place.
         */
        public void setStateNames(List<String> states) {
            if (states != null) {
                this.stateNames = states.toArray(new String[states.size()]);
            }
        }

        public String[] getStateNames()
        {
            return this.stateNames;
        }

        @Override
        public boolean equals(Object object)
        {
            if ((object instanceof CountryStateSelector.CountryStateData)) {
                return this.key.equals(((CountryStateSelector.CountryStateData)object).getKey());
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            return this.key.hashCode();
        }

        public void setStateCodes(List<String> stateCodes) {
            if (stateCodes != null)
                this.stateCodes = stateCodes.toArray(new String[stateCodes.size()]);
        }

        /**
         * The array setters keep the caller's array itself and accept null.
         */
        public void setStateNames(String[] states) {
            this.stateNames = states;
        }

        public void setStateCodes(String[] stateCodes) {
            this.stateCodes = stateCodes;
        }

        public String[] getStateCodes()
        {
            return this.stateCodes;
        }

        // Returns the state name stored at the position of the matching code (case-insensitive)
        public String translateState(String stateCode)
        {
            // Stays "" for empty input or when no code matches.
            String stateName = "";

            if (!TextUtils.isEmpty(stateCode)) {
                // Both sides are lower-cased before comparing. Example: codes {"AA","BB"} with
                // names {"Alpha","Beta"} and input "bb" match index 1 and return "Beta".
                stateCode = stateCode.toLowerCase();

                int max = this.stateNames.length;

                // The loop bound comes from the codes array, so that array must be set before
                // translating.
                int totalLength = this.stateCodes.length;
                for (int index = 0; index < totalLength; index++) {
                    if (stateCode.equals(this.stateCodes[index].toLowerCase())) {
                        // Guards against a names array shorter than the codes; a code matched past
                        // the last name yields "".
                        if (index < max)
                            stateName = this.stateNames[index];
                        break;
                    }
                }
            }
            return stateName;
        }
    }
}
