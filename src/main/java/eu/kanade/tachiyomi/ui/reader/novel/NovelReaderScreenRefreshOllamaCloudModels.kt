/*
 * Invoking it casts the stored receiver to NovelReaderScreenModel and runs
 * refreshOllamaCloudModels. As a zero-arity bound reference, it takes no input and keeps no state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class NovelReaderScreenRefreshOllamaCloudModels(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "refreshOllamaCloudModels",
    "refreshOllamaCloudModels()V",
    0,
), () -> Any? {
    override operator fun invoke() {
        (receiver as NovelReaderScreenModel).refreshOllamaCloudModels()
    }
}
