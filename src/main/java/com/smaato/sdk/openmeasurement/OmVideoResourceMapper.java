/*
 * Turns the core SDK's viewability verification resources into OMID verification script resources
 * for a single API framework. apply keeps only entries whose framework equals the one given at
 * construction and that are flagged no-browser. It parses each entry's script URL and drops
 * entries whose URL fails to parse. It then picks one of three OMID factories depending on whether
 * a vendor and parameters are present. Each factory call goes through a static wrapper that skips
 * OMID and returns null when SafeDK reports the library disabled.
 */
package com.smaato.sdk.openmeasurement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.smaato.adsession.VerificationScriptResource;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.analytics.ViewabilityVerificationResource;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the framework string, so one instance can map any number of lists. Each
 * call returns a new list in input order.
 */
final class OmVideoResourceMapper implements Function<List<ViewabilityVerificationResource>, List<VerificationScriptResource>> {
    @NonNull
    private final String apiFramework;

    OmVideoResourceMapper(@NonNull String apiFramework) {
        // Compared with equals against each resource's framework, so matching is exact and
        // case-sensitive.
        this.apiFramework = Objects.requireNonNull(apiFramework);
    }

    @NonNull
    @Override
    public final List<VerificationScriptResource> apply(@NonNull List<ViewabilityVerificationResource> viewabilityVerificationResources) {
        // A new list is built per call; an empty input, or one with no matching entries, yields an
        // empty list rather than null.
        final List<VerificationScriptResource> resourceList = new ArrayList<>();
        for (ViewabilityVerificationResource verificationResource : viewabilityVerificationResources) {
            // Example: with apiFramework "omid", an entry declaring "OMID", or one whose
            // isNoBrowser is false, is skipped.
            if (verificationResource.getApiFramework().equals(apiFramework) && verificationResource.isNoBrowser()) {
                final URL url = parseUrl(verificationResource.getJsScriptUrl());
                // A malformed URL drops only that entry rather than failing the whole mapping.
                if (url != null) {
                    final String resourceName = verificationResource.getVendor();
                    final String parameters = verificationResource.getParameters();

                    // Emptiness is judged by TextUtils.isEmpty, so an empty vendor counts the same
                    // as no vendor.
                    final boolean hasParams = !TextUtils.isEmpty(parameters);
                    final boolean hasResourceName = !TextUtils.isEmpty(resourceName);

                    final VerificationScriptResource resource;
                    // There are three cases. With neither a vendor nor parameters, the resource is
                    // URL-only. With a vendor but no parameters, it is a vendor resource. With any
                    // parameters, it takes the full form even without a vendor; for example,
                    // vendor "" with parameters "k=v" still takes the last branch.
                    if (!hasParams && !hasResourceName) {
                        resource = safedkCreateResourceWithoutParameters(url);
                    } else if (!hasParams) {
                        resource = safedkCreateVendorResourceWithoutParameters(resourceName, url);
                    } else {
                        resource = safedkCreateResourceWithParameters(resourceName, url, parameters);
                    }

                    // Kept entries are appended in the same order they appear in the input.
                    resourceList.add(resource);
                }
            }
        }
        return resourceList;
    }

    @Nullable
    private static URL parseUrl(@NonNull String urlStr) {
        try {
            // For example, "not a url" has no protocol, so the URL constructor throws
            // MalformedURLException and null is returned.
            return new URL(urlStr);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    // The wrappers below call into the OMID library only while SafeDK reports it enabled, timing each call.

    public static VerificationScriptResource safedkCreateResourceWithParameters(String vendor,
            URL url, String parameters) {
        // Used by apply whenever parameters are present, which means the vendor passed here may be
        // empty.
        Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithParameters(Ljava/lang/String;Ljava/net/URL;Ljava/lang/String;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithParameters(Ljava/lang/String;Ljava/net/URL;Ljava/lang/String;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        // The vendor, URL and parameters are handed on unchanged to the OMID factory.
        VerificationScriptResource resource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor,
                url, parameters);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithParameters(Ljava/lang/String;Ljava/net/URL;Ljava/lang/String;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        return resource;
    }

    public static VerificationScriptResource safedkCreateVendorResourceWithoutParameters(String vendor,
            URL url) {
        // Chosen when a vendor is set but the parameters are empty.
        Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithoutParameters(Ljava/lang/String;Ljava/net/URL;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithoutParameters(Ljava/lang/String;Ljava/net/URL;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        // This two-argument OMID overload carries the vendor name along with the script URL.
        VerificationScriptResource resource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendor,
                url);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithoutParameters(Ljava/lang/String;Ljava/net/URL;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        return resource;
    }

    public static VerificationScriptResource safedkCreateResourceWithoutParameters(URL url) {
        // The single-argument overload, chosen only when both the vendor and the parameters are
        // empty.
        Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithoutParameters(Ljava/net/URL;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithoutParameters(Ljava/net/URL;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        // Only the parsed URL reaches OMID here, so the resulting resource carries no vendor name.
        VerificationScriptResource resource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;->createVerificationScriptResourceWithoutParameters(Ljava/net/URL;)Lcom/iab/omid/library/smaato/adsession/VerificationScriptResource;");
        return resource;
    }
}
