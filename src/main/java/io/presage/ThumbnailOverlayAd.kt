/*
 * Loads and shows a thumbnail overlay ad. requestAd replaces the display and controller,
 * dismissing any ad still on screen first. showAd reads stored thumbnail settings on a background
 * task and hands the stored gravity and margins to showAtPosition, which places the display using
 * the first live ad's dimensions. The allow and exclude filters are shared by each display, by the
 * setters and by initialize. A load must come before a show, or the listener gets onAdNotLoaded.
 */
package io.presage

import android.app.Activity
import android.app.Application
import android.content.Context
import io.presage.common.AdConfig
import io.presage.interstitial.ui.InterstitialActivity

class ThumbnailOverlayAd private constructor(
    private val context: Context,
    private val displayFactory: OverlayDisplayFactory,
    private val controllerFactory: AdControllerFactory,
    private val allowFilter: AllowFilter,
    private val excludeFilter: ExcludeFilter,
    private val serializer: DefaultSerializer,
    private val positionCalculator: OverlayPositionCalculator
) {
    private constructor(
        context: Context,
        displayFactory: OverlayDisplayFactory,
        controllerFactory: AdControllerFactory
    ) : this(
        context,
        displayFactory,
        controllerFactory,
        AllowFilter(),
        ExcludeFilter(),
        DefaultSerializer,
        OverlayPositionCalculator()
    )

    /**
     * Public entry point; the private chain below it supplies fresh filters, the serializer object
     * and a new position calculator.
     */
    constructor(context: Context, config: AdConfig) : this(
        context,
        OverlayDisplayFactory(InterstitialActivity),
        AdControllerFactory(context, config, AdType.OVERLAY_THUMBNAIL)
    )

    private var listener: OverlayAdListener? = null
    private var controller: AdController? = null
    private var display: OverlayDisplay? = null

    /**
     * False until a controller exists and reports that its ad is loaded.
     */
    val isReady: Boolean
        get() = controller?.isLoaded() ?: false

    /**
     * The listener is kept as a field so each controller created later by requestAd also receives
     * it.
     */
    fun setListener(listener: OverlayAdListener?) {
        this.listener = listener
        if (controller != null) {
            controller?.setListener(this.listener)
        }
    }

    /**
     * Loads an ad at the width and height from the stored settings once the background task
     * delivers them.
     */
    fun observeResult() {
        getResultFlow().onResult { settings ->
            requestAd(settings.width, settings.height)
        }
    }

    fun requestAd(width: Int, height: Int) {
        // An ad still on screen is dismissed and closed before the next one is loaded
        if (controller?.isAdDisplayed() == true) {
            display?.dismiss()
            controller?.close()
        }
        // Every request builds a new display and controller, replacing the earlier references.
        display = createDisplay()
        controller = controllerFactory.create().apply {
            setListener(this@ThumbnailOverlayAd.listener)
            setSize(OverlaySize(width, height))
        }
        controller?.load()
    }

    private fun createDisplay(): OverlayDisplay = displayFactory.create(
        context.applicationContext as Application,
        allowFilter,
        excludeFilter
    )

    fun showAd(activity: Activity) {
        getResultFlow().onResult { settings ->
            showAtPosition(activity, OverlayPosition(settings.gravity, settings.xMargin, settings.yMargin))
        }
    }

    /**
     * Falls back to default ThumbnailSettings when nothing is stored or the stored data holds no
     * thumbnail settings.
     */
    private fun getResultFlow(): BackgroundTask<ThumbnailSettings> = BackgroundTask.create {
        DefaultSerializer.deserialize()?.getThumbnailSettings() ?: ThumbnailSettings()
    }

    fun showAtPosition(activity: Activity, position: OverlayPosition) {
        // Without a controller the listener is told the ad is not loaded, and the safe call below
        // then does nothing.
        if (controller == null) {
            listener?.onAdNotLoaded()
        }

        controller?.show(object : AdReadyCallback {
            override fun onAdReady(context: Context, ads: List<AdResponse>) {
                val dimensions = findFirstReady(ads)
                val x = OverlayPositionCalculator.calculateX(position, dimensions)
                val y = OverlayPositionCalculator.calculateY(position, dimensions)

                // The display field is read when the callback runs, so a display replaced by a
                // later requestAd is the one shown.
                val overlayDisplay = display
                overlayDisplay?.show(activity, x, y, ads)
            }
        })
    }

    fun setAllowedUrls(allowList: Array<String>) {
        allowFilter.setUrls(ArrayHelpers.asList(*allowList))
    }

    fun setAllowedActivities(allowList: Array<Class<out Activity>>) {
        allowFilter.setActivities(ArrayHelpers.asList(*allowList))
    }

    fun setExcludedUrls(excludeList: Array<String>) {
        excludeFilter.setUrls(ArrayHelpers.toList(*excludeList))
    }

    fun setExcludedActivities(excludeList: Array<Class<*>>) {
        excludeFilter.setActivities(ArrayHelpers.toList(*excludeList))
    }

    /**
     * Hooks the shared allow and exclude filters into the given activity's lifecycle handling.
     */
    fun initialize(activity: Activity) {
        OverlayLifecycle.attach(activity, allowFilter, excludeFilter)
    }

    companion object {

        // Dimensions of the first ad that is not expired, defaults when there is none
        private fun findFirstReady(results: List<AdResponse>): AdDimensions {
            return results.asSequence()
                .firstOrNull { !it.isExpired() }
                ?.getDimensions() ?: AdDimensions()
        }
    }
}
