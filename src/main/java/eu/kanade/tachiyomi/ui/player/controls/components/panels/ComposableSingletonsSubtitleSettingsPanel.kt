/*
 * Stores four composable lambdas for the subtitle settings panel as static fields. Each is built
 * once on class load with a fixed key and tracked set to false.
 */
@file:JvmName("ComposableSingletons\$SubtitleSettingsPanelKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Calling this lambda emits nothing. Its Composer and Int parameters are both discarded.
 */
@JvmField
val settingsPanelLambda1: ComposableLambda =
    composableLambdaInstance(
        key = -786683734,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val settingsPanelLambda2: ComposableLambda =
    composableLambdaInstance(
        key = -323781420,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val settingsPanelLambda3: ComposableLambda =
    composableLambdaInstance(
        key = -490969740,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val settingsPanelLambda4: ComposableLambda =
    composableLambdaInstance(
        key = 933874917,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
