package tachiyomi.presentation.widget.entries.manga

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/** The launcher's entry to the manga updates widget. */
class MangaUpdatesGridGlanceReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget
        get() = MangaUpdatesGridGlanceWidget()
}

/** The launcher's entry to the cover-screen variant of the manga updates widget. */
class MangaUpdatesGridCoverScreenGlanceReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget
        get() = MangaUpdatesGridCoverScreenGlanceWidget()
}
