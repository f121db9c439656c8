package eu.kanade.presentation.more.settings.screen

/** 寶庫進度 */
data class TreasuryRewardProgress(
    val unlocked: Int,
    val total: Int,
)
