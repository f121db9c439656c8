/*
 * Holds three JvmField composable lambda instances, created once when the object initializes. One
 * wraps TabbedDialogLambda variant 22, and two wrap ComposableSingletonsAppBarLambda variants 13
 * and 14, each under its own integer key.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.internal.composableLambdaInstance
import eu.kanade.presentation.components.ComposableSingletonsAppBarLambda
import eu.kanade.presentation.components.TabbedDialogLambda

object ComposableSingletonsEpisodeSettingsDialog {

	@JvmField
	val `_lambda$_1372116222` = composableLambdaInstance(-1372116222, false, TabbedDialogLambda(22, (0.toByte())))

	@JvmField
	val `_lambda$_288507265` = composableLambdaInstance(-288507265, false, ComposableSingletonsAppBarLambda(13))

	@JvmField
	val `lambda$1608472193` = composableLambdaInstance(1608472193, false, ComposableSingletonsAppBarLambda(14))
}
