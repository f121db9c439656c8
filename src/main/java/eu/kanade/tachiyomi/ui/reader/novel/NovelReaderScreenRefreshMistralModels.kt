/*
 * Holds NovelReaderScreenModel as its bound receiver. Invoking it casts the receiver back and
 * calls refreshMistralModels, with no checks or state of its own.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class NovelReaderScreenRefreshMistralModels(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "refreshMistralModels",
    "refreshMistralModels()V",
    0,
), () -> Any? {
    override operator fun invoke() {
        (receiver as NovelReaderScreenModel).refreshMistralModels()
    }
}
