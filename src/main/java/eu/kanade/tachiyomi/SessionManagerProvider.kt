/*
 * A function object that returns the SessionManager resolved from Injekt each time it is invoked.
 */
package eu.kanade.tachiyomi

import tachiyomi.data.achievement.handler.SessionManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object SessionManagerProvider : () -> SessionManager {
    override fun invoke(): SessionManager = Injekt.get<SessionManager>()
}
