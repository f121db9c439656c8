/*
 * Reruns a GeneralTab call with every argument it captured when it was created, so Compose can
 * repeat that call later with a fresh Composer. Only the composer comes from the caller.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

/**
 * Restarts [GeneralTab] with the arguments it was first composed with.
 */
class GeneralTabExternalSyntheticLambda9(
    private val settings: NovelReaderSettings,
    private val sourceId: Long,
    private val primaryFlag: Boolean,
    private val secondaryFlag: Boolean,
    private val tertiaryFlag: Boolean,
    private val preferences: NovelReaderPreferences,
    private val onDismissRequest: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * The incoming recomposeFlags are ignored; GeneralTab gets flags built from the saved changed
     * value instead.
     */
    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // ORing 1 sets the lowest bit of the saved changed flags, and updateChangedFlags then
        // adjusts that value before GeneralTab reads it.
        GeneralTab(
            settings,
            sourceId,
            primaryFlag,
            secondaryFlag,
            tertiaryFlag,
            preferences,
            onDismissRequest,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
