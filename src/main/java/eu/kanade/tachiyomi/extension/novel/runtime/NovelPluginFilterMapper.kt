/*
 * Converts a plugin's filter declaration into sheet filters with toFilterList, and reads the
 * user's choices back out with toFilterValues. The private subclasses keep each declared key, and
 * for groups the declared type, so the choices can be written back under the same keys. Option
 * values are kept beside their labels, so a choice maps back to a value and not to the label
 * shown. toFilterValues skips any filter in the list that is not one of these subclasses.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * A plugin's `filters` declaration (`{key: {type, label, value, options}}`, types as `@libs/filterInputs`
 * names them) as the filter sheet's filters, and the sheet's choices back as the `{key: {type, value}}`
 * object the plugin's `popularNovels` reads.
 */
internal object NovelPluginFilterMapper {

    /**
     * An entry whose definition is not an object, or whose type is none of the five handled here,
     * is dropped. A missing label falls back to the entry's key.
     */
    fun toFilterList(declared: JsonObject): NovelFilterList = NovelFilterList(
        declared.mapNotNull { (key, element) ->
            val def = element as? JsonObject ?: return@mapNotNull null
            val type = def["type"]?.let(::jsonElementToString).orEmpty()
            val label = def["label"]?.let(::jsonElementToString) ?: key
            val value = def["value"]
            // An option that is not an object is skipped, and a missing label or value becomes "".
            // For example, [{"label":"All","value":""},{"label":"Done","value":"completed"}]
            // becomes ("All","") and ("Done","completed").
            val options = (def["options"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }
                .map { (it["label"]?.let(::jsonElementToString) ?: "") to (it["value"]?.let(::jsonElementToString) ?: "") }
            // A Picker starts on the option whose value equals the declared value, so "completed"
            // gives index 1; with no match or no value it starts at 0. Text defaults to "", and
            // Switch is true only when the value is a JSON true.
            when (type) {
                "Picker" -> PickerFilter(
                    key,
                    label,
                    options,
                    options.indexOfFirst { it.second == value?.let(::jsonElementToString) }.coerceAtLeast(0),
                )
                "Text" -> TextFilter(key, label, value?.let(::jsonElementToString).orEmpty())
                "Switch" -> SwitchFilter(key, label, (value as? JsonPrimitive)?.booleanOrNull ?: false)
                "Checkbox" -> {
                    // Values are compared as text, so a declared number 1 checks the option whose
                    // value is "1".
                    val checked = (value as? JsonArray).orEmpty().map(::jsonElementToString)
                    GroupFilter(key, type, label, options.map { (name, v) -> OptionCheckBox(v, name, v in checked) })
                }
                "XCheckbox" -> {
                    // The value is read as {include:[...], exclude:[...]}. Include is tested
                    // first, so a value in both lists starts included.
                    val include = ((value as? JsonObject)?.get("include") as? JsonArray).orEmpty().map(::jsonElementToString)
                    val exclude = ((value as? JsonObject)?.get("exclude") as? JsonArray).orEmpty().map(::jsonElementToString)
                    GroupFilter(
                        key,
                        type,
                        label,
                        options.map { (name, v) ->
                            OptionTriState(
                                v,
                                name,
                                when (v) {
                                    in include -> NovelFilter.TriState.STATE_INCLUDE
                                    in exclude -> NovelFilter.TriState.STATE_EXCLUDE
                                    else -> NovelFilter.TriState.STATE_IGNORE
                                },
                            )
                        },
                    )
                }
                else -> null
            }
        },
    )

    /**
     * Each handled filter becomes key → {type, value}. A Picker writes its chosen option's value,
     * or "" if its state index is out of range.
     */
    fun toFilterValues(filters: NovelFilterList): JsonObject = buildJsonObject {
        filters.forEach { filter ->
            when (filter) {
                is PickerFilter -> put(filter.key, entry("Picker", JsonPrimitive(filter.options.getOrNull(filter.state)?.second.orEmpty())))
                is TextFilter -> put(filter.key, entry("Text", JsonPrimitive(filter.state)))
                is SwitchFilter -> put(filter.key, entry("Switch", JsonPrimitive(filter.state)))
                is GroupFilter -> put(
                    filter.key,
                    entry(
                        filter.type,
                        if (filter.type == "Checkbox") {
                            // Checked boxes' values, in option order; an empty array when none is
                            // checked.
                            JsonArray(filter.state.filterIsInstance<OptionCheckBox>().filter { it.state }.map { JsonPrimitive(it.value) })
                        } else {
                            // Every group whose type is not "Checkbox" is written in
                            // include/exclude form. Boxes left ignored appear in neither list.
                            val boxes = filter.state.filterIsInstance<OptionTriState>()
                            buildJsonObject {
                                put("include", JsonArray(boxes.filter { it.isIncluded() }.map { JsonPrimitive(it.value) }))
                                put("exclude", JsonArray(boxes.filter { it.isExcluded() }.map { JsonPrimitive(it.value) }))
                            }
                        },
                    ),
                )
                else -> Unit
            }
        }
    }

    /** A JSON value as plain text: a string's content, anything else as JSON. */
    fun jsonElementToString(element: JsonElement): String =
        (element as? JsonPrimitive)?.takeIf { it.isString }?.content ?: element.toString()

    private fun entry(type: String, value: JsonElement) = buildJsonObject {
        put("type", type)
        put("value", value)
    }

    /**
     * Shows the labels but keeps the pairs, so the selected index maps back to the option's value.
     */
    private class PickerFilter(val key: String, name: String, val options: List<Pair<String, String>>, state: Int) :
        NovelFilter.Select<String>(name, options.map { it.first }.toTypedArray(), state)

    private class TextFilter(val key: String, name: String, state: String) : NovelFilter.Text(name, state)

    private class SwitchFilter(val key: String, name: String, state: Boolean) : NovelFilter.Switch(name, state)

    private class GroupFilter(val key: String, val type: String, name: String, state: List<NovelFilter<*>>) :
        NovelFilter.Group<NovelFilter<*>>(name, state)

    private class OptionCheckBox(val value: String, name: String, state: Boolean) : NovelFilter.CheckBox(name, state)

    private class OptionTriState(val value: String, name: String, state: Int) : NovelFilter.TriState(name, state)
}
