/*
 * Builds the training screen's header inside a view switcher: a frame holding the title, with a
 * horizontal row laid over it containing a menu icon, a spacer and two eye images. The menu icon
 * opens settings, or first asks for the password when one is stored. Tapping the eyes sets
 * StatisticsHeader's shared static fields and then switches to the statistics screen. Each eye is
 * aimed once when it is built and again on every LookAtNotifier notification.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.view.builders.FrameLayoutBuilder
import com.solleza.framework.view.builders.ImageViewBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.common.HeaderIconFormat
import com.solleza.mathetraining.view.common.HeaderTextFormat
import com.solleza.mathetraining.view.settings.PasswordDialog
import com.solleza.mathetraining.view.settings.PasswordMode
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.options.Password
import com.solleza.mathetraining.view.statistics.StatisticsFragment
import com.solleza.mathetraining.view.statistics.StatisticsHeader
import kotlin.math.atan

class TrainingHeader : ViewSwitcherBuilder.Editor
{
	override fun edit(target: ViewSwitcherBuilder)
	{
		target.addFrameLayout { frame ->

			createTitle(frame)

			// The row fills the frame's width, so the spacer pushes the eyes to the right edge
			// while the title sits underneath in the same frame.
			frame.addLinearLayout { layout ->

				layout.setOrientationHorizontal()
				layout.setWidthMatchParent()

				createMenuButton(layout)
				layout.addSpacer()
				createEyes(layout)
			}
		}
	}

	fun createMenuButton(target: LinearLayoutBuilder)
	{
		target.addImageView { button ->

			button.add(HeaderIconFormat())
			button.setId(R.id.TrainingHeaderMenuIcon)
			button.setDrawableId(R.drawable.menu)

			button.setOnClickListener()
			{
				// A non-empty stored password sends the user through PasswordDialog in input mode
				// instead of opening SettingsFragment at once.
				if(Password.get().isNotEmpty())
					PasswordDialog(PasswordMode.input).show()
				else
					MainActivity.content.set(SettingsFragment())
			}
		}
	}

	fun createTitle(target: FrameLayoutBuilder)
	{
		target.addTextView { title ->

			title.add(HeaderTextFormat())
			title.setId(R.id.TrainingHeaderText)
			title.setTextId(R.string.TrainingFragmentTitle)
		}
	}

	fun createEyes(target: LinearLayoutBuilder)
	{
		target.addLinearLayout { eyes ->

			eyes.setId(R.id.TrainingHeaderStatisticIcon)

			eyes.setOrientationHorizontal()
			eyes.setGravityCenter()
			eyes.setHeightMatchParent()
			eyes.setPaddingUx(0, 2)

			eyes.addImageView { imageView ->

				imageView.setHeightMatchParent()
				imageView.setAdjustViewBounds()

				// A starting rotation of 75 degrees, which stays in place if lookAt below cannot
				// compute a direction.
				imageView.view.rotation = 75.0F
				imageView.setDrawableId(R.drawable.eye)

				lookAt(imageView)
				// Re-aims this eye whenever LookAtNotifier fires; the second eye registers its own
				// receiver the same way.
				imageView.addReceiver(LookAtNotifier) { lookAt(imageView) }
			}

			eyes.addView(3)

			eyes.addImageView { imageView ->

				imageView.setHeightMatchParent()
				imageView.setAdjustViewBounds()
				imageView.view.rotation = 75.0F
				imageView.setDrawableId(R.drawable.eye)

				lookAt(imageView)
				imageView.addReceiver(LookAtNotifier) { lookAt(imageView) }
			}

			eyes.setOnClickListener()
			{
				// Both shared fields are assigned before StatisticsFragment is shown, so the
				// statistics header offers sharing and its close action returns to a new
				// TrainingFragment.
				StatisticsHeader.showShareButton = true
				StatisticsHeader.closeAction     = { MainActivity.content.set(TrainingFragment()) }

				MainActivity.content.set(StatisticsFragment())
			}

			eyes.setBackgroundStateList { states ->
				states.addStatePressedGradient { gradient -> gradient.setColorId(R.color.ButtonPressed)		}
			}
		}
	}

	// Turns the eye towards the point reported by LookAtNotifier, measured from the right screen edge
	fun lookAt(target: ImageViewBuilder)
	{
		val deltaX = MainActivity.metrics.widthPixels.toDouble() - LookAtNotifier.x.toDouble()
		val deltaY = LookAtNotifier.y.toDouble()

		// Only points left of the right edge and below the top change the rotation; otherwise the
		// previous angle stays. Example: width 1080, x 80 and y 1000 give deltaX 1000, an angle of
		// 45 and a rotation of 135.
		if(deltaX > 0 && deltaY > 0)
		{
			val angle  = Math.toDegrees(atan(deltaY / deltaX))
			target.view.rotation  = 180F - angle.toFloat()
		}
	}
}
