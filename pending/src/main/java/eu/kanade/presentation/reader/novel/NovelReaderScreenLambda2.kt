/*
 * A two-argument composable function object that renders one of three settings pieces for the same
 * Success state: the row for classId 0, the menu for 1 and the footer for any other value.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composer
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

class NovelReaderScreenLambda2 : (Any?, Any?) -> Any? {
    private val classId: Int
    private val success: NovelReaderScreenModel.State.Success

    /**
     * composer and changed are cast and passed unchanged to the chosen renderer.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? = when (this.classId) {
        0 -> renderSettingsRow(success, composer as Composer, changed as Int)
        1 -> renderSettingsMenu(success, composer as Composer, changed as Int)
        else -> renderSettingsFooter(success, composer as Composer, changed as Int)
    }

    constructor(success: NovelReaderScreenModel.State.Success, classId: Int) {
        this.success = success
        this.classId = classId
    }

}
