package eu.kanade.tachiyomi.source.online

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.asObservableSuccess
import eu.kanade.tachiyomi.network.awaitSuccess
import eu.kanade.tachiyomi.network.newCachelessCallWithProgress
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import java.net.URI
import java.net.URISyntaxException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rx.Observable
import tachiyomi.core.common.util.lang.awaitSingle
import uy.kohesive.injekt.injectLazy

abstract class HttpSource : CatalogueSource {

    /**
     * These maps live in the companion and are shared by every HttpSource subclass. That is why
     * every key is prefixed with the source id: two sources with the same relative URL must not
     * overwrite each other's entries.
     */
    companion object {
        // Cache for chapter and page lists with manga-specific keys to avoid collisions across manga
        private val chapterListCache = ConcurrentHashMap<String, List<SChapter>>()
        private val pageListCache = ConcurrentHashMap<String, List<Page>>()

        // Mapping from page URL to its child (next) page so we can prefetch the next page image
        private val pageToNextPage = ConcurrentHashMap<String, Page>()

        // Reverse mapping from chapter URL to manga URL for locating neighbouring chapters
        private val chapterToMangaUrl = ConcurrentHashMap<String, String>()

        // Mapping from manga URL to its chapter list for locating neighbouring chapters
        private val mangaToChapters = ConcurrentHashMap<String, List<SChapter>>()

        // Track in-flight prefetch requests to prevent duplicate prefetching of the same chapter
        private val inFlightPrefetches = ConcurrentHashMap<String, Boolean>()

        // Dedicated scope for background prefetch operations
        private val prefetchScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        /**
         * Get the URL of a resource without the base url (scheme and domain)
         *
         * @param orig original URL
         * @return URL path without the domain
         */
        private fun getUrlWithoutDomain(orig: String): String {
            return try {
                val uri = URI(orig.replace(" ", "%20"))
                var out = uri.path
                if (uri.query != null) {
                    out += "?" + uri.query
                }
                if (uri.fragment != null) {
                    out += "#" + uri.fragment
                }
                out
            } catch (_: URISyntaxException) {
                // If the string still cannot be parsed, it is stored unchanged, with any scheme
                // and domain kept.
                orig
            }
        }
    }

    protected val network: NetworkHelper by injectLazy()

    /** Version id used to generate the source id. If the site completely changes and urls are incompatible, you may increment this value and it'll be considered as a new source. */
    protected open val versionId = 1

    /** Generated source id from (override [name] and [lang] if needed). */
    override val id: Long by lazy { generateId(name, lang, versionId) }

    private fun generateId(name: String, lang: String, versionId: Int): Long {
        // The name is lowercased, so sources differing only in name case get the same id. A change
        // to lang or versionId gives a new id, e.g. "foo/en/1" and "foo/en/2".
        val key = "${name.lowercase()}/$lang/$versionId"
        val bytes = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        // The first 8 MD5 bytes are packed big-endian into a Long: byte 0 lands in bits 56–63 and
        // byte 7 in bits 0–7. `and 0xff` drops the sign extension of negative bytes before
        // shifting. The final `and Long.MAX_VALUE` clears bit 63, so the id is never negative.
        return (0..7).map { bytes[it].toLong() and 0xff shl 8 * (7 - it) }
            .reduce(Long::or) and Long.MAX_VALUE
    }

    /**
     * Built once, on first use. Later changes in what headersBuilder returns are not picked up.
     */
    protected open val headers: Headers by lazy { headersBuilder().build() }

    open val client: OkHttpClient
        get() = network.client

    override fun getFilterList(): FilterList {
        return FilterList()
    }

    abstract val baseUrl: String

    /**
     * Returns the request for the popular manga given the page.
     *
     * @param page the page number to retrieve.
     */
    protected abstract fun popularMangaRequest(page: Int): Request

    /**
     * Parses the response from the site and returns a [MangasPage] object.
     *
     * @param response the response from the site.
     */
    protected abstract fun popularMangaParse(response: Response): MangasPage

    /**
     * Returns the request for the search manga given the page.
     *
     * @param page the page number to retrieve.
     * @param query the search query.
     * @param filters the list of filters to apply.
     */
    protected abstract fun searchMangaRequest(page: Int, query: String, filters: FilterList): Request

