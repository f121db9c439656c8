/*
 * Takes one index argument and casts it to Number before reading it as an Int.
 */
package eu.kanade.presentation.browse.anime

internal class GlobalAnimeSearchAuroraItemIndexKey : Function1<Any?, Any?> {

    override fun invoke(index: Any?): Any? {
        (index as Number).toInt()
        throw NullPointerException()
    }
}
