/*
 * Builds the options page inside a view switcher: a header, a scrollable list with the operation
 * and accessory sections, and a clickable version label. When the page is opened from anywhere
 * except its locale or statistics sub pages, it stores a fingerprint of all setting values in
 * oldSettings. The close button in OptionsHeader compares that fingerprint with a fresh one to
 * decide whether training progress must be reset. scrollPosition lives in the companion object so
 * the scroll offset survives a trip to a sub page and back.
 */
package com.solleza.mathetraining.view.settings.options

import android.os.Handler
import android.os.Looper
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.misc.BuildVariantHook
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.locale.LocaleFragment
import com.solleza.mathetraining.view.statistics.StatisticsFragment

internal class OptionsFragment : ViewSwitcherBuilder.Editor {
    companion object {
        /**
         * Updated by the scroll listener and reapplied after each build; the close button sets it
         * back to 0, so the next opening starts at the top.
         */
        var scrollPosition: Int = 0
        var oldSettings: String = ""
        /**
         * Concatenates each member's get() result with no separators, in a fixed order. Only
         * equality between two calls matters, so the order must stay the same for both snapshots.
         */
        fun changedIndicator(): String {
            val sb = StringBuilder()
            // compute changedSettings by create a string containing all setting values
            // to check some options need/ calles reset of quest
            Operations.members.forEach { sb.append(it.get()) }
            Addition.members.forEach { sb.append(it.get()) }
            Subtraction.members.forEach { sb.append(it.get()) }
            Multiplication.members.forEach { sb.append(it.get()) }
            Division.members.forEach { sb.append(it.get()) }
            return sb.append(Helping.get())
                    .append(Placeholders.get())
                    .append(Addition.carryOver.get())
                    .append(Subtraction.carryOver.get())
                    .append(InputMode.keyboard.get())
                    .append(InputMode.search.get())
                    .append(Division.withRest.get())
                    .toString()
        }
    }

    /**
     * current is the page being replaced: coming back from the locale page slides in from the
     * right, and from statistics it slides in from the left.
     */
    override fun edit(target: ViewSwitcherBuilder) = with(target) {
        when (current) {
            is LocaleFragment -> setAnimationFromRight()
            is StatisticsFragment -> setAnimationFromLeft()
        }
        // Snapshot taken on opening, compared by the close button; returning from a sub page keeps it.
        if (current !is LocaleFragment && current !is StatisticsFragment) oldSettings = changedIndicator()
        MainActivity.header.push(OptionsHeader())
        addFrameLayout {
            setWidthMatchParent()
            addLinearLayout {
                setOrientationVertical()
                addVerticalScrollView {
                    // A weight of 1 lets the scroll view fill the height the vertical layout has
                    // left over.
                    setLayoutWeight(1)
                    setId(R.id.OptionsContent)
                    setOnScrollYListener { scrollPosition = it }
                    // The restore is posted so it runs after this build has returned, once the
                    // content exists to be scrolled.
                    Handler(Looper.getMainLooper()).postDelayed(
                            { view.scrollY = scrollPosition }, 100)
                    addLinearLayout {
                        setPadding(2, 2)
                        setOrientationVertical()
                        add(OperationsSection())
                        add(Accessorys())
                        addTextView {
                            setWidthMatchParent()
                            setTypeFaceSansSerifBold()
                            setTextSize(16)
                            setTextColorId(R.color.OptionForeground)
                            setMarginBottom(40)
                            setMargins(5, 2)
                            setText(Resources.getString(R.string.TextAppVersion)
                                    + " 3.3")
                            // A click on the version label is handed to BuildVariantHook.
                            setOnClickListener { BuildVariantHook().onVersionNumberClicked() }
                        }
                        addView(50)
                    }
                }
            }
        }
    }
}
