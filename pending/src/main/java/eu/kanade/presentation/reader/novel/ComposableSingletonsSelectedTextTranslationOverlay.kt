/*
 * Holds eight shared composable lambdas for the selected-text translation overlay, built once and
 * reused across compositions. Seven wrap GeneralTabLambda objects given 6 to 8 or ReadingTabLambda
 * objects given 26 to 29, each with a false flag and a fixed key.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

val selectedTextTranslationOverlayLambda1: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 6),
    false,
    518971832
)

val selectedTextTranslationOverlayLambda2: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 7),
    false,
    -1793919903
)

val selectedTextTranslationOverlayLambda3: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 26),
    false,
    1792194606
)

val selectedTextTranslationOverlayLambda4: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 8),
    false,
    -1111957696
)

val selectedTextTranslationOverlayLambda5: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 27),
    false,
    943501210
)

val selectedTextTranslationOverlayLambda6: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 28),
    false,
    269434425
)

val selectedTextTranslationOverlayLambda7: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 29),
    false,
    1077952335
)

/**
 * classId 1 makes ComposableSingletonsSeriesInterstitialOverlayLambda render the retry translation
 * label. That lets this overlay share the label class defined for the series interstitial.
 */
val selectedTextTranslationOverlayLambda8: ComposableLambdaImpl = ComposableLambdaImpl(
    ComposableSingletonsSeriesInterstitialOverlayLambda(classId = 1),
    false,
    -1193515410
)
