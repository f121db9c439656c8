/*
 * Draws the manga updates widget's body from a list of manga id and cover pairs. A null list means
 * loading and an empty one means no recent updates. Otherwise the list is cut into rows of
 * columnCount, and at most rowCount rows are shown. Each cover opens MainActivity with
 * ACTION_SHOW_MANGA and the manga id stored under EXTRA_MANGA_ID.
 */
package tachiyomi.presentation.widget.components

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import tachiyomi.i18n.MR
import tachiyomi.presentation.widget.entries.manga.BaseMangaUpdatesGridGlanceWidget
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

/** The grid of covers; a tap opens the app on that manga. Loading shows a spinner, no updates a line of text. */
@Composable
fun UpdatesMangaWidget(
    data: List<Pair<Long, Bitmap?>>?,
    contentColor: ColorProvider,
    topPadding: Dp,
    bottomPadding: Dp,
    modifier: GlanceModifier,
    rowCount: Int,
    columnCount: Int,
) {
    val context = LocalContext.current
    // The top and bottom padding come from the caller, so the grid clears whatever space the
    // widget variant reserves at those edges.
    Box(modifier = modifier.padding(top = topPadding, bottom = bottomPadding), contentAlignment = Alignment.Center) {
        when {
            // null is the loading state, kept apart from an empty list, which means nothing to
            // show.
            data == null -> CircularProgressIndicator(color = contentColor)
            data.isEmpty() -> Text(
                text = StringDesc.Resource(MR.strings.information_no_recent_manga).toString(context),
                style = TextStyle(color = contentColor),
            )
            else -> Column(verticalAlignment = Alignment.CenterVertically, horizontalAlignment = Alignment.CenterHorizontally) {
                // chunked makes rows of columnCount, with the last row possibly shorter. For
                // example, 7 entries with 3 columns and 2 rows give two rows of 3, and the seventh
                // entry is dropped.
                data.chunked(columnCount).take(rowCount).forEach { row ->
                    Row(modifier = GlanceModifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Each cover gets its own intent. CLEAR_TOP brings an existing
                        // MainActivity forward instead of stacking a new one on top of it.
                        row.forEach { (mangaId, cover) ->
                            val intent = Intent(context, MainActivity::class.java)
                                .setAction(ACTION_SHOW_MANGA)
                                .putExtra(EXTRA_MANGA_ID, mangaId)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // Each cell has the fixed cover size, so a manga without a cover still
                            // holds its place in the grid and can still be tapped.
                            Box(
                                modifier = GlanceModifier
                                    .padding(horizontal = 3.dp)
                                    .size(BaseMangaUpdatesGridGlanceWidget.COVER_WIDTH.dp, BaseMangaUpdatesGridGlanceWidget.COVER_HEIGHT.dp)
                                    .clickable(actionStartActivity(intent)),
                            ) {
                                // A null cover leaves the cell blank.
                                if (cover != null) {
                                    Image(provider = ImageProvider(cover), contentDescription = null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The action and extra name carried by each cover's intent; whatever reads them must use these
 * same strings.
 */
const val ACTION_SHOW_MANGA = "eu.kanade.tachiyomi.SHOW_MANGA"
const val EXTRA_MANGA_ID = "manga_id"
