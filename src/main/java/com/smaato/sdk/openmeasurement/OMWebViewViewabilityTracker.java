/*
 * Drives one OMID ad session for an HTML ad shown in a WebView, behind the core SDK's viewability
 * interface. registerAdView builds a session context from the partner and the WebView, and a
 * configuration with a native impression owner and no video-events owner. It then creates the
 * session, binds the view, starts it, and stores it in adSession. The other public methods act on
 * that stored session and do nothing while it is null, so they only take effect between
 * registerAdView and stopTracking, which finishes the session and clears the field. Every OMID
 * call goes through a static wrapper below that skips the library when SafeDK reports it disabled.
 */
package com.smaato.sdk.openmeasurement;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.smaato.adsession.AdEvents;
import com.iab.omid.library.smaato.adsession.AdSession;
import com.iab.omid.library.smaato.adsession.AdSessionConfiguration;
import com.iab.omid.library.smaato.adsession.AdSessionContext;
import com.iab.omid.library.smaato.adsession.Owner;
import com.iab.omid.library.smaato.adsession.Partner;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.smaato.sdk.core.analytics.WebViewViewabilityTracker;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Threads;

/**
 * {@link WebViewViewabilityTracker} backed by an OMID {@link AdSession}. Works with any {@link WebView},
 * there's no check of its type.
 */

public final class OMWebViewViewabilityTracker implements WebViewViewabilityTracker {
    /**
     * Identifies the integration to OMID and is passed into every HTML session context that
     * registerAdView creates.
     */
    @NonNull
    private final Partner partner;
    /**
     * Receives the OMID exceptions that the try blocks below catch, so those exceptions are logged
     * rather than thrown to the caller.
     */
    @NonNull
    private final Logger logger;

    /**
     * The one live session. It is null before registerAdView, after stopTracking, and whenever the
     * disabled-library wrappers return null; every method except registerAdView checks it before
     * acting.
     */
    @Nullable
    private AdSession adSession;

    /**
     * Package-private, so instances are created inside this package. Both arguments are
     * null-checked here, so later methods use them without further checks.
     */
    OMWebViewViewabilityTracker(@NonNull Partner partner, @NonNull Logger logger) {
        this.partner = Objects.requireNonNull(partner);
        this.logger = Objects.requireNonNull(logger);
    }

    @MainThread
    @Override
    public final void registerAdView(@NonNull WebView webView) {
        // Enforces the @MainThread contract before any session state is read or written.
        Threads.ensureMainThread();
        try {
            // The context ties the partner to this WebView, and it must exist before the session
            // because createAdSession consumes it.
            final AdSessionContext adSessionContext = safedkCreateHtmlAdSessionContext(partner, webView, "");
            // With a native impression owner, the app side reports impressions, which
            // startTracking does through signalImpression. Video events get no owner, and
            // verification scripts are not isolated.
            final AdSessionConfiguration adSessionConfiguration = safedkCreateAdSessionConfiguration(safedkGetOwnerNative(), null, false);
            // The field is assigned before the view is registered and the session started, so if
            // either of those throws, the field still holds the new session.
            adSession = safedkCreateAdSession(adSessionConfiguration, adSessionContext);
            // The WebView is bound before start, so the session measures this view from the moment
            // it begins.
            safedkRegisterAdView(adSession, webView);
            safedkStartAdSession(adSession);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from any step of the setup is logged and swallowed; the
            // caller gets no signal that registration failed.
            logger.error(LogDomain.OPEN_MEASUREMENT, "Failed to register AdView", e);
        }
    }

    @MainThread
    @Override
    public final void updateAdView(@NonNull WebView webView) {
        Threads.ensureMainThread();
        try {
            // Points the existing session at a new or re-created WebView. The lambda receives the
            // current field value and is not run before registerAdView or after stopTracking.
            Objects.onNotNull(adSession, adSession -> safedkRegisterAdView(adSession, webView));
        } catch (IllegalArgumentException e) {
            logger.error(LogDomain.OPEN_MEASUREMENT, "Failed to update AdView", e);
        }
    }

    @MainThread
    @Override
    public final void startTracking() {
        Threads.ensureMainThread();
        // Impressions are only signalled on an existing session; a null field makes this call a
        // no-op.
        Objects.onNotNull(adSession, this::signalImpression);
    }

