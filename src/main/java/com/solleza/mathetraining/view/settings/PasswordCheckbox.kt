/*
 * Builds a settings row with a bordered image and a bold protection label. The image shows the
 * check drawable while the Password option holds a non-empty value, and the blank drawable
 * otherwise. Tapping the row opens a PasswordDialog in setup mode.
 */
package com.solleza.mathetraining.view.settings

import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.settings.options.Password

class PasswordCheckbox : LinearLayoutBuilder.Editor {
	override fun edit(target: LinearLayoutBuilder) {

		// Simple clickable view with a checkbox and a label
		target.addLinearLayout {
			setOrientationHorizontal()
			setMarginTop(5)
			setGravityTop()
			addImageView {
				setSize(30)
				setMargins(2)
				addReceiver(Password) {
					if (it.isNotEmpty())
						setDrawableId(R.drawable.check)
					else
						setDrawableId(R.drawable.blank)
				}
				setBackgroundGradient {
					setCornerRadius(5)
					setStrokeId(1, R.color.BrightForeground)
				}
			}
			addTextView {
				setMargins(5, 2)
				setTextColorId(R.color.BrightForeground)
				setTextSize(20)
				setTypeFaceSansSerifBold()
				setText(Resources.getString(R.string.TextSettingsProtection))
				setTypeFaceSansSerifBold()
			}
			addSpacer()
			// The listener sits on the whole horizontal row, so a tap on the image or the label
			// opens the dialog.
			setOnClickListener {
				PasswordDialog(PasswordMode.setup).show()
			}
		}
	}

	companion object
}
