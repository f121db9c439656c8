/*
 * Tests values against the id set captured at construction. Class 6 keeps unread chapters whose id
 * is absent from the set, class 8 checks a pair's String first element, and any other classId
 * checks a chapter's id.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

// Membership checks against a set of ids; classId selects which check runs.
class NovelScreenModelExternalSyntheticLambda0(
    val classId: Int,
    val ids: Set<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            6 -> {
                val chapter = (value as NovelChapter)
                !chapter.read && !ids.contains(chapter.id)
            }
            8 -> ids.contains((value as Pair<*, *>).first as String)
            else -> ids.contains((value as NovelChapter).id)
        }
    }
}
