/*
 * Saves a DeepSeek API key for the open novel. It goes into that novel source's override when the
 * source has one, and into the global DeepSeek key preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class DeepSeekApiKeySetter(
    private val receiver: NovelReaderScreenModel,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast throws ClassCastException for anything but a String.
        val key = p1 as String
        
        val prefs = receiver.novelReaderPreferences
        val novel = receiver.currentNovel
        // With no novel open, the key is dropped and nothing is written.
        if (novel != null) {
            val novelSource = novel.source
            val hasOverride = prefs.getSourceOverride(novelSource) != null
            if (hasOverride) {
                prefs.updateSourceOverride(novelSource) { it.copy(deepSeekApiKey = key) }
            } else {
                prefs.deepSeekApiKey().set(key)
            }
        }
        return Unit
    }
}
