/*
 * Five filter kinds, named like the type strings that @libs/filterInputs exports. Each holds an
 * optional id and name plus its value. XCheckbox keeps an integer state rather than a boolean, and
 * Picker keeps a nullable option list with a selected index.
 */
package eu.kanade.tachiyomi.extension.novel.js

@Suppress("unused")
sealed interface FilterInput {
    data class XCheckbox(
        val id: String?,
        val name: String?,
        val state: Int,
    ) : FilterInput

    data class Switch(
        val id: String?,
        val name: String?,
        val checked: Boolean,
    ) : FilterInput

    data class Text(
        val id: String?,
        val name: String?,
        val value: String?,
    ) : FilterInput

    data class Checkbox(
        val id: String?,
        val name: String?,
        val checked: Boolean,
    ) : FilterInput

    data class Picker(
        val id: String?,
        val name: String?,
        val options: List<String>?,
        val selectedIndex: Int,
    ) : FilterInput
}
