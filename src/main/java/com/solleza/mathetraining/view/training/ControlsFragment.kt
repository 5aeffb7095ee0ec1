/*
 * Abstract base for editors that configure a view switcher builder; it declares no members.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.view.builders.ViewSwitcherBuilder

abstract class ControlsFragment : ViewSwitcherBuilder.Editor
