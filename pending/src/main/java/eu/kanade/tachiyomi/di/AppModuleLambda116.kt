/*
 * Runs one of many unrelated single-argument operations, picked by the fixed classId given at
 * construction. Each branch casts the untyped argument to the type it expects, so an argument of
 * the wrong type fails with ClassCastException. Configuration branches change an XmlConfig, Json
 * or notification-channel builder and return Unit. Conversion branches return a value such as a
 * file flag or name, an id, a shortened title, a CSV row, a hex byte or a JSON fragment. Ids 4 and
 * 5, 17 and 18, and 19 and 20 work as pairs, where the first builds an instance with the second id
 * and passes it to a library call.
 */
package eu.kanade.tachiyomi.di

import androidx.core.app.NotificationChannelCompat
import com.google.api.client.googleapis.json.GoogleJsonError
import com.hippo.unifile.UniFile
import eu.kanade.tachiyomi.data.export.LibraryExporter
import eu.kanade.tachiyomi.extension.installer.ApkInstallBackend
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.util.lang.chop
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.putJsonArray
import nl.adaptivity.xmlutil.XmlDeclMode
import nl.adaptivity.xmlutil.core.XmlVersion
import nl.adaptivity.xmlutil.serialization.XmlConfig
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Shared single-argument function object; [classId] selects which function it performs.
 */
