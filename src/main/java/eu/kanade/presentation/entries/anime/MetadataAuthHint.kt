/*
 * Suspends while a one-time snackbar asks the user to sign in for metadata, then records the
 * outcome so the hint is not repeated.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState

import eu.kanade.domain.metadata.model.MetadataLoadError
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel

import tachiyomi.core.common.preference.Preference

/**
 * Shows a snackbar hint when metadata authentication is required.
 * Once the hint is dismissed or its action is used, it is not shown again.
 */
suspend fun showMetadataAuthHint(
    state: AnimeScreenModel.State.Success,
    metadataAuthHintShown: Preference<Boolean>,
    onTrackingClicked: (() -> Unit)?,
    snackbarHostState: SnackbarHostState,
    metadataHintDismissed: MutableState<Boolean>,
) {
    // All four conditions must hold. With no onTrackingClicked callback the hint is never shown,
    // because its action would have nothing to run.
    if (state.metadataError == MetadataLoadError.NotAuthenticated &&
        !metadataAuthHintShown.get() &&
        !metadataHintDismissed.value &&
        onTrackingClicked != null
    ) {
        val hintResult = snackbarHostState.showSnackbar(
            message = "Авторизуйтесь в сервисе для рейтинга, типа и обложки",
            actionLabel = "Войти",
            withDismissAction = true,
            duration = SnackbarDuration.Long,
        )
        // showSnackbar resumes only once the snackbar closes. A Long snackbar that times out also
        // returns Dismissed, so ignoring it counts as a dismissal.
        when (hintResult) {
            SnackbarResult.Dismissed -> {
                // The in-memory flag blocks repeats at once, alongside the stored preference.
                metadataHintDismissed.value = true
                metadataAuthHintShown.set(true)
            }
            SnackbarResult.ActionPerformed -> {
                onTrackingClicked()
                metadataAuthHintShown.set(true)
            }
        }
    }
}
