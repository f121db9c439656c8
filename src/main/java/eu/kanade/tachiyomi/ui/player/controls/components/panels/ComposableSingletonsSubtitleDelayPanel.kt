/*
 * Keeps seven composable lambdas for the subtitle delay panel as static fields on the class named
 * by the file annotation, with the dollar sign escaped in that string. Each is created once when
 * that class loads, so callers reuse the same object instead of making a new lambda on every
 * composition.
 */
@file:JvmName("ComposableSingletons\$SubtitleDelayPanelKt")

package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The Int key goes to the Compose runtime along with the lambda. The body takes a Composer and an
 * Int of change flags but uses neither, so it emits nothing.
 */
@JvmField
val subtitleDelayPanelLambda1: ComposableLambda =
    composableLambdaInstance(
        key = -1905298170,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val subtitleDelayPanelLambda2: ComposableLambda =
    composableLambdaInstance(
        key = 1016093633,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val subtitleDelayPanelLambda3: ComposableLambda =
    composableLambdaInstance(
        key = -1648288171,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val subtitleDelayPanelLambda4: ComposableLambda =
    composableLambdaInstance(
        key = -15390442,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val subtitleDelayPanelLambda5: ComposableLambda =
    composableLambdaInstance(
        key = 1101826077,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val subtitleDelayPanelLambda6: ComposableLambda =
    composableLambdaInstance(
        key = 1355382605,
        tracked = false,
    ) { _: Composer, _: Int ->
    }

@JvmField
val subtitleDelayPanelLambda7: ComposableLambda =
    composableLambdaInstance(
        key = 1114392568,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
