/*
 * Builds the novel history tab shown on the home screen. It feeds NovelHistoryScreenModel's state
 * into NovelHistoryScreen and sends user actions back to the model, either as navigation or as
 * dialog changes. Model events become snackbars. Which dialog is open lives only in state.dialog,
 * so setDialog(null) closes whichever one is showing. The returned TabContent bundles the title,
 * the screen content, a clear-all app bar action and the up behaviour.
 */
package eu.kanade.tachiyomi.ui.history.novel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.history.HistoryDeleteAllDialog
import eu.kanade.presentation.history.HistoryDeleteDialog
import eu.kanade.presentation.history.novel.NovelHistoryScreen
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

@Suppress("CyclomaticComplexMethod", "RememberReturnType", "FunctionNaming")
@Composable
internal fun Screen.novelHistoryTab(): TabContent {
    val navigator = LocalNavigator.currentOrThrow
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one SnackbarHostState across recompositions. Snackbars queued by the event
    // collector below therefore reach the same host that NovelHistoryScreen displays.
    val snackbarHostState = remember { SnackbarHostState() }
    // rememberScreenModel keeps one model per Screen, so history state and the open dialog persist
    // across recompositions.
    val model = rememberScreenModel { NovelHistoryScreenModel() }
    val state by model.state.collectAsState()

    // From the home screen, go back to the novel library tab instead of popping
    val navigateUp: () -> Unit = {
        if (navigator.lastItem == HomeScreen) {
            // send suspends, so the tab switch is requested from a coroutine in the remembered
            // scope.
            scope.launch { HomeScreen.openTabEvent.send(HomeScreen.Tab.NovelLib()) }
        } else {
            navigator.pop()
        }
    }

    // The app bar's clear action only opens the DeleteAll dialog. Nothing is removed until that
    // dialog's onDelete runs.
    return TabContent(
        titleRes = MR.strings.history,
        content = { _, _ ->
            state.let { novelHistoryState ->
                NovelHistoryScreen(
                    state = novelHistoryState,
                    snackbarHostState = snackbarHostState,
                    onClickCover = { history -> navigator.push(NovelHistoryMangaScreen(history.novelId)) },
                    onClickResume = { history -> navigator.push(NovelReaderScreen(history.chapterId, history.source)) },
                    onClickDelete = { history -> model.setDialog(NovelHistoryScreenModel.Dialog.Delete(history)) },
                )
            }
            val onDismissRequest = { model.setDialog(null) }
            when (val dialog = state.dialog) {
                is NovelHistoryScreenModel.Dialog.Delete -> {
                    // When all is true, every entry sharing the selected entry's novelId is
                    // removed. When it is false, only the tapped history entry goes.
                    HistoryDeleteDialog(
                        onDismissRequest = onDismissRequest,
                        onDelete = { all ->
                            if (all) {
                                model.removeAllFromHistory(dialog.history.novelId)
                            } else {
                                model.removeFromHistory(dialog.history)
                            }
                        },
                        isManga = true,
                    )
                }

                is NovelHistoryScreenModel.Dialog.DeleteAll -> {
                    // Confirming here calls removeAllHistory, which clears every novel's history,
                    // not just one novel's.
                    HistoryDeleteAllDialog(
                        onDismissRequest = onDismissRequest,
                        onDelete = model::removeAllHistory,
                    )
                }

                // A null dialog means none is open, so nothing extra is composed.
                null -> {}
            }
            LaunchedEffect(state.list) {
                // A null list means history has not loaded yet. The activity is marked ready only
                // once a list exists, and the effect reruns whenever the list changes.
                if (state.list != null) {
                    // The context may not be a MainActivity, in which case the ready flag is
                    // simply not set.
                    val activity = (context as? MainActivity)
                    if (activity != null) {
                        activity.ready = true
                    }
                }
            }
            LaunchedEffect(Unit) {
                // This collector starts once per composition. collectLatest cancels a snackbar
                // still being shown when a newer event arrives, so the latest message replaces it.
                model.events.collectLatest { e ->
                    when (e) {
                        NovelHistoryScreenModel.Event.InternalError ->
                            snackbarHostState.showSnackbar(context.stringResource(MR.strings.internal_error))

                        NovelHistoryScreenModel.Event.HistoryCleared ->
                            snackbarHostState.showSnackbar(context.stringResource(MR.strings.clear_history_completed))
                    }
                }
            }
        },
        actions = persistentListOf(
            AppBar.Action(
                title = context.stringResource(MR.strings.pref_clear_history),
                icon = Icons.Outlined.DeleteSweep,
                onClick = { model.setDialog(NovelHistoryScreenModel.Dialog.DeleteAll) },
            ),
        ),
        navigateUp = navigateUp,
    )
}
