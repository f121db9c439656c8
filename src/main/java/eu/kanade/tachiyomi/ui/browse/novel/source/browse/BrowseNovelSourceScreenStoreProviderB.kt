package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import cafe.adriel.voyager.core.model.ScreenModelStore

// Every key resolves to the shared screen model store.
private object BrowseNovelSourceScreenStoreProviderB : Function1<kotlin.String, ScreenModelStore> {
  /**
   * The key is never read, so all keys get one store.
   */
  public override fun invoke(key: kotlin.String): ScreenModelStore = ScreenModelStore
}
