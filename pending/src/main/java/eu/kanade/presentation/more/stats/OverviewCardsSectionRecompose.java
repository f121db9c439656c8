/*
 * Stores the four arguments of one overview-cards call so that call can be replayed on
 * recomposition. invoke picks the anime, manga or novel OverviewCardsSection by variant, passes
 * the stored values on unchanged and adds freshly computed flags.
 */
package eu.kanade.presentation.more.stats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposes the overview cards of the anime (0), manga (1) or novel (other) stats screen.
public final class OverviewCardsSectionRecompose implements Function2 {
    public final int variant;
    public final int libraryCount;
    public final String timeText;
    public final int completedCount;
    public final String timeLabel;

    // changed is not stored: recomposition passes fixed flags.
    public OverviewCardsSectionRecompose(int libraryCount, String timeText, int completedCount, String timeLabel,
            int changed, int variant) {
        this.variant = variant;
        this.libraryCount = libraryCount;
        this.timeText = timeText;
        this.completedCount = completedCount;
        this.timeLabel = timeLabel;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // The flags come from the constant 1, not from the caller, so every replay passes
                // the same flags and only the four stored arguments can differ between calls.
                int flags = Updater.updateChangedFlags(1);
                AnimeStatsAuroraContentKt.OverviewCardsSection(libraryCount, timeText, completedCount, timeLabel,
                        composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int flags = Updater.updateChangedFlags(1);
                MangaStatsAuroraContentKt.OverviewCardsSection(libraryCount, timeText, completedCount, timeLabel,
                        composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int flags = Updater.updateChangedFlags(1);
                NovelStatsAuroraContentKt.OverviewCardsSection(libraryCount, timeText, completedCount, timeLabel,
                        composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
