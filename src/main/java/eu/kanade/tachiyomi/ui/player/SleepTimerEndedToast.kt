/*
 * Shows the sleep-timer-ended toast using the Application resolved from Injekt, so no activity
 * reference is needed.
 */
package eu.kanade.tachiyomi.ui.player

import android.app.Application
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.aniyomi.AYMR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal fun PlayerViewModel.sleepTimerEndedToast() {
    Injekt.get<Application>().toast(AYMR.strings.toast_sleep_timer_ended)
}
