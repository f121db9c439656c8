/*
 * Holds one descriptor per translation style preset and turns a chosen preset into the style
 * instruction text that goes into a translation prompt. Each descriptor pairs string resources for
 * the preset's title, usage scenario and advantage with two directive texts: one asking for
 * Russian output, returned for the GEMINI prompt family, and one asking for English output,
 * returned for ENGLISH_FAMILY. promptDirective finds a preset's descriptor in the list by id and
 * returns the directive for the requested family. If the preset has no descriptor, it falls back
 * to the first list entry.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import tachiyomi.i18n.aniyomi.AYMR

/**
 * As a Kotlin object, the list below is built once, on first access, and shared by every caller.
 */
object NovelTranslationStylePresets {
    /**
     * Order matters: the first entry, PROFESSIONAL, is what promptDirective falls back to, so
     * putting another descriptor first changes what unmatched presets resolve to. Each raw string
     * goes through trimIndent, which strips the shared leading indentation and the blank first and
     * last lines, so every directive starts directly with its STYLE PRESET line.
     */
    val all: List<NovelTranslationStylePresetDescriptor> = listOf(
        NovelTranslationStylePresetDescriptor(
            id = NovelTranslationStylePreset.PROFESSIONAL,
            titleRes = AYMR.strings.novel_reader_gemini_style_preset_professional_title,
            usageScenarioRes = AYMR.strings.novel_reader_gemini_style_preset_professional_scenario,
            advantageRes = AYMR.strings.novel_reader_gemini_style_preset_professional_advantage,
            promptDirective = """
                STYLE PRESET: PROFESSIONAL.
                Use neutral professional literary Russian.
                Avoid slang, vulgarity, and over-stylization unless explicitly present in source.
            """.trimIndent(),
            englishPromptDirective = """
                STYLE PRESET: PROFESSIONAL.
                Use neutral professional literary English.
                Avoid slang, vulgarity, and over-stylization unless explicitly present in source.
            """.trimIndent(),
        ),
        NovelTranslationStylePresetDescriptor(
            id = NovelTranslationStylePreset.LITERARY,
            titleRes = AYMR.strings.novel_reader_gemini_style_preset_literary_title,
            usageScenarioRes = AYMR.strings.novel_reader_gemini_style_preset_literary_scenario,
            advantageRes = AYMR.strings.novel_reader_gemini_style_preset_literary_advantage,
            promptDirective = """
                STYLE PRESET: LITERARY.
                Favor elegant prose, richer imagery, and expressive but natural syntax.
                Keep dialogue believable and avoid pretentious wording.
            """.trimIndent(),
            englishPromptDirective = """
                STYLE PRESET: LITERARY.
                Favor elegant prose, richer imagery, and expressive but natural syntax.
                Keep dialogue believable and avoid pretentious wording.
            """.trimIndent(),
        ),
        NovelTranslationStylePresetDescriptor(
            id = NovelTranslationStylePreset.CONVERSATIONAL,
            titleRes = AYMR.strings.novel_reader_gemini_style_preset_conversational_title,
            usageScenarioRes = AYMR.strings.novel_reader_gemini_style_preset_conversational_scenario,
            advantageRes = AYMR.strings.novel_reader_gemini_style_preset_conversational_advantage,
            promptDirective = """
                STYLE PRESET: CONVERSATIONAL.
                Prioritize natural spoken Russian in dialogue.
                Allow mild colloquial phrasing while keeping narration coherent and readable.
            """.trimIndent(),
            englishPromptDirective = """
                STYLE PRESET: CONVERSATIONAL.
                Prioritize natural spoken English in dialogue.
                Allow mild colloquial phrasing while keeping narration coherent and readable.
            """.trimIndent(),
        ),
        NovelTranslationStylePresetDescriptor(
            id = NovelTranslationStylePreset.VULGAR_18,
            titleRes = AYMR.strings.novel_reader_gemini_style_preset_vulgar_18_title,
            usageScenarioRes = AYMR.strings.novel_reader_gemini_style_preset_vulgar_18_scenario,
            advantageRes = AYMR.strings.novel_reader_gemini_style_preset_vulgar_18_advantage,
            promptDirective = """
                STYLE PRESET: VULGAR_18.
                For explicit adult or aggressive contexts, use raw colloquial Russian and stronger wording.
                Do NOT sanitize explicit content. Keep intensity and visceral tone.
                Outside such contexts, remain natural and coherent.
            """.trimIndent(),
            englishPromptDirective = """
                STYLE PRESET: VULGAR_18.
                For explicit adult or aggressive contexts, use raw colloquial English and stronger wording.
                Do NOT sanitize explicit content. Keep intensity and visceral tone.
                Outside such contexts, remain natural and coherent.
            """.trimIndent(),
        ),
        NovelTranslationStylePresetDescriptor(
            id = NovelTranslationStylePreset.MINIMAL,
            titleRes = AYMR.strings.novel_reader_gemini_style_preset_minimal_title,
            usageScenarioRes = AYMR.strings.novel_reader_gemini_style_preset_minimal_scenario,
            advantageRes = AYMR.strings.novel_reader_gemini_style_preset_minimal_advantage,
            promptDirective = """
                STYLE PRESET: MINIMAL.
                Use concise, clear Russian.
                Reduce decorative phrasing and keep meaning straightforward.
            """.trimIndent(),
            englishPromptDirective = """
                STYLE PRESET: MINIMAL.
                Use concise, clear English.
                Reduce decorative phrasing and keep meaning straightforward.
            """.trimIndent(),
        ),
    )

    fun promptDirective(
        preset: NovelTranslationStylePreset,
        family: NovelTranslationPromptFamily,
    ): String {
        // This is a linear search over the five entries by id. A preset with no matching
        // descriptor gets the first descriptor's text rather than an error. all.first() would only
        // throw on an empty list, which the fixed literal above rules out.
        val descriptor = all.firstOrNull { it.id == preset } ?: all.first()
        // The when has no else branch, so as an expression it must cover every family value.
        // Adding a family value stops this from compiling until that value gets its own branch.
        return when (family) {
            NovelTranslationPromptFamily.GEMINI -> descriptor.promptDirective
            NovelTranslationPromptFamily.ENGLISH_FAMILY -> descriptor.englishPromptDirective
        }
    }
}
