/*
 * Reloads the import for a newly chosen media type through load, but only when the type actually
 * differs from the current one.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.data.shikimori.ShikimoriImportMediaType

internal class ShikimoriImportMediaTypeChange(private val receiver: ShikimoriImportScreenModel) :
    (ShikimoriImportMediaType) -> Unit {
    override fun invoke(type: ShikimoriImportMediaType) {
        val value = receiver.state.value
        // Only reload while the import has not reached the review step
        if (value.mediaType != type &&
            (
                value is ShikimoriImportScreenModel.State.PickSources ||
                    value is ShikimoriImportScreenModel.State.Loading ||
                    value is ShikimoriImportScreenModel.State.Error
                )
        ) {
            // Picking the current type again, or switching while in any state other than these
            // three, does nothing.
            receiver.load(type)
        }
    }
}
