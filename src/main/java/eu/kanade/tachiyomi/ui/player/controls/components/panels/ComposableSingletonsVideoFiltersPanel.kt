/*
 * Keeps one untracked composable lambda for the video filters panel in a static field. Its body
 * uses neither argument and emits nothing.
 */
@file:JvmName("ComposableSingletons\$VideoFiltersPanelKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

@JvmField
val videoFiltersPanelLambda: ComposableLambda =
    composableLambdaInstance(
        key = 642520348,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
