package eu.kanade.tachiyomi.ui.library.novel

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * A singleton function that ignores its key and always returns the ScreenModelStore object itself.
 */
object NovelLibraryTabContentRememberScreenModel1 : Function1<String, ScreenModelStore> {
  override operator fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
