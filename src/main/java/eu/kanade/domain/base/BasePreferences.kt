package eu.kanade.domain.base

import android.content.Context
import dev.icerock.moko.resources.StringResource
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum
import tachiyomi.i18n.MR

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
    /** Images with a larger side than this are not made hardware bitmaps (ImageUtil). */
    fun hardwareBitmapThreshold(): Preference<Int> = preferenceStore.getInt("pref_hardware_bitmap_threshold", 4096)

    /** The version code the app last started with; App records it at start. */
    fun lastVersionCode(): Preference<Int> = preferenceStore.getInt("__APP_STATE_last_version_code", 0)

    fun lastExtensionApkPackage(): Preference<String> = preferenceStore.getString("last_extension_apk_package", "")

    fun lastExtensionApkPath(): Preference<String> = preferenceStore.getString("last_extension_apk_path", "")

    fun lastExtensionApkDisplayName(): Preference<String> =
        preferenceStore.getString("last_extension_apk_display_name", "")

    fun lastExtensionApkKind(): Preference<String> = preferenceStore.getString("last_extension_apk_kind", "")

    /** Extension installs waiting for the "install unknown apps" permission (PendingApkInstallStore). */
    fun pendingExtensionApkInstalls(): Preference<Set<String>> =
        preferenceStore.getStringSet("pending_extension_apk_installs", emptySet())

    /**
     * The installers route by ordinal: keep this order. Those that hand the APK to the system
     * installer need the "install unknown apps" permission; Shizuku/Dhizuku install with their own
     * privileges and PRIVATE keeps the extension inside the app.
     */
    enum class ExtensionInstaller(val titleRes: StringResource, val requiresSystemPermission: Boolean) {
        LEGACY(MR.strings.ext_installer_legacy, true),
        PACKAGEINSTALLER(MR.strings.ext_installer_packageinstaller, true),
        SHIZUKU(MR.strings.ext_installer_shizuku, false),
        DHIZUKU(MR.strings.ext_installer_dhizuku, false),
        PRIVATE(MR.strings.ext_installer_private, false),
    }
}
