/*
 * Describes one translation style preset: its title, usage and advantage strings, plus prompt
 * directives in the default and the English wording.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset

data class NovelTranslationStylePresetDescriptor(
    val id: NovelTranslationStylePreset,
    val titleRes: StringResource,
    val usageScenarioRes: StringResource,
    val advantageRes: StringResource,
    val promptDirective: String,
    val englishPromptDirective: String,
)
