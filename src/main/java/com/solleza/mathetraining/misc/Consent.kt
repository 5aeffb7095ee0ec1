/*
 * Runs the User Messaging Platform consent flow against MainActivity.instance. check refreshes the
 * consent information and passes to loadForm only when a form is available. loadForm shows the
 * form while consent is still required; failures are only logged.
 */
package com.solleza.mathetraining.misc

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.solleza.framework.utils.Logger
import com.solleza.mathetraining.view.MainActivity

object Consent {

    @JvmOverloads
    fun check(reset: Boolean = false) {
        val consent = UserMessagingPlatform.getConsentInformation(MainActivity.instance)
        // reset clears the stored consent state first, so the form can appear again.
        if (reset) consent.reset()
        consent.requestConsentInfoUpdate(
            MainActivity.instance,
            getParams(),
                {
                    if (consent.isConsentFormAvailable) {
                        Logger.info(this, "consent needed")
                        loadForm(consent)
                    } else Logger.info(this, "consent not needed")
                },
                {
                    Logger.info(this, "consent request error")
                })
    }

    private fun getParams(): ConsentRequestParameters {
        // Requests are tagged as coming from a user under the age of consent.
        return ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(true)
            .build()
    }


    private fun loadForm(consent: ConsentInformation) {
        UserMessagingPlatform.loadConsentForm(
            MainActivity.instance,
            { consentForm ->
                if (consent.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    // On dismissal the form is loaded again but shown only while the status is
                    // still REQUIRED, which ends the loop.
                    consentForm.show(MainActivity.instance) {
                        loadForm(consent)
                    }
                }
            },
            {
                Logger.info(this, "form error")
            })
    }
}
