/*
 * Shows a modal message dialog made of a rounded white frame with a centered line of bold text and
 * a check-image button that closes it. The show method builds this content with the framework's
 * view builders and gives the dialog to the button's click listener. The formatButton method
 * supplies the button's size, margins and pressed or normal backgrounds.
 */
package com.solleza.mathetraining.view.common

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.solleza.framework.view.builders.ViewBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity

class MessageDialog(val text:String)
{
    fun show()
    {
        // Relies on MainActivity.instance already being set, because the dialog attaches to that
        // activity.
        show(MainActivity.instance)
    }

    private fun show(context:MainActivity)
    {
        val dialog = Dialog(context)
        // A transparent window background lets the rounded white frame show without the dialog's
        // default window background around it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and touches outside the dialog don't close it, so the check button is the
        // only way to dismiss it.
        dialog.setCancelable(false)

        dialog.setContentView(context.createFrameLayout()
        {
            setPadding(10)
            setBackgroundGradient()
            {
                setCornerRadius(5)
                setColorId(R.color.White)
            }
            addLinearLayout()
            {
                setWidth(200)
                setOrientationVertical()
                setGravityCenter()
                addTextView()
                {
                    setWidthMatchParent()
                    setText(this@MessageDialog.text)
                    setGravityCenter()
                    setTextSize(20)
                    setTypeFaceSansSerifBold()
                    setTextColorId(R.color.OptionEnabled)
                    setMarginBottom(10)
                }
                addImageView()
                {
                    formatButton(this)
                    setDrawableId(R.drawable.check)
                    setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }
        })

        dialog.show()
    }

    internal fun formatButton(target: ViewBuilder)
    {
        target.setLayoutWeight(1)
        target.setWidth(70)
        target.setHeight(40)
        target.setMargins(2)
        target.setMarginTop(30)
        target.setPadding(0, 5)
        target.setBackgroundStateList()
        {
            addStatePressedGradient()
            {
                setCornerRadius(5)
                setColorId(R.color.ButtonPressed)
            }
            addStateWildcardGradient()
            {
                setCornerRadius(5)
                setColorId(R.color.DialogButton)
            }

        }
    }
}
