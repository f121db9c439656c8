package eu.kanade.tachiyomi.ui.browse.extension

import android.app.Application
import android.app.DownloadManager
import android.content.ClipboardManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import android.content.Intent
import android.os.Looper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallService
import eu.kanade.tachiyomi.extension.installer.ShizukuApkInstallBackendAdapter
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.PackageInstallerStandIn
import kotlinx.coroutines.runBlocking
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.res.android.ApkAssetsCache
import priverix.domain.extensionrepo.anime.interactor.CreateAnimeExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import stubs.CatalogueSiteStub
import stubs.DownloadManagerStandIn
import stubs.ExtensionRepoStub
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Anime / Manga extensions: an extension from a store downloaded (DownloadManager, run by
 * its stand-in) and installed through the installer chosen in the preferences, updated to the
 * store's newer version (a long press offers another store's newer one and downloads it from there) and uninstalled; the manga ones listed for the languages the filter screen enables,
 * one of two stores opened on its site, installed from the store picked and opened in its details, the
 * installer diagnostic copied; the installed sources join the open Browse's Sources page and read their catalogue
 * from the site (stubs/CatalogueSiteStub); Shizuku chosen in Settings → Browse (refused while its app is missing)
 * installs an extension as a package; Dhizuku whose app is gone ends the install in Error, said in a toast.
 */
