package eu.kanade.tachiyomi.animesource.online

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.network.GET
import okhttp3.Request

/** An anime source on a web site: its entries' pages lie under [baseUrl]. */
abstract class AnimeHttpSource : AnimeCatalogueSource {

    abstract val baseUrl: String

    protected open fun animeDetailsRequest(anime: SAnime): Request = GET(baseUrl + anime.url)

    /** The web page of [anime] (share, copy, WebView); it follows [animeDetailsRequest]. */
    open fun getAnimeUrl(anime: SAnime): String = animeDetailsRequest(anime).url.toString()
}