    /**
     * Signal an impression event happened.
     */
    private void signalImpression(AdSession adSession) {
        try {
            // A fresh AdEvents is created on every call rather than kept in a field, so each
            // startTracking call signals through a new events object.
            final AdEvents adEvents = safedkCreateAdEvents(adSession);
            safedkImpressionOccurred(adEvents);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Unlike the other public paths, IllegalStateException is caught here as well; both
            // exception types are logged and swallowed.
            logger.error(LogDomain.OPEN_MEASUREMENT, "Failed to signal impression occurred", e);
        }
    }

    @MainThread
    @Override
    public final void stopTracking() {
        Threads.ensureMainThread();
        // Because finishSession clears the field, a second stopTracking finds null and does
        // nothing, so a session is never finished twice by this class.
        Objects.onNotNull(adSession, this::finishSession);
    }

    private void finishSession(AdSession adSession) {
        safedkFinishAdSession(adSession);
        // After this, start, update and obstruction calls do nothing until registerAdView creates
        // a new session.
        this.adSession = null;
    }

    @MainThread
    @Override
    public final void registerFriendlyObstruction(@NonNull View obstructionView) {
        Threads.ensureMainThread();
        try {
            // Friendly obstructions are views over the ad that OMID should not count against
            // viewability. They can only be added once a session exists, and calls before that are
            // dropped.
            Objects.onNotNull(adSession, adSession -> safedkAddFriendlyObstruction(adSession, obstructionView));
        } catch (IllegalArgumentException e) {
            logger.error(LogDomain.OPEN_MEASUREMENT, "Failed to register friendly obstruction", e);
        }
    }

    @MainThread
    @Override
    public final void removeFriendlyObstruction(@NonNull View obstructionView) {
        Threads.ensureMainThread();
        // Removal applies only to a live session; with a null field the view is simply ignored.
        Objects.onNotNull(adSession, adSession -> safedkRemoveFriendlyObstruction(adSession, obstructionView));
    }

    // The wrappers below call into the OMID library only while SafeDK reports it enabled, timing each call.

    public static AdEvents safedkCreateAdEvents(AdSession session) {
        // Each wrapper follows the same shape: log the call, return early when the library is
        // disabled, and otherwise bracket the real OMID call between startMeasure and stopMeasure
        // under the library key.
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdEvents;->createAdEvents(Lcom/iab/omid/library/smaato/adsession/AdSession;)Lcom/iab/omid/library/smaato/adsession/AdEvents;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            // When this returns null, safedkImpressionOccurred checks the same flag and returns
            // before using it, as long as the flag has not changed between the two calls.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdEvents;->createAdEvents(Lcom/iab/omid/library/smaato/adsession/AdSession;)Lcom/iab/omid/library/smaato/adsession/AdEvents;");
        AdEvents events = AdEvents.createAdEvents(session);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdEvents;->createAdEvents(Lcom/iab/omid/library/smaato/adsession/AdSession;)Lcom/iab/omid/library/smaato/adsession/AdEvents;");
        return events;
    }