class AppModuleLambda116(val classId: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Configuration branches return this Unit, so the object can serve as a builder lambda
        // whose result is ignored.
        val unit = Unit
        when (classId) {
            0 -> {
                val builder = obj as XmlConfig.Builder
                val policyBuilder = builder.policyBuilder()
                // Unknown child elements are skipped instead of failing decoding. The policy is
                // built after this line, so it captures the setting.
                policyBuilder.unknownChildHandler = XmlConfig.IGNORING_UNKNOWN_CHILD_HANDLER
                val policy = policyBuilder.build()
                builder.policy = policy
                if (builder.autoPolymorphic != null) {
                    builder.autoPolymorphic = policy.autoPolymorphic
                }
                // Whatever value was copied from the policy above, automatic polymorphism always
                // ends up enabled.
                builder.autoPolymorphic = true
                builder.xmlDeclMode = XmlDeclMode.Charset
                // Output is indented two spaces per nesting level and declares XML 1.0 together
                // with its charset.
                builder.indentString = " ".repeat(2)
                builder.xmlVersion = XmlVersion.XML10
                return unit
            }
            1 ->
                return (obj as UniFile).isFile
            2 ->
                return (obj as UniFile).name
            3 ->
                return (obj as NovelChapter).id
            4 -> {
                val list = obj as List<*>
                // Each element passes through the id 5 converter before joining, so a list of
                // fields becomes one comma-separated line. Null elements become empty fields, and
                // non-String elements fail the cast.
                return list.joinToString(",", transform = AppModuleLambda116(5) as (Any?) -> CharSequence)
            }
            5 -> {
                // Quotes a CSV field when it contains a character that needs escaping
                val value = obj as String?
                if (value.isNullOrBlank()) {
                    // Null values and whitespace-only values both become empty fields instead of
                    // quoted blanks.
                    return ""
                }
                if (LibraryExporter.escapeRequired.any { value.contains(it) }) {
                    // Inner double quotes are doubled before the value is wrapped, so a"b becomes
                    // "a""b".
                    return "\"" + value.replace("\"", "\"\"") + "\""
                }
                return value
            }
            6 -> {
                val pair = obj as Pair<*, *>
                // Only the pair's first element is used here, unlike id 11, which also appends the
                // second.
                return (pair.first as Anime).title.chop(45)
            }
            7 ->
                return (obj as Anime).title.chop(40)
            8 ->
                return (obj as Manga).title.chop(40)
            9 -> {
                val pair2 = obj as Pair<*, *>
                return (pair2.first as Manga).title.chop(45)
            }
            10 ->
                return (obj as Novel).title.chop(40)
            11 -> {
                val pair3 = obj as Pair<*, *>
                // The second element is appended as a count, so a pair with count 3 produces the
                // chopped title followed by " (+3)".
                return (pair3.first as Novel).title.chop(45) + " (+" + (pair3.second as Number).toInt() + ")"
            }
            12 -> {
                val builder2 = obj as NotificationChannelCompat.Builder
                // Names the channel and turns off launcher badges for it.
                builder2.setName("Cloud Sync")
                builder2.setShowBadge(false)
                return unit
            }
            13 -> {
                val builder3 = obj as JsonBuilder
                builder3.ignoreUnknownKeys = true
                return unit
            }
            14 -> {
                val builder7 = obj as JsonBuilder
                // Unlike ids 13 and 25, this configuration also writes properties whose values
                // equal their defaults.
                builder7.encodeDefaults = true
                builder7.ignoreUnknownKeys = true
                return unit
            }
            15 -> {
                val errorInfo = obj as GoogleJsonError.ErrorInfo
                return "domain=" + errorInfo.domain + ", reason=" + errorInfo.reason + ", message=" + errorInfo.message + ", location=" + errorInfo.location
            }
            16 -> {
                val b = obj as Byte
                // A Byte is formatted as two lowercase hex digits, with negative values shown as
                // unsigned: 10 gives "0a" and -1 gives "ff".
                return String.format("%02x", b)
            }
            17 -> {
                val jsonObjectBuilder = obj as JsonObjectBuilder
                // Uses an id 18 instance as the array builder, producing {"type":[1]}. Id 19 does
                // the same with id 20 to produce [2].
                jsonObjectBuilder.putJsonArray("type", AppModuleLambda116(18) as JsonArrayBuilder.() -> Unit)
                return unit
            }
            18 -> {
                val jsonArrayBuilder = obj as JsonArrayBuilder
                jsonArrayBuilder.add(1)
                return unit
            }
            19 -> {
                val jsonObjectBuilder2 = obj as JsonObjectBuilder
                jsonObjectBuilder2.putJsonArray("type", AppModuleLambda116(20) as JsonArrayBuilder.() -> Unit)
                return unit
            }
            20 -> {
                val jsonArrayBuilder2 = obj as JsonArrayBuilder
                jsonArrayBuilder2.add(2)
                return unit
            }
            21 -> {
                // Adds nothing, so when used as an array builder it leaves the array empty. Id 22
                // behaves the same way.
                obj as JsonArrayBuilder
                return unit
            }
            22 -> {
                obj as JsonArrayBuilder
                return unit
            }
            23 -> {
                val pair4 = obj as Pair<*, *>
                // The JSON is assembled as plain text. The first element is read as a Long id and
                // the second is truncated to Int, so (42, 8.7) gives { "ids": { "trakt": 42 },
                // "rating": 8 }.
                return "{ \"ids\": { \"trakt\": " + (pair4.first as Number).toLong() + " }, \"rating\": " + (pair4.second as Number).toInt() + " }"
            }
            24 -> {
                val pair5 = obj as Pair<*, *>
                return "{ \"ids\": { \"trakt\": " + (pair5.first as Number).toLong() + " }, \"rating\": " + (pair5.second as Number).toInt() + " }"
            }
            25 -> {
                val builder4 = obj as JsonBuilder
                builder4.ignoreUnknownKeys = true
                return unit
            }
            26 ->
                return (obj as NovelReaderScreenModel.ContentBlock.Text).text
            27 -> {
                val builder5 = obj as JsonBuilder
                builder5.ignoreUnknownKeys = true
                // Null properties are left out when encoding. With input coercion, invalid or null
                // values for non-nullable properties that have defaults fall back to those
                // defaults.
                builder5.explicitNulls = false
                builder5.coerceInputValues = true
                return unit
            }
            28 ->
                return (obj as ApkInstallBackend).name
            else -> {
                // Every id not listed above, including negative ones, gets the same lenient
                // configuration as id 27.
                val builder6 = obj as JsonBuilder
                builder6.ignoreUnknownKeys = true
                builder6.explicitNulls = false
                builder6.coerceInputValues = true
                return unit
            }
        }
    }
}
