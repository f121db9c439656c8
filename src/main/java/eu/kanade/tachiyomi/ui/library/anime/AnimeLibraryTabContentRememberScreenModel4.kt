/*
 * Returns the ScreenModelStore singleton regardless of the key string passed in.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.core.model.ScreenModelStore
import kotlin.jvm.internal.Lambda

class AnimeLibraryTabContentRememberScreenModel4(arity: Int) :
    Lambda<ScreenModelStore>(arity), Function1<String, ScreenModelStore> {

    /**
     * No lookup happens here; repeated calls with different keys yield the same object.
     */
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }

    companion object {
        @JvmField
        val INSTANCE = AnimeLibraryTabContentRememberScreenModel4(1)
    }
}
