/*
 * Checks under Robolectric the static overloads of Trace$$ExternalSyntheticApiModelOutline0
 * against real framework and Material objects. Each check hands objects to one overload, then
 * compares the result, or the object's own state, with values the framework reports. An Activity
 * built first supplies the context and window that the view checks need.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.assist.AssistStructure;
import android.media.session.MediaSessionManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewerApiWrappersTest {

    @Test
    public void wrappersBuildAndCallTheFrameworkClasses() {
        assertNotNull(Trace$$ExternalSyntheticApiModelOutline0.m());

        NotificationChannel channel = Trace$$ExternalSyntheticApiModelOutline0.m("news", "News",
                NotificationManager.IMPORTANCE_LOW);
        assertEquals("news", channel.getId());
        assertEquals("News", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());

        MediaSessionManager.RemoteUserInfo user = Trace$$ExternalSyntheticApiModelOutline0.m("com.example", 12, 34);
        assertEquals("com.example", user.getPackageName());
        assertEquals(12, user.getPid());
        assertEquals(34, user.getUid());

        ClassLoader parent = getClass().getClassLoader();
        assertSame(parent, Trace$$ExternalSyntheticApiModelOutline0.m("/nowhere.jar", parent).getParent());

        // A set-up Activity supplies the themed context the Material views need and a window to
        // attach a view to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BaseTransientBottomBar.SnackbarBaseLayout snackbar = new BaseTransientBottomBar.SnackbarBaseLayout(activity);
        // A freshly built layout has no window yet, so the first call is expected to give null;
        // setContentView attaches it, after which a value is expected.
        assertNull(Trace$$ExternalSyntheticApiModelOutline0.m(snackbar));
        activity.setContentView(snackbar);
        assertNotNull(Trace$$ExternalSyntheticApiModelOutline0.m(snackbar));

        AppBarLayout appBar = new AppBarLayout(activity);
        Trace$$ExternalSyntheticApiModelOutline0.m(appBar, true);
        assertTrue(appBar.isKeyboardNavigationCluster());

        TextInputLayout input = new TextInputLayout(activity);
        // The expected value comes from the view's own getAutofillId, so the check holds whatever
        // id Robolectric assigns.
        assertEquals(input.getAutofillId(), Trace$$ExternalSyntheticApiModelOutline0.m(input));

        AssistStructure.ViewNodeBuilder virtual = new AssistStructure.ViewNodeBuilder();
        // Two separate builders keep the two overloads' effects apart: the m$1 call is expected to
        // leave the class name unset, and the other to set the view's accessibility class name.
        Trace$$ExternalSyntheticApiModelOutline0.m$1(input, virtual, 0);
        assertNull(virtual.getViewNode().getClassName());
        AssistStructure.ViewNodeBuilder structure = new AssistStructure.ViewNodeBuilder();
        Trace$$ExternalSyntheticApiModelOutline0.m(input, structure, 0);
        assertEquals(input.getAccessibilityClassName(), structure.getViewNode().getClassName());
    }
}
