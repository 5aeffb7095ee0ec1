/*
 * Builds a settings screen that lists the app's languages as a scrollable grid of image buttons
 * and lets the user pick one. When the switcher calls edit, it pushes a header, builds a scroll
 * view around a vertical layout and hands that layout to createLocales, which fills it with rows
 * of four cells via createLocaleButton. A tap stores the chosen code in the shared code option,
 * overrides the framework locale and swaps the settings content back to OptionsFragment. Each
 * button's border listens to the same code option, so only the matching button shows a highlighted
 * stroke.
 */
package com.solleza.mathetraining.view.settings.locale

import com.solleza.framework.Framework
import com.solleza.framework.utils.IntOption
import com.solleza.framework.utils.Resources
import com.solleza.framework.utils.StringOption
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.options.OptionsFragment

class LocaleFragment : ViewSwitcherBuilder.Editor
{
    override fun edit(target: ViewSwitcherBuilder)
    {
        // The left-side animation is set only when returning from OptionsFragment; any other
        // predecessor keeps the switcher's current animation.
        if (target.current is OptionsFragment) {
            target.setAnimationFromLeft()
        }

        // Counts how often this screen has been opened; the counter lives in the companion, so it
        // is shared by all instances.
        loaded.increase()

        // A new LocaleHeader is pushed on every edit call, so opening the screen twice pushes two
        // headers.
        MainActivity.header.push(LocaleHeader())

        target.addFrameLayout {

            addVerticalScrollView {

                setSizeMatchParent()

                addLinearLayout {

                    setOrientationVertical()
                    setPadding(20)

                    // Rows are added to this vertical layout, so they stack top to bottom and
                    // scroll together.
                    createLocales(this)
                }
            }
        }
    }

    fun createLocales(target: LinearLayoutBuilder)
    {
        // The order of this list is the display order, left to right and then top to bottom; it is
        // mutable because the loop below consumes it from the front.
        val list: MutableList<Type> = mutableListOf(
            Type(
                "ar",
                R.drawable.locale_ar
            ),
            Type(
                "bg",
                R.drawable.locale_bg
            ),
            Type(
                "bs",
                R.drawable.locale_bs
            ),
            Type(
                "cs",
                R.drawable.locale_cs
            ),
            Type(
                "da",
                R.drawable.locale_da
            ),
            Type(
                "de",
                R.drawable.locale_de
            ),
            Type(
                "el",
                R.drawable.locale_el
            ),
            Type(
                "en",
                R.drawable.locale_en
            ),
            Type(
                "eo",
                R.drawable.locale_eo
            ),
            Type(
                "es",
                R.drawable.locale_es
            ),
            Type(
                "fi",
                R.drawable.locale_fi
            ),
            Type(
                "fr",
                R.drawable.locale_fr
            ),
            Type(
                "hi",
                R.drawable.locale_hi
            ),
            Type(
                "in",
                R.drawable.locale_in
            ),
            Type(
                "it",
                R.drawable.locale_it
            ),
            Type(
                "ja",
                R.drawable.locale_ja
            ),
            Type(
                "ka",
                R.drawable.locale_ka
            ),
            Type(
                "lt",
                R.drawable.locale_lt
            ),
            Type(
                "lv",
                R.drawable.locale_lv
            ),
            Type(
                "mn",
                R.drawable.locale_mn
            ),
            Type(
                "no",
                R.drawable.locale_no
            ),
            Type(
                "pl",
                R.drawable.locale_pl
            ),
            Type(
                "pt",
                R.drawable.locale_pt
            ),
            Type(
                "ro",
                R.drawable.locale_ro
            ),
            Type(
                "ru",
                R.drawable.locale_ru
            ),
            Type(
                "sv",
                R.drawable.locale_sv
            ),
            Type(
                "sr",
                R.drawable.locale_sr
            ),
            Type(
                "sw",
                R.drawable.locale_sw
            ),
            Type(
                "th",
                R.drawable.locale_th
            ),
            Type(
                "tr",
                R.drawable.locale_tr
            ),
            Type(
                "uk",
                R.drawable.locale_uk
            ),
            Type(
                "zh",
                R.drawable.locale_zh
            )
        )

        // With the 32 codes above this gives 8 full rows; with 30 codes the last row would hold 2
        // buttons and 2 empty cells.
        val numberOfColumns = 4

        // each row takes the next locales off the list; empty cells keep the column widths
        while (list.size > 0) {
            target.addLinearLayout {

                setOrientationHorizontal()

                for (index in 0 until numberOfColumns) {
                    // Each pass takes at most one locale, so the outer loop ends once the list is
                    // empty and never adds an empty row.
                    if (list.size > 0) {
                        createLocaleButton(this, list[0])
                        list.removeAt(0)
                    }
                    else {
                        // The filler uses the same weight and width as a button, so a short last
                        // row keeps its buttons the same size as the rows above.
                        addFrameLayout {

                            setLayoutWeight(1)
                            setWidth(100)
                        }
                    }
                }
            }
        }
    }

    fun createLocaleButton(target: LinearLayoutBuilder, locale: Type)
    {
        target.addFrameLayout {

            // Every locale button gets this same id.
            setId(R.id.LocaleSelectButton)

            setLayoutWeight(1)
            setWidth(100)
            setPadding(10)

            addFrameLayout {

                setSizeMatchParent()
            }

            addLinearLayout {

                setOrientationVertical()

                addImageView {

                    setAdjustViewBounds()
                    setDrawableId(locale.image)
                }

                addTextView {

                    setWidthMatchParent()
                    setGravityCenter()
                    setTypeFaceSansSerifBold()
                    setText(locale.code)
                    setTextColorId(R.color.White)
                }
            }

            setOnClickListener {

                // The border receivers registered below read this option, so setting it here is
                // what moves the highlight to this button.
                code.set(locale.code)

                Framework.overrideLocale(locale.code)

                // Leaving the screen goes to OptionsFragment, whose return path is the one that
                // triggers the left animation in edit.
                SettingsFragment.content.set(OptionsFragment())
            }

            setBackgroundStateList {

                // While pressed, every button shows the highlight stroke, whether or not it is the
                // selected one.
                addStatePressedGradient {

                    setCornerRadius(10)
                    setStrokeId(3, R.color.ButtonPressed)
                }

                addStateWildcardGradient {

                    setCornerRadius(10)

                    // highlight the button of the currently selected language
                    this@addFrameLayout.addReceiver(code) {

                        // This is a substring test on the stored value; since all codes here are
                        // two distinct letters, a stored "de" highlights only the "de" button.
                        if (code.contains(locale.code)) {
                            setStrokeId(3, R.color.ButtonPressed)
                        }
                        else {
                            // A transparent stroke of the same width keeps unselected buttons the
                            // same size as the highlighted one.
                            setStrokeId(3, R.color.Transparent)
                        }
                    }
                }
            }
        }
    }

    companion object
    {
        val loaded: IntOption = IntOption("LocaleFragmentLoaded", 0)

        // Before any tap, the value comes from the LanguageCode string resource, so the initially
        // highlighted button is whichever code that resource contains.
        val code: StringOption = StringOption(
            "LanguageCode",
            Resources.getString(R.string.LanguageCode)
        )
    }
}
