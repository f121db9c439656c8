/*
 * Calls the refresh callback only when Ollama Cloud is selected and its model list is empty.
 */
package eu.kanade.presentation.reader.novel

suspend fun refreshOllamaCloudModelsIfEmpty(
    isOllamaCloudSelected: Boolean,
    ollamaCloudModels: List<String>,
    onRefreshOllamaCloudModels: () -> Unit,
) {
    if (isOllamaCloudSelected && ollamaCloudModels.isEmpty()) {
        onRefreshOllamaCloudModels()
    }
}
