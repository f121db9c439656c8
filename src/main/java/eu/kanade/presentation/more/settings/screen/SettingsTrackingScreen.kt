package eu.kanade.presentation.more.settings.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Tracking: the tracker accounts. Shikimori signs in through its page in the browser. */
object SettingsTrackingScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_tracking

    @Composable
    override fun getPreferences(): List<Preference> {
        val context = LocalContext.current
        val shikimori = remember { Injekt.get<ShikimoriApi>() }
        val signedIn = remember { mutableStateOf(shikimori.oauth != null) }
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_tracking),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = "Shikimori",
                        subtitle = stringResource(if (signedIn.value) MR.strings.logout else MR.strings.login),
                        onClick = {
                            if (signedIn.value) {
                                shikimori.logout()
                                signedIn.value = false
                            } else {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(shikimori.authUrl())))
                            }
                        },
                    ),
                    Preference.PreferenceItem.InfoPreference(stringResource(MR.strings.tracking_info)),
                ),
            ),
        )
    }
}
