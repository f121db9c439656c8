/*
 * Records the NVIDIA model for the current novel. The value is written into the source's override
 * when one is present, and into the global nvidiaModel preference otherwise. The call is a no-op
 * without a novel.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NovelReaderScreenSetNvidiaModel(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    1,
    receiver,
    NovelReaderScreenModel::class.java,
    "setNvidiaModel",
    "setNvidiaModel(Ljava/lang/String;)V",
    0,
), (String) -> Any? {
    override operator fun invoke(p1: String) {
        val screenModel = receiver as NovelReaderScreenModel
        val value = p1
        val field = { tmp: NovelReaderOverride -> tmp.copy(nvidiaModel = value) }
        with(screenModel) {
            val prefs = novelReaderPreferences
            val novel = currentNovel
            if (novel != null) {
                val sourceId = novel.source
                // Updating through copy keeps the override's other values. The global preference
                // is written only when the source has no override.
                if (prefs.getSourceOverride(sourceId) != null) prefs.updateSourceOverride(sourceId, field) else prefs.nvidiaModel().set(value)
            }
        }
    }
}
