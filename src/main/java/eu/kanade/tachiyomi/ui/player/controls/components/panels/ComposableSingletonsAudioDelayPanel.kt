/*
 * Holds one shared composable lambda for the audio delay panel as a static field. It is built
 * once, untracked, and ignores its Composer and Int arguments.
 */
@file:JvmName("ComposableSingletons\$AudioDelayPanelKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

@JvmField
val audioDelayPanelLambda: ComposableLambda =
    composableLambdaInstance(
        key = -2069582986,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
