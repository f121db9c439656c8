/*
 * Saves an OpenRouter model name for the open novel. It goes into that source's override when one
 * exists, and into the global OpenRouter model preference otherwise.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class OpenRouterModelSetter(
    private val receiver: NovelReaderScreenModel,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast throws ClassCastException when the argument is not a String.
        val model = p1 as String
        
        val prefs = receiver.novelReaderPreferences
        val novel = receiver.currentNovel
        // Without an open novel the selected model name is not persisted anywhere.
        if (novel != null) {
            val novelSource = novel.source
            val hasOverride = prefs.getSourceOverride(novelSource) != null
            if (hasOverride) {
                prefs.updateSourceOverride(novelSource) { it.copy(openRouterModel = model) }
            } else {
                prefs.openRouterModel().set(model)
            }
        }
        return Unit
    }
}
