/*
 * Stands in for many one-argument callbacks with one class. The classId fixed at construction
 * picks which helper every invoke call forwards its argument to, and the result comes straight
 * back.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.novelsource.model.SNovel
import java.lang.ref.WeakReference
import kotlinx.serialization.json.JsonElement

// Routes invoke to one of the capture-free lambdas, chosen by classId.
class NovelJsSourceExternalSyntheticLambda3(
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Each branch casts arg to the type its helper takes, so an argument of the wrong type
        // throws ClassCastException. Any classId outside 0 to 12, including negative ones, falls
        // through to trimCookie.
        return when (classId) {
            0 -> NovelJsSource.selectNovelUrl(arg as SNovel)
            1 -> NovelJsRuntimeFactory.NativeApiImpl.replaceMatch(arg as MatchResult)
            2 -> NovelJsSource.selectNovelTitle(arg as SNovel)
            3 -> NovelJsSourceFactory.isReferenceCleared(arg as WeakReference<*>)
            4 -> normalizeValue(arg as String)
            5 -> replaceEscapeMatch(arg as MatchResult)
            6 -> NovelPluginFilterMapper.jsonElementToString(arg as JsonElement)
            7 -> NovelPluginFilterMapper.mapFilterValue(arg as String)
            8 -> formatCookieEntry(arg as Map.Entry<*, *>)
            9 -> splitCookiePair(arg as String)
            10 -> cookieName(arg as String)
            11 -> cookieValue(arg as String)
            12 -> isNotBlankCookie(arg as String)
            else -> trimCookie(arg as String)
        }
    }
}
