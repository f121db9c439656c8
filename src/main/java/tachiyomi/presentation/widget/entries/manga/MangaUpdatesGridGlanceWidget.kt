/*
 * Supplies the values the shared updates-grid widget base reads: a resource-based foreground
 * colour, the standard widget background drawable and no extra bottom padding.
 */
package tachiyomi.presentation.widget.entries.manga

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.unit.ResourceColorProvider
import com.tadami.aurora.R

class MangaUpdatesGridGlanceWidget : BaseMangaUpdatesGridGlanceWidget() {
    override val foreground: ResourceColorProvider = ResourceColorProvider(R.color.appwidget_on_secondary_container)
    override val background: AndroidResourceImageProvider = AndroidResourceImageProvider(R.drawable.appwidget_background)
    override val bottomPadding: Dp = 0.dp
}
