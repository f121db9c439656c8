package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.extension.novel.NovelPluginId
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import eu.kanade.tachiyomi.extension.novel.js.NovelJsContext
import eu.kanade.tachiyomi.extension.novel.js.NovelJsRuntime
import eu.kanade.tachiyomi.source.novel.NovelImageRequestSource
import eu.kanade.tachiyomi.source.novel.NovelPluginImageSource
import eu.kanade.tachiyomi.source.novel.NovelSiteSource
import eu.kanade.tachiyomi.source.novel.NovelWebUrlSource
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import tachiyomi.core.common.preference.PreferenceStore
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put
import tachiyomi.domain.extension.novel.model.NovelPlugin

/**
 * A JS plugin (LNReader style) run as a novel source: `popularNovels`, `searchNovels`, `parseNovel` and
 * `parseChapter` of the plugin object give the listings, details, chapters and chapter text.
 */
class NovelJsSource internal constructor(
    val plugin: NovelPlugin.Installed,
    private val json: Json,
    /** Where the plugin's `@libs/storage` keeps its values (its settings among them); null: none. */
    private val storage: PreferenceStore? = null,
    runtimeProvider: () -> NovelJsRuntime,
) : NovelCatalogueSource,
    NovelSiteSource,
    NovelWebUrlSource,
    NovelPluginImageSource,
    NovelImageRequestSource,
    NovelPluginCapabilitySource,
    NovelPluginSettingsSource,
    NovelPluginIdentitySource {

    private val runtime by lazy(runtimeProvider)

    /** Calls into the plugin one at a time: its runtime runs on one thread. */
    internal val mutex = Mutex()

    override val id: Long = NovelPluginId.toSourceId(plugin.id)
    override val name: String = plugin.name
    override val lang: String = plugin.lang
    override val pluginId: String = plugin.id
    override val isKotlinExtension: Boolean = false
    override val supportsLatest: Boolean = true
    override val siteUrl: String? = plugin.site

    // As HttpSource's: "Foo (EN)" for lang "en".
    override fun toString(): String = "$name (${lang.uppercase()})"

    @Serializable
    internal data class PluginNovelItem(val name: String = "", val path: String = "", val cover: String? = null)

    override suspend fun getPopularNovels(page: Int): NovelsPage = listing(page, showLatest = false)

    override suspend fun getLatestUpdates(page: Int): NovelsPage = listing(page, showLatest = true)

    override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList): NovelsPage {
        // An empty query is the popular listing under the chosen filters: plugins' searchNovels expect a term.
        if (query.isBlank()) return listing(page, showLatest = false, filters)
        val items = call("searchNovels", JsonPrimitive(query), JsonPrimitive(page))
        return toPage(items)
    }

    /** The plugin's `filters` declaration, read once (the catalogue reads it as it opens). */
    @Volatile private var declaredFilters: JsonObject? = null

    // Once read, the declaration makes the list without the mutex: a page loading holds it and lets it go only
    // on the main thread, where the catalogue's taps (Latest, Popular, a saved search) ask for the list.
    override fun getFilterList(): NovelFilterList =
        declaredFilters?.let(NovelPluginFilterMapper::toFilterList) ?: runBlocking { loadFilterListLocked(this@NovelJsSource) }

    override suspend fun getNovelDetails(novel: SNovel): SNovel {
        val parsed = parseNovel(novel.url, fresh = true)
        return SNovel.create().also {
            it.url = novel.url
            it.title = parsed.name.ifBlank { novel.title }
            it.author = parsed.author
            it.description = parsed.summary
            it.genre = parsed.genres
            it.status = statusOf(parsed.status)
            it.thumbnail_url = parsed.cover ?: novel.thumbnail_url
            it.initialized = true
        }
    }

    override suspend fun getChapterList(novel: SNovel): List<SNovelChapter> {
        return parseNovel(novel.url, fresh = false).chapters.mapIndexed { index, chapter ->
            SNovelChapter.create().also {
                it.url = chapter.path
                it.name = chapter.name.ifBlank { chapter.path }
                it.chapter_number = chapter.chapterNumber ?: (index + 1).toFloat()
            }
        }
    }

    override suspend fun getChapterText(chapter: SNovelChapter): String {
        val text = call("parseChapter", JsonPrimitive(chapter.url))
        return (text as? JsonPrimitive)?.content.orEmpty()
    }

    /** The plugin's `pluginSettings`: `{ key: { value, label, type } }`, in the order it declares them. */
    override fun pluginSettings(): List<PluginSettingDefinition> = runBlocking {
        val declared = mutex.withLock { runtime.property("pluginSettings") } as? JsonObject ?: return@runBlocking emptyList()
        declared.mapNotNull { (key, entry) ->
            val obj = entry as? JsonObject ?: return@mapNotNull null
            PluginSettingDefinition(key, (obj["label"] as? JsonPrimitive)?.content ?: key, (obj["type"] as? JsonPrimitive)?.content, obj["value"])
        }
    }

    /** One row a setting: a switch for "Switch" settings, a text field for the others; values go to the plugin's storage. */
    fun setupPreferenceScreen(screen: PreferenceScreen) {
        pluginSettings().forEach { definition ->
            val stored = storage?.let { storedSetting(it, definition) } ?: definition.defaultValue
            val preference = if (definition.isSwitch) {
                SwitchPreferenceCompat(screen.context).apply {
                    isChecked = (stored as? JsonPrimitive)?.booleanOrNull ?: false
                    onPreferenceChangeListener = NovelJsSourceExternalSyntheticLambda6(this@NovelJsSource, definition, 0)
                }
            } else {
                EditTextPreference(screen.context).apply {
                    text = (stored as? JsonPrimitive)?.contentOrNull
                    summary = text
                    onPreferenceChangeListener = NovelJsSourceExternalSyntheticLambda6(this@NovelJsSource, definition, 1)
                }
            }
            preference.key = "novel_plugin_${pluginId}_${definition.key}"
            preference.title = definition.label
            preference.isPersistent = false
            screen.addPreference(preference)
        }
    }

    private fun storedSetting(store: PreferenceStore, definition: PluginSettingDefinition): JsonElement? =
        store.getString(NovelJsContext.storageKey(pluginId, definition.key), "").get()
            .takeIf { it.isNotEmpty() }?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() }

    private fun storeSetting(definition: PluginSettingDefinition, value: JsonElement) {
        storage?.getString(NovelJsContext.storageKey(pluginId, definition.key), "")?.set(value.toString())
    }

    /** Jaomix splits a chapter list over pages its plugin walks one at a time. */
    fun isJaomixPagedPlugin(): Boolean = pluginId.contains("jaomix", ignoreCase = true)

    /** The plugin's own filters with their default values, as its `popularNovels` takes them. */
    internal suspend fun loadFiltersLocked(): NovelFilterList = NovelPluginFilterMapper.toFilterList(
        declaredFilters ?: (runtime.property("filters") as? JsonObject ?: JsonObject(emptyMap())).also { declaredFilters = it },
    )

    private suspend fun listing(page: Int, showLatest: Boolean, filters: NovelFilterList = NovelFilterList()): NovelsPage {
        // The plugin reads every filter it declares: the chosen values over its defaults.
        val values = JsonObject(
            NovelPluginFilterMapper.toFilterValues(loadFilterListLocked(this)) + NovelPluginFilterMapper.toFilterValues(filters),
        )
        val options = buildJsonObject {
            put("showLatestNovels", showLatest)
            put("filters", values)
        }
        return toPage(call("popularNovels", JsonPrimitive(page), options))
    }

    private fun toPage(items: JsonElement): NovelsPage {
        val novels = json.decodeFromJsonElement<List<PluginNovelItem>>(items)
            .filter { it.path.isNotBlank() }
            .map { pluginNovelItemToNovel(this, it) }
        // Plugins page until they answer an empty list.
        return NovelsPage(novels, hasNextPage = novels.isNotEmpty())
    }

    /**
     * The plugin's `parseNovel` answer. The details always ask the site; a chapter list reuses their
     * answer while it is [PARSE_SHARE_MILLIS] old at most (the title's refresh asks for both at once).
     */
    private suspend fun parseNovel(path: String, fresh: Boolean): ParsedPluginNovel {
        val key = "$pluginId\u0000$path"
        if (!fresh) {
            synchronized(parseNovelCache) {
                val recent = System.currentTimeMillis() - (parsedAt[key] ?: 0L) <= PARSE_SHARE_MILLIS
                parseNovelCache[key]?.takeIf { recent }
            }?.let { return it }
        }
        val parsed = json.decodeFromJsonElement<ParsedPluginNovel>(call("parseNovel", JsonPrimitive(path)))
        if (fresh) {
            synchronized(parseNovelCache) {
                parseNovelCache[key] = parsed
                parsedAt[key] = System.currentTimeMillis()
            }
        }
        return parsed
    }

    private suspend fun call(method: String, vararg args: JsonElement): JsonElement =
        mutex.withLock { runtime.call(method, args.toList()) }

    companion object {
        private const val PARSE_SHARE_MILLIS = 60_000L

        /** When each entry of [parseNovelCache] was fetched. */
        private val parsedAt = HashMap<String, Long>()

        internal fun pluginNovelItemToNovel(source: NovelJsSource, item: PluginNovelItem): SNovel =
            SNovel.create().also {
                it.url = item.path
                it.title = item.name.ifBlank { item.path }
                it.thumbnail_url = item.cover?.let { cover -> resolveUrl(cover, source.plugin.site) }
            }

        internal fun onSwitchSettingChange(
            source: NovelJsSource,
            definition: PluginSettingDefinition,
            preference: Preference,
            newValue: Any?,
        ): Boolean {
            val checked = newValue as? Boolean ?: return false
            source.storeSetting(definition, JsonPrimitive(checked))
            return true
        }

        internal fun onTextSettingChange(
            source: NovelJsSource,
            definition: PluginSettingDefinition,
            preference: Preference,
            newValue: Any?,
        ): Boolean {
            val text = newValue?.toString() ?: return false
            source.storeSetting(definition, JsonPrimitive(text))
            preference.summary = text
            return true
        }

        internal fun selectNovelUrl(novel: SNovel): String = novel.url

        internal fun selectNovelTitle(novel: SNovel): String = novel.title

        // The plugins' NovelStatus names onto SNovel's codes.
        private fun statusOf(status: String?): Int = when (status?.trim()?.lowercase()) {
            "ongoing" -> 1
            "completed" -> 2
            "licensed" -> 3
            "publishing finished" -> 4
            "cancelled" -> 5
            "on hiatus" -> 6
            else -> 0
        }
    }
}

@Serializable
internal data class PluginChapterItem(
    val name: String = "",
    val path: String = "",
    val releaseTime: String? = null,
    val chapterNumber: Float? = null,
)

/** What a plugin's `parseNovel` answers. */
@Serializable
internal data class ParsedPluginNovel(
    val path: String = "",
    val name: String = "",
    val cover: String? = null,
    val genres: String? = null,
    val summary: String? = null,
    val author: String? = null,
    val status: String? = null,
    val chapters: List<PluginChapterItem> = emptyList(),
)
