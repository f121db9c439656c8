package tachiyomi.presentation.widget.entries.manga

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.unit.FixedColorProvider
import com.tadami.aurora.R

/**
 * Widget that shows a list of manga that were recently updated.
 * White foreground on the cover screen background.
 */
class MangaUpdatesGridCoverScreenGlanceWidget : BaseMangaUpdatesGridGlanceWidget() {
    /**
     * Fixed white, so the text color does not follow theme or night-mode color resources.
     */
    override val foreground: FixedColorProvider = FixedColorProvider(Color.White)
    override val background: AndroidResourceImageProvider = AndroidResourceImageProvider(R.drawable.appwidget_coverscreen_background)
    /**
     * Cover-screen variant reserves 24dp at the bottom; the regular grid widget uses 0dp.
     */
    override val bottomPadding: Dp = 24.dp
}
