/*
 * Calls refreshNvidiaModels on the bound NovelReaderScreenModel when invoked. The receiver cast is
 * its only logic, and it takes no argument.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class NovelReaderScreenRefreshNvidiaModels(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "refreshNvidiaModels",
    "refreshNvidiaModels()V",
    0,
), () -> Any? {
    override operator fun invoke() {
        (receiver as NovelReaderScreenModel).refreshNvidiaModels()
    }
}
