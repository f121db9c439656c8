package com.tadami.aurora

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import eu.kanade.domain.base.BasePreferences
import eu.kanade.presentation.achievement.components.AchievementBannerManager
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.presentation.tutorial.CoachTipRegistry
import androidx.work.impl.WorkManagerImpl
import androidx.core.content.FileProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.extension.novel.runtime.parseNovelCache
import kotlinx.coroutines.runBlocking
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.core.common.preference.PreferenceStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The app under test (robolectric.properties): the real [App], started as after its first run, with
 * onboarding, the guided tour and the one-off screen tips done and the app update check just run (no test reaches the real
 * release server), so tests open on the home shell. OnboardingTest runs the real App to see a fresh
 * install. Its network is Wi-Fi, so the download queues run (they wait for Wi-Fi by default).
 */
open class TestApp : App() {
    override fun onCreate() {
        setNetwork(wifi = true)
        // A new app starts outside any reader or player; the banner manager object outlives a test's app here.
        AchievementBannerManager.isInReaderOrPlayer = false
        AchievementBannerManager.pendingAchievements.clear()
        // The achievement handler of an earlier test's app goes on with its events; an unlock it makes late must not
        // show its banner over this app's screen (it covered the top tabs, and a tap there only closed the banner).
        runCatching { Injekt.get<AchievementHandler>().unlockCallback = null }
        // WorkManager's instance outlives a test's app here too (a new process has none): this app starts its own.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // So do FileProvider's cached roots, which name an earlier test's data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // And the novel plugins' parsed titles: one opened in an earlier test answered this app's chapter lists.
        synchronized(parseNovelCache) { parseNovelCache.clear() }
        super.onCreate()
        Injekt.get<BasePreferences>().shownOnboardingFlow().set(true)
        Injekt.get<TutorialPreferences>().tourCompleted().set(true)
        Injekt.get<TutorialPreferences>().shownTips().set(CoachTipRegistry.contextual.map { it.id }.toSet())
        Injekt.get<PreferenceStore>().getLong("__APP_STATE_last_app_check", 0).set(System.currentTimeMillis())
        // A title screen looks its similar titles up on open while entry suggestions are on: off, so no test reaches
        // the real recommendation services; the suggestion tests turn them on over their stand-ins.
        Injekt.get<eu.kanade.domain.source.service.SourcePreferences>().entrySuggestionsEnabled().set(false)
        // The anime title screen looks its type and score up at the chosen metadata service (AniList by default), and
        // asks to sign in there first: none, so no test reaches the real service; the metadata tests pick one.
        Injekt.get<eu.kanade.domain.ui.UiPreferences>().metadataSource().set(tachiyomi.domain.metadata.model.MetadataSource.NONE)
        // A start between midnight and 7 o'clock unlocks "Night owl" or "Early bird", whose banner then covers the top
        // of the screen (the Browse section chips, say) while a test taps there: they are held as unlocked already.
        runBlocking {
            listOf("night_owl", "early_bird").forEach {
                Injekt.get<AchievementRepository>().insertOrUpdateProgress(AchievementProgress(it, 1, 1, true, 0L, 0L))
            }
        }
    }

    /** Makes the default network Wi-Fi or mobile data (both connected). */
    fun setNetwork(wifi: Boolean) {
        val connectivity = getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    }
}
