/*
 * Draws the play icon on an Aurora library card overlay, sized from the overlay spec's
 * buttonIconSizeDp. invoke takes the composer and change flags, runs the body only when the
 * composer asks for it, and otherwise skips the group. classId 0 draws an unlabelled icon using
 * size. Any other value labels the icon with the resume string and uses requiredSize.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.filled.ShareKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import eu.kanade.presentation.components.AuroraCardOverlaySpec
import eu.kanade.presentation.library.components.GlowContourLibraryCardKt
import eu.kanade.presentation.library.components.GlowContourZoneLayerSpec
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.LocalizeKt

class NovelLibraryAuroraKtExternalSyntheticLambda21(
    private val spec: AuroraCardOverlaySpec,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("NAME_SHADOWING") val composer = p1 as Composer
        @Suppress("NAME_SHADOWING") val intValue = p2 as Int
        when (classId) {
            0 -> {
                // The body is skipped only when the low two bits read 2; flags 2 skip, while 0 or
                // 3 draw.
                val dirty = (intValue and 3) != 2
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    // With no content description, accessibility services treat this icon as
                    // decorative; size also lets the parent's constraints shrink it below the spec
                    // size.
                    IconKt.Icon_ww6aTOc_2(
                        ShareKt.getPlayArrow(),
                        null,
                        SizeKt.size_3ABfNKs(Modifier.Companion, spec.buttonIconSizeDp),
                        0L,
                        gapComposer,
                        48,
                        8,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val zoneLayerSpec: GlowContourZoneLayerSpec = GlowContourLibraryCardKt.DEFAULT_GLOW_CONTOUR_ZONE_LAYER_SPEC
                val dirty = (intValue and 3) != 2
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    // requiredSize keeps the spec size even when the parent offers less room, and
                    // the resume label gives accessibility services text to announce.
                    IconKt.Icon_ww6aTOc_2(
                        ShareKt.getPlayArrow(),
                        LocalizeKt.stringResource(MR.strings.action_resume, gapComposer),
                        SizeKt.requiredSize_3ABfNKs(Modifier.Companion, spec.buttonIconSizeDp),
                        0L,
                        gapComposer,
                        0,
                        8,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