    public static void safedkImpressionOccurred(AdEvents events) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdEvents;->impressionOccurred()V");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdEvents;->impressionOccurred()V");
        // No null check here, so the events object must be one that createAdEvents actually
        // returned.
        events.impressionOccurred();
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdEvents;->impressionOccurred()V");
    }

    public static AdSessionConfiguration safedkCreateAdSessionConfiguration(Owner impressionOwner,
            Owner videoEventsOwner, boolean isolateVerificationScripts) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;->createAdSessionConfiguration(Lcom/iab/omid/library/smaato/adsession/Owner;Lcom/iab/omid/library/smaato/adsession/Owner;Z)Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            // When disabled, registerAdView gets a null configuration and a null context, and the
            // session wrapper then returns null too.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;->createAdSessionConfiguration(Lcom/iab/omid/library/smaato/adsession/Owner;Lcom/iab/omid/library/smaato/adsession/Owner;Z)Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;");
        AdSessionConfiguration configuration = AdSessionConfiguration.createAdSessionConfiguration(impressionOwner, videoEventsOwner, isolateVerificationScripts);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;->createAdSessionConfiguration(Lcom/iab/omid/library/smaato/adsession/Owner;Lcom/iab/omid/library/smaato/adsession/Owner;Z)Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;");
        return configuration;
    }

    public static AdSessionContext safedkCreateHtmlAdSessionContext(Partner partner,
            WebView webView, String customReferenceData) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSessionContext;->createHtmlAdSessionContext(Lcom/iab/omid/library/smaato/adsession/Partner;Landroid/webkit/WebView;Ljava/lang/String;)Lcom/iab/omid/library/smaato/adsession/AdSessionContext;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            // Returns null under the same condition as the configuration wrapper, so the session
            // is never built from half of its inputs.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdSessionContext;->createHtmlAdSessionContext(Lcom/iab/omid/library/smaato/adsession/Partner;Landroid/webkit/WebView;Ljava/lang/String;)Lcom/iab/omid/library/smaato/adsession/AdSessionContext;");
        AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(partner, webView, customReferenceData);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSessionContext;->createHtmlAdSessionContext(Lcom/iab/omid/library/smaato/adsession/Partner;Landroid/webkit/WebView;Ljava/lang/String;)Lcom/iab/omid/library/smaato/adsession/AdSessionContext;");
        return context;
    }

    /**
     * Called from registerFriendlyObstruction only after the session was found to be non-null.
     */
    public static void safedkAddFriendlyObstruction(AdSession session, View view) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSession;->addFriendlyObstruction(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdSession;->addFriendlyObstruction(Landroid/view/View;)V");
        session.addFriendlyObstruction(view);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSession;->addFriendlyObstruction(Landroid/view/View;)V");
    }

    public static AdSession safedkCreateAdSession(AdSessionConfiguration configuration,
            AdSessionContext context) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSession;->createAdSession(Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;Lcom/iab/omid/library/smaato/adsession/AdSessionContext;)Lcom/iab/omid/library/smaato/adsession/AdSession;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            // A null session here leaves adSession null, which turns the tracker's other methods
            // into no-ops.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdSession;->createAdSession(Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;Lcom/iab/omid/library/smaato/adsession/AdSessionContext;)Lcom/iab/omid/library/smaato/adsession/AdSession;");
        AdSession session = AdSession.createAdSession(configuration, context);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSession;->createAdSession(Lcom/iab/omid/library/smaato/adsession/AdSessionConfiguration;Lcom/iab/omid/library/smaato/adsession/AdSessionContext;)Lcom/iab/omid/library/smaato/adsession/AdSession;");
        return session;
    }

    public static void safedkFinishAdSession(AdSession session) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSession;->finish()V");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/smaato/adsession/AdSession;->finish()V");
        // Ends the OMID session; finishSession clears the tracker's field right after this call
        // returns.
        session.finish();
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSession;->finish()V");
    }

    public static void safedkRegisterAdView(AdSession session, View view) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSession;->registerAdView(Landroid/view/View;)V");
        // Returning here first means a null session passed while disabled is never dereferenced.
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdSession;->registerAdView(Landroid/view/View;)V");
        session.registerAdView(view);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSession;->registerAdView(Landroid/view/View;)V");
    }

    public static void safedkRemoveFriendlyObstruction(AdSession session,
            View view) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSession;->removeFriendlyObstruction(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/AdSession;->removeFriendlyObstruction(Landroid/view/View;)V");
        session.removeFriendlyObstruction(view);
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSession;->removeFriendlyObstruction(Landroid/view/View;)V");
    }

    public static void safedkStartAdSession(AdSession session) {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: Call> Lcom/iab/omid/library/smaato/adsession/AdSession;->start()V");
        // Skipped when disabled; registerAdView has then already stored a null session.
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/smaato/adsession/AdSession;->start()V");
        session.start();
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/AdSession;->start()V");
    }

    public static Owner safedkGetOwnerNative() {
        com.safedk.android.utils.Logger.d("OpenMeasurement|SafeDK: SField> Lcom/iab/omid/library/smaato/adsession/Owner;->NATIVE:Lcom/iab/omid/library/smaato/adsession/Owner;");
        if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
            // Unlike the other wrappers, this returns an object from DexBridge.generateEmptyObject
            // rather than null. registerAdView passes it to the configuration wrapper, which
            // returns null under the same flag.
            return (Owner) DexBridge.generateEmptyObject("Lcom/iab/omid/library/smaato/adsession/Owner;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.iab.omid.library",
                "Lcom/iab/omid/library/smaato/adsession/Owner;->NATIVE:Lcom/iab/omid/library/smaato/adsession/Owner;");
        // Even this constant read is timed and gated, so every touch of the library passes the
        // same check.
        Owner owner = Owner.NATIVE;
        instance.stopMeasure("Lcom/iab/omid/library/smaato/adsession/Owner;->NATIVE:Lcom/iab/omid/library/smaato/adsession/Owner;");
        return owner;
    }
}
