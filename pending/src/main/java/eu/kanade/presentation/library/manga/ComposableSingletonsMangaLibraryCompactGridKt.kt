/*
 * Exposes a single untracked composable lambda as a JVM field, built once from the shared lambda
 * class with argument 27.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.history.`ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda0`

object `ComposableSingletons$MangaLibraryCompactGridKt` {
    @JvmField
    val `lambda$1189677887`: ComposableLambdaImpl = ComposableLambdaImpl(1189677887, false, `ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda0`(27))
}
