/*
 * Turns an action into a no-argument function that gives a haptic tap before running it, so a
 * click handler built from it buzzes first.
 */
package eu.kanade.tachiyomi.ui.home

import tachiyomi.presentation.core.util.AppHaptics

// Gives haptic feedback, then runs the wrapped action; every branch behaves the same.
class HomeHubTabLambda8(private val haptics: AppHaptics, private val function: () -> Unit, private val classId: Int) : () -> Unit {
    /**
     * Calls tap on the haptics object, then invokes the stored function. If the action throws, the
     * feedback has already been given. If tap throws, the action never runs.
     */
    override fun invoke() {
        // The classId set at construction picks among branches whose bodies are identical, so any
        // number, negative ones included, gives the same tap-then-run result.
        when (this.classId) {
            0 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            1 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            2 -> {
                val haptics = this.haptics
                val onClick = this.function
                haptics.tap()
                onClick.invoke()
            }
            3 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            4 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            5 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            6 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            7 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            8 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            9 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            10 -> {
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
            else -> {
                // Reached for any classId outside 0 to 10, such as 11 or -1. It still taps and
                // runs the action rather than doing nothing.
                val haptics = this.haptics
                val block = this.function
                haptics.tap()
                block.invoke()
            }
        }
    }
}
