/*
 * Decodes a repo index as a JSON array of NovelPluginRepoEntryDto and maps each item to a
 * NovelPluginRepoEntry. Every field is copied unchanged except nsfw, which goes through
 * parseNsfwFlag.
 */
package eu.kanade.tachiyomi.extension.novel.repo

import eu.kanade.tachiyomi.extension.novel.api.parseNsfwFlag
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class NovelPluginRepoParser(val json: Json) {
    fun parse(raw: String): List<NovelPluginRepoEntry> {
        // The raw text must be a top-level JSON array. A lone object or malformed JSON makes
        // decodeFromString throw, so callers must catch.
        val dtos = json.decodeFromString(ListSerializer(NovelPluginRepoEntryDto.serializer()), raw)
        return dtos.map {
            NovelPluginRepoEntry(
                id = it.id,
                name = it.name,
                site = it.site,
                lang = it.lang,
                version = it.version,
                url = it.url,
                iconUrl = it.iconUrl,
                customJsUrl = it.customJsUrl,
                customCssUrl = it.customCssUrl,
                hasSettings = it.hasSettings,
                sha256 = it.sha256,
                nsfw = parseNsfwFlag(it.nsfw),
            )
        }
    }
}
