/*
 * Defines the release tag taken from the build's release URL and a releases-page URL.
 */
package eu.kanade.tachiyomi.data.updater

import com.tadami.aurora.BuildConfig

/**
 * If the build URL lacks "releases/tag/", substringAfter yields the whole URL.
 */
val RELEASE_TAG: String by lazy { BuildConfig.RELEASE_URL.substringAfter("releases/tag/") }
val RELEASE_URL: String = "https://github.com/" + "example-dev/example-app" + "/releases"
