/*
 * Stand-in for the MaterialBetterSpinner widget library, which no registry here serves.
 * The app only names it as a field type; it is a plain drop-down text field.
 */
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class MaterialBetterSpinner extends AutoCompleteTextView {

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
