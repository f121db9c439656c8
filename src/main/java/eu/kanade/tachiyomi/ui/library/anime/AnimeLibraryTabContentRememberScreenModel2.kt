/*
 * Maps any key string to the ScreenModelStore singleton and ignores the key's value.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.core.model.ScreenModelStore
import kotlin.jvm.internal.Lambda

class AnimeLibraryTabContentRememberScreenModel2(arity: Int) :
    Lambda<ScreenModelStore>(arity), Function1<String, ScreenModelStore> {

    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }

    /**
     * INSTANCE is the single shared instance, created with arity 1 to match the one-argument
     * invoke.
     */
    companion object {
        @JvmField
        val INSTANCE = AnimeLibraryTabContentRememberScreenModel2(1)
    }
}
