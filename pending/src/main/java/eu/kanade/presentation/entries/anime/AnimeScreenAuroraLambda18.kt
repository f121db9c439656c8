/*
 * Builds an anime's detail view as one vertically scrolling column: a hero block, then stats, info
 * and action cards, and finally either a suggestions row or a tappable placeholder, with fixed
 * gaps between them. The constructor captures the data, callbacks and state holders, and each call
 * to invoke composes from them again. The hero and the info card share selectedTags, so a tag
 * chosen in one shows as selected in the other. A tag search hands the current set to
 * onSelectedTagsSearch and then empties it. The infoExpanded, infoSecondaryExpanded and suggestion
 * flags are state holders, so changing them recomposes this content.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.anime.components.aurora.AnimeActionCard
import eu.kanade.presentation.entries.anime.components.aurora.AnimeDetailsSnapshot
import eu.kanade.presentation.entries.anime.components.aurora.AnimeHeroContent
import eu.kanade.presentation.entries.anime.components.aurora.AnimeInfoCard
import eu.kanade.presentation.entries.anime.components.aurora.AnimeStatsCard
import eu.kanade.presentation.entries.components.aurora.AuroraSuggestionsRow
import eu.kanade.presentation.entries.components.aurora.auroraSpringClick
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Scrollable details content of the Aurora anime screen, drawn inside a box.
 */
