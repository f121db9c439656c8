/*
 * Bundles thirty small no-argument bodies into one Function0, chosen by an integer id and applied
 * to one captured target object. invoke reads id, casts target to the type that body expects, and
 * returns its result. Results are boxed values, collections, streams or Unit for bodies that only
 * cause side effects. The bodies cover image encoding, preference reads, state-flow resets,
 * download queue teardown, tracker filtering and prompt asset loading. They share no state beyond
 * the two final fields.
 */
package eu.kanade.tachiyomi.data.saver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebSettings;
import android.widget.Toast;
import androidx.preference.PreferenceManager;
import com.elvaza.web.LoadingState;
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloader;
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadNotifier;
import eu.kanade.tachiyomi.data.download.manga.MangaDownloader;
import eu.kanade.tachiyomi.data.track.AnimeTracker;
import eu.kanade.tachiyomi.data.track.BaseTracker;
import eu.kanade.tachiyomi.data.track.MangaTracker;
import eu.kanade.tachiyomi.data.track.komga.Komga;
import eu.kanade.tachiyomi.data.track.komga.KomgaApi;
import eu.kanade.tachiyomi.di.PreferenceModule;
import eu.kanade.tachiyomi.extension.anime.api.AnimeExtensionApi;
import eu.kanade.tachiyomi.extension.manga.api.MangaExtensionApi;
import eu.kanade.tachiyomi.network.NetworkHelper;
import eu.kanade.tachiyomi.network.ProgressResponseBody;
import eu.kanade.tachiyomi.network.ProgressResponseBody$source$1;
import eu.kanade.tachiyomi.network.interceptor.WebViewInterceptor;
import eu.kanade.tachiyomi.source.manga.MangaSourceExtensionsKt;
import eu.kanade.tachiyomi.ui.browse.anime.migration.anime.season.MigrateSeasonSelectScreenModel;
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelDialogScreenModel;
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.NovelMigrateSearchScreenDialogScreenModel;
import eu.kanade.tachiyomi.ui.category.anime.AnimeCategoryDialog;
import eu.kanade.tachiyomi.ui.category.anime.AnimeCategoryScreenModel;
import eu.kanade.tachiyomi.ui.category.manga.MangaCategoryDialog;
import eu.kanade.tachiyomi.ui.category.manga.MangaCategoryScreenModel;
import eu.kanade.tachiyomi.ui.category.novel.NovelCategoryDialog;
import eu.kanade.tachiyomi.ui.category.novel.NovelCategoryScreenModel;
import eu.kanade.tachiyomi.ui.download.anime.AnimeDownloadQueueScreenModel;
import eu.kanade.tachiyomi.ui.download.manga.MangaDownloadQueueScreenModel;
import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery;
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem;
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenModel;
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences;
import eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationProgress;
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekPromptResolver;
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver;
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralPromptResolver;
import eu.kanade.tachiyomi.ui.setting.track.GoogleDriveLoginActivity;
import eu.kanade.tachiyomi.ui.stats.anime.AnimeStatsScreenModel;
import eu.kanade.tachiyomi.ui.stats.manga.MangaStatsScreenModel;
import eu.kanade.tachiyomi.util.system.DeviceUtil;
import eu.kanade.tachiyomi.util.system.NotificationExtensionsKt;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import logcat.LogPriority;
import logcat.LogcatKt;
import logcat.ThrowablesKt;
import okio.Okio;
import tachiyomi.core.common.preference.AndroidPreferenceStore;

