/*
 * Holds one JvmField composable lambda instance wrapping TabbedDialogLambda variant 23, created
 * once when the object initializes.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.internal.composableLambdaInstance
import eu.kanade.presentation.components.TabbedDialogLambda

object ComposableSingletonsSeasonSettingsDialog {

	@JvmField
	val `lambda$55235327` = composableLambdaInstance(55235327, false, TabbedDialogLambda(23, (0.toByte())))
}
