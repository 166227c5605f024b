/*
 * Tests the component registry by registering a recording component and checking the order of its
 * lifecycle calls in the shared calls list. Registering the same class again adds listeners
 * without a second mount. Activity results reach the component along with its current listener
 * count. Removing the last listener unmounts the component, so a later registration mounts it
 * again.
 */
package sh.lilith.component.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Static so that Recorder instances, which the registry creates rather than the test, can
     * append to it. The test clears it first.
     */
    static final List<String> calls = new ArrayList<>();

    static class Listener implements ComponentListener {
    }

    static class Recorder extends Component<Listener> {
        @Override
        protected void onMount(Components components, Activity activity) {
            // Records whether an activity was passed, so the expected list can show that mounting
            // received one.
            calls.add("mount " + (activity != null));
        }

        @Override
        protected void onUnmount(Components components, Activity activity) {
            calls.add("unmount");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + getListeners().size());
        }
    }

    @Test
    public void registersMountsOnceAndForwardsActivityCallbacks() {
        calls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Listener first = new Listener();
        Listener second = new Listener();
        Components components = new Components.Builder(activity).withComponent(Recorder.class, first).build();
        // first is listed again here, and the count of 2 below shows that a listener already
        // present is not added twice.
        components.registerComponent(Recorder.class, Arrays.asList(first, second));

        assertTrue(components.hasComponent(Recorder.class));
        assertEquals(2, components.getComponentListeners(Recorder.class).size());
        components.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        // Each lookup returns the same instance, so the component is not rebuilt per call.
        assertSame(components.getComponent(Recorder.class), components.getComponent(Recorder.class));

        components.unregisterComponent(Recorder.class, second);
        components.onActivityResult(activity, 8, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(first), components.getComponentListeners(Recorder.class));
        components.unregisterComponent(Recorder.class, first);
        assertFalse(components.hasComponent(Recorder.class));
        components.registerComponent(Recorder.class, second);
        // Expected order: a single mount for both registrations, results seen with 2 and then 1
        // listeners, an unmount when first leaves, and a new mount when second registers again.
        assertEquals(Arrays.asList("mount true", "result 7 2", "result 8 1", "unmount", "mount true"), calls);
    }
}
