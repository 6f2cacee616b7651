/*
 * Reads the JSON test configuration from the classpath and returns a new JSONObject on each call,
 * so a test can change keys without touching another test's copy.
 */
package com.mopub.waterstep;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The waterfall configuration of src/test/resources/waterstep-config.json, for a test to change. */
public final class WaterstepTestConfig {
    private WaterstepTestConfig() {
    }

    public static JSONObject load() throws Exception {
        // If the resource is absent, getResourceAsStream returns null and the read throws a
        // NullPointerException.
        try (InputStream in = WaterstepTestConfig.class.getResourceAsStream("/waterstep-config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
