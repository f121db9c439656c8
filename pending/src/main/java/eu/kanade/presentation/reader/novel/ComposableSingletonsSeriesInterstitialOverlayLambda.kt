/*
 * Renders one of three fixed text labels inside a row, choosing the label from the classId given
 * at construction. It is shared through wrapped lambda values in the overlay files. Each branch
 * first asks the composer whether to run. Otherwise it skips to the group end, so the earlier
 * label stays without calling stringResource again.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Text button labels; [classId] picks the label.
 */
class ComposableSingletonsSeriesInterstitialOverlayLambda(private val classId: Int) : Function3<RowScope, Composer, Int, Unit> {
	override operator fun invoke(scope: RowScope, composer: Composer, intValue: Int): Unit = when (classId) {
		0 -> {
			// Skips the content when nothing changed since the last composition
			val returnValue = composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)
			if (returnValue) {
				Text(stringResource(AYMR.strings.series_interstitial_back_to_series))
			} else {
				composer.skipToGroupEnd()
			}
		}
		1 -> {
			val returnValue = composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)
			if (returnValue) {
				Text(
					stringResource(
						AYMR.strings.novel_reader_selected_text_translation_action_retry,
					),
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
		else -> {
			// Any classId other than 0 or 1 lands here, so 2 and any unexpected value both show
			// the continue label.
			val returnValue = composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)
			if (returnValue) {
				Text(
					stringResource(
						AYMR.strings.action_continue,
					),
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	}
}
