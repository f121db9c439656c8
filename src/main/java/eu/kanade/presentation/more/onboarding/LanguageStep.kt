/*
 * An onboarding step that picks the app language through AppCompat's per-app locales. It lists a
 * system-default row followed by every bare language the JVM knows, each named in its own
 * language. The row whose tag equals the current application locale tags is marked as selected.
 * The step is always complete, so the user can leave the language unchanged.
 */
package eu.kanade.presentation.more.onboarding

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The app's language: the system's, or one chosen here (per-app locales). */
class LanguageStep : OnboardingStep {

    /** A choosable language; an empty [langTag] follows the system. */
    data class Language(val langTag: String, val displayName: String)

    override val isComplete: Boolean = true

    @Composable
    override fun Content() {
        // With no app locale set the tags are an empty string, which matches the system-default
        // row; the value is remembered, so it survives recomposition.
        val selected = remember { mutableStateOf(AppCompatDelegate.getApplicationLocales().toLanguageTags()) }
        val systemDefault = stringResource(MR.strings.label_default)
        // The list is rebuilt only when the default label changes, not on every recomposition.
        val languages = remember(systemDefault) {
            // The chained calls apply to the locale list alone, so the default row stays first and
            // only the rest are sorted. Only locales with a language and no country or variant
            // pass, e.g. fr stays and fr-CA is dropped. Names are in their own language, e.g.
            // français, and are sorted ignoring case. distinctBy keeps the tags unique, as the
            // LazyColumn keys require.
            listOf(Language("", systemDefault)) + Locale.getAvailableLocales()
                .filter { it.language.isNotEmpty() && it.country.isEmpty() && it.variant.isEmpty() }
                .map { Language(it.toLanguageTag(), it.getDisplayName(it)) }
                .distinctBy { it.langTag }
                .sortedBy { it.displayName.lowercase() }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(MR.strings.onboarding_language_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(MR.strings.onboarding_language_desc), style = MaterialTheme.typography.bodyMedium)
            // Capped at 360dp, so the long list scrolls inside the step.
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
                // Each row is keyed by its language tag.
                items(languages, key = { it.langTag }) { language ->
                    val onSelect = GuidesStepExternalSyntheticLambda2(1, language, selected)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(selected = selected.value == language.langTag, onClick = { onSelect() }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick = null leaves the radio button passive, so the row's selectable
                        // handles the tap.
                        RadioButton(selected = selected.value == language.langTag, onClick = null)
                        Text(language.displayName)
                    }
                }
            }
        }
    }
}
