/*
 * Abstract base for editors of a ViewSwitcherBuilder; it declares no members of its own.
 */
package com.solleza.mathetraining.view.learning

import com.solleza.framework.view.builders.ViewSwitcherBuilder

abstract class LearningFragment : ViewSwitcherBuilder.Editor
