/*
 * Restarts a composable that takes only a modifier, for several screens that share one Function2
 * class. The constructor stores classId and the modifier and does not keep its middle Int. invoke
 * casts its first argument to Composer and ignores the second. It then calls the composable that
 * classId names, passing the modifier and a constant flags value of 7 or 1 depending on the
 * branch, and every branch returns Unit.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.kanade.presentation.achievement.components.AchievementCardKt
import eu.kanade.presentation.achievement.components.AchievementContentKt
import eu.kanade.presentation.achievement.components.AchievementDetailDialogKt
import eu.kanade.presentation.achievement.components.AchievementUnlockBannerKt
import eu.kanade.presentation.download.DownloadPowerPolicyBannerKt
import eu.kanade.presentation.entries.components.DotSeparatorTextKt
import eu.kanade.presentation.entries.components.aurora.AuroraHeroComponentsKt
import eu.kanade.presentation.library.components.LibraryBadgesKt

// classId selects which modifier-only composable this shared lambda restarts.
class TimePickerLambda20 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val modifier: Modifier

    constructor(
        modifier: Modifier,
        unused: Int,
        classId: Int
    ) {
        // The middle Int is not stored, so only classId and the modifier decide what invoke draws.
        this.classId = classId
        this.modifier = modifier
    }

    override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        val composer = composerObj as Composer
        // The branches are listed out of numeric order, but they match by value, so their order
        // has no effect. Any classId outside 0 to 9, negatives included, restarts
        // PinnedSectionHeader.
        when (this.classId) {
            0 -> {
                // Flags are fixed per branch rather than taken from a stored value. This branch
                // and classIds 1, 5, 6 and 7 pass 7, and the rest pass 1.
                TimePickerKt.DisplaySeparator(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }

            1 -> {
                AchievementCardKt.HiddenAchievementIcon(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }

            3 -> {
                AchievementDetailDialogKt.HiddenBadgeLarge(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            7 -> {
                DownloadPowerPolicyBannerKt.DownloadPowerPolicyBanner(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }

            9 -> {
                AuroraHeroComponentsKt.HeroStatDivider(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            5 -> {
                AchievementUnlockBannerKt.FireworksAnimation(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }

            6 -> {
                DownloadPowerPolicyBannerKt.DownloadPowerPolicyBanner(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(7)
                )
                return Unit
            }

            4 -> {
                AchievementUnlockBannerKt.AchievementUnlockBanner(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            2 -> {
                AchievementContentKt.AuroraEmptyState(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            8 -> {
                DotSeparatorTextKt.DotSeparatorNoSpaceText(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            else -> {
                // Reached for every classId not matched above, so an unexpected id draws this
                // header rather than failing.
                LibraryBadgesKt.PinnedSectionHeader(
                    this.modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }
        }
    }
}
