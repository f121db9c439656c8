/*
 * Saves an OpenRouter base URL for the open novel. It goes into the source override when that
 * source has one, and into the global OpenRouter base URL preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class OpenRouterBaseUrlSetter(
    private val receiver: NovelReaderScreenModel,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast throws ClassCastException when the argument is not a String.
        val url = p1 as String
        
        val prefs = receiver.novelReaderPreferences
        val novel = receiver.currentNovel
        // A null currentNovel leaves both stores unchanged and drops the URL.
        if (novel != null) {
            val novelSource = novel.source
            val hasOverride = prefs.getSourceOverride(novelSource) != null
            if (hasOverride) {
                prefs.updateSourceOverride(novelSource) { it.copy(openRouterBaseUrl = url) }
            } else {
                prefs.openRouterBaseUrl().set(url)
            }
        }
        return Unit
    }
}
