/*
 * Subclasses BuildVariantUtils without overriding anything, keeping its empty handler.
 */
package com.solleza.mathetraining.misc

class BuildVariantHook :
    BuildVariantUtils()
