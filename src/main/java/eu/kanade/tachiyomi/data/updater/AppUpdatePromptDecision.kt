package eu.kanade.tachiyomi.data.updater

/** Whether to show the update prompt, and the ignored version to store afterwards. */
data class AppUpdatePromptDecision(
    val shouldPrompt: Boolean,
    val nextIgnoredVersion: String,
)
