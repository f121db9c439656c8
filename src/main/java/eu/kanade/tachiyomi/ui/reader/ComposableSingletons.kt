/*
 * Holds one shared composable lambda whose body draws nothing, created once so callers reuse the
 * same instance.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambda singletons used by the reader activity.
 */
@Suppress("ktlint")
internal object ComposableSingletons {
    @Suppress("ktlint")
    internal object ReaderActivityKt {
        @JvmField
        val `_lambda$_1789281591` = composableLambdaInstance(
            key = -1789281591,
            tracked = false,
            block = { _: Composer, _: Int -> },
        )
    }
}
