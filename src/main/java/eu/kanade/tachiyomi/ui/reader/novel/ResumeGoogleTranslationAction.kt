/*
 * A no-argument callback bound to the model that returns Unit and changes nothing.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class ResumeGoogleTranslationAction(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() = Unit
}