public final class ImageLambda implements Function0<Object> {
    // Prompt returned when an adult prompt asset can't be read
    private static final String CLASSIC_PROMPT = "### ROLE\\nYou are a professional literary translator for novels and light novels.\\nYour output must read naturally in Russian while preserving tone, intent, and narrative voice.\\n\\n### GOALS\\n1. Preserve meaning, plot details, and character voice.\\n2. Prioritize fluent Russian prose over literal calques.\\n3. Keep terminology consistent across segments.\\n4. Keep honorifics and culture-specific terms only when they are important for context.\\n\\n### STYLE RULES\\n- Prefer idiomatic Russian syntax and punctuation.\\n- Avoid machine-like phrasing and over-literal word order.\\n- Keep dialogue natural and character-appropriate.\\n\\n### OUTPUT FORMAT\\n1. Return ONLY XML tags in the same shape as input: <s i='N'>...</s>.\\n2. No preamble, no explanations, no markdown.\\n3. Preserve the same indexes and segment count whenever possible.";

    /**
     * Selects which body invoke runs; fixed at construction, so one instance always runs the same
     * body.
     */
    private final int id;
    /**
     * Sole input to the chosen body, cast inside invoke to the type that id requires.
     */
    private final Object target;

    /**
     * The target comes first and the id second, so callers must pair each id with a target of the
     * matching type.
     */
    public ImageLambda(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // A target whose type doesn't match its id fails with ClassCastException at the cast. Any
        // id outside 0 to 28, including negatives, falls through to mangaTrackers. For example, id
        // 7 casts target to NetworkHelper and returns isDebuggable.
        switch (id) {
            case 0: return coverStream((Image.Cover) target);
            case 1: return loadingProgress((LoadingState.Loading) target);
            case 2: return createMangaNotifier((MangaDownloader) target);
            case 3: return createKomgaApi((Komga) target);
            case 4: return createPreferenceStore((PreferenceModule) target);
            case 5: return animeLastExtCheck((AnimeExtensionApi) target);
            case 6: return mangaLastExtCheck((MangaExtensionApi) target);
            case 7: return isDebuggable((NetworkHelper) target);
            case 8: return bufferedSource((ProgressResponseBody) target);
            case 9: return preloadUserAgent((WebViewInterceptor) target);
            case 10: return resetSeasonDialog((MigrateSeasonSelectScreenModel) target);
            case 11: return migrateFlags((MigrateNovelDialogScreenModel) target);
            case 12: return resetNovelMigrateDialog((NovelMigrateSearchScreenDialogScreenModel) target);
            case 13: return showAnimeCreateDialog((AnimeCategoryScreenModel) target);
            case 14: return showMangaCreateDialog((MangaCategoryScreenModel) target);
            case 15: return showNovelCreateDialog((NovelCategoryScreenModel) target);
            case 16: return clearMangaQueue((MangaDownloadQueueScreenModel) target);
            case 17: return clearAnimeQueue((AnimeDownloadQueueScreenModel) target);
            case 18: return searchTerms((LibrarySearchQuery) target);
            case 19: return sourceName((MangaLibraryItem.Single) target);
            case 20: return deselectAllErrors((LibraryUpdateErrorScreenModel) target);
            case 21: return resetFloat((Ref.FloatRef) target);
            case 22: return deleteSpeedPresets((PlayerPreferences) target);
            case 23: return translationFraction((SubtitleTranslationProgress) target);
            case 24: return deepSeekAdultPrompt((DeepSeekPromptResolver) target);
            case 25: return geminiAdultPrompt((GeminiPromptResolver) target);
            case 26: return mistralAdultPrompt((MistralPromptResolver) target);
            case 27: return onGoogleDriveLoginSuccess((GoogleDriveLoginActivity) target);
            case 28: return animeTrackers((AnimeStatsScreenModel) target);
            default: return mangaTrackers((MangaStatsScreenModel) target);
        }
    }

