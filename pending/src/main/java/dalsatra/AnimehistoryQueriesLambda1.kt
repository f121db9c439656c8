/*
 * Implements one single-argument function whose body is chosen by classId. Each branch casts the
 * two untyped captures and the argument to the types that branch needs, and uses longCapture as
 * its shared number. Branch 0 binds history query parameters. Branch 1 draws soft shadow layers.
 * Branch 2 adds selector rows to a lazy list. Branch 3 fills a notification builder. Any other
 * classId adds the novel download queue list.
 */
package dalsatra

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat

import app.cash.sqldelight.driver.android.AndroidStatement

import com.tadami.aurora.R

import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.track.TrackSelectorOption
import eu.kanade.tachiyomi.data.translation.TranslationNotificationManager
import eu.kanade.tachiyomi.ui.download.novel.NovelDownloadQueueHeader
import eu.kanade.tachiyomi.ui.download.novel.NovelDownloadQueueItem
import eu.kanade.tachiyomi.ui.download.novel.NovelDownloadQueueScreenModel

import java.util.Date

import view.AnimehistoryViewQueries

class AnimehistoryQueriesLambda1(
  private val firstCapture: Any?,
  private val longCapture: Long,
  private val secondCapture: Any?,
  public val classId: Int,
) : Function1<Any?, Unit> {

  /**
   * Takes the captures in a different order and forwards them to the primary constructor
   * unchanged.
   */
  constructor(firstCapture: Any?, secondCapture: Any?, longCapture: Long, classId: Int) :
    this(firstCapture, longCapture, secondCapture, classId)

  /**
   * The casts in each branch only succeed when the captures were built for that same classId; any
   * mismatch throws ClassCastException.
   */
  override fun `invoke`(argument: Any?) {
    when (classId) {
      0 -> {
        val lastSeen = this.firstCapture as Date?
        val queries = this.secondCapture as AnimehistoryViewQueries
        val statement = argument as AndroidStatement
        // A null date stays null, so indices 1 and 2 are bound as SQL NULL.
        val lastSeenValue = lastSeen?.let(queries.animehistoryAdapter::encode)
        // longCapture goes to index 0 and index 3, and the encoded date to indices 1 and 2; this
        // order must match the statement's placeholders.
        statement.bindLong(0, longCapture)
        statement.bindLong(1, lastSeenValue)
        statement.bindLong(2, lastSeenValue)
        statement.bindLong(3, longCapture)
      }
      1 -> {
        val colors = this.firstCapture as AuroraColors
        val shape = this.secondCapture as RoundedCornerShape
        val scope = argument as DrawScope
        // Two faint shadow layers behind the shape, only on light non-e-ink themes
        if (!colors.isDark && !colors.isEInk) {
          with(scope) {
            val outline = shape.createOutline(size, layoutDirection, this)
            // Example at density 2 on a 100×50 px box: edgeInset is 2 px, so
            // scaleX=(100-4)/100=0.96 and scaleY=(50-4)/50=0.92, which shrinks the outline 2 px
            // per side about its centre before it moves down 6 px.
            val edgeOffsetY = 3.dp.toPx()
            val rimOffsetY = 5.dp.toPx()
            val edgeInset = 1.dp.toPx()
            val rimInset = 3.dp.toPx()
            val pivot = Offset(size.width / 2.0f, size.height / 2.0f)

            val edgeScaleX = (size.width - 2.0f * edgeInset) / size.width
            val edgeScaleY = (size.height - 2.0f * edgeInset) / size.height
            scale(edgeScaleX, edgeScaleY, pivot) {
              translate(top = edgeOffsetY) {
                drawOutline(outline, Color.Black.copy(alpha = 0.035f))
              }
            }

            val rimScaleX = (size.width - 2.0f * rimInset) / size.width
            val rimScaleY = (size.height - 2.0f * rimInset) / size.height
            scale(rimScaleX, rimScaleY, pivot) {
              translate(top = rimOffsetY) {
                // longCapture is read as a packed Compose colour value, and its alpha is replaced
                // with 0.025.
                drawOutline(outline, Color(longCapture.toULong()).copy(alpha = 0.025f))
              }
            }
          }
        }
      }
      2 -> {
        val options = this.firstCapture as Map<Long, StringResource>
        val onSelect = this.secondCapture as (Long) -> Unit
        val scope = argument as LazyListScope
        // Adds one item per entry in the map's iteration order; only the entry whose id equals
        // longCapture is marked selected.
        for ((id, label) in options) {
          val selected = longCapture == id
          scope.item {
            TrackSelectorOption(selected, onSelect, id, label)
          }
        }
      }
      3 -> {
        val manager = this.firstCapture as TranslationNotificationManager
        val message = this.secondCapture as String
        val builder = argument as NotificationCompat.Builder

        // Each backslash in the resolved title is replaced with a double-quote character; the
        // action label below gets the same treatment.
        val title = StringDesc.Resource(StringResource(R.string.notification_translation_complete))
          .toString(manager.context)
          .replace("\\", "\"")
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setSmallIcon(android.R.drawable.ic_menu_edit)
        builder.setAutoCancel(true)
        // Zero max and zero progress with indeterminate false removes any progress bar from the
        // notification.
        builder.setProgress(0, 0, false)
        // Both the tap intent and the action button open the chapter identified by longCapture.
        builder.setContentIntent(manager.openChapterIntent(longCapture))
        val openText = manager.context.resources.getString(R.string.notification_action_open)
        builder.addAction(
          android.R.drawable.ic_menu_view,
          openText.replace("\\", "\""),
          manager.openChapterIntent(longCapture)
        )
      }
      else -> {
        val state = this.firstCapture as NovelDownloadQueueScreenModel.State
        val screenModel = this.secondCapture as NovelDownloadQueueScreenModel
        val scope = argument as LazyListScope
        // An empty queue adds nothing, not even the header.
        if (state.queueTasks.isNotEmpty()) {
          // Queue header
          scope.item(key = "novel_queue_header") {
            NovelDownloadQueueHeader(state, longCapture)
          }

          // Task ids serve as lazy-list keys, so they must be unique among queued tasks.
          scope.items(state.queueTasks, key = { it.id }) { task ->
            NovelDownloadQueueItem(task, state, screenModel)
          }
        }
      }
    }
  }
}
