/*
 * Collects eight composable lambdas for the subtitle typography card. Each is a static field
 * created once when the class loads, given its own Int key and an untracked flag. Code that needs
 * these lambdas reads the shared instance rather than building a new one.
 */
@file:JvmName("ComposableSingletons\$SubtitleSettingsTypographyCardKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * As with the other seven fields here, the block ignores its Composer and change-flag Int and
 * produces no UI.
 */
@JvmField
val typographyLambda1: ComposableLambda =
    composableLambdaInstance(
        key = -1479043267,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val typographyLambda2: ComposableLambda =
    composableLambdaInstance(
        key = 1552723668,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val typographyLambda3: ComposableLambda =
    composableLambdaInstance(
        key = 198855342,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val typographyLambda4: ComposableLambda =
    composableLambdaInstance(
        key = -10988521,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val typographyLambda5: ComposableLambda =
    composableLambdaInstance(
        key = -2028025468,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val typographyLambda6: ComposableLambda =
    composableLambdaInstance(
        key = -514873123,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val typographyLambda7: ComposableLambda =
    composableLambdaInstance(
        key = -2040210618,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

/**
 * This is the last of the eight typography lambdas, built the same way as the others, with only
 * its key differing.
 */
@JvmField
val typographyLambda8: ComposableLambda =
    composableLambdaInstance(
        key = -1267168667,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
