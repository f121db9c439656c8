/*
 * Handles a tap on a font option. classId 0 gives onSelect only the option's id, and any other
 * classId gives it the whole NovelReaderFontOption.
 */
package eu.kanade.presentation.reader.novel

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda102(
    val onSelect: (Any?) -> Unit,
    val option: NovelReaderFontOption,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                onSelect.invoke(option.id)
                return Unit
            }
            else -> {
                onSelect.invoke(option)
                return Unit
            }
        }
    }
}
