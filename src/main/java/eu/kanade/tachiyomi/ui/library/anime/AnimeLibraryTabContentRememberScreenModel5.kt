/*
 * A key-to-store function that always yields the ScreenModelStore singleton.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.core.model.ScreenModelStore
import kotlin.jvm.internal.Lambda

class AnimeLibraryTabContentRememberScreenModel5(arity: Int) :
    Lambda<ScreenModelStore>(arity), Function1<String, ScreenModelStore> {

    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }

    /**
     * Callers share this instance, built with arity 1 for the single String argument, instead of
     * creating new ones.
     */
    companion object {
        @JvmField
        val INSTANCE = AnimeLibraryTabContentRememberScreenModel5(1)
    }
}