    /**
     * Parses the response from the site and returns a [MangasPage] object.
     *
     * @param response the response from the site.
     */
    protected abstract fun searchMangaParse(response: Response): MangasPage

    /**
     * Returns the request for the latest manga given the page.
     *
     * @param page the page number to retrieve.
     */
    protected abstract fun latestUpdatesRequest(page: Int): Request

    /**
     * Parses the response from the site and returns a [MangasPage] object.
     *
     * @param response the response from the site.
     */
    protected abstract fun latestUpdatesParse(response: Response): MangasPage

    override suspend fun getChapterList(manga: SManga): List<SChapter> {
        // Cache keyed by manga URL to avoid returning another manga's chapter list
        val cacheKey = "${id}_${manga.url}"
        // The cached entry is dropped first so each call fetches a fresh list. Two concurrent
        // calls both fetch, and the last list written wins.
        chapterListCache.remove(cacheKey)
        return fetchChapterList(manga).awaitSingle().also { list ->
            chapterListCache[cacheKey] = list
            mangaToChapters[cacheKey] = list
            // Record reverse mapping so neighbouring chapters can be prefetched
            list.forEach { chapter -> 
                val chapterKey = "${id}_${chapter.url}"
                // The stored value is the manga's id-prefixed cache key, not a raw URL. It is used
                // directly to look up mangaToChapters.
                chapterToMangaUrl[chapterKey] = cacheKey 
            }
        }
    }

    protected open fun chapterListRequest(manga: SManga): Request {
        return GET(baseUrl + manga.url, headers)
    }

    /**
     * Parses the response from the site and returns a list of chapters.
     *
     * @param response the response from the site.
     */
    protected abstract fun chapterListParse(response: Response): List<SChapter>

    /**
     * Hook for sources to adjust a newly fetched chapter. Does nothing by default.
     *
     * @param chapter the chapter to prepare
     * @param manga the manga this chapter belongs to
     */
    protected open fun prepareNewChapter(chapter: SChapter, manga: SManga) {
    }

    protected open fun pageListRequest(chapter: SChapter): Request {
        return GET(baseUrl + chapter.url, headers)
    }

    /**
     * Get the list of pages given the chapter
     *
     * @param chapter the chapter to retrieve
     * @return the list of pages for [chapter]
     */
    override suspend fun getPageList(chapter: SChapter): List<Page> {
        // Check cache keyed by chapter URL to return cached page list
        val cacheKey = "${id}_${chapter.url}"
        val cached = pageListCache[cacheKey]
        if (cached != null) {
            // Trigger prefetch of next chapter if needed
            triggerNextChapterPrefetch(chapter)
            return cached
        }

        // On a miss, fetchPageList also caches the list, fills pageToNextPage and triggers the
        // neighbour prefetch. The steps below repeat that work; the in-flight guard keeps
        // neighbours from being fetched twice at once.
        val list = fetchPageList(chapter).awaitSingle()
        // Store the fetched list in cache and build page-to-child-page map
        pageListCache[cacheKey] = list
        // Map each page to its child (next) page in the map
        for (i in list.indices) {
            // The last page gets no entry, so next-page prefetching stops at the chapter's end and
            // never crosses into the next chapter.
            val currentPage = list[i]
            val nextPage = list.getOrNull(i + 1)
            if (nextPage != null) {
                val currentPageKey = pageKey(currentPage)
                pageToNextPage[currentPageKey] = nextPage
            }
        }

        // Trigger prefetch of next chapter in background
        triggerNextChapterPrefetch(chapter)
        
        return list
    }

    /**
     * Parses the response from the site and returns a list of pages.
     *
     * @param response the response from the site.
     */
    protected abstract fun pageListParse(response: Response): List<Page>

    /**
     * Get page text for novel chapters.
     *
     * @param page the page to retrieve text from
     * @return the text content of the page
     */
    override suspend fun fetchPageText(page: Page): String {
        return super.fetchPageText(page)
    }

    protected open fun imageUrlRequest(page: Page): Request {
        return GET(page.url, headers)
    }

