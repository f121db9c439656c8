/*
 * Steps through a fixed list of onboarding steps one at a time, with a back arrow and a next
 * button that stays disabled until the current step reports isComplete. The step list is only
 * remembered, while the index is saveable, so the position survives recreation. Whether this is a
 * first run is read from shownOnboardingFlow once, when the screen enters composition. Finishing
 * sets that flag and pops. The guides step can also finish the flow and then push the data
 * settings screen.
 */
package eu.kanade.tachiyomi.ui.more

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.more.onboarding.GuidesStep
import eu.kanade.presentation.more.onboarding.LanguageStep
import eu.kanade.presentation.more.onboarding.MediaModesStep
import eu.kanade.presentation.more.onboarding.OnboardingStep
import eu.kanade.presentation.more.onboarding.PermissionStep
import eu.kanade.presentation.more.onboarding.StorageStep
import eu.kanade.presentation.more.settings.screen.SettingsDataScreen
import eu.kanade.presentation.util.Screen
import java.io.File
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.storage.FolderProvider
import tachiyomi.domain.storage.service.StoragePreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The first-run flow (language, storage, permissions, media modes, guides). Finishing it marks
 * onboarding as shown and returns to the screen below (the home shell); until then back does not
 * leave it. Opened again from settings, it can be left at any time.
 */
class OnboardingScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val basePreferences = remember { Injekt.get<BasePreferences>() }
        // Read once and remembered, so it stays the same for this visit even after finish sets the
        // flag.
        val firstRun = remember { !basePreferences.shownOnboardingFlow().get() }

        // Shared by the last step's button and the guides step's restore callback. The flag is set
        // before the pop, so it is stored in both paths.
        val finish = {
            basePreferences.shownOnboardingFlow().set(true)
            navigator.pop()
        }
        // remember keeps the same step objects across recompositions, so isComplete and Content
        // always come from one instance per step. StorageStep gets the app folder provider and a
        // base storage directory preference built on that provider. For restore, finish pops this
        // screen first and SettingsDataScreen is then pushed on the same navigator, so back from
        // it returns to the screen below rather than here.
        val steps: List<OnboardingStep> = remember {
            listOf(
                LanguageStep(),
                AppFolderProvider(context).let { folders ->
                    StorageStep(folders, StoragePreferences(folders, Injekt.get<PreferenceStore>()).baseStorageDirectory())
                },
                PermissionStep(),
                MediaModesStep(Injekt.get<UiPreferences>()),
                GuidesStep(onRestoreBackup = {
                    finish()
                    navigator.push(SettingsDataScreen)
                }),
            )
        }
        // steps is rebuilt in the same order after recreation, so the saved index still points at
        // the same step.
        var index by rememberSaveable { mutableIntStateOf(0) }
        val step = steps[index]
        val isLast = index == steps.lastIndex

        // On a first run back is always caught, and at step 0 it does nothing. Reopened from
        // settings, the handler is off at step 0, so back pops the screen, and at later steps back
        // goes one step back.
        BackHandler(enabled = firstRun || index > 0) {
            if (index > 0) index-- // On a first run the flow can't be left by back.
        }

        Scaffold { contentPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(stringResource(MR.strings.onboarding_heading), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(MR.strings.onboarding_description), style = MaterialTheme.typography.bodyMedium)
                // The step's content scrolls inside the weighted middle, so the heading and the
                // button row stay in place however long the step is.
                Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
                    step.Content()
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The arrow is disabled on the first step, so the index never goes below 0.
                    IconButton(onClick = { index-- }, enabled = index > 0) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                    // With the five steps listed, index 4 is the last one. There the button calls
                    // finish instead of advancing, so the index never passes lastIndex.
                    Button(
                        onClick = { if (isLast) finish() else index++ },
                        enabled = step.isComplete,
                    ) {
                        Text(
                            stringResource(if (isLast) MR.strings.onboarding_action_finish else MR.strings.onboarding_action_next),
                        )
                    }
                }
            }
        }
    }

    /** The app's own storage folder (external files, else internal). */
    private class AppFolderProvider(private val context: Context) : FolderProvider {
        /**
         * getExternalFilesDir(null) returns null when shared storage is not available, and
         * internal filesDir is used in that case. The Aurora subfolder is only named here, not
         * created.
         */
        override fun directory(): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "Aurora")
    }
}
