/*
 * Sets up an ImageView. The image comes from a drawable resource or a bitmap, and the scale type
 * decides how it fills the view's bounds. The colour filter recolours the image from a colour
 * resource id, and add passes this builder to an Editor.
 */
package com.solleza.framework.view.builders

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.widget.ImageView

import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.Resources

class ImageViewBuilder(override val view: ImageView, receivers: ReceiverList) : ViewBuilder(view, receivers) {

    fun add(editor: Editor) = editor.edit(this)

    fun setDrawableId(id: Int) = view.setImageResource(id)

    fun setBitmap(bitmap: Bitmap) = view.setImageBitmap(bitmap)

    fun setScaleTypeCenterCrop() {
        view.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setScaleTypeFitXY() {
        view.scaleType = ImageView.ScaleType.FIT_XY
    }

    fun setScaleTypeFitCenter() {
        view.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Lets the view resize itself to keep the image's aspect ratio.
     */
    fun setAdjustViewBounds() {
        view.adjustViewBounds = true
    }

    /**
     * Paints the image's shape in the colour.
     */
    fun setColorFilterPorterDuff(colorId: Int) = view.setColorFilter(Resources.getColor(colorId), PorterDuff.Mode.SRC_IN)

    interface Editor : ViewEditor<ImageViewBuilder>
}
