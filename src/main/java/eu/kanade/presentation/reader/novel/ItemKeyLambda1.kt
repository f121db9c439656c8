/*
 * Turns a key function over index and block into one over the index alone, looking the block up in
 * items.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelRichContentBlock
import kotlin.jvm.functions.Function1

private class ItemKeyLambda1(
    private val key: (Int, NovelRichContentBlock) -> Any,
    private val items: List<NovelRichContentBlock>,
) : Function1<Int, Any> {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
