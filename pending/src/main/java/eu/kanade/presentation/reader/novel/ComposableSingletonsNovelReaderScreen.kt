/*
 * Holds twelve shared composable lambdas for the novel reader screen, each built once as a
 * top-level value and reused by every composition that refers to it. Each value wraps a lambda
 * object created with an integer, together with a false flag and a fixed integer key. The first
 * seven use NovelReaderScreenLambda and the last five use ReadingTabLambda.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

val novelReaderScreenLambda1: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 0),
    false,
    -1719473098
)

val novelReaderScreenLambda2: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 17),
    false,
    1457477087
)

val novelReaderScreenLambda3: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 18),
    false,
    -913194690
)

val novelReaderScreenLambda4: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 19),
    false,
    1011100829
)

val novelReaderScreenLambda5: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 20),
    false,
    -1359570948
)

val novelReaderScreenLambda6: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 21),
    false,
    -800574917
)

val novelReaderScreenLambda7: ComposableLambdaImpl = ComposableLambdaImpl(
    NovelReaderScreenLambda(value = 22),
    false,
    564724571
)

/**
 * From here on the wrapped object is a ReadingTabLambda. Its constructor values 17 to 21 overlap
 * the numbers used above, but they are passed to a different class.
 */
val novelReaderScreenLambda8: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 21),
    false,
    1351884478
)

val novelReaderScreenLambda9: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 17),
    false,
    -418070660
)

val novelReaderScreenLambda10: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 18),
    false,
    -2016356311
)

val novelReaderScreenLambda11: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 19),
    false,
    1048709344
)

val novelReaderScreenLambda12: ComposableLambdaImpl = ComposableLambdaImpl(
    ReadingTabLambda(value = 20),
    false,
    1105522785
)
