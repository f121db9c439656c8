/*
 * Holds three composable lambdas as static fields, each created once when this object initializes
 * so the same instance can be shared rather than rebuilt.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.history.`ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda2`

object `ComposableSingletons$MangaLibraryAuroraContentKt` {
    @JvmField
    val `_lambda$_565505996`: ComposableLambdaImpl = ComposableLambdaImpl(-565505996, false, `ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda2`(26))

    /**
     * Each field pairs a distinct integer key with a distinct argument to the same lambda class,
     * and passing false marks every one of them as untracked.
     */
    @JvmField
    val `_lambda$_742764671`: ComposableLambdaImpl = ComposableLambdaImpl(-742764671, false, `ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda2`(27))

    @JvmField
    val `_lambda$_225459801`: ComposableLambdaImpl = ComposableLambdaImpl(-225459801, false, `ComposableSingletons$HistoryDialogsKt$$ExternalSyntheticLambda2`(28))
}
