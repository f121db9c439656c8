/*
 * Seeds one manga and one chapter dated now through the registered manga handler. It renders the
 * updates-grid Glance widget at a single 200×200 dp size into real Android views and taps the only
 * clickable view. The intent that tap started is launched as MainActivity, and the test waits
 * until the chapter's name shows. FreshTabsRule runs around the activity rule because of their
 * order values.
 */
package tachiyomi.presentation.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.runComposition
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.presentation.widget.entries.manga.MangaUpdatesGridGlanceWidget
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The "manga updates" home-screen widget: the covers of library manga with new chapters; a tapped cover opens the manga. */
@RunWith(RobolectricTestRunner::class)
class MangaUpdatesWidgetTest {

    /**
     * Order 0 makes this the outer rule, so its setup runs before MainActivity is launched by the
     * compose rule.
     */
    @get:Rule(order = 0)
    val freshTabs = com.tadami.aurora.FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Flattens a view tree depth-first into a list, root first, so the assertions can search every
     * view the widget produced.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @OptIn(ExperimentalGlanceApi::class)
    @Test
    fun aTappedCoverOpensItsManga() {
        val now = System.currentTimeMillis()
        runBlocking {
            Injekt.get<MangaDatabaseHandler>().await {
                mangasQueries.insert(4545, "/monster", null, null, null, "", null, "Monster", 1, null, true, false, null, null, true, 0, 0, 0, now - 86_400_000, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0)
                val id = mangasQueries.selectLastInsertedRowId().executeAsOne()
                chaptersQueries.insert(id, "/monster/1", "Herr Doktor Tenma", null, false, false, 0, 1.0, 0, now, 0, 1)
            }
        }
        val context = composeRule.activity
        val views = runBlocking {
            MangaUpdatesGridGlanceWidget().runComposition(context, sizes = listOf(DpSize(200.dp, 200.dp)))
                .map { it.apply(context, FrameLayout(context)).all() }
                .first { views -> views.none { it is ProgressBar } }
        }
        // One cover (the manga has no image, so an empty box) that opens the app.
        val covers = views.filter { it.hasOnClickListeners() }
        assertEquals(1, covers.size)
        // With no image drawn, the clickable cover cannot be found by its picture, hence the
        // search by click listener above.
        assertEquals(0, views.count { it is ImageView && it.drawable != null && it.isClickable })
        covers.single().performClick()
        // Robolectric records the intent that the click started instead of opening a screen; it is
        // launched by hand below.
        val intent = shadowOf(context.application).nextStartedActivity
        ActivityScenario.launch<MainActivity>(intent).use {
            // Waits up to 30 seconds for the seeded chapter's name, which shows that the tap
            // opened that manga.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Herr Doktor Tenma")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
