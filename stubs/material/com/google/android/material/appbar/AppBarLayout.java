// Stand-in for Material's AppBarLayout: a plain LinearLayout, so that the newer-API wrappers
// compile and run without Material's resources and theme.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * This stays horizontal, unlike Material's AppBarLayout, which sets vertical orientation.
 */
public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }
}
