package talnerio.core.common.torrent

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * The local torrent-stream server: whether it is used and whether its notice was shown.
 */
class TorrentPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun torrServerEnable(): Preference<Boolean> = preferenceStore.getBoolean("pref_torrserver_enable", false)

    fun torrServerShownNotice(): Preference<Boolean> = preferenceStore.getBoolean("pref_torrserver_shown_notice", false)
}
