// Host part (not app code): lets the framework's own TabHost run under Robolectric. Robolectric's
// ShadowTabHost finds the TabWidget only through the activity and puts the tab indicators into the
// TabHost itself, so a TabHost built in a fragment's onCreateView has no TabWidget children.
// Registered in src/test/resources/robolectric.properties (shadows=device.RealTabHost device.RealTabHost$RealTabSpec).
package device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own tab spec, whose indicator the real addTab needs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
