/*
 * Renders one small piece of the novel reader's interface, chosen by an integer id: either a
 * Material icon or a text label drawn from localized string resources. The id is fixed when an
 * instance is built, and each call to invoke inside a composition emits exactly one Icon or Text
 * for that id. Ids 1 to 15 give labels for translation settings, and ids 16 to 26 mostly give
 * toolbar and text-to-speech icons. Any id outside 0 to 28 falls back to the same text as id 28.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SettingsVoice
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The id is read only inside invoke, so one instance always draws the same element; changing what
 * appears means building an instance with another id.
 */
internal class NovelReaderScreenLambda(
    private val classId: Int,
) {

    /**
     * As an operator, invoke lets an instance be called like a composable function. It must run
     * inside a composition because stringResource and MaterialTheme read composition locals.
     */
    @Composable
    operator fun invoke() {
        // These two resources are held in locals because several branches share them: the model id
        // label is used by ids 6 and 7, and the find-language label by id 28 and the fallback.
        val novel_reader_ai_translator_model_id = AYMR.strings.novel_reader_ai_translator_model_id
        val novel_reader_tts_find_language = AYMR.strings.novel_reader_tts_find_language

        // Each branch emits a single composable, so the caller can put the result anywhere one
        // Icon or Text fits. No branch adds a modifier, so layout is left to the caller.
        when (classId) {

            // A null contentDescription means accessibility services do not announce this icon;
            // the same holds for ids 18, 19, 20 and 22.
            0 -> {
                Icon(
                    imageVector = Icons.Filled.ChevronLeft,
                    contentDescription = null,
                )
            }

            1 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_source_lang),
                )
            }

            2 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_ai_translator_custom_modifier_title),
                )
            }

            3 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_ai_translator_custom_instructions),
                )
            }

            4 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_target_lang),
                )
            }

            5 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_ai_translator_model_id_free_only),
                )
            }

            // Ids 6 and 7 resolve to the same string, so they render identical labels.
            6 -> {
                Text(
                    text = stringResource(novel_reader_ai_translator_model_id),
                )
            }

            7 -> {
                Text(
                    text = stringResource(novel_reader_ai_translator_model_id),
                )
            }

            8 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_nvidia_model),
                )
            }

            9 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_ollama_cloud_model),
                )
            }

            10 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_temperature),
                )
            }

            11 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_top_p),
                )
            }

            12 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_top_k),
                )
            }

            13 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_batch_size),
                )
            }

            14 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_gemini_concurrency),
                )
            }

            15 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_google_translate),
                )
            }

            // The tint reads the error color of the current theme, so the delete icon follows
            // light and dark schemes without hard-coded colors.
            16 -> {
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = stringResource(AYMR.strings.editor_action_delete),
                    tint = MaterialTheme.colorScheme.error,
                )
            }

            // This label comes from the shared MR string set, while the other branches use AYMR.
            17 -> {
                Icon(
                    imageVector = Icons.Filled.ViewList,
                    contentDescription = stringResource(MR.strings.chapters),
                )
            }

            18 -> {
                Icon(
                    imageVector = Icons.Filled.Public,
                    contentDescription = null,
                )
            }

            19 -> {
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowUp,
                    contentDescription = null,
                )
            }

            20 -> {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = null,
                )
            }

            // Ids 21 and 26 draw the same SettingsVoice icon and differ only in their spoken
            // description, behavior settings here and voice settings at id 26.
            21 -> {
                Icon(
                    imageVector = Icons.Filled.SettingsVoice,
                    contentDescription = stringResource(AYMR.strings.novel_reader_tts_behavior_settings),
                )
            }

            22 -> {
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = null,
                )
            }

            23 -> {
                // Ids 23 to 25 pair stop, previous and next playback icons with descriptions, so
                // screen readers can name each control.
                Icon(
                    imageVector = Icons.Outlined.Stop,
                    contentDescription = stringResource(AYMR.strings.novel_reader_tts_action_stop),
                )
            }

            24 -> {
                Icon(
                    imageVector = Icons.Filled.SkipPrevious,
                    contentDescription = stringResource(AYMR.strings.novel_reader_tts_action_previous),
                )
            }

            25 -> {
                Icon(
                    imageVector = Icons.Filled.SkipNext,
                    contentDescription = stringResource(AYMR.strings.novel_reader_tts_action_next),
                )
            }

            26 -> {
                Icon(
                    imageVector = Icons.Filled.SettingsVoice,
                    contentDescription = stringResource(AYMR.strings.novel_reader_tts_voice_settings),
                )
            }

            27 -> {
                Text(
                    text = stringResource(AYMR.strings.novel_reader_tts_section),
                )
            }

            // Id 28 and the else branch produce the same output. For example, an id of -1 or 29
            // also shows the find-language text rather than failing.
            28 -> {
                Text(
                    text = stringResource(novel_reader_tts_find_language),
                )
            }
            else -> Text(
                text = stringResource(novel_reader_tts_find_language),
            )
        }
    }
}
