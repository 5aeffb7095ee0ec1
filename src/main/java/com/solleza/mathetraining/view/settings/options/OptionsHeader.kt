/*
 * Builds the options header: a title text with a row of buttons laid over it. The locale button
 * swaps SettingsFragment's content to the locale page. The close button compares
 * OptionsFragment.oldSettings with a fresh changedIndicator() result. If they differ, it clears
 * the score counters, the info line and the training state, and then shows the training page.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.common.HeaderIconFormat
import com.solleza.mathetraining.view.common.HeaderTextFormat
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.locale.LocaleFragment
import com.solleza.mathetraining.view.training.InfoLine
import com.solleza.mathetraining.view.training.ScoreView
import com.solleza.mathetraining.view.training.TrainingFragment
import com.solleza.mathetraining.view.MainActivity

internal class OptionsHeader : ViewSwitcherBuilder.Editor {
    override fun edit(target: ViewSwitcherBuilder) = with(target) {
        // A frame layout stacks the title and the button row on top of each other.
        addFrameLayout {
            addTextView {
                add(HeaderTextFormat())
                setText(Resources.getString(R.string.SettingsFragmentTitle))
            }
            addLinearLayout {
                setOrientationHorizontal()
                setWidthMatchParent()
                createLocaleButton(this)
                // The spacer pushes the close button to the far end of the row, away from the
                // locale button.
                addSpacer()
                createCloseButton(this)
            }
        }
    }

    fun createLocaleButton(target: LinearLayoutBuilder) = target.run {
        addImageView {
            add(HeaderIconFormat())
            setId(R.id.OptionsLocaleButton)
            setWidthWrapContent()
            setAdjustViewBounds()
            setDrawableId(R.drawable.globe)
            setOnClickListener { SettingsFragment.content.set(LocaleFragment()) }
        }
    }

    fun createCloseButton(target: LinearLayoutBuilder) = target.run {
        addImageView {
            add(HeaderIconFormat())
            setId(R.id.OptionsCloseButton)
            setDrawableId(R.drawable.close)
            setOnClickListener {
                // Switching a setting and then switching it back gives equal strings, so no reset
                // happens.
                if (OptionsFragment.oldSettings != OptionsFragment.changedIndicator()) {
                    ScoreView.solved.reset()
                    ScoreView.failed.set(0)
                    InfoLine.content.set(0)
                    TrainingFragment.reset()
                }
                // This is cleared only when the page is closed, so moving between sub pages keeps
                // the scroll offset.
                OptionsFragment.scrollPosition = 0
                MainActivity.content.set(TrainingFragment())
            }
        }
    }
}
