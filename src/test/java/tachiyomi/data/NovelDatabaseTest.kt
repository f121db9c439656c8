package tachiyomi.data

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.extension.novel.NovelPluginRepositoryImpl
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.novel.data.NovelDatabase

@RunWith(RobolectricTestRunner::class)
class NovelDatabaseTest {
    @Test
    fun pluginRoundTripThroughTheRepository() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        val repository = NovelPluginRepositoryImpl(AndroidNovelDatabaseHandler(NovelDatabase(driver, testAdapter, testAdapter), driver))
        val plugin = NovelPlugin.Installed(
            "royalroad", "Royal Road", "https://www.royalroad.com", "en", 3, "1.0.3", "https://repo/royalroad.js",
            null, null, ".x{}", true, "abc", "https://repo", "Main",
        )

        repository.upsert(plugin)
        assertEquals(listOf(plugin), repository.getAll())

        // The same id replaces the row.
        repository.upsert(plugin.copy(versionCode = 5, versionName = "1.0.5", hasSettings = false))
        assertEquals(listOf(plugin.copy(versionCode = 5, versionName = "1.0.5", hasSettings = false)), repository.getAll())

        repository.delete("royalroad")
        assertEquals(emptyList<NovelPlugin.Installed>(), repository.getAll())
        driver.close()
    }
}