class AnimeScreenAuroraLambda18(
    private val anime: Anime,
    private val translationState: AuroraEntryTranslationState,
    private val expanded: Boolean,
    private val snapshot: AnimeDetailsSnapshot,
    private val success: AnimeScreenModel.State.Success,
    private val onHeroPrimaryAction: () -> Unit,
    private val onHeroSecondaryAction: () -> Unit,
    private val onHeroTertiaryAction: () -> Unit,
    private val heroLabel: String,
    private val onTagSearch: (Any) -> Unit,
    private val onSelectedTagsSearch: (Set<String>) -> Unit,
    private val onInfoCardAction: (Any) -> Unit,
    private val onActionCardFirstClick: () -> Unit,
    private val onActionCardSecondClick: () -> Unit,
    private val onActionCardThirdClick: () -> Unit,
    private val onActionCardFourthClick: () -> Unit,
    private val onActionCardFifthClick: () -> Unit,
    private val onSuggestionClick: (Any) -> Unit,
    private val onSuggestionOpen: () -> Unit,
    private val onSuggestionsExtraAction: () -> Unit,
    private val colors: AuroraColors,
    private val selectedTags: MutableState<Set<String>>,
    private val infoExpanded: MutableState<Boolean>,
    private val infoSecondaryExpanded: MutableState<Boolean>,
    private val suggestionsEnabled: State<Boolean>,
    private val suggestionsLoaded: State<Boolean>,
    private val suggestionsLoading: State<Boolean>,
) {
    /**
     * Reads .value of the MutableState and State fields during composition, which subscribes this
     * content to them, so any write to those holders makes it compose again.
     */
    @Composable
    operator fun invoke(
        boxScope: BoxScope,
    ) {
        // The outer column fills the box and leaves 96dp empty above the first card.
        // rememberScrollState keeps the scroll offset across recompositions instead of resetting
        // it to the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 12.dp, top = 96.dp, end = 6.dp, bottom = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The inner column is limited by auroraCenteredMaxWidth with a width argument of 420.
            // animateContentSize uses a non-bouncing spring with stiffness 200, so height changes
            // glide rather than jump, for example when the info card expands or the suggestions
            // row replaces the placeholder.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .auroraCenteredMaxWidth(420)
                    .animateContentSize(animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = 200f,
                    )),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Values are read into locals and then passed to AnimeHeroContent by position.
                // episodeCount is the size of the loaded episode list and is 0 when the list is
                // empty.
                val ratingText = snapshot.ratingText
                val episodeCount = success.episodes.size
                val snapshotStatusText = snapshot.statusText
                val animeNotes = anime.notes

                // Adds the tag if it is absent and removes it if it is present, so a set never
                // holds a tag twice. For example, toggling "Drama" on {"Action"} gives
                // {"Action","Drama"}, and toggling "Action" next gives {"Drama"}. remember with no
                // keys keeps one lambda instance, and that lambda reads selectedTags.value at call
                // time, so it always works on the current set.
                val onHeroTagToggle = remember {
                    { tag: String ->
                        selectedTags.value = if (tag in selectedTags.value) {
                            selectedTags.value - tag
                        } else {
                            selectedTags.value + tag
                        }
                    }
                }
                // Reading the value here ties the hero's composition to selectedTags, so the hero
                // gets the new set after every toggle or clear.
                val heroSelectedTags = selectedTags.value
                // Keyed on onSelectedTagsSearch, so a new callback produces a new lambda. The
                // current set is handed over first and then replaced by an empty set. Because the
                // assignment swaps in a new set rather than changing the old one, the set already
                // passed along keeps its tags. If no tags are selected, the search is called with
                // an empty set.
                val onHeroTagsSearch = remember(onSelectedTagsSearch) {
                    {
                        onSelectedTagsSearch(selectedTags.value)
                        selectedTags.value = emptySet()
                    }
                }
                val onHeroTagsClear = remember {
                    { selectedTags.value = emptySet() }
                }

                // Arguments are positional, so their order must match AnimeHeroContent's parameter
                // list exactly.
                AnimeHeroContent(
                    anime,
                    translationState,
                    expanded,
                    ratingText,
                    episodeCount,
                    snapshotStatusText,
                    animeNotes,
                    onHeroPrimaryAction,
                    onHeroSecondaryAction,
                    onHeroTertiaryAction,
                    heroLabel,
                    onTagSearch,
                    onHeroTagToggle,
                    heroSelectedTags,
                    onHeroTagsSearch,
                    onHeroTagsClear,
                    null,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // The stats card receives the same snapshot that supplied ratingText and
                // statusText to the hero.
                val statsSnapshot = snapshot
                val statsModifier = Modifier.fillMaxWidth()
                AnimeStatsCard(
                    statsSnapshot,
                    statsModifier,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // The expansion flags are read here so the info card recomposes when they flip.
                // Each toggle below inverts the stored value, turning true into false and false
                // into true.
                val infoActive = infoExpanded.value
                val infoSecondaryActive = infoSecondaryExpanded.value
                val onInfoToggle = remember {
                    { infoExpanded.value = !infoExpanded.value }
                }
                val onInfoSecondaryToggle = remember {
                    { infoSecondaryExpanded.value = !infoSecondaryExpanded.value }
                }
                // This is the same selectedTags state the hero uses, and the four info callbacks
                // repeat the hero's toggle, search and clear logic. A tag picked in the info card
                // therefore shows as picked in the hero, and a search from either place clears
                // both.
                val infoSelectedTags = selectedTags.value
                val onInfoTagToggle = remember {
                    { tag: String ->
                        selectedTags.value = if (tag in selectedTags.value) {
                            selectedTags.value - tag
                        } else {
                            selectedTags.value + tag
                        }
                    }
                }
                val onInfoTagsSearch = remember(onSelectedTagsSearch) {
                    {
                        onSelectedTagsSearch(selectedTags.value)
                        selectedTags.value = emptySet()
                    }
                }
                val onInfoTagsClear = remember {
                    { selectedTags.value = emptySet() }
                }
                AnimeInfoCard(
                    anime,
                    translationState,
                    onInfoCardAction,
                    infoActive,
                    infoSecondaryActive,
                    onInfoToggle,
                    onInfoSecondaryToggle,
                    infoSelectedTags,
                    onTagSearch,
                    onInfoTagToggle,
                    onInfoTagsSearch,
                    onInfoTagsClear,
                    Modifier.fillMaxWidth(),
                )

                Spacer(modifier = Modifier.height(12.dp))

                val actionCardAnime = anime
                // trackingCount comes from the success state and is passed to the action card
                // along with the five click callbacks.
                val actionCardTracking = success.trackingCount
                val actionCardModifier = Modifier.fillMaxWidth()
                AnimeActionCard(
                    actionCardAnime,
                    actionCardTracking,
                    onActionCardFirstClick,
                    onActionCardSecondClick,
                    onActionCardThirdClick,
                    onActionCardFourthClick,
                    onActionCardFifthClick,
                    actionCardModifier,
                )

                // There are four outcomes. If suggestions are disabled, nothing is drawn. If
                // enabled and loaded, the suggestions row is shown. If enabled, not loaded and not
                // loading, the tappable placeholder is shown. If enabled, not loaded and loading,
                // nothing is drawn, because neither inner branch matches; for example,
                // enabled=true, loaded=false, loading=true shows no suggestion block at all.
                if (suggestionsEnabled.value) {
                    if (suggestionsLoaded.value) {
                        Spacer(modifier = Modifier.height(16.dp))
                        val suggestionState = success.suggestions
                        val suggestionRowModifier = Modifier.fillMaxWidth()
                        AuroraSuggestionsRow(
                            suggestionState,
                            onSuggestionClick,
                            onSuggestionOpen,
                            onSuggestionsExtraAction,
                            suggestionRowModifier,
                        )
                    } else if (!suggestionsLoading.value) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // In a dark theme the gradient runs from white at alpha 0.12 to white at
                        // 0.08. In a light theme it runs from the accent color at 0.15 to 0.1.
                        // Background and click come before padding, so both cover the whole
                        // rounded box, and the padding only insets the text.
                        val suggestionBackground = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.linearGradient(
                                    colors = if (colors.isDark) {
                                        listOf(
                                            Color.White.copy(alpha = 0.12f),
                                            Color.White.copy(alpha = 0.08f),
                                        )
                                    } else {
                                        listOf(
                                            colors.accent.copy(alpha = 0.15f),
                                            colors.accent.copy(alpha = 0.1f),
                                        )
                                    },
                                ),
                                shape = RoundedCornerShape(12.dp),
                            )
                            .auroraSpringClick(onSuggestionOpen)
                            .padding(horizontal = 16.dp, vertical = 12.dp)

                        Box(
                            modifier = suggestionBackground,
                            contentAlignment = Alignment.Center,
                        ) {
                            // The label color follows the same isDark choice as the gradient:
                            // white on dark and the accent color on light.
                            Text(
                                text = stringResource(MR.strings.suggestions_similar_titles),
                                color = if (colors.isDark) Color.White else colors.accent,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }

                // This trailing 24dp gap comes on top of the outer column's 20dp bottom padding,
                // so the last card can scroll clear of the bottom edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
