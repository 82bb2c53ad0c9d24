// Stand-in for Material's BaseTransientBottomBar: only its snackbar layout, a plain FrameLayout
// made public, so that the newer-API wrappers compile and run without Material.
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTransientBottomBar {
    public static class SnackbarBaseLayout extends FrameLayout {
        public SnackbarBaseLayout(Context context) {
            super(context);
        }
    }
}
