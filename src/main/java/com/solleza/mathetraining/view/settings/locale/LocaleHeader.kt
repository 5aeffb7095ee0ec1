/*
 * Builds the header of the language settings screen: a frame layout holding the "Language" title
 * text and a full-width horizontal row that places a spacer before a close icon. Clicking the icon
 * swaps the settings content back to the options screen.
 */
package com.solleza.mathetraining.view.settings.locale

import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.common.HeaderIconFormat
import com.solleza.mathetraining.view.common.HeaderTextFormat
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.options.OptionsFragment

class LocaleHeader : ViewSwitcherBuilder.Editor
{
    override fun edit(target: ViewSwitcherBuilder)
    {
        target.addFrameLayout {
            
            addTextView {
                add(HeaderTextFormat())
                setText(Resources.getString(R.string.TextLanguage))
            }
            
            addLinearLayout {
                setOrientationHorizontal()
                setWidthMatchParent()
                addSpacer()
                
                addImageView {
                    setId(R.id.LocaleCloseButton)
                    add(HeaderIconFormat())
                    setDrawableId(R.drawable.close)
                    setOnClickListener {
                        // Each click creates a new OptionsFragment rather than reusing an earlier
                        // instance.
                        SettingsFragment.content.set(
                            OptionsFragment()
                        )
                    }
                }
            }
        }
    }
}
