package com.solleza.mathetraining.view.settings

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.solleza.framework.events.Notifier
import com.solleza.framework.events.StringObservable
import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.common.MessageDialog
import com.solleza.mathetraining.view.settings.options.Password
import com.solleza.mathetraining.view.statistics.HistoryArea

/**
 * Keypad dialog that, in setup mode, edits the stored password and, in input mode, checks the
 * entry before opening the settings.
 */
class PasswordDialog(val mode: PasswordMode) {

    /**
     * Setup starts from the stored password so it can be edited; input starts empty so nothing is
     * prefilled.
     */
    private val content = StringObservable(
            when (mode) 
            {
                PasswordMode.setup -> Password.get()
                else               -> ""
            })

    private val close = Notifier<Unit>()


    fun show()
    {
        show(MainActivity.instance)
    }

    private fun show (context: MainActivity)
    {
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so the only way out is the enter button pushing close.
        dialog.setCancelable(false)

        val view = context.createFrameLayout {
            val v = this
            v.addReceiver(close) { dialog.dismiss() }
            v.setPadding(10)
            v.setBackgroundGradient {
                val g = this
                g.setCornerRadius(5)
                g.setColorId(R.color.White)
            }
            v.addLinearLayout {
                val v = this
                v.setWidth(200)
                v.setOrientationVertical()

                createTitle(v)

                createDisplay(v)

                createNumberRow (v, listOf("1", "2", "3"))
                createNumberRow (v, listOf("4", "5", "6"))
                createNumberRow (v, listOf("7", "8", "9"))

                v.addLinearLayout {
                    val v = this
                    v.setOrientationHorizontal()
                    v.setHeight(40)

                    createBackButton(v)
                    createNumberButton(v, "0")
                    createEnterButton(v)
                }
            }
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun createTitle (target: LinearLayoutBuilder)
    {
        target.addTextView {
            val v = this
            v.setWidthMatchParent()
            v.setTextId (R.string.PasswordDialogTitle)
            v.setGravityCenter()
            v.setTextSize(20)
            v.setTypeFaceSansSerifBold()
            v.setTextColorId(R.color.DialogButton)
            v.setMarginBottom(10)
        }
    }

    private fun createDisplay (target: LinearLayoutBuilder)
    {
        target.addTextView {
            val v = this
            v.setWidthMatchParent()
            v.setGravityCenter()
            v.setText("")
            v.setTextSize(30)
            v.setMargins(2)
            v.setTextColorId(R.color.White)
            // shows one asterisk per entered digit
            v.addReceiver (content) { v.setText(it.map { "*" }.joinToString(separator="")) }
            v.setBackgroundGradient {
                val g = this
                g.setCornerRadius(5)
                g.setColorId(R.color.DialogButton)
                g.setStrokeId(1, R.color.KeyboardBackground)
            }
        }
    }

    private fun createNumberRow (target: LinearLayoutBuilder, fields: List<String>)
    {
        target.addLinearLayout {
            val v = this
            v.setOrientationHorizontal()
            v.setHeight(40)

            fields.forEach { createNumberButton (v, it) }
        }
    }

    private fun ViewBuilder.formatButton()
    {
        setLayoutWeight(1)
        setWidth(10)
        setHeightMatchParent()
        setMargins(2)
        setPadding(0, 5)
        setBackgroundStateList {
            val sl = this
            sl.addStatePressedGradient {
                val g = this
                g.setCornerRadius(5)
                g.setColorId(R.color.ButtonPressed)
            }
            sl.addStateWildcardGradient {
                val g = this
                g.setCornerRadius(5)
                g.setColorId(R.color.DialogButton)
            }
        }
    }

    private fun createNumberButton (target: LinearLayoutBuilder, label: String)
    {
        target.addTextView {
            val v = this
            v.formatButton()
            v.setGravityCenter()
            v.setIncludeFontPadding(false)
            v.setText(label)
            v.setTextColorId(R.color.BrightForeground)
            v.setTypeFaceSansSerifBold()
            v.setTextAutosize()

            v.setOnClickListener {
                // In setup mode each keystroke is stored at once, so the stored password always
                // matches the display, even if enter is never pressed.
                content.append(label)

                if (mode == PasswordMode.setup)
                    Password.set(content.get())
            }
        }
    }

    private fun createBackButton (target: LinearLayoutBuilder)
    {
        target.addImageView {
            val v = this
            v.formatButton()
            v.setDrawableId(R.drawable.actionback)

            v.setOnClickListener {
                // Back also stores the shortened value in setup mode, so the stored password
                // follows every edit.
                content.truncate()

                if (mode == PasswordMode.setup)
                    Password.set(content.get())
            }
        }
    }

    private fun createEnterButton (target: LinearLayoutBuilder)
    {
        target.addImageView {
            val v = this
            v.formatButton()
            v.setDrawableId(R.drawable.check)

            v.setOnClickListener {
                // Setup only closes here, because every key press has already stored the value.
                if (mode == PasswordMode.setup)
                    close.push(Unit)

                if (mode == PasswordMode.input)
                {
                    // An empty entry closes the dialog without a check or an error message.
                    if (content.get().isNotEmpty())
                    {
                        if (content.get().equals(Password.get()) || isCheatAvailable(content.get()))
                            // Settings open when the entry matches the stored password or today's
                            // solved count.
                            MainActivity.content.set(SettingsFragment())
                        else
                        {
                            val message = Resources.getString(R.string.PasswordErrorTitle)
                            MessageDialog(message).show()
                        }
                    }

                    // Runs in every input case, so the dialog also closes after the error message
                    // is shown.
                    close.push(Unit)
                }
            }
        }
    }

    // accepts today's solved count as password once more than 100 tasks were solved
    private fun isCheatAvailable (value: String): Boolean
    {
        try
        {
            val history = HistoryArea.monthHistory.get(DateTime.getDateNumber())
            // The elvis binds before the comparison, so a missing day counts as 0. With 120
            // solved, "120" is accepted, while exactly 100 never qualifies.
            return history?.solved ?: 0 > 100 && history?.solved.toString().equals(value)
        }
        catch (exception: Exception)
        {
            // Any failure during the lookup is logged and denies access.
            Logger.error(this, exception.toString())
            return false
        }
    }
}
