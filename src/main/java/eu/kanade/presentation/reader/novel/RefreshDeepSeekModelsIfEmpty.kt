/*
 * Calls the refresh callback only when DeepSeek is selected and its model list is empty.
 */
package eu.kanade.presentation.reader.novel

suspend fun refreshDeepSeekModelsIfEmpty(
    isDeepSeekSelected: Boolean,
    deepSeekModels: List<String>,
    onRefreshDeepSeekModels: () -> Unit,
) {
    if (isDeepSeekSelected && deepSeekModels.isEmpty()) {
        onRefreshDeepSeekModels()
    }
}
