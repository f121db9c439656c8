package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.components.ComposableSingletonsAppBarLambda
import eu.kanade.presentation.components.TabbedDialogLambda

object ComposableSingletonsEpisodeSettingsDialog {

	/**
	 * A negative key is spelled with underscores in the field name: -1372116222 becomes
	 * _lambda$_1372116222. Positive keys keep the plain lambda$ form.
	 */
	@JvmField
	val `_lambda$_1372116222` = ComposableLambdaImpl(TabbedDialogLambda(22, (0.toByte())), false, -1372116222)

	@JvmField
	val `_lambda$_288507265` = ComposableLambdaImpl(ComposableSingletonsAppBarLambda(13), false, -288507265)

	@JvmField
	val `lambda$1608472193` = ComposableLambdaImpl(ComposableSingletonsAppBarLambda(14), false, 1608472193)
}
