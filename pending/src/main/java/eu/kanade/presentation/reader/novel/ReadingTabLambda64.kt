/*
 * Runs one of nine deferred actions built from two captured values, with classId selecting the
 * casts. In most cases slot0 is a callback or handler and slot1 the value handed to it. Cases 2 to
 * 5 forward both slots to novelReaderScreenLambda3 through novelReaderScreenLambda6.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsEngineDescriptor
import tachiyomi.presentation.core.util.AppHaptics

/**
 * Parameterless callbacks with two captured values; [classId] selects which one runs.
 */
class ReadingTabLambda64(
    val classId: Int,
    val slot0: Any?,
    val slot1: Any?,
) : () -> Any? {

    /**
     * The result is whatever the chosen call returns. Any id above 7 applies a NovelReaderTheme.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> (slot0 as (TextAlign) -> Unit).invoke(slot1 as TextAlign)

            // The captured string is passed unchanged to the Compose UriHandler.
            1 -> (slot0 as UriHandler).openUri(slot1 as String)

            2 -> novelReaderScreenLambda3(
                slot0 as NovelReaderPreferences,
                slot1 as NovelReaderScreenModel.State.Success,
            )

            3 -> novelReaderScreenLambda4(
                slot0 as (State<*>) -> Unit,
                slot1 as State<*>,
            )

            4 -> novelReaderScreenLambda5(
                slot0 as AppHaptics,
                slot1 as MutableState<*>,
            )

            5 -> novelReaderScreenLambda6(
                slot0 as NovelReaderScreenModel.State.Success,
                slot1 as Context,
            )

            // Only an identifier goes to the callback: the voice id from the snapshot here, or the
            // engine's package name in case 7.
            6 -> (slot0 as (String) -> Unit).invoke((slot1 as NovelReaderTtsVoiceOptionSnapshot).voiceId)

            7 -> (slot0 as (String) -> Unit).invoke((slot1 as NovelTtsEngineDescriptor).packageName)

            else -> (slot0 as (NovelReaderTheme) -> Unit).invoke(
                slot1 as NovelReaderTheme,
            )
        }
    }
}