    protected open fun imageRequest(page: Page): Request {
        // Precondition: imageUrl must already be set, e.g. by getImageUrl, or this throws.
        return GET(page.imageUrl!!, headers)
    }

    protected abstract fun imageUrlParse(response: Response): String

    /**
     * Get the URL to the webpage of the chapter
     *
     * @param chapter the chapter to retrieve
     */
    open fun getChapterUrl(chapter: SChapter): String {
        // The link comes from pageListRequest, so overriding that request also changes the URL
        // shown for the chapter.
        return pageListRequest(chapter).url.toString()
    }

    /**
     * Get the URL to the webpage of the manga
     *
     * @param manga the manga to retrieve
     */
    open fun getMangaUrl(manga: SManga): String {
        // The link comes from mangaDetailsRequest, so overriding that request also changes the URL
        // shown for the manga.
        return mangaDetailsRequest(manga).url.toString()
    }

    /**
     * Returns the headers for this source.
     */
    protected open fun headersBuilder(): Headers.Builder {
        return Headers.Builder().apply {
            // Subclasses that override this should start from super's builder to keep the default
            // User-Agent.
            add("User-Agent", network.defaultUserAgentProvider())
        }
    }

    /**
     * Returns a new cache-less network call to get a image pointing to the given URL.
     *
     * @param page the page whose source image has to be downloaded.
     */
    open suspend fun getImage(page: Page): Response {
        // Trigger prefetch of the next page
        triggerNextPagePrefetch(page)
        // The next page's prefetch is launched before this download starts, so both transfers run
        // at the same time.
        return client.newCachelessCallWithProgress(imageRequest(page), page).awaitSuccess()
    }

    /**
     * Returns the main image URL, ignores the data.
     *
     * @param page the page whose source image has to be downloaded.
     * @deprecated Use the non-RxJava API instead, [getImageUrl]
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getImageUrl"))
    open fun fetchImageUrl(page: Page): Observable<String> {
        // Get the image URL (will fetch from network if not already available)
        val imageUrl = page.imageUrl.let { url ->
            if (url != null) {
                // Already have image URL, trigger prefetch for next page
                triggerNextPagePrefetch(page)
                // This return is non-local (let is inline), so it leaves fetchImageUrl itself with
                // the known URL and no network call.
                return Observable.just(url)
            } else {
                // Fetch image URL from network
                client.newCall(imageUrlRequest(page))
                    .asObservableSuccess()
                    .map { response ->
                        val imageUrl = imageUrlParse(response)
                        page.imageUrl = imageUrl
                        // Trigger prefetch for next page
                        triggerNextPagePrefetch(page)
                        imageUrl
                    }
            }
        }
        return imageUrl
    }

    /**
     * Returns the main image URL, ignores the data.
     *
     * @param page the page whose source image has to be downloaded.
     */
    open suspend fun getImageUrl(page: Page): String {
        // Get the image URL (will fetch from network if not already available)
        val imageUrl = page.imageUrl.let { url ->
            if (url != null) {
                // Already have image URL, trigger prefetch for next page
                triggerNextPagePrefetch(page)
                url
            } else {
                // Fetch image URL from network
                val fetchedUrl = fetchImageUrl(page).awaitSingle()
                page.imageUrl = fetchedUrl
                // Trigger prefetch for next page
                triggerNextPagePrefetch(page)
                fetchedUrl
            }
        }
        return imageUrl
    }

    // Pages with an empty URL are told apart by their image URL.
    private fun pageKey(page: Page): String = "${id}_${page.url.ifEmpty { page.imageUrl.orEmpty() }}"

    /**
     * Trigger prefetch of the next page. If we already have the next page's image URL, prefetch its image.
     * Otherwise, fetch the next page's image URL first, then prefetch it.
     * This ensures one page ahead is always being prefetched.
     */
    private fun triggerNextPagePrefetch(currentPage: Page) {
        // Check if we have cached next page info
        val currentPageKey = pageKey(currentPage)
        // Pages without a recorded successor (last page, or a chapter whose list was never fetched
        // here) are not prefetched.
        val nextPage = pageToNextPage[currentPageKey] ?: return

        // Launch in background to avoid blocking main thread
        prefetchScope.launch {
            try {
                // Ensure next page has imageUrl (fetch from network if needed)
                if (nextPage.imageUrl == null) {
                    val urlString = fetchImageUrl(nextPage).awaitSingle()
                    nextPage.imageUrl = urlString
                }
                
                // Now prefetch the next page's image
                val nextUrl = nextPage.imageUrl
                // Pages already READY are skipped to avoid downloading an image a second time.
                if (nextUrl != null && nextPage.status != Page.State.READY) {
                    val imageRequest = GET(nextUrl, headers)
                    // Execute in background; this warms the OkHttp cache
                    client.newCall(imageRequest).awaitSuccess().close()
                }
            } catch (e: Exception) {
                // If anything fails, don't crash - just continue without prefetch
            }
        }
    }

