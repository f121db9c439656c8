/*
 * Calls the refresh callback only when Nvidia is selected and its model list is empty.
 */
package eu.kanade.presentation.reader.novel

suspend fun refreshNvidiaModelsIfEmpty(
    isNvidiaSelected: Boolean,
    nvidiaModels: List<String>,
    onRefreshNvidiaModels: () -> Unit,
) {
    if (isNvidiaSelected && nvidiaModels.isEmpty()) {
        onRefreshNvidiaModels()
    }
}
