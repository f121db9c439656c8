/*
 * When invoked, passes the option's id to onSelect and then returns Unit.
 */
package eu.kanade.presentation.reader.novel

internal class FontExamplesRowSelectOption(
    val onSelect: (String) -> Unit,
    val option: NovelReaderFontOption,
) : () -> Any? {
    override fun invoke(): Any? {
        val id = option.id
        onSelect.invoke(id)
        return Unit
    }
}
