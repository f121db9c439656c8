/*
 * Null-tolerant JSON casts returning the element as array, object or string, else null.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun JsonElement?.asArrayOrNull(): JsonArray? = this as? JsonArray

internal fun JsonElement?.asObjectOrNull(): JsonObject? = this as? JsonObject

/**
 * Only string primitives pass: "42" gives "42", but 42 or true give null.
 */
internal fun JsonElement?.asStringOrNull(): String? =
    (this as? JsonPrimitive)?.takeIf { it.isString }?.content
