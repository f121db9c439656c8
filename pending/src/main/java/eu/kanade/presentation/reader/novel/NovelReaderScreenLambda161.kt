/*
 * A no-argument function object that holds eight values and, when invoked, passes them unchanged
 * to either confirmDialogAction or cancelDialogAction.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

class NovelReaderScreenLambda161 : () -> Any? {
    private val classId: Int
    private val success: NovelReaderScreenModel.State.Success
    private val onAction: () -> Unit
    private val isEnabled: Boolean
    private val onSecondary: () -> Unit
    private val context: Context
    private val text: String
    private val onCancel: () -> Unit
    private val state: MutableState<*>

    /**
     * classId 0 selects confirmDialogAction and every other value selects cancelDialogAction. The
     * arguments go in the same order in both calls, so both handlers must accept the same
     * parameter list.
     */
    override fun invoke(): Any? = when (this.classId) {
        0 -> confirmDialogAction(
    success,
    onAction,
    isEnabled,
    onSecondary,
    context,
    text,
    onCancel,
    state
)
        else -> cancelDialogAction(
    success,
    onAction,
    isEnabled,
    onSecondary,
    context,
    text,
    onCancel,
    state
)
    }

    /**
     * classId comes last here, so callers must pass the dialog values first and the branch
     * selector at the end.
     */
    constructor(
        success: NovelReaderScreenModel.State.Success,
        onAction: () -> Unit,
        isEnabled: Boolean,
        onSecondary: () -> Unit,
        context: Context,
        text: String,
        onCancel: () -> Unit,
        state: MutableState<*>,
        classId: Int
    ) {
        this.success = success
        this.onAction = onAction
        this.isEnabled = isEnabled
        this.onSecondary = onSecondary
        this.context = context
        this.text = text
        this.onCancel = onCancel
        this.state = state
        this.classId = classId
    }

}
