/*
 * Captures the arguments of one StatsSectionCard call so it can be replayed on recomposition.
 * invoke casts the stored enum to the card type of the chosen screen and forwards the title,
 * items, progress data and defaults unchanged.
 */
package eu.kanade.presentation.more.stats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposes a section card of the anime (0), manga (1) or novel (other) stats screen.
public final class StatsSectionCardRecompose implements Function2 {
    public final int variant;
    public final String title;
    /**
     * Held as a plain Enum. Its concrete type must match variant (AnimeStatsCardType for 0,
     * MangaStatsCardType for 1, NovelStatsCardType otherwise) or the cast in invoke throws
     * ClassCastException.
     */
    public final Enum type;
    public final List items;
    public final List progressData;
    public final int defaults;

    // changed is not stored: recomposition passes fixed flags.
    public StatsSectionCardRecompose(String title, Enum type, List items, List progressData, int changed,
            int defaults, int variant) {
        this.variant = variant;
        this.title = title;
        this.type = type;
        this.items = items;
        this.progressData = progressData;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        switch (variant) {
            case 0: {
                AnimeStatsCardType cardType = (AnimeStatsCardType) type;
                Composer composer = (Composer) composerArg;
                // 49 is the 48 that StatsAuroraSectionItem passes on the first call with the
                // lowest bit also set; the value is fixed, so every replay sends the same flags.
                int flags = Updater.updateChangedFlags(49);
                AnimeStatsAuroraContentKt.StatsSectionCard(title, cardType, items, progressData, composer, flags,
                        defaults);
                return Unit.INSTANCE;
            }
            case 1: {
                MangaStatsCardType cardType = (MangaStatsCardType) type;
                Composer composer = (Composer) composerArg;
                int flags = Updater.updateChangedFlags(49);
                MangaStatsAuroraContentKt.StatsSectionCard(title, cardType, items, progressData, composer, flags,
                        defaults);
                return Unit.INSTANCE;
            }
            default: {
                NovelStatsCardType cardType = (NovelStatsCardType) type;
                Composer composer = (Composer) composerArg;
                int flags = Updater.updateChangedFlags(49);
                NovelStatsAuroraContentKt.StatsSectionCard(title, cardType, items, progressData, composer, flags,
                        defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
