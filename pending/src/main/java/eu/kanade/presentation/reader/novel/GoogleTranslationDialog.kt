/*
 * Eight ComposableLambdaImpl fields live in one singleton. Each is built once, when the object is
 * first used, and each passes false as its second argument.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Shared composable lambda instances for the Google translation dialog, keyed by their compose hash.
object `ComposableSingletons$GoogleTranslationDialogKt` {
    /**
     * These continue the Gemini singleton's numbering: ReadingTabExternalSyntheticLambda3 takes 10
     * through 16 and NovelReaderScreenExternalSyntheticLambda0 takes 15, and no other field uses
     * these numbers.
     */
    @JvmField val lambda1 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(10), false, -337951938)
    @JvmField val lambda2 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(15), false, -1892179689)
    @JvmField val lambda3 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(11), false, -1778469247)
    @JvmField val lambda4 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(12), false, 649558557)
    @JvmField val lambda5 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(13), false, 1240368660)
    @JvmField val lambda6 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(14), false, -602380587)
    @JvmField val lambda7 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(15), false, 1337718516)
    @JvmField val lambda8 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(16), false, 766182040)
}
