/*
 * Provides two reusable composable lambdas for the subtitle colours card. @JvmField exposes them
 * as plain static fields, and both are created untracked with empty bodies.
 */
@file:JvmName("ComposableSingletons\$SubtitleSettingsColorsCardKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

@JvmField
val colorsCardLambda1: ComposableLambda =
    composableLambdaInstance(
        key = 2076636148,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val colorsCardLambda2: ComposableLambda =
    composableLambdaInstance(
        key = 381075108,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
