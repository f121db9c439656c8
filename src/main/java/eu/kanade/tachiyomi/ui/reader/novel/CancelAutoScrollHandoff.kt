/*
 * Zero-argument function reference that discards any pending auto-scroll handoff held in the
 * shared policy object.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.presentation.reader.novel.NovelReaderAutoScrollHandoffPolicy
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CancelAutoScrollHandoff(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "cancelAutoScrollHandoff",
    "cancelAutoScrollHandoff()V",
    0,
), Function0<Any?> {
    override fun invoke() {
        // After this, the consume reference returns null for any chapter.
        NovelReaderAutoScrollHandoffPolicy.pendingHandoff = null
    }
}
