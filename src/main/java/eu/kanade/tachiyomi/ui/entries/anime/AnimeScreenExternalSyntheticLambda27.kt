/*
 * Shares or saves the model's current image in the screen model scope, picked by classId. Before
 * launching, each branch checks model.isCover to choose the cover or background messages, so the
 * strings always match the image kind.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import android.content.Context
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.launch
import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR

/**
 * Share (0) or save (otherwise) the current cover or background image.
 */
class AnimeScreenExternalSyntheticLambda27(
    @JvmField val model: AnimeImageScreenModel,
    @JvmField val context: Context,
    @JvmField val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                // Only the error message is passed on for sharing. No success message is chosen
                // here.
                val resource: StringResource = if (model.isCover) {
                    MR.strings.error_sharing_cover
                } else {
                    AYMR.strings.error_sharing_background
                }
                // Launch returns at once, and the share runs in the coroutine.
                model.screenModelScope.launch(
                    block = AnimeImageScreenModelShareImage1(model, context, resource, null),
                )
            }
            else -> {
                // Saving gets both a success and an error message, picked by the same isCover
                // check.
                val successRes: StringResource = if (model.isCover) MR.strings.cover_saved else AYMR.strings.background_saved
                val errorRes: StringResource = if (model.isCover) {
                    MR.strings.error_saving_cover
                } else {
                    AYMR.strings.error_saving_background
                }
                model.screenModelScope.launch(
                    block = AnimeImageScreenModelSaveImage1(model, context, successRes, errorRes, null),
                )
            }
        }
    }
}
