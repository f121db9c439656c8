package eu.kanade.tachiyomi.extension.novel.api

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Normalize a catalogue `nsfw` value. Accepted truthy shapes:
 *
 *   - `"nsfw": 1`
 *   - `"nsfw": true`
 *   - `"nsfw": "1"` / `"nsfw": "true"` (case-insensitive)
 *
 * Anything else (missing, `0`, `"false"`, other values) collapses to `false`.
 */
internal fun parseNsfwFlag(element: JsonElement?): Boolean {
    val prim = element?.jsonPrimitive ?: return false
    if (prim.isString) {
        val s = prim.content
        return s == "1" || s.equals("true", ignoreCase = true)
    }
    val asInt = prim.intOrNull
    if (asInt == 1) return true
    return prim.booleanOrNull == true
}

/**
 * Normalize a catalogue `version` value to an integer. Two shapes are
 * supported:
 *
 *   - JSON number: `170`
 *   - JSON string, plain or dotted: `"170"`, `"1.7.0"`
 *
 * Dotted strings are converted to `major * 1000000 + minor * 1000 + patch`.
 * Missing or unparseable values map to `0`.
 */
internal fun parseVersion(element: JsonElement?): Int {
    val prim = element?.jsonPrimitive ?: return 0
    if (!prim.isString) {
        return prim.content.toIntOrNull() ?: 0
    }
    val raw = prim.content.trim()
    if (raw.isEmpty()) return 0
    if ('.' !in raw) return raw.toIntOrNull() ?: 0
    val parts = raw.split('.')
    val major = parts.getOrNull(0)?.toIntOrNull() ?: 0
    val minor = parts.getOrNull(1)?.toIntOrNull() ?: 0
    val patch = parts.getOrNull(2)?.toIntOrNull() ?: 0
    return major * 1_000_000 + minor * 1_000 + patch
}

internal fun stringValue(element: JsonElement?): String? = (element as? JsonPrimitive)?.content

/**
 * Resolve `candidate` against the repo URL when the value didn't already
 * parse as absolute. Returns `null` for blank input; if neither the value
 * nor the repo URL parses, the trimmed value is returned unchanged.
 */
internal fun resolveAgainstRepo(candidate: String, repoUrl: String): String? {
    val raw = candidate.trim()
    if (raw.isBlank()) return null
    raw.toHttpUrlOrNull()?.let { return it.toString() }
    val trimmedRepo = repoUrl.trim()
    // A directory-style repo URL needs a trailing slash so relative paths resolve inside it
    val base = if (!trimmedRepo.endsWith(".json", ignoreCase = true)) {
        trimmedRepo.trimEnd('/', '\\') + "/"
    } else {
        trimmedRepo
    }
    val baseUrl = base.toHttpUrlOrNull() ?: return raw
    return baseUrl.resolve(raw)?.toString() ?: raw
}
