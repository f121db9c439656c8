package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.graphics.Color

// The Treasury's vault colours: the ring's sweep runs violet, cyan, gold and back to violet.
val TreasuryViolet = Color(0xFF8B5CF6)
val TreasuryCyan = Color(0xFF22D3EE)
val TreasuryGold = Color(0xFFF5C542)
