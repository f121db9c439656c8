/*
 * A no-argument callback whose classId picks one of three actions on two captured values; it
 * always returns Unit. Branch 0 taps haptics and starts a backup restore. Branch 1 stores a
 * language tag and applies it as the app locale. The else branch taps haptics, creates the storage
 * directory if missing and rewrites the storage preference.
 */
package eu.kanade.presentation.more.onboarding

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.core.os.LocaleListCompat
import tachiyomi.presentation.core.util.AppHaptics

class GuidesStepExternalSyntheticLambda2(private val classId :Int, private val first :Any?, private val second :Any?) : Function0<Any> {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                (first as AppHaptics).tap()
                (second as GuidesStep).onRestoreBackup()
            }

            1 -> {
                val selected = (first as LanguageStep.Language).langTag
                @Suppress("UNCHECKED_CAST")
                (second as MutableState<String>).value = selected
                // An empty tag passes an empty locale list, so no app-specific locale is set.
                AppCompatDelegate.setApplicationLocales(
                    if (selected.isEmpty()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(selected),
                )
            }

            else -> {
                (first as AppHaptics).tap()
                (second as StorageStep).run {
                    val dir = folderProvider.directory()
                    if (!dir.exists()) dir.mkdirs()
                    storagePref.set(storagePref.get())
                }
            }
        }

        return Unit
    }
}
