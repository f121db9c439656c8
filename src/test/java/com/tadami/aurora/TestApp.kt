package com.tadami.aurora

import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.tachiyomi.App
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The app under test (robolectric.properties): the real [App], started as after its first run, with
 * onboarding and the guided tour done and the app update check just run (no test reaches the real
 * release server), so tests open on the home shell. OnboardingTest runs the
 * real App to see a fresh install.
 */
open class TestApp : App() {
    override fun onCreate() {
        super.onCreate()
        Injekt.get<BasePreferences>().shownOnboardingFlow().set(true)
        Injekt.get<TutorialPreferences>().tourCompleted().set(true)
        Injekt.get<PreferenceStore>().getLong("__APP_STATE_last_app_check", 0).set(System.currentTimeMillis())
    }
}
