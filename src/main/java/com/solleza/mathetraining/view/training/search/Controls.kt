/*
 * Builds the control row for a search-style training mode: a hint naming the character to find,
 * plus an optional help button. The shared observable search holds that target, and searchNext
 * sets it to a random unsolved button's content, or finishes the board when none are left.
 * createSearchHint picks a first target and binds a label to search, so each later change updates
 * the label. The help button spends one help, fills helpers through initHelp and turns help mode
 * on.
 */
package com.solleza.mathetraining.view.training.search

import android.widget.RelativeLayout
import com.solleza.framework.Framework
import com.solleza.framework.events.Observable
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.view.settings.options.Helping
import com.solleza.mathetraining.view.training.ButtonFormat
import com.solleza.mathetraining.view.training.ControlsFragment
import com.solleza.mathetraining.view.training.ForwardFragment
import com.solleza.mathetraining.view.training.TrainingFragment
import java.util.Collections

class Controls : ControlsFragment() {

	companion object {
		// '*' means no character has been picked to search for yet
		val search =
			Observable('*')

		/**
		 * Holds one or two unsolved buttons. The first always matches the target. The second is a
		 * random non-matching one, or a second match when every unsolved button matches.
		 */
		val helpers: Observable<List<Character>> = Observable(emptyList())

		fun initHelp() {
			val matching = ArrayList<Character>()
			val others = ArrayList<Character>()
			for (character in TrainingFragment.buttons()) {
				// A solution of '?' marks a button as still unsolved, so solved buttons are never
				// offered.
				if (character.solution == '?') {
					if (search.contains(character.content)) matching.add(character)
					else others.add(character)
				}
			}

			// With no match, helpers keeps its old value. Example: matches [A] and others [B, C]
			// give helpers [A, B] or [A, C], depending on the shuffle.
			if (matching.size > 0) {
				if (others.size > 0) {
					Collections.shuffle(others, Framework.random)
					helpers.set(listOf(matching[0], others[0]))
				} else if (matching.size > 1) {
					helpers.set(listOf(matching[0], matching[1]))
				} else {
					helpers.set(listOf(matching[0]))
				}
			}
		}

		fun searchNext() {
			val unsolved = ArrayList<Character>()
			for (character in TrainingFragment.buttons()) if (character.solution == '?') unsolved.add(character)

			if (unsolved.size > 0) {
				// Shuffling and then taking the first element picks a random unsolved button.
				Collections.shuffle(unsolved, Framework.random)
				search.set(unsolved[0].content)
			} else {
				SearchModeBoard.state.set(SearchModeBoard.State.FINISHED)
				TrainingFragment.solve()
			}
		}
	}

	override fun edit(target: ViewSwitcherBuilder) {
		// Content that follows a ForwardFragment slides in from the right.
		if (target.current is ForwardFragment) target.setAnimationFromRight()

		target.addFrameLayout {
			setSizeMatchParent()
			addLinearLayout {
				setOrientationHorizontal()
				setWidthMatchParent()
				createSearchHint(this)
				createHelpButton(this)
			}
		}
	}

	fun createSearchHint(target: LinearLayoutBuilder) {
		// A target is chosen only while none is set, so rebuilding the view keeps the current one.
		if (search.contains('*')) searchNext()

		target.addRelativeLayout {
			setSizeWrapContent()
			setGravityCenter()
			add(ButtonFormat())
			setHeightMatchParent()

			// Both boxes get width 10 with weights 5 and 1, so the spare space is split about 5:1
			// between hint and help button.
			setWidth(10)
			setLayoutWeight(5)
			addRelativeLayout {
				setHeightMatchParent()
				setMarginsUx(8, 2)

				addTextView {
					setText(Resources.getString(R.string.TextSearchFor))
					setMaxLines(2)
					setTypeFaceSansSerifBold()
					setTextColorId(R.color.DarkForeground)
					setTextSizeUx(8)
					setGravityRight()
					setId(R.id.SearchHintText)
					setRelativeLayoutParams {
						// The text sits left of the number, and both align to the bottom, so the
						// number stays at the row's end.
						addRule(RelativeLayout.LEFT_OF, R.id.SearchHintNumber)
						addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
					}
				}

				addTextView {
					setTypeFaceSansSerifBold()
					setTextColorId(R.color.DarkForeground)
					setTextSizeUx(18)
					setMarginsUx(5, 0, 0, 0)

					setId(R.id.SearchHintNumber)
					setRelativeLayoutParams {
						addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
						addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
					}

					addReceiver(search) {
						setText("" + it)
					}
				}

			}
		}
	}

	fun createHelpButton(target: LinearLayoutBuilder) {
		// With help disabled the button is not built, and the hint fills the row alone.
		if (!Helping.get()) return

		target.addFrameLayout {
			add(ButtonFormat())
			setHeightMatchParent()

			setWidth(10)
			setLayoutWeight(1)
			addImageView {
				setAdjustViewBounds()
				setSizeMatchParent()
				setDrawableId(R.drawable.actionhelp)
			}

			addRelativeLayout {
				setSizeMatchParent()
				setGravityBottomRight()
				addTextView {
					setTextSizeUx(6)
					setMargins(5)
					setFontId(R.font.nunito_bold)
					setTextColorId(R.color.DarkForeground)

					addReceiver(TrainingFragment.helpCount) {
						setText("" + it)
					}
				}
			}

			setOnClickListener {
				// A click does nothing while help mode is on or no helps remain. Otherwise the
				// count drops by one, for example from 3 to 2.
				if (!(TrainingFragment.helpMode.get()) && TrainingFragment.helpCount.get() > 0) {
					initHelp()
					TrainingFragment.helpCount.increase(-1)
					TrainingFragment.helpMode.set(true)
				}
			}
		}
	}
}
