// Stand-in for the consent SDK (com.google.android.ump), which no reachable registry serves.
// Only the members that Consent calls; it always answers that no consent form is needed.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class ConsentError(val message: String)

class ConsentRequestParameters private constructor(val underAge: Boolean) {
    class Builder {
        private var underAge = false
        fun setTagForUnderAgeOfConsent(value: Boolean) = apply { underAge = value }
        fun build() = ConsentRequestParameters(underAge)
    }
}

class ConsentInformation internal constructor() {
    object ConsentStatus {
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
    }

    fun interface OnUpdated { fun onUpdated() }
    fun interface OnError { fun onError(error: ConsentError) }

    val isConsentFormAvailable = false
    val consentStatus = ConsentStatus.NOT_REQUIRED

    fun reset() {}

    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters, onSuccess: OnUpdated, onFailure: OnError) {
        onSuccess.onUpdated()
    }
}

class ConsentForm internal constructor() {
    fun interface OnDismissed { fun onDismissed(error: ConsentError?) }

    fun show(activity: Activity, onDismissed: OnDismissed) {
        onDismissed.onDismissed(null)
    }
}

object UserMessagingPlatform {
    fun interface OnFormLoaded { fun onLoaded(form: ConsentForm) }
    fun interface OnFormError { fun onError(error: ConsentError) }

    private val information = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context) = information

    /** Never called while no form is available; it would hand over a form that closes at once. */
    @JvmStatic
    fun loadConsentForm(activity: Activity, onLoaded: OnFormLoaded, onFailure: OnFormError) {
        onLoaded.onLoaded(ConsentForm())
    }
}
