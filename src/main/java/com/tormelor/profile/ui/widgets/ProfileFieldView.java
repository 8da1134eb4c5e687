package com.tormelor.profile.ui.widgets;

import com.tormelor.profile.core.model.Metadata;

/**
 * A view that shows and edits one profile field, named by its fieldName attribute.
 */
public interface ProfileFieldView {

    /** The new value when the user changed the field, else null. */
    String getDataChanges();

    String getFieldName();

    String getValue();

    /** Shows the field's value as the server sent it, with the field's metadata. */
    void initialize(String value, Metadata metadata);

    void setInputType(int inputType);

    /** Takes effect at the next initialize. */
    void setIsInEditMode(boolean isInEditMode);

    void setMaxLength(Metadata metadata);

    void setUseLabelAsHint(boolean useLabelAsHint);
}