@RunWith(RobolectricTestRunner::class)
class ExtensionInstallTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val stub = ExtensionRepoStub().start()

    // The site that the installed extensions' sources read.
    private val site = CatalogueSiteStub().apply {
        entries += CatalogueSiteStub.Entry("anime", "frieren", "Frieren", "Yamada", "After the journey.", "Fantasy", 2, listOf("Episode 1"))
        entries += CatalogueSiteStub.Entry("manga", "vinland", "Vinland", "Yukimura", "A saga.", "History", 1, listOf("Ch 1"))
    }.start()
    private val app get() = Injekt.get<Application>()

    @Before
    fun forgetFileProviderRoots() {
        // FileProvider keeps each authority's roots in a static cache; every Robolectric test has
        // its own external files directory, so the cache of an earlier test must go.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        stub.stop()
        site.stop()
    }

    private fun awaitText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openExtensions(section: String) {
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText(section).performClick()
        composeRule.onNodeWithText("$section extensions").performClick()
    }

    /**
     * Robolectric keeps each parsed APK by its path for the whole run (a device reads the file again);
     * an update replaces the private copy at the same path, so the test host must forget the old one.
     */
    private fun forgetParsedApk(file: File) {
        val cache = ApkAssetsCache::class.java.getDeclaredField("cachedApkAssetsPtrs").apply { isAccessible = true }.get(null)
        (cache as MutableMap<*, *>).remove(ApkAssetsCache.Key.newInstance(file.absolutePath, false, 0))
    }

    private fun completeDownload() = composeRule.waitUntil(30_000) { DownloadManagerStandIn.completeAll(app) > 0 }

    @Test
    fun privateAnimeExtensionIsInstalledUpdatedToItsNewVersionAndUninstalled() {
        Injekt.get<BasePreferences>().extensionInstaller().set(BasePreferences.ExtensionInstaller.PRIVATE)
        runBlocking { CreateAnimeExtensionRepo(Injekt.get()).await("${stub.baseUrl}/anime/index.min.json", null) }
        val manager = Injekt.get<AnimeExtensionManager>()
        openExtensions("Anime")

        awaitText("Ext install")
        composeRule.onNodeWithText("Ext install").performClick()
        // Until the download service has fetched the APK, the row shows the install waiting.
        awaitText("Ext pending")
        completeDownload()
        awaitText("Ext uninstall")
        assertEquals(listOf("Stub Anime"), manager.installedSourcesFlow.value.map { it.name })
        // Browse stayed open: its Sources page lists the new source at once.
        composeRule.onNodeWithText("Sources").performClick()
        awaitText("Stub Anime")
        composeRule.onNodeWithText("Anime extensions").performClick()
        val privateFile = File(app.filesDir, "exts_anime/eu.kanade.tachiyomi.animeextension.en.stubcatalogue.ext")
        assertEquals(true, privateFile.isFile)

        // A newer version in the store turns the row's action into Update; updated, the extension reports it.
        stub.version = 3
        runBlocking { manager.findAvailableExtensions() }
        awaitText("Ext update")
        forgetParsedApk(privateFile)
        composeRule.onNodeWithText("Ext update").performClick()
        completeDownload()
        awaitText("en • 1.4.3 • Stub Anime Repo")
        assertEquals(listOf("1.4.3" to 3L), manager.installedExtensionsFlow.value.map { it.versionName to it.versionCode })

        // The tab asks before removing it.
        composeRule.onNodeWithText("Ext uninstall").performClick()
        composeRule.onNodeWithText("Ext remove").performClick()
        awaitText("Ext install")
        assertEquals(emptyList<Any>(), manager.installedSourcesFlow.value)
        assertFalse(privateFile.exists())
        composeRule.onNodeWithText("Sources").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Stub Anime")).fetchSemanticsNodes().isEmpty() }
    }

    /** Anime extensions: Install, the download completed, then the install service run (Robolectric only records its start). */
    private fun installThroughTheInstallService() {
        openExtensions("Anime")
        awaitText("Ext install")
        composeRule.onNodeWithText("Ext install").performClick()
        completeDownload()
        var started: Intent? = null
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedService
            started != null
        }
        Robolectric.buildService(AnimeExtensionInstallService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun dhizukuWhoseAppIsGoneEndsTheInstallInErrorAndSaysSo() {
        Injekt.get<BasePreferences>().extensionInstaller().set(BasePreferences.ExtensionInstaller.DHIZUKU)
        runBlocking { CreateAnimeExtensionRepo(Injekt.get()).await("${stub.baseUrl}/anime/index.min.json", null) }
        installThroughTheInstallService()
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "Ext installer dhizuku stopped"
        }
        assertEquals(emptyList<Any>(), Injekt.get<AnimeExtensionManager>().installedSourcesFlow.value)
    }

    @Test
    @Config(shadows = [PackageInstallerStandIn::class])
    fun shizukuIsRefusedWithoutItsAppThenInstallsAnAnimeExtensionAsAPackage() {
        runBlocking { CreateAnimeExtensionRepo(Injekt.get()).await("${stub.baseUrl}/anime/index.min.json", null) }
        val installer = Injekt.get<BasePreferences>().extensionInstaller()
        composeRule.openSettings()
        composeRule.openCategory("Browse")
        fun pickShizuku() {
            composeRule.onNodeWithText("Ext installer pref").performClick()
            composeRule.onNodeWithText("Ext installer shizuku").performClick()
        }
        // Without the Shizuku app the choice is refused and said.
        pickShizuku()
        composeRule.onNodeWithText("Ext installer shizuku unavailable dialog").assertExists()
        composeRule.onNodeWithText("Ok").performClick()
        assertEquals(BasePreferences.ExtensionInstaller.PACKAGEINSTALLER, installer.get())
        val shizuku = ShizukuApkInstallBackendAdapter.PACKAGE
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = shizuku; applicationInfo = ApplicationInfo().apply { packageName = shizuku } })
        pickShizuku()
        composeRule.waitUntil(10_000) { installer.get() == BasePreferences.ExtensionInstaller.SHIZUKU }
        repeat(2) { composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() } }

        installThroughTheInstallService()
        awaitText("Ext uninstall")
        val pkg = "eu.kanade.tachiyomi.animeextension.en.stubcatalogue"
        assertTrue(app.packageManager.getInstalledPackages(0).any { it.packageName == pkg })
        assertFalse(File(app.filesDir, "exts_anime/$pkg.ext").exists())
        assertEquals(listOf("Stub Anime"), Injekt.get<AnimeExtensionManager>().installedSourcesFlow.value.map { it.name })
    }

    @Test
    fun anAnimeExtensionOfTwoStoresIsInstalledFromThePickedOneAndOpensItsSource() {
        Injekt.get<BasePreferences>().extensionInstaller().set(BasePreferences.ExtensionInstaller.PRIVATE)
        val otherBase = stub.baseUrl.replace("127.0.0.1", "localhost")
        runBlocking {
            val stores = Injekt.get<AnimeExtensionStoreRepository>()
            stores.insert("${stub.baseUrl}/anime/index.min.json").getOrThrow()
            stores.insert("$otherBase/anime/index.min.json").getOrThrow()
        }
        openExtensions("Anime")
        awaitText("Ext install")

        // The bar's diagnostic names the installer; its copy button puts the same text on the clipboard.
        composeRule.onNode(hasContentDescription("Extension installer diagnostic")).performClick()
        composeRule.onNodeWithText("Копировать").performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.startsWith("Installer: PRIVATE\n"))
        composeRule.onNodeWithText("Закрыть").performClick()

        // Offered by both stores, the install asks which one; the APK comes from the one picked.
        composeRule.onAllNodes(hasText("Ext install"))[0].performClick()
        composeRule.onNodeWithText("$otherBase/anime").performClick()
        completeDownload()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val request = (0L..downloads.requestCount + 1L).firstNotNullOf { downloads.getRequest(it) }
        assertEquals("localhost", shadowOf(request).uri.host)
        awaitText("Ext uninstall")

        // A long press offers the other stores' newer versions: there are none.
        composeRule.onNodeWithText("Stub Catalogue").performTouchInput { longClick() }
        awaitText("Ext repo update empty")
        composeRule.onNodeWithText("Cancel").performClick()

        // The installed extension's row opens its source's catalogue, read from the site.
        composeRule.onNodeWithText("Stub Catalogue").performClick()
        awaitText("Frieren")
    }

    @Test
    fun aLongPressOffersAnotherStoresNewerVersionAndDownloadsItFromThere() {
        Injekt.get<BasePreferences>().extensionInstaller().set(BasePreferences.ExtensionInstaller.PRIVATE)
        val other = ExtensionRepoStub().apply { version = 3 }.start()
        try {
            runBlocking { Injekt.get<AnimeExtensionStoreRepository>().insert("${stub.baseUrl}/anime/index.min.json").getOrThrow() }
            openExtensions("Anime")
            awaitText("Ext install")
            composeRule.onNodeWithText("Ext install").performClick()
            completeDownload()
            awaitText("Ext uninstall")

            // A second store (named to sort after the first) lists 1.4.3; the long press offers it and its APK is downloaded from there.
            runBlocking { CreateAnimeExtensionRepo(Injekt.get()).await("${other.baseUrl}/anime/index.min.json", "Zz store") }
            runBlocking { Injekt.get<AnimeExtensionManager>().findAvailableExtensions() }
            awaitText("en • 1.4.2 • Stub Anime Repo")
            forgetParsedApk(File(app.filesDir, "exts_anime/eu.kanade.tachiyomi.animeextension.en.stubcatalogue.ext"))
            composeRule.onNodeWithText("Stub Catalogue").performTouchInput { longClick() }
            awaitText("Ext repo update action")
            composeRule.onNodeWithText("Ext repo update action").performClick()
            val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
            val otherPort = other.baseUrl.substringAfterLast(':').toInt()
            composeRule.waitUntil(30_000) { (0L..downloads.requestCount + 1L).mapNotNull { downloads.getRequest(it) }.any { shadowOf(it).uri.port == otherPort } }
            completeDownload()
            // The completion broadcast runs the private install on the main looper; the extension then reports 1.4.3.
            val manager = Injekt.get<AnimeExtensionManager>()
            composeRule.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idle()
                manager.installedExtensionsFlow.value.any { it.versionName == "1.4.3" }
            }
            assertEquals(listOf("1.4.3" to 3L), manager.installedExtensionsFlow.value.map { it.versionName to it.versionCode })
        } finally {
            other.stop()
        }
    }

    @Test
    fun privateMangaExtensionIsInstalledUpdatedToItsNewVersionAndUninstalled() {
        Injekt.get<BasePreferences>().extensionInstaller().set(BasePreferences.ExtensionInstaller.PRIVATE)
        runBlocking { Injekt.get<MangaExtensionStoreRepository>().insert("${stub.baseUrl}/manga/index.min.json").getOrThrow() }
        val manager = Injekt.get<MangaExtensionManager>()
        openExtensions("Manga")

        awaitText("Ext install")
        composeRule.onNodeWithText("Ext install").performClick()
        completeDownload()
        awaitText("Ext uninstall")
        assertEquals(listOf("Stub Catalogue"), manager.installedSourcesFlow.value.map { it.name })
        val privateFile = File(app.filesDir, "exts/eu.kanade.tachiyomi.extension.en.stubcatalogue.ext")
        assertEquals(true, privateFile.isFile)

        stub.version = 3
        runBlocking { manager.findAvailableExtensions() }
        awaitText("Ext update")
        forgetParsedApk(privateFile)
        composeRule.onNodeWithText("Ext update").performClick()
        completeDownload()
        awaitText("Ext uninstall")
        assertEquals(listOf("1.4.3" to 3L), manager.installedExtensionsFlow.value.map { it.versionName to it.versionCode })
        awaitText("en • 1.4.3 • Stub Manga Repo")

        // Not installed as a package: the removal is confirmed first.
        composeRule.onNodeWithText("Ext uninstall").performClick()
        composeRule.onNodeWithText("Ext remove").performClick()
        awaitText("Ext install")
        assertEquals(emptyList<Any>(), manager.installedSourcesFlow.value)
        assertFalse(privateFile.exists())
    }

    @Test
    fun theFilterScreenHidesTheMangaExtensionsOfALanguageSwitchedOff() {
        runBlocking { Injekt.get<MangaExtensionStoreRepository>().insert("${stub.baseUrl}/manga/index.min.json").getOrThrow() }
        openExtensions("Manga")
        awaitText("Ext install")

        composeRule.onNode(hasContentDescription("Filter")).performClick()
        awaitText("English")
        composeRule.onNodeWithText("English").performClick()
        composeRule.waitUntil(10_000) { "en" !in Injekt.get<SourcePreferences>().enabledLanguages().get() }
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Ext install")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aMangaExtensionOfTwoStoresOpensItsSiteIsInstalledFromThePickedOneAndOpensItsDetails() {
        Injekt.get<BasePreferences>().extensionInstaller().set(BasePreferences.ExtensionInstaller.PRIVATE)
        val otherBase = stub.baseUrl.replace("127.0.0.1", "localhost")
        runBlocking {
            val stores = Injekt.get<MangaExtensionStoreRepository>()
            stores.insert("${stub.baseUrl}/manga/index.min.json").getOrThrow()
            stores.insert("$otherBase/manga/index.min.json").getOrThrow()
        }
        openExtensions("Manga")
        awaitText("Ext install")

        // The bar's diagnostic names the installer from the preferences; Copy puts the same text on the clipboard.
        composeRule.onNode(hasContentDescription("Extension installer diagnostic")).performClick()
        composeRule.onNode(hasText("Installer: PRIVATE", substring = true)).assertExists()
        composeRule.onNodeWithText("Copy to clipboard").performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.startsWith("Installer: PRIVATE\n"))
        composeRule.onNodeWithText("Cancel").performClick()

        // A store's row opens the site of the extension's first source.
        composeRule.onAllNodes(hasText("Stub Catalogue"))[0].performClick()
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("/site", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        awaitText("Ext install")

        // Offered by both stores, the install asks which one; the APK comes from the one picked.
        composeRule.onAllNodes(hasText("Ext install"))[0].performClick()
        composeRule.onNodeWithText("$otherBase/manga").performClick()
        completeDownload()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val request = (0L..downloads.requestCount + 1L).firstNotNullOf { downloads.getRequest(it) }
        assertEquals("localhost", shadowOf(request).uri.host)
        awaitText("Ext uninstall")

        // The row (the Sources page beside lists a source of the same name).
        composeRule.onNodeWithText("en • 1.4.2 • Stub Manga Repo").performClick()
        awaitText("Extension info")
        composeRule.onNodeWithText("eu.kanade.tachiyomi.extension.en.stubcatalogue").assertExists()
        composeRule.onNodeWithText("1.4.2").assertExists()
        assertEquals(2, composeRule.onAllNodes(hasText("Stub Catalogue")).fetchSemanticsNodes().size)

        // Its source, on the Sources page, reads its latest titles from the site.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.onNodeWithText("Sources").performClick()
        awaitText("Latest")
        composeRule.onNodeWithText("Latest").performClick()
        awaitText("Vinland")
    }
}
