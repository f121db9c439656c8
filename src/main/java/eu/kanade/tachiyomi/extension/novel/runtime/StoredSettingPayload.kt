/*
 * Wraps a stored JSON setting value with its creation time and an optional expiry.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
private data class StoredSettingPayload(
    val value: JsonElement,
    val created: Long,
    val expires: Long? = null,
)
