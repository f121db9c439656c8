/*
 * Item-content function in composable form, taking scope, index, composer and change flags; every
 * call throws NullPointerException.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class NovelItemsDefaultItemContent : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        throw NullPointerException()
    }
}
