package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.components.TabbedDialogLambda

object ComposableSingletonsSeasonSettingsDialog {

	/**
	 * JvmField exposes this as a static field, created once when the object is first accessed.
	 */
	@JvmField
	val `lambda$55235327` = ComposableLambdaImpl(TabbedDialogLambda(23, (0.toByte())), false, 55235327)
}
