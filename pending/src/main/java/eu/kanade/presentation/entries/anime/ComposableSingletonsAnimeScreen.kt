/*
 * Builds two composable lambda wrappers around TabbedDialogLambda variants 20 and 21 in init, on
 * first access.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.components.TabbedDialogLambda

object ComposableSingletonsAnimeScreen {

	init {
		ComposableLambdaImpl(TabbedDialogLambda(20, (0.toByte())), false, 744541659)
		ComposableLambdaImpl(TabbedDialogLambda(21, (0.toByte())), false, 413578598)
	}
}
