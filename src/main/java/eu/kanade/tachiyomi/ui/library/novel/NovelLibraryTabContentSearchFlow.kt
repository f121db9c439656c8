/*
 * Collects query strings from a flow, handing each emitted value to the screen model's search in
 * order.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.FlowCollector

internal class NovelLibraryTabContentSearchFlow(private val screenModel: NovelLibraryScreenModel) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    return screenModel.search(value)
  }
}
