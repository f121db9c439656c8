/*
 * Packs three unrelated callbacks into one (Any?) -> Any? object: the chosen constructor stores
 * its arguments in shared generic fields and fixes classId, and invoke casts those fields back by
 * classId. Branch 0 deletes a custom font and may reset the font choice. Branch 1 runs a
 * text-processing item for a text context menu and then closes the session. Branch 2 adds one lazy
 * list item per theme. Every branch returns Unit.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.content.pm.ResolveInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.TextRange
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda19 : (Any?) -> Any? {
    /**
     * Set only by the constructors: 1 for the text-menu constructor, 0 for font removal, 2 for the
     * theme list. In invoke, any value other than 0 or 1 takes the theme branch.
     */
    val classId: Int
    /**
     * What primary, secondary and tertiary hold depends on classId. Each branch casts them back to
     * the types its constructor stored, so the casts hold only when classId and the constructor
     * match.
     */
    val primary: Any?
    val secondary: Any?
    val flag: Boolean
    val tertiary: Any?
    val longValue: Long

    /**
     * The selection arrives as a Long and is kept in longValue. invoke rebuilds it with
     * TextRange(longValue) before passing it on.
     */
    constructor(
        context: Context,
        info: ResolveInfo,
        flag: Boolean,
        text: CharSequence,
        selection: Long,
    ) {
        this.classId = 1
        primary = context
        secondary = info
        this.flag = flag
        tertiary = text
        longValue = selection
    }

    /**
     * fontVersion is a MutableIntState, so bumping it after a removal makes any composition that
     * reads it recompose.
     */
    constructor(
        settings: NovelReaderSettings,
        preferences: NovelReaderPreferences,
        useSourceOverride: Boolean,
        sourceId: Long,
        fontVersion: MutableIntState,
    ) {
        this.classId = 0
        primary = settings
        secondary = preferences
        flag = useSourceOverride
        longValue = sourceId
        tertiary = fontVersion
    }

    constructor(
        themes: List<*>,
        theme: NovelReaderColorTheme,
        useSourceOverride: Boolean,
        preferences: NovelReaderPreferences,
        sourceId: Long,
    ) {
        this.classId = 2
        primary = themes
        tertiary = theme
        flag = useSourceOverride
        secondary = preferences
        longValue = sourceId
    }

    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                val settings = primary as NovelReaderSettings
                val preferences = secondary as NovelReaderPreferences
                val fontVersion = tertiary as MutableIntState
                val option = value as NovelReaderFontOption
                // The file is removed before the selection check, so it is deleted whether or not
                // it was the active font.
                removeNovelReaderCustomFont(option.filePath)
                // Fall back to the default font when the removed font was selected
                if (settings.fontFamily == option.id) {
                    val update = GeneralTabKtExternalSyntheticLambda88(28)
                    // With a source override, the change goes through updateSourceOverride for
                    // longValue and touches only that source's settings. Otherwise the global
                    // fontFamily preference is set to the same empty value passed to the override
                    // update.
                    if (flag) {
                        preferences.updateSourceOverride(
                            longValue,
                            GeneralTabKtExternalSyntheticLambda0(update, "", 2),
                        )
                    } else {
                        preferences.fontFamily().set("")
                    }
                }
                // Bumped after every removal, even when the removed font was not selected; for
                // example, 3 becomes 4.
                fontVersion.intValue = fontVersion.intValue + 1
                return Unit
            }
            1 -> {
                val context = primary as Context
                val info = secondary as ResolveInfo
                val text = tertiary as CharSequence
                val session = value as TextContextMenuSession
                // The Long captured at construction becomes the selection range handed to the
                // process-text handler.
                val range = TextRange(longValue)
                ProcessTextApi23Impl.onClickProcessTextItem.invoke(context, info, flag, text, range)
                // The menu session is closed only after the handler has run.
                session.close()
                return Unit
            }
            else -> {
                val themes = primary as List<*>
                val theme = tertiary as NovelReaderColorTheme
                val preferences = secondary as NovelReaderPreferences
                val scope = value as LazyListScope
                // One item per theme. With five themes, the scope gets size 5, no keys, a
                // content-type lambda over the list, and item content that also captures the
                // current theme, override flag, preferences and sourceId.
                val size = themes.size
                val contentType = ReadingTabItemsContentType(themes)
                val content = ReadingTabItemsContent(themes, theme, flag, preferences, longValue)
                scope.items(size, null, contentType, ComposableLambdaImpl(content, true, 802480018))
                return Unit
            }
        }
    }
}
