package eu.kanade.domain.base

import android.content.Context
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum

/**
 * App-wide switches (downloaded-only, incognito, onboarding) and the extension installer choice.
 */
class BasePreferences(
    val context: Context,
    private val preferenceStore: PreferenceStore,
) {

    fun downloadedOnly(): Preference<Boolean> = preferenceStore.getBoolean("pref_downloaded_only", false)

    fun incognitoMode(): Preference<Boolean> = preferenceStore.getBoolean("incognito_mode", false)

    fun shownOnboardingFlow(): Preference<Boolean> = preferenceStore.getBoolean("onboarding_complete", false)

    fun extensionInstaller(): Preference<ExtensionInstaller> =
        preferenceStore.getEnum("extension_installer", ExtensionInstaller.PACKAGEINSTALLER)

    // The extension APK last handed to an installer, kept so an install interrupted by the
    // system (permission screen, process death) can be resumed; all blank when there is none.
    fun lastExtensionApkPackage(): Preference<String> = preferenceStore.getString("last_extension_apk_package", "")

    fun lastExtensionApkPath(): Preference<String> = preferenceStore.getString("last_extension_apk_path", "")

    fun lastExtensionApkDisplayName(): Preference<String> =
        preferenceStore.getString("last_extension_apk_display_name", "")

    fun lastExtensionApkKind(): Preference<String> = preferenceStore.getString("last_extension_apk_kind", "")

    /** The installers route by ordinal: keep this order. */
    enum class ExtensionInstaller {
        LEGACY,
        PACKAGEINSTALLER,
        SHIZUKU,
        DHIZUKU,
        PRIVATE,
    }
}
