/*
 * Shows a training timer and a statistics hint in a horizontal bar. A background thread, started
 * when the companion is first initialised, adds one to the shared counter content about every
 * second, but only while four checks all hold. The timer text receives each counter value and
 * shows it as a duration, or blank when the option is off. The hint starts hidden and is shown
 * once TrainingFragment.loaded is between 10 and 15.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.events.IntObservable
import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.Text
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.statistics.StatisticsFragment

class InfoLine : LinearLayoutBuilder.Editor
{
    companion object
    {
        // content is initialised before option, so the thread relies on its first one-second sleep
        // to pass before it reads option.
        val content = createThread()
        val option = BooleanOption("TimerOn", true)

        // counts seconds while a training is shown and the app is in the foreground
        private fun createThread() : IntObservable
        {
            val result = IntObservable(0)

            Thread {

                // The loop has no exit, and the thread is not stored, so counting lasts as long as
                // the process.
                while (true)
                {
                    Thread.sleep(1000)

                    Logger.info(this, "update InfoLine")

                    // If any check fails, the counter keeps its value, so the timer pauses instead
                    // of resetting; a ForwardFragment in the controls therefore stops the clock.
                    if (option.get() &&
                        MainActivity.content.get() is TrainingFragment &&
                        TrainingFragment.controls.get() !is ForwardFragment &&
                        MainActivity.foregrounded.get())
                    {
                        result.increase()
                    }
                }

            }.start()

            return result
        }
    }

    override fun edit(target: LinearLayoutBuilder)
    {
        target.addLinearLayout {

            setOrientationHorizontal()
            setPadding(10, 0)
            setGravityCenter()

            addTextView {

                setTypeFaceSansSerifBold()
                setTextSizeUx(if (screenRatio > 1.7) 5 else 4)
                setTextColorId(R.color.TextAccent)
                addReceiver(content) {

                    // Turning the option off blanks the text on the next received value, while the
                    // counter itself keeps its count.
                    if (option.get())
                        setText(Text.getFormattedDuration(it))
                    else
                        setText("")
                }
            }

            addSpacer()
            createStatisticHint(this)
        }
    }

    private fun createStatisticHint(target: LinearLayoutBuilder)
    {
        target.addLinearLayout {

            setOrientationHorizontal()

            addTextView {

                setTypeFaceSansSerifBold()
                setTextSize(18)
                setTextColorId(R.color.TextAccent)
                setTextId(R.string.StatisticFragmentTitle)
            }

            addImageView {

                setDrawableId(R.drawable.arrowtopyellow)
                setSize(20)
                setMarginRight(15)
                setMarginLeft(5)
            }

            // The receiver below only ever makes the hint visible and never hides it again, so
            // once shown it stays.
            setVisible(false)

            addReceiver(TrainingFragment.loaded) {

                // For example, loaded 12 with StatisticsFragment.loaded at 0 shows the hint, while
                // loaded 16 or a nonzero statistics count changes nothing.
                if (it in 10..15 && StatisticsFragment.loaded.get() == 0)
                    setVisibleTrue()
            }
        }
    }
}
