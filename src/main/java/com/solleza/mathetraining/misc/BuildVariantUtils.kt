/*
 * Open base whose version-number click handler does nothing unless overridden.
 */
package com.solleza.mathetraining.misc

open class BuildVariantUtils {

    open fun onVersionNumberClicked() {}
}
