/*
 * Exposes two JvmField composable lambda wrappers built from ComposableSingletonsAppBarLambda
 * variants 11 and 12, created once when the object initializes.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.components.ComposableSingletonsAppBarLambda

object ComposableSingletonsDubbingSelectionDialog {

	@JvmField
	val `lambda$2061733968` = ComposableLambdaImpl(ComposableSingletonsAppBarLambda(11), false, 2061733968)

	@JvmField
	val `lambda$955214610` = ComposableLambdaImpl(ComposableSingletonsAppBarLambda(12), false, 955214610)
}
