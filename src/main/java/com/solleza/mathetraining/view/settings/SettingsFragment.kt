/*
 * Builds the settings screen inside a view switcher. It picks a slide direction from the screen
 * currently shown, adds one to a stored open counter, and resets the shared content observable to
 * a new OptionsFragment. It then stacks a weighted inner switcher above a banner ad. The switcher
 * adds whatever editor content publishes, so code setting content swaps the inner page. Each edit
 * call returns it to the options page.
 */
package com.solleza.mathetraining.view.settings

import android.os.Handler
import android.os.Looper
import com.solleza.framework.events.Observable
import com.solleza.framework.utils.IntOption
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.options.OptionsFragment
import com.solleza.mathetraining.view.statistics.StatisticsFragment
import com.solleza.mathetraining.view.training.TrainingFragment

open class SettingsFragment : ViewSwitcherBuilder.Editor {
	override fun edit(target: ViewSwitcherBuilder) {
		// Arriving from training or statistics slides in from the left, while rebuilding settings
		// over itself slides in from the right; any other current screen keeps the existing
		// animation.
		when (target.current) {
			is TrainingFragment -> target.setAnimationFromLeft()
			is SettingsFragment -> target.setAnimationFromRight()
			is StatisticsFragment -> target.setAnimationFromLeft()
		}
		// Add the layouts and elements.
		loaded.increase()
		content.set(OptionsFragment())
		target.addFrameLayout {
			setSizeMatchParent()
			addLinearLayout {
				setSizeMatchParent()
				setOrientationVertical()
				addViewSwitcher {
					setWidthMatchParent()
					// Weight 1 lets the inner switcher take all height left over after the banner.
					setLayoutWeight(1)
					addReceiver(content) {
						add(it)
					}
				}
				addBanner(this)
			}
		}
	}

	// Banner ad below the settings content, loaded with a short delay.
	internal fun addBanner(target: LinearLayoutBuilder) {
		target.addRelativeLayout {
			setBackgroundColorId(R.color.TitleBackground)
			setWidthMatchParent()
			setMinimumHeight(60)
			setPadding(0, 5, 0, 0)
			setGravityCenter()
			addAdView {
				setWidthMatchParent()
				setBannerAutoSize(MainActivity.metrics)
				setBannerId(R.string.BannerId)
				// loadAd is posted to the main looper and runs 500 ms later, after edit has
				// returned.
				Handler(Looper.getMainLooper()).postDelayed({
					loadAd()
				}, 500L)
			}
		}
	}

	companion object {
		val loaded: IntOption = IntOption("SettingsFragmentLoaded", 0)
		val content: Observable<ViewSwitcherBuilder.Editor> = Observable(OptionsFragment())
		var bannerEnabled = true
	}
}
