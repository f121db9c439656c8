/*
 * Writes an Ollama Cloud base URL for the current novel's source. The lookup by source id decides
 * between that source's override and the global ollamaCloudBaseUrl preference. A missing novel
 * means the value is dropped.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NovelReaderScreenSetOllamaCloudBaseUrl(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    1,
    receiver,
    NovelReaderScreenModel::class.java,
    "setOllamaCloudBaseUrl",
    "setOllamaCloudBaseUrl(Ljava/lang/String;)V",
    0,
), (String) -> Any? {
    override operator fun invoke(p1: String) {
        val screenModel = receiver as NovelReaderScreenModel
        val value = p1
        val field = { tmp: NovelReaderOverride -> tmp.copy(ollamaCloudBaseUrl = value) }
        with(screenModel) {
            val prefs = novelReaderPreferences
            val novel = currentNovel
            if (novel != null) {
                val sourceId = novel.source
                // Sources with an override keep their URL there and leave the global value alone.
                // Sources without one all share the global preference.
                if (prefs.getSourceOverride(sourceId) != null) prefs.updateSourceOverride(sourceId, field) else prefs.ollamaCloudBaseUrl().set(value)
            }
        }
    }
}
