/*
 * Builds the app's single screen in code: a themed background image, a column with a fixed-height
 * header switcher above a content switcher, and a transparent touch overlay on top. Shared state
 * sits in the companion: header and content observables feed editors to the two switchers, queued
 * tasks get started against the activity, and foregrounded follows resume and pause. The
 * companion's instance and metrics only match the real activity and display once createLayout has
 * run.
 */
package com.solleza.mathetraining.view

import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import com.solleza.framework.events.BooleanObservable
import com.solleza.framework.events.Notifier
import com.solleza.framework.events.Observable
import com.solleza.framework.utils.ActivityTask
import com.solleza.framework.utils.Logger
import com.solleza.framework.view.BaseActivity
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.misc.Consent
import com.solleza.mathetraining.view.common.EmptyView
import com.solleza.mathetraining.view.settings.options.ThemeColor
import com.solleza.mathetraining.view.training.LookAtNotifier
import com.solleza.mathetraining.view.training.TrainingFragment

class MainActivity: BaseActivity() {

    companion object {
        /**
         * Starts as a bare constructed object and is replaced by the live activity in
         * createLayout.
         */
        var instance = MainActivity()
        /**
         * Filled by getMetrics in createLayout; read earlier, it holds default values.
         */
        val metrics = DisplayMetrics()

        val content = Observable<ViewSwitcherBuilder.Editor>(TrainingFragment())
        val header = Observable<ViewSwitcherBuilder.Editor>(EmptyView())

        var foregrounded = BooleanObservable(false)

        val tasks = Notifier<ActivityTask>()
    }

    override fun createLayout(): View {
        // Assigned first so the companion reference points at this activity before the rest of the
        // layout is built.
        instance = this
        Consent.check()
        windowManager.defaultDisplay.getMetrics(metrics)
        return createFrameLayout {
            // thisMainActivity() is used because inside the builder lambda `this` is the builder,
            // not the activity.
            addReceiver(tasks) { it.start(thisMainActivity()) }
            addReceiver(ThemeColor) { setBackgroundColor(it) }
            addImageView {
                setDrawableId(R.drawable.background)
                setScaleTypeCenterCrop()
            }
            addLinearLayout {
                setOrientationVertical()
                setSizeMatchParent()
                createHeader(this)
                createContent(this)
            }
            addFrameLayout {
                // transparent overlay: reports touch-down positions and lets the event pass through
                onTouchListener = { _, event ->
                    if (event != null) {
                        Logger.info(this, event.toString())
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            LookAtNotifier.push(event.x, event.y)
                        }
                    }
                    false
                }
            }
        }
    }

    fun createHeader(target : LinearLayoutBuilder) {
        target.addFrameLayout {
            setHeightUx(12)
            setWidthMatchParent()
            addViewSwitcher {
                setBackgroundColorId(R.color.TitleBackground)
                setSizeMatchParent()
                // EmptyView values are skipped, so the header switcher keeps whatever it already
                // shows.
                addReceiver(header) { if (it !is EmptyView) { add(it) } }
            }
        }
    }

    fun createContent(target : LinearLayoutBuilder) {
        target.addFrameLayout {
            // Weight 1 lets the content take all height left below the 12-unit header.
            setLayoutWeight(1)
            setWidthMatchParent()
            addViewSwitcher {
                setSizeMatchParent()
                addReceiver(content) { add(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Stays true between onResume and onPause.
        foregrounded.set(true)
    }

    override fun onPause() {
        super.onPause()
        foregrounded.set(false)
    }

    fun thisMainActivity() = this
}
