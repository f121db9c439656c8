/*
 * Models a repo index entry in two shapes. The serializable DTO decodes the repo's JSON with
 * LNReader field names and defaults for absent fields, and keeps nsfw as raw JSON. The plain entry
 * carries the same data, with nsfw as a Boolean. The DTO's version goes through
 * PluginVersionSerializer, so a number or a dotted string both end up as one Int.
 */
package eu.kanade.tachiyomi.extension.novel.repo

import eu.kanade.tachiyomi.extension.novel.api.parseVersion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement

/** One plugin of a repo index. */
data class NovelPluginRepoEntry(
    val id: String,
    val name: String,
    val site: String,
    val lang: String,
    val version: Int,
    val url: String,
    val iconUrl: String?,
    val customJsUrl: String?,
    val customCssUrl: String?,
    val hasSettings: Boolean,
    val sha256: String,
    val nsfw: Boolean = false,
)

/** An index entry as the repo's JSON writes it (LNReader's field names). */
@Serializable
data class NovelPluginRepoEntryDto(
    val id: String,
    val name: String,
    val site: String = "",
    val lang: String = "",
    @Serializable(with = PluginVersionSerializer::class)
    val version: Int = 0,
    val url: String,
    val iconUrl: String? = null,
    @SerialName("customJS") val customJsUrl: String? = null,
    @SerialName("customCSS") val customCssUrl: String? = null,
    val hasSettings: Boolean = false,
    val sha256: String = "",
    val nsfw: JsonElement? = null,
)

/** Reads `170` or `"1.7.0"` alike, through [parseVersion]. */
internal object PluginVersionSerializer : KSerializer<Int> {
    /**
     * Declared as a string primitive, though deserialize accepts any JSON element and serialize
     * writes an Int.
     */
    override val descriptor = PrimitiveSerialDescriptor("PluginVersion", PrimitiveKind.STRING)

    /**
     * The cast requires the kotlinx Json format; any other decoder throws ClassCastException.
     * Reading the raw element lets a number and a string both reach parseVersion.
     */
    override fun deserialize(decoder: Decoder): Int =
        parseVersion((decoder as JsonDecoder).decodeJsonElement())

    /**
     * Writes a plain Int, so a version read from a string is re-encoded as a number.
     */
    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeInt(value)
}
