/*
 * Holds seven shared composable lambdas for the reading tab, built once and reused across
 * compositions. Five wrap GeneralTabLambda objects given 1 to 5, and two wrap ReadingTabLambda
 * objects given 0 and 25. Each has a false flag and a fixed integer key.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

val readingTabLambda1: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 1),
    false,
    690687876
)

val readingTabLambda2: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 2),
    false,
    -1655588435
)

val readingTabLambda3: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 3),
    false,
    1744946206
)

/**
 * Value 0 is the only ReadingTabLambda value here outside the 17 to 29 range used elsewhere.
 */
val readingTabLambda4: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 0),
    false,
    1376615237
)

val readingTabLambda5: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 25),
    false,
    -830776121
)

val readingTabLambda6: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 4),
    false,
    -1926308596
)

val readingTabLambda7: ComposableLambdaImpl = ComposableLambdaImpl(
    GeneralTabLambda(value = 5),
    false,
    -597704656
)
