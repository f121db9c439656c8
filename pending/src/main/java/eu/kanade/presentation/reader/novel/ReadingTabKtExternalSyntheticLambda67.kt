/*
 * Returns a value chosen by classId. Id 0 and any unknown id give a new mutable state set to
 * false. Ids 1 to 12 delegate to NovelReaderScreenKt providers, and ids 13 and 14 to
 * PageTurnPageRendererKt providers. Id 15 builds a list serializer for
 * ReaderBackgroundCatalogItem.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Updater
import kotlinx.serialization.internal.ArrayListSerializer

class ReadingTabKtExternalSyntheticLambda67 (
    val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> Updater.`mutableStateOf$default`(false)

            1 -> NovelReaderScreenKt.screenValueProvider1()

            2 -> NovelReaderScreenKt.screenValueProvider2()

            3 -> NovelReaderScreenKt.screenValueProvider3()

            4 -> NovelReaderScreenKt.screenValueProvider4()

            5 -> NovelReaderScreenKt.screenValueProvider5()

            6 -> NovelReaderScreenKt.screenValueProvider6()

            7 -> NovelReaderScreenKt.screenValueProvider7()

            8 -> NovelReaderScreenKt.screenValueProvider8()

            9 -> NovelReaderScreenKt.screenValueProvider9()

            10 -> NovelReaderScreenKt.screenValueProvider10()

            11 -> NovelReaderScreenKt.screenValueProvider11()

            12 -> NovelReaderScreenKt.screenValueProvider12()

            13 -> PageTurnPageRendererKt.rendererValueProvider1()

            14 -> PageTurnPageRendererKt.rendererValueProvider2()

            // A new serializer is built on every call, wrapping the item serializer so it handles
            // lists of catalog items.
            15 -> ArrayListSerializer(ReaderBackgroundCatalogItem.serializer())

            else -> Updater.`mutableStateOf$default`(false)
        }
    }
}
