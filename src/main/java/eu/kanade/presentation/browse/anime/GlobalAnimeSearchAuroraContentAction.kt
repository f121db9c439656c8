/*
 * Implements Function0, so an instance fits wherever a zero-argument callback is expected.
 */
package eu.kanade.presentation.browse.anime

internal class GlobalAnimeSearchAuroraContentAction : Function0<Any?> {

    override fun invoke(): Any? = throw NullPointerException()
}
