/*
 * Bound, argument-less function object for the model's chapter-order loading. When the model's
 * fullChapterOrderList is still empty, it launches loadFullChapterOrderList in screenModelScope.
 * Otherwise it copies the ready list into a Success state that still holds an empty one.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

internal class NovelReaderScreenLoadFullChapterOrderList(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "loadFullChapterOrderList",
    "loadFullChapterOrderList()V",
    0,
), () -> Unit {
    override operator fun invoke() {
        val screenModel = receiver as NovelReaderScreenModel
        with(screenModel) {
            val state = mutableState
            if (fullChapterOrderList.isEmpty()) {
                // Если порядок не готов, загружаем его
                screenModel.screenModelScope.launch { loadFullChapterOrderList() }
            } else {
                // Проверяем, нужно ли обновить существующий State Success
                val currentState = state.value
                // Only a Success state with an empty list is patched. A list already in the state
                // is never replaced, and other states are left as they are.
                if (currentState is NovelReaderScreenModel.State.Success && currentState.fullChapterOrderList.isEmpty()) {
                    // Обновляем State с правильным fullChapterOrderList
                    state.value =
                        currentState.copy(
                            fullChapterOrderList = fullChapterOrderList,
                        )
                }
            }
        }
    }
}
