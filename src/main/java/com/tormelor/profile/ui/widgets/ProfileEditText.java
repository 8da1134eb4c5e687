/*
 * A labelled text field for a profile form. The constructor inflates the layout, reads XML
 * attributes into StringProfileFieldViewAttribute, and routes taps on the row to the EditText and
 * the soft keyboard. initialize(value, metadata) decides visibility from the metadata and edit
 * mode, and stores the value as the baseline. It then shows the label either as a TextInputLayout
 * hint or as a separate TextView, with a red asterisk for required fields while editing. Edit mode
 * and hint mode are read only inside initialize, so set them before calling it. Text watchers
 * added through this class are tracked so they can all be detached at once.
 */
package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelor.profile.core.model.Metadata;
import com.google.android.material.textfield.TextInputLayout;

import com.tormelor.profile.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditText extends LinearLayout implements ProfileFieldView {

    /**
     * Only watchers added through addTextChangedListener are kept here; watchers attached directly
     * to mEditText are not removed by removeTextChangedListeners.
     */
    protected List<TextWatcher> mListeners = new ArrayList<>();
    protected Context mContext;        
    protected TextView mLabelTextView;
    /**
     * Baseline for getDataChanges, updated only by an initialize call that leaves the field
     * visible.
     */
    protected String mOriginalData;
    protected TextInputLayout mTextInputLayout;
    protected StringProfileFieldViewAttribute mStringProfileFieldViewAttribute;
    protected LinearLayout mLinearLayout;
    public EditText mEditText;

    public ProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LinearLayout.inflate(getContext(), R.layout.layout_profile_edit_text, this);
        mLabelTextView = findViewById(R.id.label_text_view);
        mEditText = findViewById(R.id.edit_text);
        mLinearLayout = findViewById(R.id.profile_edit_text_linear_layout);
        // Tags the inner EditText with the id this view received from its XML attributes.
        mEditText.setTag(this.getId());
        // If the id field is absent at runtime, mTextInputLayout stays null; setError and
        // initialize check for null before using it.
        try {
            mTextInputLayout = findViewById(R.id.text_input_layout);
        } catch (NoSuchFieldError ex) {
            mTextInputLayout = null;
        }
        // In layout preview the attribute object is never created and no listeners are set, so the
        // methods that read it are not usable there.
        if (this.isInEditMode()) {
            return;
        }

        mStringProfileFieldViewAttribute = new StringProfileFieldViewAttribute(mContext, attrs);
        // A tap anywhere on the row focuses the EditText and forwards a click to it, which reaches
        // the keyboard listener below.
        mLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
                mEditText.performClick();
            }
        });

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager lManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        mEditText.setOnClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher listener) {
        mEditText.addTextChangedListener(listener);
        mListeners.add(listener);
    }

    @Override
    public String getDataChanges() {
        // A field hidden by initialize never reports a change.
        if (mEditText.getVisibility() == View.GONE) {
            return null;
        }
        String value = mEditText.getText().toString();
        // Null signals no edit. Any difference from the value given to initialize (a null value
        // counts as empty text), including cleared text, is returned.
        if (value.equals(mOriginalData == null ? "" : mOriginalData)) {
            value = null;
        }
        return value;
    }

    @Override
    public String getFieldName() {
        return mStringProfileFieldViewAttribute.getFieldName();
    }

    public StringProfileFieldViewAttribute getStringProfileFieldViewAttribute() {
        return mStringProfileFieldViewAttribute;
    }

    @Override
    public String getValue() {
        return mEditText.getText().toString();
    }

    @Override
    public void initialize(String value, Metadata metadata)  {
        // The row, the EditText and the label share one visibility. A hidden field keeps its
        // earlier baseline and content.
        int visibility = isViewVisible(metadata) ? VISIBLE : GONE;
        mLinearLayout.setVisibility(visibility);
        mEditText.setVisibility(visibility);
        mLabelTextView.setVisibility(visibility);
        if(visibility == VISIBLE){
            this.mOriginalData = value;
            // Edit mode controls whether the text can be typed in, focused or focused by touch.
            mEditText.setEnabled(mStringProfileFieldViewAttribute.isInEditMode());
            mEditText.setText(value);
            mEditText.setInputType(mStringProfileFieldViewAttribute.getInputType());
            mEditText.setFocusable(mStringProfileFieldViewAttribute.isInEditMode());
            mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());

            // A label from XML takes precedence over the metadata label.
            String label = mStringProfileFieldViewAttribute.getLabel();
            if(android.text.TextUtils.isEmpty(label)){
                label = metadata.getLabel();
            }
            // Hint mode shows the label as the floating hint of a freshly looked-up
            // TextInputLayout and hides the separate label TextView.
            if (mStringProfileFieldViewAttribute.isUseLabelAsHint()) {
                try {
                    TextInputLayout textInputLayout = this.findViewById(R.id.text_input_layout);
                    if (textInputLayout != null) {
                        textInputLayout.setHintEnabled(true);
                        textInputLayout.setHint(label);
                        // A required field in edit mode gets a red asterisk appended through HTML,
                        // so "Email" shows as "Email*". When not editing, the plain label is kept.
                        if (metadata.isRequired()) {
                            if (mStringProfileFieldViewAttribute.isInEditMode()) {
                                // API 24 and above need the flags overload of fromHtml; older
                                // releases use the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    textInputLayout.setHint(Html.fromHtml(label + "<font color=\"red\">*</font>", Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    textInputLayout.setHint(Html.fromHtml(label + "<font color=\"red\">*</font>"));
                                }
                            } else {
                                textInputLayout.setHint(label);
                            }
                        }
                    }
                } catch (NoSuchFieldError ex) {
                    //Do nothing
                }
                mLabelTextView.setVisibility(GONE);
            } else {
                mLabelTextView.setText(label);
                mLabelTextView.setVisibility(VISIBLE);
                if (mTextInputLayout != null) {
                    mTextInputLayout.setHintEnabled(false);
                }
                if (metadata.isRequired()) {
                    if (mStringProfileFieldViewAttribute.isInEditMode()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            mLabelTextView.setText(Html.fromHtml(label + "<font color=\"red\">*</font>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mLabelTextView.setText(Html.fromHtml(label + "<font color=\"red\">*</font>"));
                        }
                    } else {
                        mLabelTextView.setText(label);
                    }
                }
            }

            // Required fields show the attribute's right drawable only when its resource id is
            // greater than 0. Other fields have every compound drawable cleared.
            if (metadata.isRequired()) {
                mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mStringProfileFieldViewAttribute.getRightDrawable() > 0 ? mContext.getResources().getDrawable(mStringProfileFieldViewAttribute.getRightDrawable()) : null, null);
            } else {
                mEditText.setCompoundDrawables(null, null, null, null);
            }
        }

    }

    /**
     * Hidden when metadata is null, or when the field is read-only while the widget is in edit
     * mode; a read-only field is still shown when not editing.
     */
    protected boolean isViewVisible(Metadata metadata) {
        return metadata != null && (!metadata.isReadOnly() || !mStringProfileFieldViewAttribute.isInEditMode());
    }

    public void removeTextChangedListeners() {
        for (TextWatcher textWatcher : mListeners) {
            mEditText.removeTextChangedListener(textWatcher);
        }
        mListeners.clear();
    }

    /**
     * The error goes on the TextInputLayout only in hint mode when the layout exists; otherwise it
     * goes on the EditText itself.
     */
    public void setError(String error) {
        if (mTextInputLayout != null && mStringProfileFieldViewAttribute.isUseLabelAsHint()) {
            mTextInputLayout.setError(error);
        } else {
            mEditText.setError(error);
        }
    }

    @Override
    public void setInputType(int inputType) {
        this.mEditText.setInputType(inputType);
    }

    /**
     * Only stores the flag; the enabled and focusable state change at the next initialize.
     */
    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        mStringProfileFieldViewAttribute.setInEditMode(isInEditMode);
    }

    /**
     * Replaces every existing input filter with a single length cap, so a max length of 50 limits
     * input to 50 characters. A max length of 0 or less leaves the filters untouched.
     */
    @Override
    public void setMaxLength(Metadata metadata) {
        if(metadata.getMaxLength()>0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(metadata.getMaxLength());
            mEditText.setFilters(filterArray);
        }

    }

    @Override
    public void setUseLabelAsHint(boolean useLabelAsHint) {
        this.getStringProfileFieldViewAttribute().setUseLabelAsHint(useLabelAsHint);
    }

    /**
     * Holds the StringProfileFieldView XML attributes. Defaults are: no hint mode, a null label,
     * no right drawable (0), and TYPE_CLASS_TEXT input.
     */
    public class StringProfileFieldViewAttribute extends ProfileFieldViewAttribute {
        protected int mInputType;
        protected String mLabel;
        protected int mShowRightDrawable;
        protected boolean mUseLabelAsHint;
        private int mLabelVisible;

        public StringProfileFieldViewAttribute(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Uses the outer view's context theme, so theme-defined attribute values are resolved
            // too.
            TypedArray array = ProfileEditText.this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StringProfileFieldView, 0, 0);
            try {
                this.mUseLabelAsHint = array.getBoolean(R.styleable.StringProfileFieldView_useLabelAsHint, false);
                this.mLabel = array.getString(R.styleable.StringProfileFieldView_label);
                this.mShowRightDrawable = array.getResourceId(R.styleable.StringProfileFieldView_showRightDrawable, 0);
                this.mInputType = array.getInt(R.styleable.StringProfileFieldView_android_inputType, InputType.TYPE_CLASS_TEXT);
                // labelVisibility is read only when it is present, and is otherwise left at 0.
                if (array.hasValue(R.styleable.StringProfileFieldView_labelVisibility)) {
                    this.mLabelVisible = array.getInt(R.styleable.StringProfileFieldView_labelVisibility, 0);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                array.recycle();
            }
        }

        public int getInputType() {
            return mInputType;
        }

        public String getLabel() {
            return this.mLabel;
        }

        public int getLabelVisibility() {
            return this.mLabelVisible;
        }

        public int getRightDrawable() {
            return this.mShowRightDrawable;
        }

        public boolean isUseLabelAsHint() {
            return this.mUseLabelAsHint;
        }

        public void setLabel(String label) {
            this.mLabel = label;
        }

        public void setLabelVisibility(int visibility){
            this.mLabelVisible = visibility;
        }

        public void setRightDrawable(int rightDrawable) {
            this.mShowRightDrawable = rightDrawable;
        }

        public void setUseLabelAsHint(boolean useLabelAsHint) {
            this.mUseLabelAsHint = useLabelAsHint;
        }
    }
}
