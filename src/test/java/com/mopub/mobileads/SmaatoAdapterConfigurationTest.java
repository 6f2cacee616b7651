package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import com.mopub.common.BaseAdapterConfiguration;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 10: the Smaato adapter configurations, loaded by name and initialized as MoPub does. */
public class SmaatoAdapterConfigurationTest {
    @Test
    public void eachConfigurationInitializesTheSmaatoNetwork() throws Exception {
        List<String> results = new ArrayList<>();
        for (String name : new String[]{"SmaatoBannerAdapterConfiguration", "SmaatoInterstitialAdapterConfiguration",
                "SmaatoRewardedAdapterConfiguration"}) {
            BaseAdapterConfiguration configuration = (BaseAdapterConfiguration)
                    Class.forName("com.mopub.mobileads." + name).getDeclaredConstructor().newInstance();
            configuration.initializeNetwork(null, null, (clazz, code) -> results.add(clazz.getSimpleName() + " " + code
                    + " " + configuration.getMoPubNetworkName() + " " + configuration.getAdapterVersion()));
        }

        assertEquals(Arrays.asList(
                "SmaatoBannerAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS smaato 21.2.1.0",
                "SmaatoInterstitialAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS smaato 21.2.1.0",
                "SmaatoRewardedAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS smaato 21.2.1.0"), results);
    }
}
