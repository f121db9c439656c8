package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.i18n.MR
import kotlin.coroutines.Continuation

/**
 * The login dialog's sign-in: the tracker signs in with the trimmed user name and the password;
 * success closes the dialog, a failure marks the fields. [completion] is the coroutine the body
 * was created for (null when launched).
 */
class SettingsTrackingScreenTrackingLoginDialog1111(
    private val context: Context,
    private val tracker: Tracker,
    private val onDismissRequest: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val username: MutableState<Any?>,
    private val password: MutableState<Any?>,
    private val hasError: MutableState<Any?>,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        isLoading.value = true
        hasError.value = false
        val success = try {
            tracker.login(
                (username.value as TextFieldValue).text.trim(),
                (password.value as TextFieldValue).text,
            )
            true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            false
        }
        withUIContext {
            isLoading.value = false
            if (success) {
                onDismissRequest()
                context.toast(MR.strings.login_success)
            } else {
                hasError.value = true
                context.toast(MR.strings.unknown_error)
            }
        }
    }
}
