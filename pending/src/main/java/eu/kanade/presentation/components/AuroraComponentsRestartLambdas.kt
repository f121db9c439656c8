/*
 * Function2<Composer, Int, Unit> wrappers that re-run composables with captured arguments, plus
 * one content block that builds readable theme and aura labels from UiPreferences before calling
 * TreasuryVaultHero.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.entries.anime.components.aurora.EpisodesHeader
import eu.kanade.presentation.more.settings.screen.TreasuryVaultHero
import eu.kanade.presentation.reader.novel.NovelPageSurfaceBackground
import eu.kanade.tachiyomi.animesource.model.FetchType
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture

internal class AuroraBackgroundRestartLambda(
    private val modifier: Modifier,
    private val content: ComposableLambdaImpl,
    private val changedFlags: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Ignores the incoming changed value. The captured flags get bit 0 set and go through
        // Updater.updateChangedFlags, while defaults passes through unchanged.
        AuroraBackground(modifier, content, composer, Updater.updateChangedFlags(changedFlags or 1), defaults)
    }
}

internal class EpisodesHeaderRestartLambda(
    private val episodeListCount: Int,
    private val sourceFetchType: FetchType,
    private val modifier: Modifier,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Keeps no flags of its own: it always passes updateChangedFlags(1), with defaults
        // forwarded as captured.
        EpisodesHeader(episodeListCount, sourceFetchType, modifier, composer, Updater.updateChangedFlags(1), defaults)
    }
}

internal class TreasuryVaultHeroContentLambda(
    private val primaryValue: Int,
    private val secondaryValue: Int,
    private val uiPreferences: UiPreferences,
    private val preferencesState: State<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Throws ClassCastException if given a Composer that is not a GapComposer.
        val gapComposer = composer as GapComposer
        // Runs the body unless the low two bits of changed equal exactly 2, passing bit 0 along;
        // otherwise the group is skipped.
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Enum name with underscores turned into spaces, so A_B becomes A B.
            val themeName = uiPreferences.appTheme().get().name.replace("_", " ")
            val firstAura = uiPreferences.enabledAuras().get().firstOrNull()
            // Only the first enabled aura is shown: aura_x_y becomes x y, and an empty list yields
            // none.
            val auraName = if (firstAura != null) {
                firstAura.removePrefix("aura_").replace("_", " ")
            } else {
                "none"
            }
            // preferencesState.value is read here, when the body runs, not when the lambda was
            // built.
            TreasuryVaultHero(
                primaryValue,
                secondaryValue,
                themeName,
                auraName,
                preferencesState.value,
                gapComposer,
                0,
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}

internal class NovelPageSurfaceBackgroundRestartLambda(
    private val backgroundTexture: NovelReaderBackgroundTexture,
    private val effectiveSurfaceFillColor: Int,
    private val pageFillColor: Color?,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Same pattern as AuroraBackgroundRestartLambda: changedFlags or 1 goes through
        // Updater.updateChangedFlags, and a null pageFillColor is forwarded as is.
        NovelPageSurfaceBackground(
            backgroundTexture,
            effectiveSurfaceFillColor,
            pageFillColor,
            composer,
            Updater.updateChangedFlags(changedFlags or 1),
        )
    }
}