    /**
     * Fetch the manga details for a given manga.
     *
     * @param manga the manga to fetch details for.
     */
    override suspend fun getMangaDetails(manga: SManga): SManga {
        return fetchMangaDetails(manga).awaitSingle()
    }

    protected open fun mangaDetailsRequest(manga: SManga): Request {
        return GET(baseUrl + manga.url, headers)
    }

    /**
     * Parses the response from the site and returns the details of a manga.
     *
     * @param response the response from the site.
     */
    protected abstract fun mangaDetailsParse(response: Response): SManga

    protected abstract fun chapterPageParse(response: Response): SChapter

    /**
     * Trigger prefetch of the chapters adjacent to the given one.
     * Called when a chapter's page list is requested.
     * Only prefetches chapters whose page list is not already cached.
     */
    private fun triggerNextChapterPrefetch(currentChapter: SChapter) {
        // Get the manga URL for this chapter
        val currentChapterKey = "${id}_${currentChapter.url}"
        val mangaKey = chapterToMangaUrl[currentChapterKey] ?: return
        val chapters = mangaToChapters[mangaKey] ?: return

        // Find the index of the current chapter
        val currentIndex = chapters.indexOfFirst { it.url == currentChapter.url }
        // A chapter missing from the stored list (for example a list refetched elsewhere) gets no
        // prefetch.
        if (currentIndex < 0) return
        val prevChapterInList= chapters.getOrNull(currentIndex - 1)
        val nextChapterInList = chapters.getOrNull(currentIndex + 1)

        // Prefetch the previous and next chapters' page lists in background if not already cached and not in-flight
        listOfNotNull(prevChapterInList, nextChapterInList).forEach { chapterInList ->
            val nextChapterListKey = "${id}_${chapterInList.url}"
            if (!pageListCache.containsKey(nextChapterListKey)) {
                
                val currentChapterInFlight = "${id}_${chapterInList.url}"
                // Use atomic putIfAbsent to check and set in-flight status
                if (inFlightPrefetches.putIfAbsent(currentChapterInFlight, true) == null) {
                    prefetchScope.launch {
                        try {
                            val nextPageList = fetchPageList(chapterInList).awaitSingle()
                            // fetchPageList already stored this list under the same key. This
                            // write repeats it with the same value.
                            pageListCache[currentChapterInFlight] = nextPageList
                            for (i in nextPageList.indices) {
                                val currentPage = nextPageList[i]
                                val nextPage = nextPageList.getOrNull(i + 1)
                                if (nextPage != null) {
                                    val currentPageKey = pageKey(currentPage)
                                    pageToNextPage[currentPageKey] = nextPage
                                }
                            }
                        } catch (_: Exception) {
                        } finally {
                            // Remove from in-flight set when done
                            inFlightPrefetches.remove(currentChapterInFlight)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetch all the pages of a chapter
     *
     * @param chapter the chapter to retrieve pages from
     * @return the list of pages for [chapter]
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getPageList"))
    open fun fetchPageList(chapter: SChapter): Observable<List<Page>> {
        // Check cache keyed by chapter URL to return cached page list
        val cacheKey = "${id}_${chapter.url}"
        val cached = pageListCache[cacheKey]
        // A cache hit still triggers the neighbour prefetch, so reading a cached chapter keeps
        // pulling its neighbours in.
        if (cached != null) {
            // Trigger prefetch of next chapter if needed
            triggerNextChapterPrefetch(chapter)
            return Observable.just(cached)
        }
        return client.newCall(pageListRequest(chapter))
            .asObservableSuccess()
            .map { response ->
                val list = pageListParse(response)
                // Cache the fetched page list
                pageListCache[cacheKey] = list
                // Map each page to its child (next) page in the map
                for (i in list.indices) {
                    val currentPage = list[i]
                    val nextPage = list.getOrNull(i + 1)
                    if (nextPage != null) {
                        val currentPageKey = pageKey(currentPage)
                        pageToNextPage[currentPageKey] = nextPage
                    }
                }
                // Trigger prefetch of next chapter in background
                triggerNextChapterPrefetch(chapter)
                list
            }
    }

    /**
     * Fetch the latest updates for the given page.
     *
     * @param page the page number to retrieve.
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getLatestUpdates"))
    override fun fetchLatestUpdates(page: Int): Observable<MangasPage> {
        return client.newCall(latestUpdatesRequest(page))
            .asObservableSuccess()
            .map { response ->
                latestUpdatesParse(response)
            }
    }

    /**
     * Fetch the popular manga for the given page.
     *
     * @param page the page number to retrieve.
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getPopularManga"))
    override fun fetchPopularManga(page: Int): Observable<MangasPage> {
        return client.newCall(popularMangaRequest(page))
            .asObservableSuccess()
            .map { response ->
                popularMangaParse(response)
            }
    }

    /**
     * Fetch the manga details for the given manga.
     *
     * @param manga the manga to fetch details for.
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getMangaDetails"))
    override fun fetchMangaDetails(manga: SManga): Observable<SManga> {
        return client.newCall(mangaDetailsRequest(manga))
            .asObservableSuccess()
            .map { response ->
                mangaDetailsParse(response).apply { initialized = true }
            }
    }

    /**
     * Fetch all the chapters for the given manga. This uses the chapter cache when available.
     *
     * @param manga the manga to fetch chapters for.
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getChapterList"))
    override fun fetchChapterList(manga: SManga): Observable<List<SChapter>> {
        // Check cache keyed by manga URL to return cached chapter list, otherwise fetch from network
        val cacheKey = "${id}_${manga.url}"
        // This path fills only chapterListCache. The neighbour maps used for chapter prefetching
        // are written in getChapterList.
        val cached = chapterListCache[cacheKey]
        if (cached != null) {
            return Observable.just(cached)
        }
        return client.newCall(chapterListRequest(manga))
            .asObservableSuccess()
            .map { response ->
                chapterListParse(response).also { chapterListCache[cacheKey] = it }
            }
    }

    /**
     * Fetch a search manga list for the given query and filters
     *
     * @param page the page number
     * @param query the query
     * @param filters the filters used
     */
    @Deprecated("Use the non-RxJava API instead", ReplaceWith("getSearchManga"))
    override fun fetchSearchManga(page: Int, query: String, filters: FilterList): Observable<MangasPage> {
        // defer delays building the request until subscription. Exceptions from searchMangaRequest
        // then arrive as onError instead of being thrown to the caller.
        return Observable.defer {
            try {
                client.newCall(searchMangaRequest(page, query, filters)).asObservableSuccess()
            } catch (e: NoClassDefFoundError) {
                // Wrap the error so RxJava reports it as a regular failure
                throw RuntimeException(e)
            }
        }
            .map { response ->
                searchMangaParse(response)
            }
    }

    override suspend fun getLatestUpdates(page: Int): MangasPage {
        return super.getLatestUpdates(page)
    }

    override suspend fun getPopularManga(page: Int): MangasPage {
        return super.getPopularManga(page)
    }

    override suspend fun getSearchManga(page: Int, query: String, filters: FilterList): MangasPage {
        return super.getSearchManga(page, query, filters)
    }


    protected fun SManga.setUrlWithoutDomain(url: String) {
        // Only the path, query and fragment are kept, so the stored URL stays valid if the
        // source's domain changes. baseUrl is prepended again when requests are built.
        this.url = getUrlWithoutDomain(url)
    }

    protected fun SChapter.setUrlWithoutDomain(url: String) {
        this.url = getUrlWithoutDomain(url)
    }

    override fun toString(): String {
        // For example, "Foo (EN)" for lang "en".
        return "$name (${lang.uppercase()})"
    }
}
