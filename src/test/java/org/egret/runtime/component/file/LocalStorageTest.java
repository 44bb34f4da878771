/*
 * Checks that LocalStorage keeps items in the "egretNative" SharedPreferences while an
 * EgretRuntime exists.
 */
package org.egret.runtime.component.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.egret.runtime.core.EgretRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void keepsItemsInTheEgretNativePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        EgretRuntime runtime = new EgretRuntime(context);
        SharedPreferences prefs = context.getSharedPreferences("egretNative", 0);

        LocalStorage.setItem("score", "42");
        LocalStorage.setItem("name", "p1");
        assertEquals("42", LocalStorage.getItem("score"));
        // Read straight from the preferences file to show where items are kept.
        assertEquals("p1", prefs.getString("name", null));

        LocalStorage.removeItem("score");
        assertNull(LocalStorage.getItem("score"));
        LocalStorage.clear();
        assertFalse(prefs.contains("name"));

        runtime.destroy();
        LocalStorage.setItem("late", "x");
        // After destroy, setItem stores nothing and getItem gives an empty string, unlike the null
        // a removed key gives while the runtime runs.
        assertEquals("", LocalStorage.getItem("late"));
        assertFalse(prefs.contains("late"));
    }
}
