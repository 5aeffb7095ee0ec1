// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads), which no reachable
// registry serves. Only the members that AdViewBuilder calls; it loads nothing and shows a
// plain grey bar of the banner's size instead of an ad.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/** A banner size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    /** No network: shows a plain placeholder as high as the banner. */
    fun loadAd(request: AdRequest) {
        minimumHeight = ((adSize?.height ?: 50) * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.LTGRAY)
        requestLayout()
    }
}
