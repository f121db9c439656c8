/*
 * Turns Gemini's private Python-like mode on or off for the open novel. The flag goes into the
 * novel source's override when that source has one, and into the global Gemini preference
 * otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class GeminiPrivatePythonLikeModeSetter(
    private val receiver: NovelReaderScreenModel,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast throws ClassCastException when the argument is not a Boolean.
        val enabled = p1 as Boolean
        
        val prefs = receiver.novelReaderPreferences
        val novel = receiver.currentNovel
        // When no novel is open the toggle is ignored and neither preference changes.
        if (novel != null) {
            val novelSource = novel.source
            val hasOverride = prefs.getSourceOverride(novelSource) != null
            if (hasOverride) {
                prefs.updateSourceOverride(novelSource) { it.copy(geminiPrivatePythonLikeMode = enabled) }
            } else {
                prefs.geminiPrivatePythonLikeMode().set(enabled)
            }
        }
        return Unit
    }
}
