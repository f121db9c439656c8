/*
 * Bound method references for the reader menu's actions, usable as either a no-argument or a
 * one-argument function. Both invoke overloads check the call against the fixed arity and then
 * pass through call. Call picks the target first by the receiver's runtime type (view model,
 * activity, back dispatcher or preference) and then by name. A receiver type or name outside that
 * table throws UnsupportedOperationException.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.activity.OnBackPressedDispatcher
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import tachiyomi.core.common.preference.Preference
import kotlin.jvm.internal.FunctionBase

/**
 * A bound reference to one method of the reader menu ([receiver].[name]), as the menu hands its
 * actions to the app bars and dialogs. [arity] is the number of arguments it takes (0 or 1); it
 * tells a cast to a function type which of the two this reference is.
 */
class ReaderActivityFunctionReference(
    override val arity: Int,
    private val receiver: Any,
    private val owner: Class<*>,
    private val name: String,
    private val signature: String,
    private val flags: Int,
) : () -> Unit, (Any?) -> Unit, FunctionBase<Unit> {

    override fun invoke() {
        // Only an arity of 0 may be called without an argument; otherwise this throws
        // IllegalStateException naming the signature. The null passed on is not used by any
        // zero-argument target.
        check(arity == 0) { "$signature takes an argument" }
        call(null)
    }

    override fun invoke(value: Any?) {
        // The value is cast to the target's parameter type inside call, so a mismatch fails there.
        // For example, Int 3 suits setAutoScrollSpeed, but "3" throws ClassCastException.
        check(arity == 1) { "$signature takes no argument" }
        call(value)
    }

    /**
     * The cast to Preference<Any?> is unchecked, so set receives the value without any check of
     * the preference's own type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun call(value: Any?) {
        when (receiver) {
            is ReaderViewModel -> when (name) {
                "setMangaReadingMode" -> receiver.setMangaReadingMode(value as ReadingMode)
                "setMangaOrientationType" -> receiver.setMangaOrientationType(value as ReaderOrientation)
                "toggleChapterBookmark" -> receiver.toggleChapterBookmark()
                "openReadingModeSelectDialog" -> receiver.openReadingModeSelectDialog()
                "openOrientationModeSelectDialog" -> receiver.openOrientationModeSelectDialog()
                "openChapterListDialog" -> receiver.openChapterListDialog()
                "openSettingsDialog" -> receiver.openSettingsDialog()
                "toggleAutoScroll" -> receiver.toggleAutoScroll()
                "setAutoScrollSpeed" -> receiver.setAutoScrollSpeed(value as Int)
                "toggleAutoScrollExpand" -> receiver.toggleAutoScrollExpand()
                "closeDialog" -> receiver.closeDialog()
                "setAsCover" -> receiver.setAsCover()
                "shareImage" -> receiver.shareImage(value as Boolean)
                "saveImage" -> receiver.saveImage()
                "dismissAutoWebtoonModeSuggestion" -> receiver.dismissAutoWebtoonModeSuggestion()
                else -> unknown()
            }
            is ReaderActivity -> when (name) {
                "openMangaScreen" -> receiver.openMangaScreen()
                "openChapterInWebView" -> receiver.openChapterInWebView()
                "openChapterInBrowser" -> receiver.openChapterInBrowser()
                "shareChapter" -> receiver.shareChapter()
                "loadNextChapter" -> receiver.loadNextChapter()
                "loadPreviousChapter" -> receiver.loadPreviousChapter()
                else -> unknown()
            }
            is OnBackPressedDispatcher -> if (name == "onBackPressed") receiver.onBackPressed() else unknown()
            is Preference<*> -> if (name == "set") (receiver as Preference<Any?>).set(value) else unknown()
            else -> unknown()
        }
    }

    /**
     * Nothing as the return type lets this call stand as a branch of the when expressions. The
     * message joins the owner's class name with the signature.
     */
    private fun unknown(): Nothing = throw UnsupportedOperationException("${owner.name}.$signature")
}
