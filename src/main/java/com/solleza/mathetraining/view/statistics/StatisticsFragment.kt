/*
 * Builds the statistics screen into a ViewSwitcherBuilder. It sets a from-right animation and
 * calls loadData on Scores and HistoryArea in the ThreadSwitch block, then in the onForeground
 * block pushes the header, counts the load and adds a scroll view with the history area above the
 * scores.
 */
package com.solleza.mathetraining.view.statistics

import com.solleza.framework.utils.IntOption
import com.solleza.framework.utils.ThreadSwitch
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity

class StatisticsFragment : ViewSwitcherBuilder.Editor {
	companion object {
		/**
		 * A counter under the key StatisticsFragmentLoaded that starts at 0 and goes up by one
		 * each time the onForeground block builds this screen.
		 */
		val loaded = IntOption("StatisticsFragmentLoaded", 0)
	}

	override fun edit(target: ViewSwitcherBuilder) {
		target.setAnimationFromRight()
		ThreadSwitch {
			Scores.loadData()
			HistoryArea.loadData()
		}.onForeground {
			MainActivity.header.push(StatisticsHeader())
			loaded.increase()
			target.addFrameLayout {
				setSizeMatchParent()
				addVerticalScrollView {
					setId(R.id.StatisticContent)
					addLinearLayout {
						setPadding(2)
						setOrientationVertical()
						add(HistoryArea())
						add(Scores())
						addView(20)
					}
				}
			}
		}.exec()
	}
}
