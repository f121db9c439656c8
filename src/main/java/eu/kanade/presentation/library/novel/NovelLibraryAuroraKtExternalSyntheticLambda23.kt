/*
 * Calls the captured callback with the captured text, passing an empty string when the text is
 * null; every classId behaves the same.
 */
package eu.kanade.presentation.library.novel

class NovelLibraryAuroraKtExternalSyntheticLambda23(
    private val text: String?,
    private val classId: Int,
    private val function: Function1<String, Any?>,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> function.invoke(text.orEmpty())
            1 -> function.invoke(text.orEmpty())
            else -> function.invoke(text.orEmpty())
        }
    }
}
