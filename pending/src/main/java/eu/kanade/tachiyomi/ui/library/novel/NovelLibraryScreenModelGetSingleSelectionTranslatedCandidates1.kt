/*
 * Keeps a translated download format, a Novel and a flag while
 * getSingleSelectionTranslatedCandidates is suspended, so that they survive until the call
 * resumes.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import kotlin.coroutines.jvm.internal.ContinuationImpl
import tachiyomi.domain.entries.novel.model.Novel

// Continuation state for the suspending getSingleSelectionTranslatedCandidates call.
internal class NovelLibraryScreenModelGetSingleSelectionTranslatedCandidates1(
    val model: NovelLibraryScreenModel,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var format0: NovelTranslatedDownloadFormat? = null
    var novel1: Novel? = null
    var flag: Boolean = false
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the Result exactly as given, whether success or failure, for the method to read
        // on re-entry.
        this.result = result
        label = label or Int.MIN_VALUE
        // Re-enters the method with this object as the continuation.
        return model.getSingleSelectionTranslatedCandidates(null, false, this)
    }
}
