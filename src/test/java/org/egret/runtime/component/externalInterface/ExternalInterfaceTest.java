/*
 * Checks ExternalInterface's static function registry. A name with no function does nothing. A
 * registered name first calls "@interfaceCounter" with that name and then its own function.
 * Registering a name again replaces the earlier function.
 */
package org.egret.runtime.component.externalInterface;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalInterfaceTest {

    @Test
    public void callsTheRegisteredFunctionAndCountsIt() {
        final List<String> seen = new ArrayList<>();
        // Empties the registry, which is static and so shared with other tests.
        ExternalInterface.clearFunctions();
        ExternalInterface.registerFunction("@egretGameStarted", value -> seen.add("started " + value));
        ExternalInterface.registerFunction("@interfaceCounter", value -> seen.add("count " + value));

        ExternalInterface.callNativeFunction("notRegistered", "x");
        ExternalInterface.callNativeFunction("@egretGameStarted", "60");
        ExternalInterface.registerFunction("@egretGameStarted", value -> seen.add("again " + value));
        ExternalInterface.callNativeFunction("@egretGameStarted", "30");

        assertEquals(Arrays.asList("count @egretGameStarted", "started 60",
                "count @egretGameStarted", "again 30"), seen);
    }
}
