/*
 * A no-argument function object that holds a reader Success state, a Context, a text, an action
 * callback and a mutable state. It passes all five unchanged to openEditor when classId is 0, or
 * to openPicker for any other classId.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

class NovelReaderScreenLambda186 : () -> Any? {
    private val classId: Int
    private val success: NovelReaderScreenModel.State.Success
    private val context: Context
    private val text: String
    private val onAction: () -> Unit
    private val state: MutableState<*>

    override fun invoke(): Any? = when (this.classId) {
        0 -> openEditor(success, context, text, onAction, state)
        else -> openPicker(success, context, text, onAction, state)
    }

    /**
     * Nothing is checked here. The values are only stored, so the handler receives the same
     * Success object that was passed in at construction.
     */
    constructor(
        success: NovelReaderScreenModel.State.Success,
        context: Context,
        text: String,
        onAction: () -> Unit,
        state: MutableState<*>,
        classId: Int
    ) {
        this.success = success
        this.context = context
        this.text = text
        this.onAction = onAction
        this.state = state
        this.classId = classId
    }

}
