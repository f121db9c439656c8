/*
 * Maps one argument to a result picked by classId, so one class serves as many small one-argument
 * functions. The branches cancel a coroutine scope, read ids, titles and fetch dates from manga
 * and novel update items, build group keys, set a JSON option and create a mutex. Others test
 * backup and restore options, copy categories, custom buttons, extension repos and stores into
 * backup models, set up a notification builder, wrap text in a Word paragraph, or list a folder's
 * files. Each branch casts p1 to its own type, so a wrong argument for a classId throws
 * ClassCastException.
 */
package eu.kanade.presentation.util

import androidx.core.app.NotificationCompat
import com.hippo.unifile.UniFile
import eu.kanade.presentation.updates.aurora.AuroraUpdatesTitleGroup
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupCustomButtons
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionRepos
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionStore
import eu.kanade.tachiyomi.data.backup.restore.RestoreOptions
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesItem
import eu.kanade.tachiyomi.ui.updates.novel.NovelUpdatesItem
import eu.kanade.tachiyomi.util.lang.toLocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonBuilder
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.model.ExtensionStore
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.custombuttons.model.CustomButton
import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NavigatorLambda2(private val classId: Int) : (Any?) -> Any? {
    /**
     * The manager is not stored. This constructor only sets classId to 28, which selects the
     * paragraph-wrapping branch.
     */
    constructor(manager: NovelTranslatedDownloadManager) : this(classId = 28)

    /**
     * classId cannot change, so one instance always takes the same branch. Any id not listed here,
     * negatives included, falls to the folder-listing else branch.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            (p1 as CoroutineScope).cancel()
            Unit
        }
        1 -> (p1 as MangaUpdatesItem).update.mangaId
        2 -> (p1 as MangaUpdatesItem).update.mangaTitle
        // The key's string form is appended, so a key of 5 gives "group_5".
        3 -> "group_" + (p1 as AuroraUpdatesTitleGroup).key
        // Gives a LocalDate taken from the fetch time rather than the raw value, so items can be
        // grouped by day.
        4 -> (p1 as NovelUpdatesItem).update.dateFetch.toLocalDate()
        5 -> (p1 as NovelUpdatesItem).update.novelId
        6 -> (p1 as NovelUpdatesItem).update.novelTitle
        7 -> {
            (p1 as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        // p1 is ignored and a new mutex is returned that starts unlocked.
        8 -> Mutex(false)
        // True if either app settings or source settings are selected for the backup.
        9 -> (p1 as BackupOptions).let { it.appSettings || it.sourceSettings }
        // Seven ids share this branch, and each returns whether library entries are included.
        10, 11, 12, 13, 14, 15, 16 -> (p1 as BackupOptions).libraryEntries
        // Ignores p1 and returns true, the same as id 25.
        17 -> true
        // Copies the five category fields one to one into the backup model.
        18 -> (p1 as Category).let { BackupCategory(name = it.name, order = it.order, id = it.id, hiddenFromHomeHub = it.hiddenFromHomeHub, flags = it.flags) }
        19 -> (p1 as CustomButton).let { btn ->
            val name = btn.name
            val isFavorite = btn.isFavorite
            val sortIndex = btn.sortIndex
            val content = btn.content
            val longPress = btn.longPressContent
            val onStartup = btn.onStartup
            BackupCustomButtons(name = name, isFavorite = isFavorite, sortIndex = sortIndex, content = content, longPressContent = longPress, onStartup = onStartup)
        }
        20 -> (p1 as ExtensionRepo).let { repo ->
            val baseUrl = repo.baseUrl
            val name = repo.name
            val shortName = repo.shortName
            val website = repo.website
            val signingKeyFingerprint = repo.signingKeyFingerprint
            BackupExtensionRepos(baseUrl = baseUrl, name = name, shortName = shortName, website = website, signingKeyFingerprint = signingKeyFingerprint)
        }
        21 -> (p1 as ExtensionStore).let { store ->
            val indexUrl = store.indexUrl
            val name = store.name
            val badgeLabel = store.badgeLabel
            val signingKey = store.signingKey
            val contact = store.contact
            // The store's nested contact is flattened, so its website and discord become two
            // separate backup fields.
            val website = contact.website
            val discord = contact.discord
            val isLegacy = store.isLegacy
            val extensionListUrl = store.extensionListUrl
            BackupExtensionStore(indexUrl = indexUrl, name = name, badgeLabel = badgeLabel, signingKey = signingKey, contactWebsite = website, contactDiscord = discord, isLegacy = isLegacy, extensionListUrl = extensionListUrl)
        }
        // Ids 22 to 24 all return the restore options' library-entries flag.
        22 -> (p1 as RestoreOptions).libraryEntries
        23 -> (p1 as RestoreOptions).libraryEntries
        24 -> (p1 as RestoreOptions).libraryEntries
        25 -> true
        26 -> (p1 as NovelChapter).id
        27 -> {
            (p1 as NotificationCompat.Builder).apply {
                // The builder is changed in place, and the branch returns Unit rather than the
                // builder.
                setAutoCancel(true)
                setOnlyAlertOnce(true)
            }
            Unit
        }
        28 -> {
            // Wraps the XML-escaped text in a WordprocessingML paragraph
            val text = p1 as String
            // Ampersands are escaped first so the entities added later are not escaped again, e.g.
            // "a<b & c" becomes "a&lt;b &amp; c".
            val escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;")
            "<w:p><w:r><w:t xml:space=\"preserve\">$escaped</w:t></w:r></w:p>"
        }
        else -> (p1 as UniFile).listFiles()?.asSequence() ?: emptySequence<UniFile>()
    }
}
