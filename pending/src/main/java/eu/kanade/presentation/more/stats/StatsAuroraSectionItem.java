/*
 * Supplies the body of six stats list items, chosen by variant. Cases 0 to 2 add a 16dp spacer,
 * build three stat rows (total, watched or read, downloaded) from the screen state, remember two
 * progress values and hand them to that screen's StatsSectionCard. Cases 3 to 5 pass the library
 * count, the captured time text, the completed count and a localized label to
 * OverviewCardsSection. Both capture fields are untyped, and which one holds the state depends on
 * variant, so callers and cases must agree on the order.
 */
package eu.kanade.presentation.more.stats;

import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.material.icons.filled.TuneKt;
import androidx.compose.material.icons.outlined.InfoKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import dev.icerock.moko.resources.StringResource;

import eu.kanade.presentation.more.stats.components.StatsAuroraProgressData;
import eu.kanade.presentation.more.stats.components.StatsAuroraStatItem;
import eu.kanade.presentation.more.stats.data.StatsData;
import eu.kanade.presentation.theme.AuroraColors;
import eu.kanade.tachiyomi.ui.stats.StatsCalculations;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

import tachiyomi.i18n.MR;
import tachiyomi.i18n.aniyomi.AYMR;
import tachiyomi.presentation.core.i18n.LocalizeKt;

// Lazy list item content: variants 0-2 are the episode/chapter cards for anime, manga and novel,
// variants 3-5 the overview cards for anime, manga and novel.
public final class StatsAuroraSectionItem implements Function3 {
    /**
     * Any value other than 0 to 4 reaches the default branch and is treated as the novel overview,
     * so the captures must then hold a SuccessNovel and a String.
     */
    public final int variant;
    /**
     * Cases 0 to 2 read AuroraColors here and case 3 reads the time text, while case 4 and the
     * default branch read the screen state.
     */
    public final Object firstCapture;
    /**
     * Cases 0 to 3 read the screen state here, while case 4 and the default branch read the time
     * text, so the order is swapped relative to case 3.
     */
    public final Object secondCapture;

    /**
     * Fixes variant 3 and stores the time text first and the anime state second, the order in
     * which case 3 casts them.
     */
    public StatsAuroraSectionItem(StatsScreenState.SuccessAnime anime, String timeText) {
        variant = 3;
        secondCapture = anime;
        firstCapture = timeText;
    }

