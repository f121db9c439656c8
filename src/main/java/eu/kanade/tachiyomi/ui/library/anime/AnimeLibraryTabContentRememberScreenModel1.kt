/*
 * A function from a key string to the ScreenModelStore object; whatever key it is given, it
 * returns the same singleton.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.core.model.ScreenModelStore
import kotlin.jvm.internal.Lambda

class AnimeLibraryTabContentRememberScreenModel1(arity: Int) :
    Lambda<ScreenModelStore>(arity), Function1<String, ScreenModelStore> {

    /**
     * The key parameter is accepted only to fit Function1.
     */
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }

    companion object {
        @JvmField
        val INSTANCE = AnimeLibraryTabContentRememberScreenModel1(1)
    }
}
