/*
 * Supplies composable icon content that shows imageVector, tinted with tint and labelled by the
 * localized text of resource, for use inside buttons. All four classId branches run the same body,
 * so the choice of classId does not change what is drawn.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.vector.ImageVector

import dev.icerock.moko.resources.StringResource

import tachiyomi.presentation.core.i18n.LocalizeKt

class AnimeSourcesScreenKtExternalSyntheticLambda7(
    val resource: StringResource,
    val imageVector: ImageVector,
    val tint: Long,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // These casts run before a branch is picked, so a wrong composer or flag type fails
        // whatever classId is.
        val composer = o as Composer
        val intValue = o1 as Int
        when (classId) {
            0 -> {
                // Low two bits equal to 2, as with an input of 2 or 6, make active false; the
                // composer may then skip the body and keep the earlier icon.
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    // The text is resolved through the composer within the composition and passed
                    // as the icon's content description.
                    val description = LocalizeKt.stringResource(resource, gapComposer)
                    IconKt.Icon_ww6aTOc_2(imageVector, description, null, tint, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    val description = LocalizeKt.stringResource(resource, gapComposer)
                    IconKt.Icon_ww6aTOc_2(imageVector, description, null, tint, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    val description = LocalizeKt.stringResource(resource, gapComposer)
                    IconKt.Icon_ww6aTOc_2(imageVector, description, null, tint, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val active = (intValue and 3) != 2
                val flags = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, active)) {
                    val description = LocalizeKt.stringResource(resource, gapComposer)
                    IconKt.Icon_ww6aTOc_2(imageVector, description, null, tint, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
