/*
 * Turns a source's filter list into a JSON array and puts such JSON back onto filters. serialize
 * writes one object per filter with its kind, name and state. deserialize walks the stored array
 * and a live list side by side, by position, and writes a stored state into a filter only when
 * kind and name agree; filters with no match keep their current state. deserializeOrNull instead
 * rebuilds standalone filters from the JSON alone.
 */
package eu.kanade.tachiyomi.ui.browse.search

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * A saved search's filters as JSON: one object per filter, in the source's order, with its kind,
 * name and state (a group holds its children's objects).
 */
object SavedSearchFilterSerializer {

    /**
     * Header and Separator store a null state and a group nests its children's array. A sort
     * stores its index and ascending flag, and every other kind stores its state as a boolean, a
     * number or a string.
     */
    fun serialize(filters: NovelFilterList): String = JsonArray(filters.map(::toJson)).toString()

    /** Puts the stored states onto [filters] where a stored filter of the same kind and name stands at the same place. */
    fun deserialize(json: String, filters: NovelFilterList): NovelFilterList {
        // This changes [filters] in place and returns the same list. JSON that does not parse, or
        // is not an array, throws here, unlike deserializeOrNull.
        apply(Json.parseToJsonElement(json).jsonArray, filters)
        return filters
    }

    /** The stored filters on their own, or null when [json] is missing or cannot be read. */
    fun deserializeOrNull(json: String?): NovelFilterList? = json?.let {
        // The rebuilt filters carry names and states but have empty option arrays. An unknown type
        // or a missing field also ends in null through runCatching.
        runCatching { NovelFilterList(Json.parseToJsonElement(it).jsonArray.map(::fromJson)) }.getOrNull()
    }

    /**
     * Saved searches store these strings, and apply and fromJson compare against them. Renaming
     * one leaves the searches already saved unmatched for that kind.
     */
    private fun kindOf(filter: NovelFilter<*>): String = when (filter) {
        is NovelFilter.Header -> "Header"
        is NovelFilter.Separator -> "Separator"
        is NovelFilter.Select<*> -> "Select"
        is NovelFilter.Picker<*> -> "Picker"
        is NovelFilter.Text -> "Text"
        is NovelFilter.CheckBox -> "CheckBox"
        is NovelFilter.Switch -> "Switch"
        is NovelFilter.TriState -> "TriState"
        is NovelFilter.XCheckBox -> "XCheckBox"
        is NovelFilter.Group<*> -> "Group"
        is NovelFilter.Sort -> "Sort"
    }

    private fun toJson(filter: NovelFilter<*>): JsonObject = buildJsonObject {
        put("type", kindOf(filter))
        put("name", filter.name)
        val state: JsonElement = when (filter) {
            is NovelFilter.Header, is NovelFilter.Separator -> JsonNull
            is NovelFilter.Group<*> -> JsonArray(filter.state.filterIsInstance<NovelFilter<*>>().map(::toJson))
            is NovelFilter.Sort -> filter.state?.let {
                buildJsonObject {
                    put("index", it.index)
                    put("ascending", it.ascending)
                }
            } ?: JsonNull
            else -> when (val value = filter.state) {
                is Boolean -> JsonPrimitive(value)
                is Int -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        }
        put("state", state)
    }

    /**
     * The remaining kinds (Select, Picker, TriState, XCheckBox) store an int state, which the last
     * branch writes through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun apply(stored: JsonArray, filters: List<NovelFilter<*>>) {
        filters.forEachIndexed { index, filter ->
            val json = stored.getOrNull(index)?.jsonObject ?: return@forEachIndexed
            // Position, kind and name must all agree. If a source adds a filter at the front, each
            // later stored entry meets a different filter and is skipped, so those filters stay as
            // they were.
            if (json["type"]?.jsonPrimitive?.content != kindOf(filter) || json["name"]?.jsonPrimitive?.content != filter.name) {
                return@forEachIndexed
            }
            val state = json["state"] ?: JsonNull
            // A group recurses into its children with the same matching by position. A sort whose
            // stored state is not an object is set to no selection.
            when (filter) {
                is NovelFilter.Header, is NovelFilter.Separator -> Unit
                is NovelFilter.Group<*> -> apply(state.jsonArray, filter.state.filterIsInstance<NovelFilter<*>>())
                is NovelFilter.Sort -> filter.state = (state as? JsonObject)?.let {
                    NovelFilter.Sort.Selection(it["index"]!!.jsonPrimitive.int, it["ascending"]!!.jsonPrimitive.boolean)
                }
                is NovelFilter.Text -> filter.state = state.jsonPrimitive.content
                is NovelFilter.CheckBox -> filter.state = state.jsonPrimitive.boolean
                is NovelFilter.Switch -> filter.state = state.jsonPrimitive.boolean
                else -> (filter as NovelFilter<Int>).state = state.jsonPrimitive.int
            }
        }
    }

    private fun fromJson(json: JsonElement): NovelFilter<*> {
        val obj = json.jsonObject
        // A stored object without a name or a type throws here, and deserializeOrNull turns that
        // into null.
        val name = obj["name"]!!.jsonPrimitive.content
        val state = obj["state"] ?: JsonNull
        return when (obj["type"]!!.jsonPrimitive.content) {
            "Header" -> NovelFilter.Header(name)
            "Separator" -> NovelFilter.Separator(name)
            "Select" -> object : NovelFilter.Select<String>(name, emptyArray(), state.jsonPrimitive.int) {}
            "Picker" -> object : NovelFilter.Picker<String>(name, emptyArray(), state.jsonPrimitive.int) {}
            "Text" -> object : NovelFilter.Text(name, state.jsonPrimitive.content) {}
            "CheckBox" -> object : NovelFilter.CheckBox(name, state.jsonPrimitive.boolean) {}
            "Switch" -> object : NovelFilter.Switch(name, state.jsonPrimitive.boolean) {}
            "TriState" -> object : NovelFilter.TriState(name, state.jsonPrimitive.int) {}
            "XCheckBox" -> object : NovelFilter.XCheckBox(name, state.jsonPrimitive.int) {}
            "Group" -> object : NovelFilter.Group<NovelFilter<*>>(name, state.jsonArray.map(::fromJson)) {}
            "Sort" -> object : NovelFilter.Sort(
                name,
                emptyArray(),
                (state as? JsonObject)?.let {
                    Selection(it["index"]!!.jsonPrimitive.int, it["ascending"]!!.jsonPrimitive.boolean)
                },
            ) {}
            else -> throw IllegalArgumentException("Unknown filter type in $obj")
        }
    }
}
