/*
 * Exposes one composable lambda as a static JVM field, created once at object initialization with
 * a fixed key and marked untracked.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.history.`ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda0`

object `ComposableSingletons$MangaLibraryComfortableGridKt` {
    @JvmField
    val `_lambda$_1767931458`: ComposableLambdaImpl = ComposableLambdaImpl(-1767931458, false, `ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda0`(26))
}
