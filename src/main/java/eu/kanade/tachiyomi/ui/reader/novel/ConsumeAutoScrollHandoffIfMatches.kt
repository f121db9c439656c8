/*
 * Function reference that hands out the pending auto-scroll handoff for one chapter id at most
 * once: any pending handoff is cleared, and it is returned only if it matches the id and is still
 * fresh.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.presentation.reader.novel.NovelReaderAutoScrollHandoffPolicy
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConsumeAutoScrollHandoffIfMatches(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    1,
    receiver,
    NovelReaderScreenModel::class.java,
    "consumeAutoScrollHandoffIfMatches",
    "consumeAutoScrollHandoffIfMatches(J)Leu/kanade/presentation/reader/novel/NovelAutoScrollHandoffState;",
    0,
), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Accepts any Number, so an Int 7 becomes 7L; a null argument throws.
        val targetChapterId = (p1 as? Long) ?: (p1 as Number).toLong()
        val now = System.currentTimeMillis()
        val handoff = NovelReaderAutoScrollHandoffPolicy.pendingHandoff ?: return null
        // A handoff older than 30 seconds is stale and gets dropped.
        val isExpired = now - handoff.createdAtEpochMillis > 30_000L
        // A handoff exactly 30,000 ms old still counts as fresh; one 30,001 ms old does not.
        return if (handoff.chapterId != targetChapterId || isExpired) {
            NovelReaderAutoScrollHandoffPolicy.pendingHandoff = null
            null
        } else {
            NovelReaderAutoScrollHandoffPolicy.pendingHandoff = null
            handoff
        }
    }
}
