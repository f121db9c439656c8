package eu.kanade.presentation.reader.novel

import androidx.activity.compose.ManagedActivityResultLauncher

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda18(
    val launcher: ManagedActivityResultLauncher<Any?, *>,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                launcher.launch(arrayOf("font/*", "application/octet-stream", "*/*"))
                return Unit
            }
            else -> {
                launcher.launch("image/*")
                return Unit
            }
        }
    }
}
