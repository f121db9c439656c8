/*
 * Runs the Google Drive sign-in, sync, purge and sign-out flows in MainActivity against a local
 * Drive server. The server is started in the field initializer with one accepted auth code, and
 * its URL and a client id are set as system properties before the activity rule launches. tearDown
 * stops the server and clears both properties. Sign-in is completed by launching
 * GoogleDriveLoginActivity on the redirect URL carrying that code, as the browser would. Sync
 * files hold gzip-compressed protobuf Backup values, and gzipped and decoded convert in each
 * direction so tests can seed and inspect the remote copy.
 */
package eu.kanade.tachiyomi.ui.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.track.GoogleDriveLoginActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.protobuf.ProtoBuf
import okio.Buffer
import okio.buffer
import okio.gzip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.GoogleDriveStub
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * More → Settings → Data storage: sign in to Google Drive, then Sync now merges the synced library into this one
 * and puts the merged library back on Drive.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    private val drive = GoogleDriveStub().apply {
        start()
        // "code-1" is the code the login redirect below hands over, so it is registered with the
        // server up front.
        codes += "code-1"
        System.setProperty(GoogleDriveService.BASE_URL_PROPERTY, baseUrl)
        System.setProperty(GoogleDriveService.CLIENT_ID_PROPERTY, "aurora-test")
    }

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        drive.stop()
        System.clearProperty(GoogleDriveService.BASE_URL_PROPERTY)
        System.clearProperty(GoogleDriveService.CLIENT_ID_PROPERTY)
    }

    /**
     * Encodes the Backup with ProtoBuf and writes it through a gzip sink into a Buffer. use closes
     * the gzip stream so its trailer is written before the bytes are read out.
     */
    private fun gzipped(backup: Backup) =
        Buffer().also { buffer -> (buffer as okio.Sink).gzip().buffer().use { it.write(ProtoBuf.encodeToByteArray(Backup.serializer(), backup)) } }.readByteArray()

    /**
     * Reverses gzipped: the gzip source inflates the bytes, then ProtoBuf decodes them into a
     * Backup.
     */
    private fun decoded(bytes: ByteArray) =
        ProtoBuf.decodeFromByteArray(Backup.serializer(), (Buffer().write(bytes) as okio.Source).gzip().buffer().readByteArray())

    @Test
    fun signInThenSyncMergesBothLibraries() {
        val novels = Injekt.get<NovelRepository>()
        // The local library starts with one favorite novel, in source 7 at "/here".
        runBlocking { novels.insertNovel(Novel.create().copy(source = 7, url = "/here", title = "Here Tale", favorite = true)) }
        // The remote sync file holds a novel from the same source at a different url. A merge
        // should therefore keep both, giving two novels.
        drive.files += GoogleDriveStub.DriveFile(
            "f1",
            GoogleDriveService.SYNC_FILE,
            gzipped(Backup(backupNovel = listOf(BackupNovel(source = 7, url = "/there", title = "There Tale")))),
        )

        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        val list = composeRule.onNode(hasScrollToNodeAction())
        list.performScrollToNode(hasText("Sign in to Google Drive"))
        composeRule.onNodeWithText("Sign in to Google Drive").performClick()
        // Only the part before the query string is compared, so the consent URL's parameters do
        // not affect the test.
        val consent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals("${drive.baseUrl}/o/oauth2/v2/auth", consent.data.toString().substringBefore('?'))
        // setup takes the login activity through create, start and resume with the redirect
        // intent, which delivers code-1.
        Robolectric.buildActivity(
            GoogleDriveLoginActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("${GoogleDriveService.REDIRECT_URL}?code=code-1")),
        ).setup()
        // The sign-out row appears once sign-in has completed.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Sign out of Google Drive").fetchSemanticsNodes().isNotEmpty() }

        list.performScrollToNode(hasText("Sync now"))
        composeRule.onNodeWithText("Sync now").performClick()
        // Waits until the Drive file holds two novels, meaning the merged library was uploaded.
        // single also requires that there is still exactly one file.
        composeRule.waitUntil(30_000) { decoded(drive.files.single().bytes).backupNovel.size == 2 }

        assertEquals(listOf("Here Tale", "There Tale"), decoded(drive.files.single().bytes).backupNovel.map { it.title }.sorted())
        // The merge also reaches the local library: both novels are favorites here.
        assertEquals(listOf("Here Tale", "There Tale"), runBlocking { novels.getNovelFavorites() }.map { it.title }.sorted())
    }

    private fun openDataStorage() {
        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sign in to Google Drive"))
    }

    @Test
    fun withoutAnOAuthClientSignInSaysSoAndOpensNothing() {
        // Cleared before the screen opens, so sign-in runs without a client id.
        System.clearProperty(GoogleDriveService.CLIENT_ID_PROPERTY)
        openDataStorage()
        composeRule.onNodeWithText("Sign in to Google Drive").performClick()
        assertEquals("Google Drive OAuth credentials are not configured", ShadowToast.getTextOfLatestToast())
        // A null next activity means the tap started nothing.
        assertNull(shadowOf(composeRule.activity).nextStartedActivity)
    }

    @Test
    fun purgeDeletesTheSyncedDataFromDrive() {
        // An empty Backup is put on Drive so the purge has a file to delete.
        drive.files += GoogleDriveStub.DriveFile("f1", GoogleDriveService.SYNC_FILE, gzipped(Backup()))
        openDataStorage()
        composeRule.onNodeWithText("Sign in to Google Drive").performClick()
        Robolectric.buildActivity(
            GoogleDriveLoginActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("${GoogleDriveService.REDIRECT_URL}?code=code-1")),
        ).setup()
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Sign out of Google Drive").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Google drive purge sync data"))
        composeRule.onNodeWithText("Google drive purge sync data").performClick()
        // Purging and signing out each ask first.
        composeRule.onNodeWithText("Purge confirmation message").assertExists()
        // Until the dialog is confirmed, the file is still there.
        assertEquals(1, drive.files.size)
        composeRule.onNodeWithText("Ok").performClick()
        // After Ok, the purge removes the file.
        composeRule.waitUntil(30_000) { drive.files.isEmpty() }
        composeRule.onNodeWithText("Sign out of Google Drive").performClick()
        composeRule.onNodeWithText("Sign out confirmation message").assertExists()
        composeRule.onNodeWithText("Ok").performClick()
        // Confirming sign-out brings the sign-in row back.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Sign in to Google Drive").fetchSemanticsNodes().isNotEmpty() }
    }
}
