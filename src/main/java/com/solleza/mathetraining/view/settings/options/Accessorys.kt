/*
 * Fills a vertical layout builder with the options screen, in this order: a heading, three boolean
 * checkboxes and a password checkbox, a row of background color buttons, two input method
 * checkboxes, then links to statistics and to the store. Each color button subscribes to
 * ThemeColor through addReceiver to pick its check or blank drawable, and sets ThemeColor when
 * clicked. The statistics link sets StatisticsHeader's shared fields before replacing
 * SettingsFragment's content, so that close returns to a new OptionsFragment.
 */
package com.solleza.mathetraining.view.settings.options

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.common.Header1
import com.solleza.mathetraining.view.common.Header2
import com.solleza.mathetraining.view.settings.PasswordCheckbox
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.statistics.StatisticsFragment
import com.solleza.mathetraining.view.statistics.StatisticsHeader
import com.solleza.mathetraining.view.training.InfoLine

class Accessorys : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder)
    {
        target.add(Header1(R.string.TextOptions))
        target.add(
            BooleanCheckbox(
                Placeholders,
                R.string.TextPlaceholders
            )
        )
        target.add(
            BooleanCheckbox(
                Helping,
                R.string.SettingsTipps
            )
        )
        target.add(
            BooleanCheckbox(
                InfoLine.option,
                R.string.TextTimer
            )
        )
        target.add(PasswordCheckbox())
        setupBackground(target)
        setupInputMethod(target)
        target.addView(50)
        target.add(
            FunctionLink(
                R.string.StatisticFragmentTitle,
                R.id.StatisticLink
            ) {
                // Both StatisticsHeader fields are assigned before the content switch, so they are
                // already set when StatisticsFragment is shown.
                StatisticsHeader.showShareButton = false
                StatisticsHeader.closeAction = {
                    SettingsFragment.content.set(
                        OptionsFragment()
                    )
                }
                SettingsFragment.content.set(
                    StatisticsFragment()
                )
            }
        )
        target.add(
            FunctionLink(
                R.string.TextStoreLink,
                R.id.PlaystoreLink
            ) {
                visitPlaystore()
            }
        )
    }
    
    private fun visitPlaystore()
    {
        // MainActivity.instance serves as the context that starts either store intent.
        val parent = MainActivity.instance
        try
        {
            parent.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "market://details?id=" + "com.solleza.mathe.mathetraining"
                    )
                )
            )
        }
        catch (e: ActivityNotFoundException)
        {
            // Reached when no activity handles the market: URI; it opens the web store page for
            // the same package id instead, and this call has no catch of its own.
            parent.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + "com.solleza.mathe.mathetraining"
                    )
                )
            )
        }
    }
    
    private fun setupBackground(target: LinearLayoutBuilder)
    {
        target.addView(20)
        target.add(Header2(R.string.SettingsBackground))
        target.addLinearLayout {
            setId(R.id.BackgroundColorButtonList);
            setOrientationHorizontal()
            // One button per entry in ThemeColor.options, in list order; Color.parseColor throws
            // IllegalArgumentException for any entry it cannot parse.
            ThemeColor.options.forEach {
                setupBackgroundCheckBox(this, Color.parseColor(it))
            }
        }
    }
    
    private fun setupInputMethod(target: LinearLayoutBuilder)
    {
        target.addView(20)
        target.add(Header2(R.string.InputMethod))
        // Both checkboxes pass InputMode as their group alongside their own option, keyboard and
        // search respectively.
        target.add(
            BooleanCheckboxGroup(
                InputMode.keyboard,
                InputMode,
                R.string.InputKeyboard
            )
        )
        target.add(
            BooleanCheckboxGroup(
                InputMode.search,
                InputMode,
                R.string.InputSearch
            )
        )
    }
    
    private fun setupBackgroundCheckBox(target: LinearLayoutBuilder, color: Int)
    {
        target.addImageView {
            setId(R.id.BackgroundColorButton)
            setSize(30);
            setMargins(2);
            
            // The receiver compares the current theme color with this button's color, so only
            // matching buttons show the check; duplicate entries in ThemeColor.options would all
            // show it.
            addReceiver(ThemeColor) {
                if (it == color)
                    setDrawableId(R.drawable.check);
                else
                    setDrawableId(R.drawable.blank);
            }
            
            setBackgroundGradient {
                setCornerRadius(5)
                
                // The fill is the button color brightened twofold, for example (51, 102, 153)
                // becomes (102, 204, 255), because 306 is clamped to 255.
                this.color = manipulateColor(
                    color,
                    2.0f
                )
                
                setStrokeId(
                    1,
                    R.color.BrightForeground
                )
            }
            
            setOnClickListener {
                // The raw parsed color is stored, not the brightened fill, and that raw value is
                // what the receiver above compares against.
                ThemeColor.set(color);
            }
        }
    }
    
    // Scales the RGB channels by factor, each clamped to 255; alpha is kept.
    fun manipulateColor(color: Int, factor: Float): Int
    {
        val a = Color.alpha(color)
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        // Only the upper bound is clamped; with factor 0.5, red 201 gives Math.round(100.5) = 101.
        return Color.argb(
            a,
            Math.min(r, 255),
            Math.min(g, 255),
            Math.min(b, 255)
        )
    }
}
