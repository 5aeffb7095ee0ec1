/*
 * One character of a puzzle. A hidden character has to be guessed: the guess is kept in solution
 * and progress in the observable state.
 */
package com.solleza.mathetraining.core

import com.solleza.framework.events.Observable

class Character(val content: Char, val hidden: Boolean) {
    enum class State {
        NONE, SOLVED, FAILED, VIEWED, HELPED
    }

    var rotating = false
    val state: Observable<State> = Observable(State.NONE)
    var solution: Char = '?'

    /**
     * Visible characters always count as solved.
     */
    fun solved() = !hidden || solution == content
}
