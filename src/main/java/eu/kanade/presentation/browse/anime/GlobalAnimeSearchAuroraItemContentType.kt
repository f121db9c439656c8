/*
 * Takes one argument and casts it to Number before reading it as an Int.
 */
package eu.kanade.presentation.browse.anime

internal class GlobalAnimeSearchAuroraItemContentType : Function1<Any?, Any?> {

    override fun invoke(key: Any?): Any? {
        (key as Number).toInt()
        throw NullPointerException()
    }
}
