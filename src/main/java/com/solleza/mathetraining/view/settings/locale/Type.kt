/*
 * Holds a language choice as a code string paired with an image resource id.
 */
package com.solleza.mathetraining.view.settings.locale

class Type(val code: String, val image: Int)
