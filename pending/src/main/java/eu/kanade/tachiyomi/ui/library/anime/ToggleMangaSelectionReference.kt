/*
 * Acts as a (MangaLibraryItem) -> Unit callback that hands each item to its bound receiver's
 * toggleSelection.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ToggleMangaSelectionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<MangaLibraryItem, Unit> {
    /**
     * The bound receiver must be a MangaLibraryScreenModel, or the cast throws ClassCastException.
     */
    override fun invoke(item: MangaLibraryItem) {
        (this.receiver as MangaLibraryScreenModel).toggleSelection(item)
    }
}
