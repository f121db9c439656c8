/*
 * A one-argument function that returns the ScreenModelStore object for every key, including an
 * empty one.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.core.model.ScreenModelStore
import kotlin.jvm.internal.Lambda

class AnimeLibraryTabContentRememberScreenModel3(arity: Int) :
    Lambda<ScreenModelStore>(arity), Function1<String, ScreenModelStore> {

    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }

    /**
     * The one shared instance has arity 1, matching invoke's single String parameter.
     */
    companion object {
        @JvmField
        val INSTANCE = AnimeLibraryTabContentRememberScreenModel3(1)
    }
}
