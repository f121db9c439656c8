/*
 * Draws a tappable card with a cover area on top and an optional text block below, splitting the
 * card's height between them by the clamped cover aspect ratio. The cover is either
 * caller-supplied content or an async image built from the cover model, with a shared placeholder
 * for errors and missing data. Optional slots overlay the cover's top-start and top-end corners, a
 * dropdown menu, and a bottom-end play button. The local `showMenu` state links the menu button to
 * its dropdown, and theme colours choose the container fill and border.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenu
import eu.kanade.presentation.theme.AuroraSurfaceLevel
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.resolveAuroraBorderColor
import eu.kanade.presentation.theme.resolveAuroraElevation
import eu.kanade.presentation.theme.resolveAuroraSurfaceColor
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * Every overlay, the menu and the bottom action are off unless their lambdas are passed;
 * `menuContent` gets a dismiss callback as its argument, and `overlayButtonSize` only affects the
 * bottom-end button's sizing.
 */
@Composable
fun AuroraCard(
    title: String,
    coverModel: Any?,
    modifier: Modifier,
    label: String? = null,
    subtitle: String?,
    overlayTopStart: (@Composable () -> Unit)? = null,
    overlayTopEnd: (@Composable () -> Unit)? = null,
    menuContent: (@Composable ColumnScope.(onDismiss: () -> Unit) -> Unit)? = null,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    onBottomEndAction: (() -> Unit)? = null,
    selected: Boolean = false,
    cardAspectRatio: Float = 0.6666667f,
    coverAspectRatio: Float = 0.65f,
    internalCoverPadding: Dp = 0.dp,
    metaMaxLines: Int = 2,
    overlayButtonSize: Int? = null,
    coverContent: (@Composable () -> Unit)? = null,
) {
    val auroraColors = AuroraTheme.colors
    val context = LocalContext.current
    val haptics = LocalAppHaptics.current
    // The menu is opened only by the more-button and closed either by the dropdown's dismiss
    // request or by the callback handed to `menuContent`.
    var showMenu by remember { mutableStateOf(false) }

    // Clamps the ratio into 0.01..1 so it is a valid column weight; for example 0.65 stays 0.65,
    // 1.5 becomes 1 (hiding the text block) and 0 becomes 0.01.
    val baseCoverAspectRatio = coverAspectRatio.coerceIn(0.01f, 1f)
    // The text block below the cover is only shown when the cover does not take the whole card
    val showMeta = baseCoverAspectRatio < 1f
    val placeholderPainter = rememberAuroraCoverPlaceholderPainter()
    // Keyed on `coverModel` alone, so the request is rebuilt only when the model changes, not on
    // every recomposition.
    val coverRequest = remember(coverModel) {
        buildAuroraCoverImageRequest(context, coverModel)
    }

    // A null `onLongClick` leaves long-press unhandled; the tap haptic fires only on a normal
    // click, before the caller's handler.
    Card(
        modifier = modifier.combinedClickable(
            onLongClick = onLongClick,
            onClick = {
                haptics.tap()
                onClick()
            },
        ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (auroraColors.isDark) {
                auroraColors.glass.copy(alpha = 0.06f)
            } else {
                auroraColors.resolveAuroraSurfaceColor(AuroraSurfaceLevel.Glass)
            },
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = auroraColors.resolveAuroraElevation(AuroraSurfaceLevel.Glass),
        ),
        border = if (auroraColors.isDark || auroraColors.isEInk) {
            BorderStroke(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) {
                    auroraColors.accent
                } else {
                    auroraColors.resolveAuroraBorderColor(selected = false)
                },
            )
        } else if (selected) {
            BorderStroke(
                width = 2.dp,
                // Selection border colour depends on the declared position of the e-ink profile
                color = when (auroraColors.eInkProfile.ordinal) {
                    0 -> if (auroraColors.isDark) {
                        Color.White.copy(alpha = 0.12f)
                    } else {
                        auroraColors.accent.copy(alpha = 0.28f)
                    }
                    1 -> if (auroraColors.isDark) Color(0xFF5A5A5A) else Color(0xFF8A8A8A)
                    2 -> auroraColors.accentVariant
                    else -> throw NoWhenBranchMatchedException()
                },
            )
        } else {
            null
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Supplies `maxWidth` for overlay sizing; its weight is the cover ratio when the text
            // block is shown, and the full column otherwise, with `internalCoverPadding` insetting
            // the cover inside that share.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(if (showMeta) baseCoverAspectRatio else 1f)
                    .padding(internalCoverPadding),
            ) {
                // Only the bottom-end button and its icon read these sizes, which come from the
                // optional size and the cover box's current width.
                val layoutConfig = resolveAuroraCardOverlaySpec(overlayButtonSize, this.maxWidth)

                // Custom cover content replaces the image entirely, but the overlays below are
                // still drawn above it because they come later in the same box.
                if (coverContent != null) {
                    coverContent()
                } else {
                    AsyncImage(
                        model = coverRequest,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(
                                when {
                                    internalCoverPadding > 0.dp -> RoundedCornerShape(8.dp)
                                    showMeta -> RoundedCornerShape(
                                        topStart = 12.dp,
                                        topEnd = 12.dp,
                                    )
                                    else -> RoundedCornerShape(12.dp)
                                },
                            ),
                        error = placeholderPainter,
                        fallback = placeholderPainter,
                        contentScale = ContentScale.Crop,
                    )
                }

                if (overlayTopStart != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(6.dp),
                    ) {
                        overlayTopStart()
                    }
                }

                // Stacks the top-end overlay above the menu button, right-aligned with 4dp between
                // them; the column exists if either is present.
                if (overlayTopEnd != null || menuContent != null) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp),
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        overlayTopEnd?.invoke()
                        if (menuContent != null) {
                            // Wrapping the button and the dropdown in one box anchors the menu to
                            // the button.
                            Box {
                                FilledIconButton(
                                    onClick = {
                                        haptics.tap()
                                        showMenu = true
                                    },
                                    modifier = Modifier.size(28.dp),
                                    colors = IconButtonDefaults.filledIconButtonColors(
                                        containerColor = auroraColors.surface.copy(alpha = 0.9f),
                                        contentColor = auroraColors.textPrimary,
                                    ),
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.MoreVert,
                                        contentDescription = null,
                                    )
                                }
                                AuroraEntryDropdownMenu(
                                    expanded = showMenu,
                                    onDismissRequest = { showMenu = false },
                                ) {
                                    // The lambda passed in lets a menu item close the menu after
                                    // acting, the same way a dismiss request does.
                                    menuContent { showMenu = false }
                                }
                            }
                        }
                    }
                }

                // The play button sits in the cover's bottom-end corner and plays the tap haptic
                // before calling the action.
                if (onBottomEndAction != null) {
                    FilledIconButton(
                        onClick = {
                            haptics.tap()
                            onBottomEndAction()
                        },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(6.dp)
                            .size(layoutConfig.buttonSizeDp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = auroraColors.accent.copy(alpha = 0.9f),
                            contentColor = auroraColors.textOnAccent,
                        ),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(layoutConfig.iconSizeDp),
                        )
                    }
                }
            }

            // The text block takes the remaining weight, e.g. 1 - 0.65 = 0.35; the 0.01 floor
            // keeps the weight positive.
            if (showMeta) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight((1f - baseCoverAspectRatio).coerceAtLeast(0.01f))
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                ) {
                    // A null or blank label is skipped along with its spacer, so the title then
                    // starts at the top of the block.
                    if (!label.isNullOrBlank()) {
                        Text(
                            text = label,
                            color = auroraColors.accent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Spacer(Modifier.height(2.dp))
                    }
                    // Only the title's line count is configurable through `metaMaxLines`; label
                    // and subtitle are fixed to one line.
                    Text(
                        text = title,
                        color = auroraColors.textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = metaMaxLines,
                    )
                    // Unlike the label, the subtitle is checked only for null, so an empty string
                    // still adds its spacer and an empty line.
                    if (subtitle != null) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = subtitle,
                            color = auroraColors.textSecondary,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
