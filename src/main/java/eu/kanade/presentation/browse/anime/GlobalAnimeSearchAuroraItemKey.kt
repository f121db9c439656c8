/*
 * Maps any index argument to null, so every input gives the same result.
 */
package eu.kanade.presentation.browse.anime

internal class GlobalAnimeSearchAuroraItemKey : Function1<Any?, Any?> {

    override fun invoke(index: Any?): Any? = null
}
