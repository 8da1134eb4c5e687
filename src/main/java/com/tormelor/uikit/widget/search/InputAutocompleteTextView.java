package com.tormelor.uikit.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * An autocomplete text view that passes the hint of a parent TextInputLayout to the input method
 * when it has no hint of its own.
 */
public class InputAutocompleteTextView extends AppCompatAutoCompleteTextView {

  public InputAutocompleteTextView(Context context) {
    super(context);
  }

  public InputAutocompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InputAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    InputConnection ic = super.onCreateInputConnection(editorInfo);
    // The parent hint is used only when a connection was created and this view has no hint of its
    // own, so an explicit hint always takes precedence.
    if (ic != null && editorInfo.hintText == null) {
      // If we don't have a hint and an ancestor is a TextInputLayout, use its hint for the
      // EditorInfo. TextInputLayout puts its edit field inside an inner frame, so the layout is
      // looked for above the direct parent too.
      ViewParent parent = getParent();
      while (parent != null && !(parent instanceof TextInputLayout)) {
        parent = parent.getParent();
      }
      if (parent instanceof TextInputLayout) {
        editorInfo.hintText = ((TextInputLayout) parent).getHint();
      }
    }
    return ic;
  }
}
