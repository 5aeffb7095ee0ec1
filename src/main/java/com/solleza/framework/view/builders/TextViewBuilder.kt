/*
 * Sets up a TextView: text from a string or a resource, size in sp or in hundredths of the screen
 * width, colour, typeface, line count and auto-sizing. Its setGravity replaces the base one and
 * aligns the text inside the view rather than placing the view in its parent.
 */
package com.solleza.framework.view.builders

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.Resources

class TextViewBuilder(override val view: TextView, receivers: ReceiverList) : ViewBuilder(view, receivers) {

    fun add(editor: Editor) = editor.edit(this)

    fun setText(value: String) {
        view.text = value
    }

    /**
     * Read through Framework's context, so the text follows the chosen language.
     */
    fun setTextId(id: Int) = setText(Resources.getString(id))

    /**
     * Scaled pixels, so the size also follows the user's font scale.
     */
    fun setTextSize(value: Int) = view.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.toFloat())

    /**
     * ux already gives pixels, so the unit is PX: on a 1080 px wide screen, 5 gives 54 px.
     */
    fun setTextSizeUx(value: Int) = view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ux(value).toFloat())

    fun setTextColorId(id: Int) = view.setTextColor(Resources.getColor(id))

    fun setTypeFaceSansSerifBold() {
        view.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }

    fun setFontId(id: Int) {
        view.typeface = Resources.getFont(id)
    }

    fun setIncludeFontPadding(value: Boolean) {
        view.includeFontPadding = value
    }

    fun setMaxLines(value: Int) {
        view.maxLines = value
    }

    /**
     * The text shrinks or grows to fill the view.
     */
    fun setTextAutosize() =
        TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

    override fun setGravity(value: Int) {
        view.gravity = value
    }

    interface Editor : ViewEditor<TextViewBuilder>
}
