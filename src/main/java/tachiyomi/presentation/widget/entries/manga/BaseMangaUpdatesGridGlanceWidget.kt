/*
 * Base for the manga updates home-screen widgets: subclasses supply the colours, background and
 * padding, and this class supplies the content. provideGlance reads the app lock setting, then
 * either shows the locked notice or sizes the grid from the widget's size. In the unlocked case it
 * subscribes to updates from the last three months and turns each emission into at most rows times
 * columns covers. prepareData loads each cover through Coil at the widget's cover size; until the
 * first list arrives, the data is null and the widget shows a spinner.
 */
package tachiyomi.presentation.widget.entries.manga

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.fillMaxSize
import androidx.glance.unit.ColorProvider
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.size.Precision
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.map
import tachiyomi.domain.updates.manga.interactor.GetMangaUpdates
import tachiyomi.domain.updates.manga.model.MangaUpdatesWithRelations
import tachiyomi.presentation.widget.components.LockedMangaWidget
import tachiyomi.presentation.widget.components.UpdatesMangaWidget
import tachiyomi.presentation.widget.util.calculateRowAndColumnCount
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.ZonedDateTime

/**
 * The "manga updates" home-screen widget: a grid of the covers of the library manga with new
 * chapters in the last three months, as many as the widget's size holds. Locked while the app lock
 * is on.
 */
abstract class BaseMangaUpdatesGridGlanceWidget(
    private val context: Context = Injekt.get<Application>(),
    val getUpdates: GetMangaUpdates = Injekt.get(),
    private val securityPreferences: SecurityPreferences = Injekt.get(),
) : GlanceAppWidget() {

    /**
     * Exact size mode makes LocalSize the widget's actual size, which the row and column counts
     * are computed from.
     */
    override val sizeMode = SizeMode.Exact

    abstract val foreground: ColorProvider
    abstract val background: ImageProvider
    /**
     * Subclasses override topPadding only when they need space at the top; bottomPadding has no
     * default and must always be given.
     */
    open val topPadding: Dp = 0.dp
    abstract val bottomPadding: Dp

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The lock setting is read once per provideGlance call, outside the content, so a change
        // takes effect only when the content is provided again.
        val locked = securityPreferences.useAuthenticator().get()
        // appWidgetBackground marks this container as the widget's background for the launcher;
        // both the locked and the grid views use it.
        val containerModifier = GlanceModifier.fillMaxSize().background(background).appWidgetBackground()
        provideContent {
            if (locked) {
                LockedMangaWidget(foreground, containerModifier)
                // Returning early means no update flow is subscribed while the widget is locked.
                return@provideContent
            }
            // The paddings go in as raw dp values, and the counts come from the widget's current
            // size.
            val (rowCount, columnCount) = calculateRowAndColumnCount(topPadding.value, bottomPadding.value, LocalSize.current)
            // Keyed on rowCount and columnCount, so a resize that changes the grid builds a new
            // flow with the new take count, and the three-month cutoff is recomputed at the same
            // time.
            val flow = remember(rowCount, columnCount) {
                val after = ZonedDateTime.now().minusMonths(3).toInstant().toEpochMilli()
                // Each emission is cut to rowCount * columnCount entries; for example, 3 rows by 4
                // columns keep 12 manga.
                getUpdates.subscribeWithRead(after).map { prepareData(it, rowCount * columnCount) }
            }
            // The null start value keeps the spinner up until prepareData finishes its first list.
            val data by flow.collectAsState(null)
            UpdatesMangaWidget(data, foreground, topPadding, bottomPadding, containerModifier, rowCount, columnCount)
        }
    }

    /** One entry per manga, newest first, at most [take], with its cover loaded small for the widget. */
    suspend fun prepareData(updates: List<MangaUpdatesWithRelations>, take: Int): ImmutableList<Pair<Long, Bitmap?>> {
        // distinctBy keeps the first update of each manga before take, so several new chapters of
        // one manga fill one cell. Covers load one after another inside map.
        val loader = SingletonImageLoader.get(context)
        // Density turns the dp cover size into pixels; for example, 58 by 87 at density 2.0
        // requests 116 by 174 px. Hardware bitmaps are turned off for the request.
        val density = context.resources.displayMetrics.density
        return updates
            .distinctBy { it.mangaId }
            .take(take)
            .map { update ->
                val request = ImageRequest.Builder(context)
                    .data(update.coverData.url)
                    .size((COVER_WIDTH * density).toInt(), (COVER_HEIGHT * density).toInt())
                    .precision(Precision.INEXACT)
                    .allowHardware(false)
                    .build()
                // A failed load gives a null image, so the manga keeps its place with a null cover
                // instead of being dropped.
                val bitmap = loader.execute(request).image?.asDrawable(context.resources)?.toBitmap()
                update.mangaId to bitmap
            }
            .toImmutableList()
    }

    companion object {
        /**
         * Cover cell size in dp, shared by UpdatesMangaWidget's cells and prepareData's image
         * requests.
         */
        const val COVER_WIDTH = 58
        const val COVER_HEIGHT = 87
    }
}
