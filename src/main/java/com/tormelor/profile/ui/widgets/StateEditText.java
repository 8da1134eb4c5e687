package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.tormelor.profile.R;
import com.tormelor.profile.core.model.Metadata;

/**
 * Field view for a state that either shows a picker dialog ({@link DisplayMode#MODAL}) or allows
 * free text entry ({@link DisplayMode#EDIT_TEXT}).
 * Observes clicks and focus changes of this {@link #mEditText} and the existence of
 * {@link com.tormelor.profile.ui.widgets.CountryEditText} to change between
 * {@link DisplayMode#MODAL} and {@link DisplayMode#EDIT_TEXT}.
 */
@Deprecated
public class StateEditText extends EditTextFieldView {

  private static final String UNITED_STATES = "United States";
  private static final String CANADA = "Canada";
  /**
   * The state list of this field's country. A country change replaces it for this field only.
   */
  protected ArrayMap<String, String> mStateMap;
  private String[] mStateValues;
  private DisplayMode mode;
  private String mOriginalStateCode;
  private String[] stateCodes;
  protected CountryEditText mCountryPicker;
  /**
   * Create a listener for the dialog that appears when in modal mode.
   */
  protected DialogInterface.OnDismissListener mOnDismissListener =
      new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          hideKeyboard(mEditText);
        }
      };
  /**
   * Create a listener for the onFoucsChange of mEditText inorder to find the related country and
   * present either the modal or editable edit text.
   */
  protected OnFocusChangeListener mOnFocusChangeListener =
      new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          findCountry();
          
          // When the mode is already MODAL, isForcedShowModal is skipped and the lists are not
          // reloaded on this focus change.
          if (hasFocus && (getMode().equals(DisplayMode.MODAL) || isForcedShowModal())) {
            showModal();
          }
        }
      };
  /**
   * Create a listener for the onClick of this EditText. Internally searches for a country picker,
   * applies the behaviour of the current mode and presents the modal dialog when in modal mode.
   */
  protected OnClickListener mOnClickListener =
      new OnClickListener() {
        public void onClick(final View v) {
          findCountry();
          showModeBehaviour(getMode(), false);
          if (getMode() == StateEditText.DisplayMode.MODAL) {
            showModal();
          }
        }
      };


  public StateEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Check the boolean value to determine which list will be the only one used.
    boolean shouldForceUnitedStatesModal =
         mContext.getResources().getBoolean(R.bool.force_show_united_states_modal);
    boolean shouldForceCanadaModal = mContext.getResources().getBoolean(R.bool.force_show_canada_modal);
    // With neither flag set the US lists load, so the field has a list before any country is
    // known. With both set, US wins here, but isForcedShowModal throws on its first call.
    if (shouldForceUnitedStatesModal) {
      stateCodes = context.getResources().getStringArray(R.array.usstate_code_array);
      mStateValues = context.getResources().getStringArray(R.array.usstate_value_array);
      mStateMap = new ArrayMap<>(stateCodes.length);
    } else if (shouldForceCanadaModal) {
      stateCodes = getContext().getResources().getStringArray(R.array.canadastate_code_array);
      mStateValues = getContext().getResources().getStringArray(R.array.canadastate_value_array);
      mStateMap = new ArrayMap<>(stateCodes.length);
    } else {
      stateCodes = context.getResources().getStringArray(R.array.usstate_code_array);
      mStateValues = context.getResources().getStringArray(R.array.usstate_value_array);
      mStateMap = new ArrayMap<>(stateCodes.length);
    }

    // Codes and values pair by index, so both arrays must have the same length and order. A
    // shorter value array throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < stateCodes.length; i++) {
      mStateMap.put(stateCodes[i], mStateValues[i]);
    }

    mEditText.setOnClickListener(mOnClickListener);
    mEditText.setLongClickable(false);
    mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
  }

  private void hideKeyboard(final View v) {
    // Runs on the calling thread's looper at least 100 ms later, and reads the window token only
    // then.
    new Handler()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                InputMethodManager imm = (InputMethodManager)
                        mContext.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
              }
            },
            100);
  }

  private void initStateValues(String countryName) {
    // Names must match exactly, case included. Any other name keeps the lists from the previous
    // load.
    switch (countryName) {
      case UNITED_STATES:
        stateCodes = getContext().getResources().getStringArray(R.array.usstate_code_array);
        mStateValues = getContext().getResources().getStringArray(R.array.usstate_value_array);
        mStateMap = new ArrayMap<>(stateCodes.length);
        for (int i = 0; i < stateCodes.length; i++) {
          mStateMap.put(stateCodes[i], mStateValues[i]);
        }
        break;
      case CANADA:
        stateCodes = getContext().getResources().getStringArray(R.array.canadastate_code_array);
        mStateValues = getContext().getResources().getStringArray(R.array.canadastate_value_array);
        mStateMap = new ArrayMap<>(stateCodes.length);
        for (int i = 0; i < stateCodes.length; i++) {
          mStateMap.put(stateCodes[i], mStateValues[i]);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Check the resources for a country whose modal is forced and initialize the state values with
   * the values related to that country.
   *
   * @return true if the modal of a country is forced
   */
  private boolean isForcedShowModal() {
    boolean shouldForceUnitedStatesModal =
        mContext.getResources().getBoolean(R.bool.force_show_united_states_modal);
    boolean shouldForceCanadaModal =
        mContext.getResources().getBoolean(R.bool.force_show_canada_modal);

    if (shouldForceUnitedStatesModal && shouldForceCanadaModal) {
      throw new IllegalStateException("Must only force show one country modal");
    }

    // Called on every click and focus change, so the forced lists are reloaded each time.
    if (shouldForceUnitedStatesModal) {
      initStateValues(UNITED_STATES);
    } else if (shouldForceCanadaModal) {
      initStateValues(CANADA);
    }
    return shouldForceUnitedStatesModal || shouldForceCanadaModal;
  }

  /**
   * Default implementation determines if it should have a {@link DisplayMode#MODAL} or {@link
   * DisplayMode#EDIT_TEXT} based on it's {@link com.tormelor.profile.ui.widgets.CountryEditText}.
   */
  private void setMode() {
    String country = mCountryPicker.mEditText.getText().toString();
    // Change the state list related to the country code
    initStateValues(country);

    // An empty or unknown country gives EDIT_TEXT but leaves the last loaded lists in place.
    if (UNITED_STATES.equals(country) || CANADA.equals(country)) {
      setMode(DisplayMode.MODAL);
    } else {
      setMode(DisplayMode.EDIT_TEXT);
    }
  }

  /**
   * Perform methods specific to the displaying the data based on the {@link DisplayMode} of this
   * StateEditText.
   *
   * @param mode the display mode to apply
   * @param initialize true when called during {@link
   *     EditTextFieldView#initialize(String, Metadata)}, which keeps the cursor hidden
   */
  private void showModeBehaviour(DisplayMode mode, boolean initialize) {
    showRightDrawable = getStringProfileFieldViewAttribute().getRightDrawable();
    switch (mode) {
      case MODAL: {
        // MODAL never touches focusableInTouchMode, so a value set earlier in EDIT_TEXT carries
        // over.
        if (mStringProfileFieldViewAttribute.isInEditMode()) {
          if (showRightDrawable > 0) {
            mRightDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_clear);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightDrawable, null);
            mEditText.setOnTouchListener(mRightDrawableTouchListener);
          }
        }
        break;
      }
      case EDIT_TEXT: {
        mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());
        if (showRightDrawable > 0) {
          mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          mEditText.setOnTouchListener(mRightDrawableTouchListener);
        }
        // During initialize the cursor stays hidden until the user clicks the field.
        if (initialize) {
          mEditText.setCursorVisible(false);
        } else {
          mEditText.setCursorVisible(true);
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  /** Clear out the fields related to a mailing state. */
  public void clearMailingStateText() {
    // Clearing focus fires the focus listener with hasFocus false. That re-finds the country but
    // shows no dialog.
    mEditText.setText(null);
    mEditText.clearFocus();
  }

  /** Possible cases for how StateEditText can display itself. */
  public enum DisplayMode {
    MODAL,
    EDIT_TEXT,
  }


  /** Finds the country picker and sets the display mode accordingly. */
  protected void findCountry() {
    // A view with this id that is not a CountryEditText throws ClassCastException.
    mCountryPicker =
            getRootView().findViewById(R.id.mailing_country_edit_text);

    // forcing edittext as a modal
    if (isForcedShowModal()) {
      setMode(DisplayMode.MODAL);
    } else {
      if (mCountryPicker != null) {
        setMode();
      } else {
        setMode(DisplayMode.EDIT_TEXT);
      }
    }
  }

  /**
   * Return null if the current data is the same as the original, or the current data if there are
   * changes.
   *
   * @return the changed data, or null if there are no changes
   */
  @Override
  public String getDataChanges() {
    String data = mEditText.getText().toString();
    if (getVisibility() == View.GONE) {
      // If we're not visible, we don't care about changes.
      return null;
    }
    // In MODAL the change is reported as a state code, not the displayed name.
    switch (getMode()) {
      case MODAL:
        data = getStateCodeChange();
        break;
      case EDIT_TEXT:
        data = mEditText.getText().toString();
        break;
    }
    // Without original data, any non-empty value is a change.
    if (mOriginalData == null) {
      return TextUtils.isEmpty(data) ? null : data;
    }
    if (mOriginalData.equals(data)) {
      return null;
    }
    return data;
  }

  public DisplayMode getMode() {
    return mode;
  }

  /** Returns the code of the displayed state, or the displayed text if it is not a known state. */
  public String getStateCode() {
    String displayData = mEditText.getText().toString();
    // Linear reverse lookup. The first matching value wins, and text that is no known name is
    // returned unchanged.
    if (mStateMap.containsValue(displayData)) {
      for (int i = 0; i < mStateMap.size(); i++) {
        if (mStateMap.valueAt(i).equals(displayData)) {
          return mStateMap.keyAt(i);
        }
      }
    }
    return displayData;
  }

  public String getStateCodeChange() {
    String displayData = mEditText.getText().toString();
    // With a pair "ON"→"Ontario" and original code "ON", showing "Ontario" gives null, while
    // showing another listed name gives that name's code.
    if (mStateMap.containsValue(displayData)) {
      for (int i = 0; i < mStateMap.size(); i++) {
        if (mStateMap.valueAt(i).equals(displayData)) {
          String matchingString = mStateMap.keyAt(i);
          return matchingString.equals(mOriginalStateCode) ? null : matchingString;
        }
      }
    } else if (displayData.equals(mOriginalStateCode)) {
      return null;
    }
    // An empty field reports "", so clearing the state counts as a change. Unknown free text
    // reports null.
    if (TextUtils.isEmpty(displayData)) {
      return displayData;
    }
    return null;
  }

  @Override
  public void initialize(String data, Metadata metadata) {
    super.initialize(data, metadata);
    mOriginalStateCode = data;
    // findCountry must run before the code lookup so that mStateMap matches the country. Only
    // MODAL shows a listed code as its name; free text and unlisted codes stay as given.
    findCountry();
    showModeBehaviour(getMode(), true);
    if (getMode() == DisplayMode.MODAL && !TextUtils.isEmpty(data) && mStateMap.containsKey(data)) {
      mEditText.setText(mStateMap.get(data));
    }
  }

  public void requestEditTextFocus() {
    // mode is null until findCountry has run, so call this only after initialize.
    if (getMode().equals(DisplayMode.EDIT_TEXT)) {
      mEditText.performClick();
    }
  }

  /** Hides the keyboard and presents the state picker dialog. */
  @Override
  public void showModal() {
    hideKeyboard(mEditText);
    mEditText.setCursorVisible(false);
    AlertDialog.Builder builder =
        new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.state_dialog_title);
    builder.setOnDismissListener(mOnDismissListener);
    // Set items for the dialog.
    builder.setSingleChoiceItems(
        mStateValues,
        -1,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton) {
            // whichButton indexes the current mStateValues, so the lists must not be replaced
            // while the dialog is open.
            mEditText.setText(mStateValues[whichButton]);
            dialog.dismiss();
          }
        });
    final AlertDialog alert = builder.create();
    alert.show();
  }

  public void setMode(DisplayMode mode) {
    this.mode = mode;
  }
}
