/*
 * Saves the Gemini translation style preset through a bound one-argument function. The preset goes
 * into the current novel's source override if there is one, and into the global preference
 * otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.domain.entries.novel.model.Novel

internal class GeminiStylePresetSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiStylePreset",
        "setGeminiStylePreset(Leu/kanade/tachiyomi/ui/reader/novel/setting/NovelTranslationStylePreset;)V",
        0,
    ),
    Function1<NovelTranslationStylePreset, Any?> {
    override fun invoke(p1: NovelTranslationStylePreset) {
        val model = receiver as NovelReaderScreenModel
        val preferences: NovelReaderPreferences = model.novelReaderPreferences
        // No current novel means no source can be checked, so the preset is discarded.
        val novel: Novel = model.currentNovel ?: return
        val source = novel.source
        // An override that already exists for the source decides the target. Sources without one
        // share the global preset.
        if (preferences.getSourceOverride(source) != null) {
            // Only the preset field of the copied override changes; the other per-source
            // translation settings stay the same.
            preferences.updateSourceOverride(source) { it.copy(geminiStylePreset = p1) }
        } else {
            preferences.geminiStylePreset().set(p1)
        }
    }
}
