/*
 * Configures a Google Mobile Ads AdView: sets an anchored adaptive banner size from the screen
 * width, sets the ad unit id from a string resource, and loads a default request.
 */
package com.solleza.framework.view.builders

import android.util.DisplayMetrics

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.Logger

class AdViewBuilder(override val view: AdView, receivers: ReceiverList) : ViewBuilder(view, receivers) {

    // DisplayMetrics.widthPixels
    fun setBannerAutoSize(metrics: DisplayMetrics) {
        // Pixels divided by density gives the width in dp; for example, 1080 / 2.625 = 411.
        val size = (metrics.widthPixels / metrics.density).toInt()
        Logger.debug(this, "banner-autosize-width: $size")
        view.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.context, size)
    }

    fun setBannerId(value: Int) {
        // The text of this string resource becomes the ad unit id, which must be set before
        // loadAd.
        view.adUnitId = view.context.getString(value)
    }

    fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        view.loadAd(adRequest)
    }
}
