/*
 * Holds twenty-three ComposableLambdaImpl instances as fields of one singleton object. Each is
 * built once, when the object is first used, and is then shared by every caller rather than
 * allocated on each composition. Each field pairs a lambda object with false and a fixed integer
 * constant. The lambda object comes from one of two lambda classes and is built with an integer
 * argument. Every field passes false, and @JvmField exposes each one as a plain field with no
 * getter.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Shared composable lambda instances for the Gemini translation dialog, keyed by their compose hash.
object `ComposableSingletons$GeminiTranslationDialogKt` {
    /**
     * In this object, ReadingTabExternalSyntheticLambda3 takes 1 through 9 and
     * NovelReaderScreenExternalSyntheticLambda0 takes 1 through 14. The Google dialog and custom
     * background singletons continue from 10, 15 and 16, so no class is given the same number
     * twice across the three objects.
     */
    @JvmField val lambda1 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(1), false, 1885908853)
    @JvmField val lambda2 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(1), false, -1204753669)
    @JvmField val lambda3 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(4), false, -1587218190)
    @JvmField val lambda4 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(4), false, 252908122)
    @JvmField val lambda5 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(5), false, 1141742300)
    @JvmField val lambda6 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(5), false, 464381039)
    @JvmField val lambda7 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(6), false, 751137934)
    @JvmField val lambda8 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(7), false, 1037894829)
    @JvmField val lambda9 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(8), false, 1324651724)
    @JvmField val lambda10 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(9), false, 1611408619)
    @JvmField val lambda11 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(6), false, -1489786765)
    @JvmField val lambda12 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(7), false, -2093758711)
    @JvmField val lambda13 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(10), false, -295674951)
    @JvmField val lambda14 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(11), false, -678139472)
    @JvmField val lambda15 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(12), false, -536504620)
    @JvmField val lambda16 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(13), false, -2072934160)
    @JvmField val lambda17 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(14), false, -254151385)
    @JvmField val lambda18 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(8), false, 421710203)
    @JvmField val lambda19 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(9), false, 139905704)
    @JvmField val lambda20 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(2), false, 2133259458)
    @JvmField val lambda21 = ComposableLambdaImpl(ReadingTabExternalSyntheticLambda3(3), false, -1545626325)
    /**
     * Field names follow declaration order, not the integer passed to the lambda: lambda22 and
     * lambda23 take 2 and 3.
     */
    @JvmField val lambda22 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(2), false, -1668383743)
    @JvmField val lambda23 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(3), false, -965287280)
}
