/*
 * Content-type function that gives every item the same null type, so all blocks share one type.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelRichContentBlock
import kotlin.jvm.functions.Function1

private class ItemTypeLambda2(
    private val items: List<NovelRichContentBlock>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside items.
        items[index]
        return null
    }
}
