/*
 * Holds eight ComposableLambdaImpl values, built once when the object is first loaded and then
 * shared by every caller. Each one wraps a lambda from one of two factory classes, passes false as
 * its second argument, and ends with an integer that matches the field's name.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.updates.`ComposableSingletons$UpdatesDialogKt$$ExternalSyntheticLambda0`

// Cached composable lambdas shared by the manga series Aurora content.
@Suppress("ktlint", "detekt", "internal")
internal object `ComposableSingletons$MangaSeriesAuroraContentKt` {
    @JvmField
    val `_lambda$_65800050`: ComposableLambdaImpl = ComposableLambdaImpl(`MangaSeriesAuroraContentKt$$ExternalSyntheticLambda23`(13), false, -65800050)
    /**
     * The UpdatesDialog factory fields take arguments 2 through 5, and they are interleaved with
     * the Aurora factory fields, which take 13 through 16.
     */
    @JvmField
    val `lambda$1286652039`: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$UpdatesDialogKt$$ExternalSyntheticLambda0`(2), false, 1286652039)
    @JvmField
    val `_lambda$_1472918587`: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$UpdatesDialogKt$$ExternalSyntheticLambda0`(3), false, -1472918587)
    @JvmField
    val `_lambda$_1975529570`: ComposableLambdaImpl = ComposableLambdaImpl(`MangaSeriesAuroraContentKt$$ExternalSyntheticLambda23`(14), false, -1975529570)
    @JvmField
    val `lambda$939652413`: ComposableLambdaImpl = ComposableLambdaImpl(`MangaSeriesAuroraContentKt$$ExternalSyntheticLambda23`(15), false, 939652413)
    @JvmField
    val `_lambda$_1619286909`: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$UpdatesDialogKt$$ExternalSyntheticLambda0`(4), false, -1619286909)
    @JvmField
    val `lambda$1352501441`: ComposableLambdaImpl = ComposableLambdaImpl(`ComposableSingletons$UpdatesDialogKt$$ExternalSyntheticLambda0`(5), false, 1352501441)
    /**
     * The values do not depend on each other, so declaration order only sets the order in which
     * they are initialized.
     */
    @JvmField
    val `lambda$72590362`: ComposableLambdaImpl = ComposableLambdaImpl(`MangaSeriesAuroraContentKt$$ExternalSyntheticLambda23`(16), false, 72590362)
}