    /**
     * Used for every other variant: firstCapture and secondCapture must be passed in the order the
     * chosen case casts them, or invoke throws ClassCastException on first composition.
     */
    public StatsAuroraSectionItem(int variant, Object firstCapture, Object secondCapture) {
        this.variant = variant;
        this.firstCapture = firstCapture;
        this.secondCapture = secondCapture;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        StringResource labelReadChapters = MR.strings.label_read_chapters;
        StringResource chaptersHeader = AYMR.strings.aurora_chapters_header;
        StringResource labelReadDuration = MR.strings.label_read_duration;
        StringResource downloadedLabel = AYMR.strings.aurora_downloaded;
        StringResource totalLabel = AYMR.strings.aurora_total;
        Modifier.Companion modifier = Modifier.Companion;
        // Composer.Companion.Empty is what rememberedValue returns for a slot that has never been
        // written, so comparing against it detects the first composition of each remembered value.
        NeverEqualPolicy empty = Composer.Companion.Empty;
        switch (variant) {
            case 0: {
                AuroraColors colors = (AuroraColors) firstCapture;
                StatsScreenState.SuccessAnime anime = (StatsScreenState.SuccessAnime) secondCapture;
                // changed arrives boxed as an Integer through the Function3 interface and is
                // unboxed here before its bits are tested.
                int changed = (Integer) changedArg;
                GapComposer composer = (GapComposer) composerArg;
                // Runs the body only when the composer allows it, based on the lowest bit of
                // changed and on whether the bits under mask 0x11 equal exactly 16. For example,
                // changed = 16 gives 0 and false, and changed = 17 gives 1 and true. Otherwise
                // skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // The 16dp spacer is emitted before the card, so it separates this card from
                    // whatever comes above it in the list.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 16.0F));
                    long accent = colors.accent;
                    String title = LocalizeKt.stringResource(AYMR.strings.aurora_episodes, composer);
                    StatsAuroraStatItem[] items = new StatsAuroraStatItem[3];
                    ImageVector totalIcon = TuneKt.getPlayCircle();
                    String total = LocalizeKt.stringResource(totalLabel, composer);
                    // All three stat values and both progress fractions come from this one
                    // Episodes object, so the rows and the rings agree within a pass.
                    StatsData.Episodes episodes = anime.episodes;
                    int totalEpisodeCount = episodes.totalEpisodeCount;
                    items[0] = new StatsAuroraStatItem(totalIcon, total, String.valueOf(totalEpisodeCount));
                    ImageVector watchedIcon = TuneKt.getPlayCircle();
                    String watched = LocalizeKt.stringResource(AYMR.strings.aurora_watched, composer);
                    int readEpisodeCount = episodes.readEpisodeCount;
                    int downloadCount = episodes.downloadCount;
                    items[1] = new StatsAuroraStatItem(watchedIcon, watched, String.valueOf(readEpisodeCount));
                    ImageVector downloadIcon = InfoKt.getDownload();
                    String downloaded = LocalizeKt.stringResource(downloadedLabel, composer);
                    items[2] = new StatsAuroraStatItem(downloadIcon, downloaded, String.valueOf(downloadCount));
                    List list = CollectionsKt.listOf(items);
                    // Uses | rather than || so every changed call runs on each pass. Each call
                    // records its value in the composition, and skipping one would shift the slots
                    // read later. The watched ring is rebuilt when the read count, the total or
                    // the accent colour changes.
                    boolean watchedChanged = composer.changed(readEpisodeCount) | composer.changed(totalEpisodeCount)
                            | composer.changed(accent);
                    Object watchedProgress = composer.rememberedValue();
                    if (watchedChanged || watchedProgress == empty) {
                        watchedProgress = new StatsAuroraProgressData(accent,
                                StatsCalculations.progressFraction(readEpisodeCount, totalEpisodeCount));
                        composer.updateRememberedValue(watchedProgress);
                    }
                    StatsAuroraProgressData watchedData = (StatsAuroraProgressData) watchedProgress;
                    // The downloaded ring is drawn in textSecondary and does not depend on accent,
                    // so a change of accent alone keeps the remembered value.
                    boolean downloadedChanged = composer.changed(downloadCount) | composer.changed(totalEpisodeCount);
                    Object downloadedProgress = composer.rememberedValue();
                    if (downloadedChanged || downloadedProgress == empty) {
                        downloadedProgress = new StatsAuroraProgressData(colors.textSecondary,
                                StatsCalculations.progressFraction(downloadCount, totalEpisodeCount));
                        composer.updateRememberedValue(downloadedProgress);
                    }
                    // The progress list holds watched first and downloaded second, matching the
                    // order of the two remember blocks. The trailing 48 and 0 are forwarded as the
                    // changed flags and defaults of StatsSectionCard.
                    AnimeStatsAuroraContentKt.StatsSectionCard(title, AnimeStatsCardType.EPISODES, list,
                            CollectionsKt.listOf(new StatsAuroraProgressData[]{watchedData,
                                    (StatsAuroraProgressData) downloadedProgress}),
                            composer, 48, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same layout as case 0 for manga: the header uses the chapters string, the read row
            // uses the schedule icon and the counts come from manga.chapters.
            case 1: {
                AuroraColors colors = (AuroraColors) firstCapture;
                StatsScreenState.SuccessManga manga = (StatsScreenState.SuccessManga) secondCapture;
                int changed = (Integer) changedArg;
                GapComposer composer = (GapComposer) composerArg;
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 16.0F));
                    long accent = colors.accent;
                    String title = LocalizeKt.stringResource(chaptersHeader, composer);
                    StatsAuroraStatItem[] items = new StatsAuroraStatItem[3];
                    ImageVector totalIcon = TuneKt.getPlayCircle();
                    String total = LocalizeKt.stringResource(totalLabel, composer);
                    StatsData.Chapters chapters = manga.chapters;
                    int totalChapterCount = chapters.totalChapterCount;
                    items[0] = new StatsAuroraStatItem(totalIcon, total, String.valueOf(totalChapterCount));
                    ImageVector readIcon = StarKt.getSchedule();
                    String read = LocalizeKt.stringResource(labelReadChapters, composer);
                    int readChapterCount = chapters.readChapterCount;
                    int downloadCount = chapters.downloadCount;
                    items[1] = new StatsAuroraStatItem(readIcon, read, String.valueOf(readChapterCount));
                    ImageVector downloadIcon = InfoKt.getDownload();
                    String downloaded = LocalizeKt.stringResource(downloadedLabel, composer);
                    items[2] = new StatsAuroraStatItem(downloadIcon, downloaded, String.valueOf(downloadCount));
                    List list = CollectionsKt.listOf(items);
                    // Rebuilt when the read count, the total or the accent changes; | again keeps
                    // all three changed calls running on each pass so the slot order stays stable.
                    boolean readChanged = composer.changed(readChapterCount) | composer.changed(totalChapterCount)
                            | composer.changed(accent);
                    Object readProgress = composer.rememberedValue();
                    if (readChanged || readProgress == empty) {
                        readProgress = new StatsAuroraProgressData(accent,
                                StatsCalculations.progressFraction(readChapterCount, totalChapterCount));
                        composer.updateRememberedValue(readProgress);
                    }
                    StatsAuroraProgressData readData = (StatsAuroraProgressData) readProgress;
                    boolean downloadedChanged = composer.changed(downloadCount) | composer.changed(totalChapterCount);
                    Object downloadedProgress = composer.rememberedValue();
                    if (downloadedChanged || downloadedProgress == empty) {
                        downloadedProgress = new StatsAuroraProgressData(colors.textSecondary,
                                StatsCalculations.progressFraction(downloadCount, totalChapterCount));
                        composer.updateRememberedValue(downloadedProgress);
                    }
                    // Progress data is passed as read then downloaded, the same order in which the
                    // two values were remembered above.
                    MangaStatsAuroraContentKt.StatsSectionCard(title, MangaStatsCardType.EPISODES, list,
                            CollectionsKt.listOf(new StatsAuroraProgressData[]{readData,
                                    (StatsAuroraProgressData) downloadedProgress}),
                            composer, 48, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same as the manga case, with counts from novel.chapters and the play-circle icon on
            // the read row instead of the schedule icon.
            case 2: {
                AuroraColors colors = (AuroraColors) firstCapture;
                StatsScreenState.SuccessNovel novel = (StatsScreenState.SuccessNovel) secondCapture;
                int changed = (Integer) changedArg;
                GapComposer composer = (GapComposer) composerArg;
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 16.0F));
                    long accent = colors.accent;
                    String title = LocalizeKt.stringResource(chaptersHeader, composer);
                    StatsAuroraStatItem[] items = new StatsAuroraStatItem[3];
                    ImageVector totalIcon = TuneKt.getPlayCircle();
                    String total = LocalizeKt.stringResource(totalLabel, composer);
                    StatsData.Chapters chapters = novel.chapters;
                    int totalChapterCount = chapters.totalChapterCount;
                    items[0] = new StatsAuroraStatItem(totalIcon, total, String.valueOf(totalChapterCount));
                    ImageVector readIcon = TuneKt.getPlayCircle();
                    String read = LocalizeKt.stringResource(labelReadChapters, composer);
                    int readChapterCount = chapters.readChapterCount;
                    int downloadCount = chapters.downloadCount;
                    items[1] = new StatsAuroraStatItem(readIcon, read, String.valueOf(readChapterCount));
                    ImageVector downloadIcon = InfoKt.getDownload();
                    String downloaded = LocalizeKt.stringResource(downloadedLabel, composer);
                    items[2] = new StatsAuroraStatItem(downloadIcon, downloaded, String.valueOf(downloadCount));
                    List list = CollectionsKt.listOf(items);
                    // The novel read ring follows the same rule as the other cards: it is rebuilt
                    // only on a change of read count, total or accent, or when nothing has been
                    // remembered yet.
                    boolean readChanged = composer.changed(readChapterCount) | composer.changed(totalChapterCount)
                            | composer.changed(accent);
                    Object readProgress = composer.rememberedValue();
                    if (readChanged || readProgress == empty) {
                        readProgress = new StatsAuroraProgressData(accent,
                                StatsCalculations.progressFraction(readChapterCount, totalChapterCount));
                        composer.updateRememberedValue(readProgress);
                    }
                    StatsAuroraProgressData readData = (StatsAuroraProgressData) readProgress;
                    boolean downloadedChanged = composer.changed(downloadCount) | composer.changed(totalChapterCount);
                    Object downloadedProgress = composer.rememberedValue();
                    if (downloadedChanged || downloadedProgress == empty) {
                        downloadedProgress = new StatsAuroraProgressData(colors.textSecondary,
                                StatsCalculations.progressFraction(downloadCount, totalChapterCount));
                        composer.updateRememberedValue(downloadedProgress);
                    }
                    // Calls the novel screen's own StatsSectionCard with the same flags and
                    // defaults as the anime and manga card cases.
                    NovelStatsAuroraContentKt.StatsSectionCard(title, NovelStatsCardType.EPISODES, list,
                            CollectionsKt.listOf(new StatsAuroraProgressData[]{readData,
                                    (StatsAuroraProgressData) downloadedProgress}),
                            composer, 48, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Anime overview: the library and completed counts come from anime.overview, the label
            // is the watch-time string and the flags are 0.
            case 3: {
                StatsScreenState.SuccessAnime anime = (StatsScreenState.SuccessAnime) secondCapture;
                String timeText = (String) firstCapture;
                int changed = (Integer) changedArg;
                GapComposer composer = (GapComposer) composerArg;
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    StatsData.AnimeOverview overview = anime.overview;
                    AnimeStatsAuroraContentKt.OverviewCardsSection(overview.libraryAnimeCount, timeText,
                            overview.completedAnimeCount,
                            LocalizeKt.stringResource(AYMR.strings.aurora_watch_time, composer), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Unlike case 3, the state is the first capture and the time text is the second.
                StatsScreenState.SuccessManga manga = (StatsScreenState.SuccessManga) firstCapture;
                String timeText = (String) secondCapture;
                int changed = (Integer) changedArg;
                GapComposer composer = (GapComposer) composerArg;
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    StatsData.MangaOverview overview = manga.overview;
                    // The manga overview uses the read-duration label, which it shares with the
                    // novel case.
                    MangaStatsAuroraContentKt.OverviewCardsSection(overview.libraryMangaCount, timeText,
                            overview.completedMangaCount, LocalizeKt.stringResource(labelReadDuration, composer),
                            composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Catches variant 5 and any other unmatched value; the captures follow the case 4
                // order, with the state first and the time text second.
                StatsScreenState.SuccessNovel novel = (StatsScreenState.SuccessNovel) firstCapture;
                String timeText = (String) secondCapture;
                int changed = (Integer) changedArg;
                GapComposer composer = (GapComposer) composerArg;
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    StatsData.NovelOverview overview = novel.overview;
                    NovelStatsAuroraContentKt.OverviewCardsSection(overview.libraryNovelCount, timeText,
                            overview.completedNovelCount, LocalizeKt.stringResource(labelReadDuration, composer),
                            composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
