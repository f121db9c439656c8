/*
 * Starts a stored activity-result launcher with an input chosen by `classId`. Modes 0 and 3 pass a
 * single MIME-type string, and every other mode passes an array of types.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.ManagedActivityResultLauncher

internal class SettingsDataScreenLambda1(private val launcher: ManagedActivityResultLauncher<*, *>, private val classId: Int) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        // Widening the input type lets one launcher reference accept either a `String` or an
        // `Array`. The value passed must still match the input type of the launcher's contract.
        @Suppress("UNCHECKED_CAST")
        val launcher = this.launcher as ManagedActivityResultLauncher<Any?, *>
        when (this.classId) {
            0 -> {
                launcher.launch("*/*")
                return Unit
            }

            1 -> {
                launcher.launch(arrayOf("*/*"))
                return Unit
            }

            2 -> {
                launcher.launch(arrayOf("*/*"))
                return Unit
            }

            3 -> {
                launcher.launch("image/*")
                return Unit
            }

            else -> {
                launcher.launch(arrayOf("font/*", "application/octet-stream", "*/*"))
                return Unit
            }
        }
    }
}
