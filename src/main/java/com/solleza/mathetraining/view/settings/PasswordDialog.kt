/*
 * Builds a modal PIN keypad dialog that either edits the stored password as digits are typed
 * (setup mode) or checks a typed entry before opening the settings screen (input mode). The
 * content observable holds the digits entered so far. The digit and back buttons change it, the
 * display redraws from it through its receiver, and the enter button ends the dialog by pushing to
 * the close notifier. Each show() call creates a new Dialog, but all of them share this instance's
 * content and close notifier.
 */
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

class PasswordDialog(val mode: PasswordMode) {

    /**
     * In setup mode the buffer starts with the stored password, so the keypad extends or shortens
     * it; any other mode starts empty.
     */
    private val content = StringObservable(
            when (mode) 
            {
                PasswordMode.setup -> Password.get()
                else               -> ""
            })

    /**
     * The button builders never hold the Dialog, so every path that ends it pushes here and the
     * receiver attached in show() dismisses it.
     */
    private val close = Notifier<Unit>()


    fun show()
    {
        show(MainActivity.instance)
    }

    private fun show (context: MainActivity)
    {
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // With cancelling off, the back key and taps outside do not close the dialog; only the
        // enter button's close push does.
        dialog.setCancelable(false)

        val view = context.createFrameLayout {
            addReceiver(close) { dialog.dismiss() }
            setPadding(10)
            setBackgroundGradient {
                setCornerRadius(5)
                setColorId(R.color.White)
            }
            addLinearLayout {
                setWidth(200)
                setOrientationVertical()

                // The children stack top to bottom: title, masked display, the 1–9 rows, then a
                // bottom row of back, 0 and enter.
                createTitle(this)

                createDisplay(this)

                createNumberRow (this, listOf("1", "2", "3"))
                createNumberRow (this, listOf("4", "5", "6"))
                createNumberRow (this, listOf("7", "8", "9"))

                addLinearLayout {
                    setOrientationHorizontal()
                    setHeight(40)

                    createBackButton(this)
                    createNumberButton(this, "0")
                    createEnterButton(this)
                }
            }
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun createTitle (target: LinearLayoutBuilder)
    {
        target.addTextView {
            setWidthMatchParent()
            setTextId (R.string.PasswordDialogTitle)
            setGravityCenter()
            setTextSize(20)
            setTypeFaceSansSerifBold()
            setTextColorId(R.color.DialogButton)
            setMarginBottom(10)
        }
    }

    private fun createDisplay (target: LinearLayoutBuilder)
    {
        target.addTextView {
            setWidthMatchParent()
            setGravityCenter()
            setText("")
            setTextSize(30)
            setMargins(2)
            setTextColorId(R.color.White)
            // shows one asterisk per entered digit
            addReceiver (content) { setText(it.map { "*" }.joinToString(separator="")) }
            setBackgroundGradient {
                setCornerRadius(5)
                setColorId(R.color.DialogButton)
                setStrokeId(1, R.color.KeyboardBackground)
            }
        }
    }

    private fun createNumberRow (target: LinearLayoutBuilder, fields: List<String>)
    {
        target.addLinearLayout {
            setOrientationHorizontal()
            setHeight(40)

            fields.forEach { createNumberButton (this, it) }
        }
    }

    private fun ViewBuilder.formatButton()
    {
        // Weight 1 with a small nominal width lets every button in a row take an equal share of
        // the row.
        setLayoutWeight(1)
        setWidth(10)
        setHeightMatchParent()
        setMargins(2)
        setPadding(0, 5)
        setBackgroundStateList {
            addStatePressedGradient {
                setCornerRadius(5)
                setColorId(R.color.ButtonPressed)
            }
            addStateWildcardGradient {
                setCornerRadius(5)
                setColorId(R.color.DialogButton)
            }
        }
    }

    private fun createNumberButton (target: LinearLayoutBuilder, label: String)
    {
        target.addTextView {
            formatButton()
            setGravityCenter()
            setIncludeFontPadding(false)
            setText(label)
            setTextColorId(R.color.BrightForeground)
            setTypeFaceSansSerifBold()
            setTextAutosize()

            setOnClickListener {
                // The shown code sets no length limit, so any number of digits can be appended.
                content.append(label)

                // Setup saves after every keypress, so the stored password matches the display
                // even if enter is never pressed.
                if (mode == PasswordMode.setup)
                    Password.set(content.get())
            }
        }
    }

    private fun createBackButton (target: LinearLayoutBuilder)
    {
        target.addImageView {
            formatButton()
            setDrawableId(R.drawable.actionback)

            setOnClickListener {
                content.truncate()

                // Setup saves the shortened value at once, just like a digit press.
                if (mode == PasswordMode.setup)
                    Password.set(content.get())
            }
        }
    }

    private fun createEnterButton (target: LinearLayoutBuilder)
    {
        target.addImageView {
            formatButton()
            setDrawableId(R.drawable.check)

            setOnClickListener {
                // In setup mode the value was already saved on each keypress, so enter only closes
                // the dialog.
                if (mode == PasswordMode.setup)
                    close.push(Unit)

                if (mode == PasswordMode.input)
                {
                    // An empty entry closes the dialog with no error message and no navigation.
                    if (content.get().isNotEmpty())
                    {
                        // Opens settings on an exact match with the stored password or when
                        // isCheatAvailable accepts the entry.
                        if (content.get().equals(Password.get()) || isCheatAvailable(content.get()))
                            MainActivity.content.set(SettingsFragment())
                        else
                        {
                            val message = Resources.getString(R.string.PasswordErrorTitle)
                            MessageDialog(message).show()
                        }
                    }

                    // Runs in every input-mode case, so the dialog closes even after a wrong entry
                    // has raised the error message.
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
            // Looks up today's entry; a missing entry yields null and counts as 0 solved below.
            val history = HistoryArea.monthHistory.get(DateTime.getDateNumber())
            // Elvis binds tighter than >, so this reads (solved ?: 0) > 100. Example: solved 123
            // accepts "123"; solved 80 rejects every entry.
            return history?.solved ?: 0 > 100 && history?.solved.toString().equals(value)
        }
        catch (exception: Exception)
        {
            // Any exception during the lookup is logged and the entry is rejected.
            Logger.error(this, exception.toString())
            return false
        }
    }
}