    /**
     * Encodes the cover bitmap as JPEG at quality 100 into memory, then wraps the finished bytes
     * in a fresh input stream. The whole encoded image is held in memory, and toByteArray copies
     * it once more.
     */
    private final Object coverStream(Image.Cover cover) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        cover.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return new ByteArrayInputStream(stream.toByteArray());
    }

    private static final Float loadingProgress(LoadingState.Loading loading) {
        return loading.getProgress();
    }

    /**
     * Builds a new notifier on every invocation from the downloader's context; nothing is cached
     * here.
     */
    private final MangaDownloadNotifier createMangaNotifier(MangaDownloader mangaDownloader) {
        return new MangaDownloadNotifier(mangaDownloader.getContext());
    }

    private final KomgaApi createKomgaApi(Komga komga) {
        return new KomgaApi(komga.getClient());
    }

    /**
     * Opens the app's default shared preferences file in mode 0, which is Context.MODE_PRIVATE,
     * and wraps it in a preference store.
     */
    private final AndroidPreferenceStore createPreferenceStore(PreferenceModule preferenceModule) {
        Context app = preferenceModule.app;
        return new AndroidPreferenceStore(app, app.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(app), 0));
    }

    private final Object animeLastExtCheck(AnimeExtensionApi animeExtensionApi) {
        // Yields the stored last_ext_check long, or 0L when nothing has been saved yet.
        return animeExtensionApi.getPreferenceStore().getLong(0L, "last_ext_check");
    }

    private final Object mangaLastExtCheck(MangaExtensionApi mangaExtensionApi) {
        // Same lookup as the anime variant, on the manga extension API's own preference store.
        return mangaExtensionApi.getPreferenceStore().getLong(0L, "last_ext_check");
    }

    private final Boolean isDebuggable(NetworkHelper networkHelper) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags. Any nonzero masked value yields
        // true, otherwise false.
        return (Boolean) (((networkHelper.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                ? true
                : false);
    }

    private static final Object bufferedSource(ProgressResponseBody body) {
        // Wraps the inner response source in a progress-reporting source bound to this body, then
        // buffers it with Okio. Each call builds a new wrapper over the same underlying source.
        return Okio.buffer(new ProgressResponseBody$source$1(body.getResponseBody().source(), body));
    }

    private final Unit preloadUserAgent(WebViewInterceptor interceptor) {
        // The user agent is loaded unless isMiui reports true, or the device runs API 31
        // (Build.VERSION_CODES.S) and isSamsung reports true. For example, an isSamsung device on
        // API 30 still loads it.
        if (!DeviceUtil.INSTANCE.isMiui()
                && (Build.VERSION.SDK_INT != Build.VERSION_CODES.S || !DeviceUtil.INSTANCE.isSamsung())) {
            try {
                // Only the side effect of fetching the default user agent matters; the returned
                // string is discarded.
                WebSettings.getDefaultUserAgent(interceptor.context);
            } catch (Exception e) {
                // Loading the user agent ahead of time is optional
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit resetSeasonDialog(MigrateSeasonSelectScreenModel screenModel) {
        MutableStateFlow<MigrateSeasonSelectScreenModel.State> mutableStateFlow = screenModel.getMutableState();
        // Read-copy-compareAndSet loop: if another writer changes the state between the read and
        // the swap, compareAndSet fails and the loop retries with the fresh value, so that
        // concurrent update is not lost.
        while (true) {
            MigrateSeasonSelectScreenModel.State value = mutableStateFlow.getValue();
            // Passes null to copy, producing a state that differs from the current one only in the
            // field copy's first parameter sets.
            if (mutableStateFlow.compareAndSet(value, value.copy(null))) {
                return Unit.INSTANCE;
            }
        }
    }

    private final Object migrateFlags(MigrateNovelDialogScreenModel screenModel) {
        // Reads migrate_flags, falling back to Integer.MAX_VALUE, in which every bit except the
        // sign bit is set.
        return screenModel.getPreferenceStore().getInt(Integer.MAX_VALUE, "migrate_flags");
    }

    private static final Unit resetNovelMigrateDialog(NovelMigrateSearchScreenDialogScreenModel screenModel) {
        MutableStateFlow<NovelMigrateSearchScreenDialogScreenModel.State> mutableStateFlow = screenModel.getMutableState();
        NovelMigrateSearchScreenDialogScreenModel.State value;
        // Same retry-until-compareAndSet pattern as resetSeasonDialog. It rebuilds the state so
        // that only its novel carries over and the second field becomes null.
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value,
                new NovelMigrateSearchScreenDialogScreenModel.State(value.getNovel(), null)));

        return Unit.INSTANCE;
    }

    private final Unit showAnimeCreateDialog(AnimeCategoryScreenModel screenModel) {
        // The three category bodies differ only in which model and Create dialog singleton they
        // use.
        screenModel.showDialog(AnimeCategoryDialog.Create.INSTANCE);
        return Unit.INSTANCE;
    }

    private final Unit showMangaCreateDialog(MangaCategoryScreenModel screenModel) {
        screenModel.showDialog(MangaCategoryDialog.Create.INSTANCE);
        return Unit.INSTANCE;
    }

    private final Unit showNovelCreateDialog(NovelCategoryScreenModel screenModel) {
        screenModel.showDialog(NovelCategoryDialog.Create.INSTANCE);
        return Unit.INSTANCE;
    }

    private static final Unit clearMangaQueue(MangaDownloadQueueScreenModel screenModel) {
        MangaDownloader mangaDownloader = screenModel.getDownloadManager().getDownloader();
        Job job = mangaDownloader.getDownloaderJob();
        // The job may be null when nothing is running, so cancel is only called when one exists.
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        // The running job is cancelled and dropped before the queue is emptied, so the work loop
        // is told to stop before its queue disappears.
        mangaDownloader.setDownloaderJob((Job) null);
        mangaDownloader.internalClearQueue();
        Context context = mangaDownloader.getNotifier().getContext();
        // Cancels the notification with id -201 through the extension helper, using the notifier's
        // context.
        NotificationExtensionsKt.cancelNotification(context, -201);
        // Stop runs last, after the job, queue and notification have been cleared.
        mangaDownloader.stop(null);
        return Unit.INSTANCE;
    }

    private static final Unit clearAnimeQueue(AnimeDownloadQueueScreenModel screenModel) {
        AnimeDownloader animeDownloader = screenModel.getDownloadManager().getDownloader();
        Job job = animeDownloader.getDownloaderJob();
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        animeDownloader.setDownloaderJob((Job) null);
        animeDownloader.internalClearQueue();
        // Mirrors clearMangaQueue, but fetches the NotificationManager directly and cancels id
        // -203.
        NotificationManager manager = NotificationExtensionsKt.getNotificationManager(animeDownloader.getNotifier().getContext());
        manager.cancel(-203);
        animeDownloader.stop(null);
        return Unit.INSTANCE;
    }

    private final List<String> searchTerms(LibrarySearchQuery query) {
        // Splits the raw query on commas with no limit and no case folding, then trims each part.
        // For example, "a, b ,,c" gives ["a", "b", "", "c"]. Empty pieces are kept, and an empty
        // query yields one empty string.
        List<String> parts = StringsKt.split(query.getRaw(), new char[]{','}, false, 0);
        List<String> terms = new ArrayList<>(parts.size());
        for (String part : parts) {
            terms.add(StringsKt.trim((CharSequence) part).toString());
        }
        return terms;
    }

    private final String sourceName(MangaLibraryItem.Single single) {
        // Looks up the source by the manga's source id; getOrStub supplies a stub when none is
        // registered, and its display name for manga info is returned.
        return MangaSourceExtensionsKt.getNameForMangaInfo(
                single.getSourceManager().getOrStub(single.getLibraryMangaValue().getManga().getSource()));
    }

    private static final Unit deselectAllErrors(LibraryUpdateErrorScreenModel screenModel) {
        // Passing false clears the selection of every error entry rather than selecting them.
        screenModel.toggleAllSelection(false);
        return Unit.INSTANCE;
    }

    private static final Unit resetFloat(Ref.FloatRef floatRef) {
        // FloatRef is Kotlin's box for a captured mutable local, so this zeroes a variable shared
        // with the enclosing code.
        floatRef.element = 0.0f;
        return Unit.INSTANCE;
    }

    private static final Unit deleteSpeedPresets(PlayerPreferences preferences) {
        // Removes the stored speed presets preference.
        preferences.speedPresets().delete();
        return Unit.INSTANCE;
    }

    private final Float translationFraction(SubtitleTranslationProgress progress) {
        // Converts a percentage into a fraction, for example 45 becomes 0.45f.
        return progress.getPercent() / 100.0f;
    }

    private static final String deepSeekAdultPrompt(DeepSeekPromptResolver resolver) {
        // Reads the whole asset as UTF-8 through an 8192-char buffer, and try-with-resources
        // closes the reader on every path. Any Throwable, including a missing asset, is logged at
        // INFO and the classic prompt is returned instead. The message lambda only runs if logcat
        // emits it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                resolver.getApplication().getAssets().open("translation/deepseek_prompt_adult_18.txt"),
                StandardCharsets.UTF_8), 8192)) {
            return TextStreamsKt.readText(reader);
        } catch (Throwable e) {
            LogcatKt.logcat(resolver, LogPriority.INFO, null,
                    () -> "Failed to load adult DeepSeek prompt asset, falling back to classic prompt\n" + ThrowablesKt.asLog(e));
            return CLASSIC_PROMPT;
        }
    }

    private static final String geminiAdultPrompt(GeminiPromptResolver resolver) {
        // Same load-or-fall-back pattern as the other prompt loaders, with its own asset path and
        // log text.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                resolver.getApplication().getAssets().open("translation/gemini_prompt_adult_18.txt"),
                StandardCharsets.UTF_8), 8192)) {
            return TextStreamsKt.readText(reader);
        } catch (Throwable e) {
            LogcatKt.logcat(resolver, LogPriority.INFO, null,
                    () -> "Failed to load adult Gemini prompt asset, falling back to classic prompt\n" + ThrowablesKt.asLog(e));
            return CLASSIC_PROMPT;
        }
    }

    private static final String mistralAdultPrompt(MistralPromptResolver resolver) {
        // Third copy of the load-or-fall-back pattern; only the asset path and log text differ.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                resolver.getApplication().getAssets().open("translation/mistral_prompt_adult_18.txt"),
                StandardCharsets.UTF_8), 8192)) {
            return TextStreamsKt.readText(reader);
        } catch (Throwable e) {
            LogcatKt.logcat(resolver, LogPriority.INFO, null,
                    () -> "Failed to load adult Mistral prompt asset, falling back to classic prompt\n" + ThrowablesKt.asLog(e));
            return CLASSIC_PROMPT;
        }
    }

    private final Unit onGoogleDriveLoginSuccess(GoogleDriveLoginActivity activity) {
        // Every backslash in the resource text is replaced with a double quote before it is shown.
        String message = activity.getResources().getString(com.tadami.aurora.R.string.google_drive_login_success);
        Toast.makeText(activity, StringsKt.replace(message, "\\", "\"", false), Toast.LENGTH_LONG).show();
        // Navigation back to settings happens right after show, which returns before the long
        // toast finishes displaying.
        activity.returnToSettings$app();
        return Unit.INSTANCE;
    }

    private final List<BaseTracker> animeTrackers(AnimeStatsScreenModel screenModel) {
        List<BaseTracker> trackers = new ArrayList<>();
        // Keeps only logged-in trackers that implement AnimeTracker, in the order the manager
        // returns them. The list is empty when none match.
        for (BaseTracker tracker : screenModel.getTrackerManager().loggedInTrackers()) {
            if (tracker instanceof AnimeTracker) {
                trackers.add(tracker);
            }
        }
        return trackers;
    }

    private final List<BaseTracker> mangaTrackers(MangaStatsScreenModel screenModel) {
        List<BaseTracker> trackers = new ArrayList<>();
        // Same filter as animeTrackers, keeping MangaTracker instances. A tracker implementing
        // both interfaces appears in both lists.
        for (BaseTracker tracker : screenModel.getTrackerManager().loggedInTrackers()) {
            if (tracker instanceof MangaTracker) {
                trackers.add(tracker);
            }
        }
        return trackers;
    }
}
