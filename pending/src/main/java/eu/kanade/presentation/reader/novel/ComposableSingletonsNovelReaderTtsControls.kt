/*
 * Holds ten shared composable lambdas for the novel reader's text-to-speech controls, each built
 * once and reused across compositions. They mix NovelReaderScreenLambda objects given 23 to 29
 * with ReadingTabLambda objects given 22 to 24. Each one is wrapped with a false flag and its own
 * fixed integer key.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

val novelReaderTtsControlsLambda1: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 23),
    false,
    709424468
)

val novelReaderTtsControlsLambda2: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 24),
    false,
    -196880328
)

val novelReaderTtsControlsLambda3: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 25),
    false,
    443712048
)

val novelReaderTtsControlsLambda4: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 26),
    false,
    -1628605749
)

/**
 * ReadingTabLambda values 22 to 24 continue after the 17 to 21 used in the reader screen lambdas,
 * so the two files never pass the same value to that class.
 */
val novelReaderTtsControlsLambda5: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 22),
    false,
    1154720168
)

val novelReaderTtsControlsLambda6: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 23),
    false,
    -1953269786
)

val novelReaderTtsControlsLambda7: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 27),
    false,
    1042461441
)

val novelReaderTtsControlsLambda8: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 24),
    false,
    1431935629
)

val novelReaderTtsControlsLambda9: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 28),
    false,
    -2127297931
)

val novelReaderTtsControlsLambda10: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 29),
    false,
    -286212523
)
