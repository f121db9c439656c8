/*
 * Handles a picked Uri for either a new custom background (classId 0) or a new custom font (any
 * other classId). Both branches import the file and show errorMessage as a short toast when the
 * import gives no result. Settings go to the source override for sourceId when useSourceOverride
 * is set, otherwise to global preferences. revision is then incremented so readers of it
 * recompose.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda2(
    val context: Context,
    val errorMessage: String,
    val preferences: NovelReaderPreferences,
    val useSourceOverride: Boolean,
    val sourceId: Long,
    val revision: MutableIntState,
    val classId: Int,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        when (classId) {
            0 -> {
                // A null uri returns without a toast or any preference change.
                if (uri == null) {
                    return Unit
                }
                val item = importNovelReaderCustomBackgroundItem(context, uri).getOrNull()
                if (item == null) {
                    Toast.makeText(context, errorMessage, 0).show()
                    return Unit
                }
                // Importing a background also switches the appearance to BACKGROUND with the
                // CUSTOM source, so the new image is used without further setting changes.
                val mode = NovelReaderAppearanceMode.BACKGROUND
                val updateMode = ReadingTabLambda53(19)
                // Each of the four settings is written separately, each with its own
                // ReadingTabLambda53 update. Because all four use the same useSourceOverride test,
                // they all go to the override for sourceId or all go to global preferences.
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(updateMode, mode, 2))
                } else {
                    preferences.appearanceMode().set(mode)
                }
                val source = NovelReaderBackgroundSource.CUSTOM
                val updateSource = ReadingTabLambda53(20)
                if (useSourceOverride) {
                    preferences.updateSourceOverride(
                        sourceId,
                        GeneralTabLambda0(updateSource, source, 2),
                    )
                } else {
                    preferences.backgroundSource().set(source)
                }
                // Both the id and the absolute path are stored. The replacement handler in
                // ReadingTabKtExternalSyntheticLambda13 compares this id and rewrites only the
                // path.
                val id = item.id
                val updateId = ReadingTabLambda53(21)
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(updateId, id, 2))
                } else {
                    preferences.customBackgroundId().set(id)
                }
                val absolutePath = item.absolutePath
                val updatePath = ReadingTabLambda53(22)
                if (useSourceOverride) {
                    preferences.updateSourceOverride(
                        sourceId,
                        GeneralTabLambda0(updatePath, absolutePath, 2),
                    )
                } else {
                    preferences.customBackgroundPath().set(absolutePath)
                }
                // Here the version is bumped through setBackgroundVersion, whereas the font branch
                // assigns intValue directly.
                setBackgroundVersion(revision, revision.intValue + 1)
                return Unit
            }
            else -> {
                if (uri == null) {
                    return Unit
                }
                // The imported font becomes the selected font family at once. Unlike the
                // background branch, only one preference is written.
                val option = importNovelReaderCustomFont(context, uri).getOrNull()
                if (option == null) {
                    Toast.makeText(context, errorMessage, 0).show()
                    return Unit
                }
                val id = option.id
                val updateFont = ReadingTabLambda53(18)
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(updateFont, id, 2))
                } else {
                    preferences.fontFamily().set(id)
                }
                // Incremented only after a successful import, for example from 0 to 1; failures
                // return before this line.
                revision.intValue = revision.intValue + 1
                return Unit
            }
        }
    }
}
