/*
 * Declares five composable lambda singletons for the miscellaneous subtitle settings card. Each is
 * made once by composableLambdaInstance with its own fixed key and tracking turned off, then
 * shared through a static field with no getter.
 */
@file:JvmName("ComposableSingletons\$SubtitleSettingsMiscellaneousCardKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The lambda's parameters are left unnamed because the body neither draws anything nor reads the
 * composer or flags.
 */
@JvmField
val miscCardLambda1: ComposableLambda =
    composableLambdaInstance(
        key = 1343339124,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val miscCardLambda2: ComposableLambda =
    composableLambdaInstance(
        key = -1817371551,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val miscCardLambda3: ComposableLambda =
    composableLambdaInstance(
        key = 1213540940,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val miscCardLambda4: ComposableLambda =
    composableLambdaInstance(
        key = 1227438018,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val miscCardLambda5: ComposableLambda =
    composableLambdaInstance(
        key = 1920567748,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
