/*
 * Acts as a (MangaLibraryItem) -> Unit callback that flips the given item's pinned flag through
 * its bound receiver.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ToggleMangaPinnedReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<MangaLibraryItem, Unit> {
    override fun invoke(item: MangaLibraryItem) {
        // The receiver must be a MangaLibraryScreenModel, or this cast throws ClassCastException.
        val screenModel = this.receiver as MangaLibraryScreenModel
        screenModel.setPinned(item, !item.pinned)
    }
}
