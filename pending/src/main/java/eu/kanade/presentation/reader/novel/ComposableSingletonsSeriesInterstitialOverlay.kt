/*
 * Holds the two shared label lambdas for the series interstitial overlay. classId 0 renders the
 * back-to-series text, and classId 2 falls through to the else branch, which renders the continue
 * text.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

val seriesInterstitialOverlayLambda1: ComposableLambdaImpl = ComposableLambdaImpl(
    ComposableSingletonsSeriesInterstitialOverlayLambda(classId = 0),
    false,
    -280958260
)

val seriesInterstitialOverlayLambda2: ComposableLambdaImpl = ComposableLambdaImpl(
    ComposableSingletonsSeriesInterstitialOverlayLambda(classId = 2),
    false,
    -1187782447
)
