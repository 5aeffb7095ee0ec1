/*
 * Mode handed to PasswordDialog; this checkbox always opens setup.
 */
package com.solleza.mathetraining.view.settings

enum class PasswordMode {
	input,
	setup,
}
