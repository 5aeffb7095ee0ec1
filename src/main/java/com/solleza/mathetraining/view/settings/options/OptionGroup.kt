package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

abstract class OptionGroup {
  // a group member can only be switched off if another member stays on
  fun switchOneMinimum(option: BooleanOption, members: List<BooleanOption>) {
    if(!option.get() || members.filter { it != option }.filter { it.get() }.isNotEmpty()) {
      option.switch()
    }
  }

  // switching a member on switches all other members off
  fun switchOneMaximum(option: BooleanOption, members: List<BooleanOption>) {
    // Clicking a member that is already on does nothing, so one member always stays on.
    if (!option.get()) {
      members.forEach {
        if(it.get()) { it.set(false) }
        // An option missing from members is never switched on.
        if(it == option) { option.set(true) }
      }
    }
  }

  abstract fun switch(member: BooleanOption)
}
