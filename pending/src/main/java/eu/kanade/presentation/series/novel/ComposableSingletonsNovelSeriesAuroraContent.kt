/*
 * Wraps eight prebuilt lambdas, each an instance from the manga series or updates package picked
 * by an integer argument, in ComposableLambdaImpl objects with a distinct integer and false. As
 * top-level vals they are built once when the file's class loads and then reused, and none depends
 * on another.
 */
package eu.kanade.presentation.series.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.series.manga.`MangaSeriesAuroraContentKt$$ExternalSyntheticLambda23` as MangaSeriesAuroraContentKtExternalSyntheticLambda23
import eu.kanade.presentation.updates.`ComposableSingletons$UpdatesDialogKt$$ExternalSyntheticLambda0` as ComposableSingletonsUpdatesDialogKtExternalSyntheticLambda0

// Composable lambdas created once and shared by the novel series Aurora content
@JvmField
val lambda1: ComposableLambdaImpl = ComposableLambdaImpl(
MangaSeriesAuroraContentKtExternalSyntheticLambda23(17), false, 2068062230
)

/**
 * This uses the same updates lambda class as lambda3, lambda6 and lambda7, and differs from them
 * only in its argument: 6, 7, 8 and 9 respectively.
 */
@JvmField
val lambda2: ComposableLambdaImpl = ComposableLambdaImpl(
ComposableSingletonsUpdatesDialogKtExternalSyntheticLambda0(6), false, -874452977
)

@JvmField
val lambda3: ComposableLambdaImpl = ComposableLambdaImpl(
ComposableSingletonsUpdatesDialogKtExternalSyntheticLambda0(7), false, 660943693
)

/**
 * This shares its lambda class with lambda1, lambda5 and lambda8, whose arguments run 17 to 20
 * without repeating.
 */
@JvmField
val lambda4: ComposableLambdaImpl = ComposableLambdaImpl(
MangaSeriesAuroraContentKtExternalSyntheticLambda23(18), false, 158332710
)

@JvmField
val lambda5: ComposableLambdaImpl = ComposableLambdaImpl(
MangaSeriesAuroraContentKtExternalSyntheticLambda23(19), false, -1221452603
)

@JvmField
val lambda6: ComposableLambdaImpl = ComposableLambdaImpl(
ComposableSingletonsUpdatesDialogKtExternalSyntheticLambda0(8), false, 896925571
)

@JvmField
val lambda7: ComposableLambdaImpl = ComposableLambdaImpl(
ComposableSingletonsUpdatesDialogKtExternalSyntheticLambda0(9), false, -426253375
)

@JvmField
val lambda8: ComposableLambdaImpl = ComposableLambdaImpl(
MangaSeriesAuroraContentKtExternalSyntheticLambda23(20), false, -1706164454
)
