// Stand-in for Material's TextInputLayout: a plain LinearLayout, so that the newer-API wrappers
// compile and run without Material's resources and theme.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * This stays horizontal, unlike Material's TextInputLayout, which sets vertical orientation.
 */
public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context) {
        super(context);
    }
}
