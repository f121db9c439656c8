/*
 * Builds Compose UI directly against a GapComposer. invoke casts its three untyped arguments,
 * branches on classId, and either emits content or tells the composer to skip the group. Branches
 * that own a layout node all follow one sequence: start a reusable node, create or reuse it, push
 * the measure policy, composition locals, key hash and modifier through Updater, emit the
 * children, then call end(true). That start and end pairing must stay balanced, or the composer's
 * groups fall out of step. The instance's AuroraColors supplies every tint and text color, and the
 * celebration vector is kept across calls in a shared static field.
 */
package eu.kanade.presentation.more.onboarding

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.`MarqueeSpacing$Companion$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.`DpCornerSize$$ExternalSyntheticOutline0`
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.outlined.InfoKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.room.TransactorKt
import coil3.network.ConnectivityCheckerKt
import eu.kanade.presentation.theme.AuroraColors
import java.util.Locale
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.LocalizeKt

/**
 * Composable content lambdas used by the guides onboarding step; [classId] selects which body runs.
 */
class GuidesStepLambda0(val colors: AuroraColors, val classId: Int) : Function3<Any?, Any?, Any?, Any> {
   /**
    * Runs the body chosen by classId. receiver is read only by the snackbar branches 8 and 9.
    * composerArg must be a GapComposer and changedArg an Int, otherwise the casts throw
    * ClassCastException. Every branch returns Unit, which satisfies the Any return type of
    * Function3.
    */
   override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
      // These values are resolved once, before the when, so that branches 2, 6 and 7 (error text)
      // and 10, 11 and else (update-library row) share the same resource keys and layout
      // constants; the other branches ignore them.
      val noChaptersError = MR.strings.no_chapters_error
      val auroraUpdateLibrary = AYMR.strings.aurora_update_library
      val centerVertically = Alignment.Companion.CenterVertically
      val centerArrangement = Arrangement.Center
      val center = Alignment.Companion.Center
      val companion = Modifier.Companion
      // Branches 2, 6 and 7 are identical, as are 3 and 4, 8 and 9, and 10, 11 and else. Any
      // classId outside 0..11, for example 12 or -1, falls into else and draws the update-library
      // row.
      when (classId) {
         0 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            // Skip test shared by the non-snackbar branches. With changed = 16, changed and 0x11
            // is 16, so the second argument is false and the body runs only if the composer still
            // decides to. With changed = 0 it is true and the body runs.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // The outer column fills the width with 24 dp padding on every side, spaces its
               // children 12 dp apart and centers them horizontally.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 24.0f)
               val columnPolicy = ColumnKt.columnMeasurePolicy(
                  Arrangement.SpacedAligned(12.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                  Alignment.Companion.CenterHorizontally,
                  composer,
                  54
               )
               // The key hash, local scope and materialized modifier are read before
               // startReusableNode and then written into the node once it exists.
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               // Opens the column's node group. The composer.end(true) at the end of this branch
               // closes it, and the tile's box node below is nested inside it.
               composer.startReusableNode()
               // inserting is true on first composition, so the constructor builds a fresh node.
               // On recomposition the existing node is reused, and only the Updater calls below
               // push values into it.
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
               // Each set_impl writes its value into the current node only when it differs from
               // the value already stored, so recomposition with equal inputs leaves the node
               // untouched.
               Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
               val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
               Updater.set_impl(composer, localMap, setLocals)
               val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
               Updater.set_impl(composer, keyHash, setKeyHash)
               val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
               Updater.reconcile_impl(composer, applyOnDeactivated)
               val setModifier = ComposeUiNode.Companion.SetModifier
               Updater.set_impl(composer, materialized, setModifier)

               // The icon tile is a 64 dp square clipped to 18 dp rounded corners and filled with
               // colors.success at 15% alpha. The clip comes before the background, so the fill
               // follows the rounded shape.
               val iconBoxModifier = ImageKt.background_bw27NRU(
                  BlurKt.clip(SizeKt.size_3ABfNKs(companion, 64.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18.0f)),
                  Color.`copy_wmQWz5c$default`(colors.success, 0.15f),
                  ColorKt.RectangleShape
               )
               // The box centers its single child, the icon, inside the tile.
               val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
               val boxKeyHash = composer.compositeKeyHashCode.hashCode()
               val boxLocalMap = composer.currentCompositionLocalScope()
               val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, iconBoxModifier)
               // Second node, nested in the column. It is closed by composer.end(true) right after
               // the icon and before the title, so the two texts become siblings of the tile
               // rather than its children.
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
               Updater.set_impl(composer, boxLocalMap, setLocals)
               `DpCornerSize$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer, applyOnDeactivated)
               Updater.set_impl(composer, boxMaterialized, setModifier)

               // The celebration icon is built once and cached.
               var vector = ConnectivityCheckerKt._celebration
               // _celebration is a shared static field. The first invocation of branch 0 in any
               // instance builds the vector, and every later one reuses it.
               if (vector == null) {
                  // A 24 by 24 dp icon with a 24 by 24 viewport, so path coordinates map one to
                  // one onto dp.
                  val builder = ImageVector.Builder("Filled.Celebration", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                  val black = Color.Black
                  val color = SolidColor(black)
                  // First subpath: a closed triangle starting at (2, 22) that moves 14 right and 5
                  // up, then 9 left and 9 up, and closes back to the start.
                  val nodes = ArrayList<PathNode>(32)
                  nodes.add(PathNode.MoveTo(2.0f, 22.0f))
                  nodes.add(PathNode.RelativeLineTo(14.0f, -5.0f))
                  nodes.add(PathNode.RelativeLineTo(-9.0f, -9.0f))
                  nodes.add(PathNode.Close)
                  // Every subpath is filled with opaque black. The black is not what appears on
                  // screen, because Icon below draws the vector tinted with colors.success.
                  ImageVector.Builder.`addPath_oIyEayM$default`(builder, nodes, 0, color, 1.0f, 2, 1.0f, 14336)
                  val color1 = SolidColor(black)
                  // The remaining shapes are collected on path builders. After each one is closed,
                  // its accumulated pool of nodes is handed to addPath as a separate fill path.
                  val path1 = `DpCornerSize$$ExternalSyntheticOutline0`.m(14.53f, 12.53f, 5.59f, -5.59f)
                  path1.curveToRelative(0.49f, -0.49f, 1.28f, -0.49f, 1.77f, 0.0f)
                  path1.lineToRelative(0.59f, 0.59f)
                  path1.lineToRelative(1.06f, -1.06f)
                  path1.lineToRelative(-0.59f, -0.59f)
                  path1.curveToRelative(-1.07f, -1.07f, -2.82f, -1.07f, -3.89f, 0.0f)
                  `DpCornerSize$$ExternalSyntheticOutline0`.`m$5`(path1, -5.59f, 5.59f, 14.53f, 12.53f)
                  // Each addPath call appends its own fill path, so the pieces draw as separate
                  // shapes in the order they are added.
                  ImageVector.Builder.`addPath_oIyEayM$default`(builder, path1.pool, 0, color1, 1.0f, 2, 1.0f, 14336)
                  val color2 = SolidColor(black)
                  val path2 = `DpCornerSize$$ExternalSyntheticOutline0`.`m$1`(10.06f, 6.88f, 9.47f, 7.47f)
                  path2.lineToRelative(1.06f, 1.06f)
                  path2.lineToRelative(0.59f, -0.59f)
                  path2.curveToRelative(1.07f, -1.07f, 1.07f, -2.82f, 0.0f, -3.89f)
                  path2.lineToRelative(-0.59f, -0.59f)
                  path2.lineTo(9.47f, 4.53f)
                  path2.lineToRelative(0.59f, 0.59f)
                  path2.curveTo(10.54f, 5.6f, 10.54f, 6.4f, 10.06f, 6.88f)
                  path2.close()
                  ImageVector.Builder.`addPath_oIyEayM$default`(builder, path2.pool, 0, color2, 1.0f, 2, 1.0f, 14336)
                  val color3 = SolidColor(black)
                  val path3 = `DpCornerSize$$ExternalSyntheticOutline0`.m(17.06f, 11.88f, -1.59f, 1.59f)
                  path3.lineToRelative(1.06f, 1.06f)
                  path3.lineToRelative(1.59f, -1.59f)
                  path3.curveToRelative(0.49f, -0.49f, 1.28f, -0.49f, 1.77f, 0.0f)
                  path3.lineToRelative(1.61f, 1.61f)
                  path3.lineToRelative(1.06f, -1.06f)
                  path3.lineToRelative(-1.61f, -1.61f)
                  path3.curveTo(19.87f, 10.81f, 18.13f, 10.81f, 17.06f, 11.88f)
                  path3.close()
                  ImageVector.Builder.`addPath_oIyEayM$default`(builder, path3.pool, 0, color3, 1.0f, 2, 1.0f, 14336)
                  val color4 = SolidColor(black)
                  val path4 = `DpCornerSize$$ExternalSyntheticOutline0`.m(15.06f, 5.88f, -3.59f, 3.59f)
                  path4.lineToRelative(1.06f, 1.06f)
                  path4.lineToRelative(3.59f, -3.59f)
                  path4.curveToRelative(1.07f, -1.07f, 1.07f, -2.82f, 0.0f, -3.89f)
                  path4.lineToRelative(-1.59f, -1.59f)
                  path4.lineToRelative(-1.06f, 1.06f)
                  path4.lineToRelative(1.59f, 1.59f)
                  path4.curveTo(15.54f, 4.6f, 15.54f, 5.4f, 15.06f, 5.88f)
                  path4.close()
                  ImageVector.Builder.`addPath_oIyEayM$default`(builder, path4.pool, 0, color4, 1.0f, 2, 1.0f, 14336)
                  // build() turns the builder into an ImageVector before it is stored, so the
                  // shared field holds either null or a finished icon.
                  vector = builder.build()
                  ConnectivityCheckerKt._celebration = vector
               }
               val success = colors.success
               // A 36 dp icon inside the 64 dp tile leaves 14 dp of tile on each side. The content
               // description is null, so nothing is announced for it.
               IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(companion, 36.0f), success, composer, 432, 0)
               // Closes the box node; the column is still open.
               composer.end(true)

               val title = LocalizeKt.stringResource(MR.strings.onboarding_guides_all_set, composer)
               val localTypography = TypographyKt.LocalTypography
               // The title takes the theme's titleLarge and changes only the font weight to
               // SemiBold; every other field passed to copy keeps its default.
               val titleStyle = TextStyle.`copy_p1EtxEg$default`(
                  (composer.consume(localTypography) as Typography).titleLarge,
                  0L, 0L, FontWeight.SemiBold, null, null, 0L, null, null, 0, 0L, null, null, 0, 0,
                  16777211
               )
               TextKt.Text_Nvy7gAk(
                  title, null, colors.textPrimary, 0L, null, null, null, 0L, null, 0L, 0, false,
                  0, 0, null, titleStyle, composer, 0, 0, 131066
               )
               // The description sits below the title, in bodyMedium and colors.textSecondary, 12
               // dp under it through the column's spacing.
               val description = LocalizeKt.stringResource(MR.strings.onboarding_guides_welcome_desc, composer)
               val bodyMedium = (composer.consume(localTypography) as Typography).bodyMedium
               TextKt.Text_Nvy7gAk(
                  description, null, colors.textSecondary, 0L, null, null, null, 0L, null, 0L, 0,
                  false, 0, 0, null, bodyMedium, composer, 0, 0, 131066
               )
               // Closes the column node opened at the start of this branch. Removing this call, or
               // adding another end, would leave the composer's groups unbalanced.
               composer.end(true)
            } else {
               // skipToGroupEnd moves the composer past this group and keeps the nodes emitted
               // earlier, so the following groups stay aligned.
               composer.skipToGroupEnd()
            }

            return Unit
         }
         1 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 1 draws a full-size pill with 28 dp corners. The clip precedes the
               // background, so the gradient stays inside the corners.
               val modifier = BlurKt.clip(
                  SizeKt.fillMaxSize(companion, 1.0f),
                  RoundedCornerShapeKt.RoundedCornerShape_0680j_4(28.0f)
               )
               val brushCompanion = Brush.Companion
               // The gradient runs left to right, from colors.accent at 90% alpha to
               // colors.progressCyan at 80% alpha.
               val accentColor = Color.`copy_wmQWz5c$default`(colors.accent, 0.9f)
               val cyanColor = Color.`copy_wmQWz5c$default`(colors.progressCyan, 0.8f)
               val background = ImageKt.`background$default`(
                  modifier,
                  Brush.Companion.`horizontalGradient_8A_3gB4$default`(
                     brushCompanion,
                     listOf(Color(accentColor), Color(cyanColor)),
                     0.0f,
                     0.0f,
                     14
                  ),
                  null,
                  0.0f,
                  6
               )
               // The box centers the close label within the pill.
               val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, background)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               // Locale.ROOT makes the uppercase result independent of the device language, so
               // letters such as i convert the same everywhere rather than following
               // locale-specific rules such as the Turkish dotted I.
               val closeLabel = LocalizeKt.stringResource(AYMR.strings.achievement_action_close, composer)
                  .uppercase(Locale.ROOT)
               // The label is white, bold and 16 sp, with 1 sp of letter spacing.
               val fontSize = TransactorKt.getSp(16)
               val weight = FontWeight.Bold
               val letterSpacing = TransactorKt.getSp(1)
               TextKt.Text_Nvy7gAk(
                  closeLabel, null, Color.White, fontSize, null, weight, null, letterSpacing, null, 0L, 0, false, 0, 0,
                  null, null, composer, 102261120, 0, 261802
               )
               // Closes the box node opened above.
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         2 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 2 shows the no-chapters error in a centered box that fills the width with
               // 32 dp padding.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 32.0f)
               val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               // The text is colors.textPrimary at 70% alpha and 14 sp. The style is null, so the
               // ambient text style supplies the rest.
               TextKt.Text_Nvy7gAk(
                  LocalizeKt.stringResource(noChaptersError, composer), null,
                  Color.`copy_wmQWz5c$default`(colors.textPrimary, 0.7f), TransactorKt.getSp(14), null,
                  null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122
               )
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         3 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branches 3 and 4 show a bare cancel label in colors.textSecondary. No layout node
               // is started, so there is no composer.end, and the caller's container places the
               // text.
               TextKt.Text_Nvy7gAk(
                  LocalizeKt.stringResource(MR.strings.action_cancel, composer), null,
                  colors.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                  composer, 0, 0, 262138
               )
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         4 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               TextKt.Text_Nvy7gAk(
                  LocalizeKt.stringResource(MR.strings.action_cancel, composer), null,
                  colors.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                  composer, 0, 0, 262138
               )
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         5 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 5 shows the reset-metadata label in colors.accent, using the same no-node
               // pattern as branches 3 and 4.
               TextKt.Text_Nvy7gAk(
                  LocalizeKt.stringResource(MR.strings.action_reset_metadata, composer), null,
                  colors.accent, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                  composer, 0, 0, 262138
               )
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         6 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 6 renders the same centered error box as branch 2.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 32.0f)
               val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               TextKt.Text_Nvy7gAk(
                  LocalizeKt.stringResource(noChaptersError, composer), null,
                  Color.`copy_wmQWz5c$default`(colors.textPrimary, 0.7f), TransactorKt.getSp(14), null,
                  null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122
               )
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         7 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 7 renders the same centered error box as branches 2 and 6.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 32.0f)
               val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               TextKt.Text_Nvy7gAk(
                  LocalizeKt.stringResource(noChaptersError, composer), null,
                  Color.`copy_wmQWz5c$default`(colors.textPrimary, 0.7f), TransactorKt.getSp(14), null,
                  null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122
               )
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         8 -> {
            // Branches 8 and 9 receive the snackbar data as the receiver; any other receiver type
            // makes this cast throw ClassCastException.
            val snackbarData = receiver as SnackbarHostState.SnackbarDataImpl
            val composer = composerArg as GapComposer
            var changed = changedArg as Int
            // When the bits under mask 6 are empty, the composer compares snackbarData with its
            // last value and adds 4 if it changed or 2 if not. For example, changed = 16 with
            // unchanged data gives 18, and 18 and 0x13 is 18, so the second shouldExecute argument
            // is false. Changed data gives 20, and 20 and 0x13 is 16, so the body runs.
            if ((changed and 6) == 0) {
               changed = changed or (if (composer.changed(snackbarData)) 4 else 2)
            }
            if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
               // The container is colors.surface at 96% alpha with 14 dp corners.
               // colors.textPrimary, colors.accent and colors.textSecondary are passed as the
               // remaining colors.
               val containerColor = Color.`copy_wmQWz5c$default`(colors.surface, 0.96f)
               val textPrimary = colors.textPrimary
               val accent = colors.accent
               val textSecondary = colors.textSecondary
               // changed and 0xe forwards only the bits that concern snackbarData; for example,
               // changed = 20 forwards 4.
               CardKt.Snackbar_sDKtq54(
                  snackbarData, null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f), containerColor,
                  textPrimary, accent, 0L, textSecondary, composer, changed and 0xe, 134
               )
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         9 -> {
            val snackbarData = receiver as SnackbarHostState.SnackbarDataImpl
            val composer = composerArg as GapComposer
            var changed = changedArg as Int
            if ((changed and 6) == 0) {
               changed = changed or (if (composer.changed(snackbarData)) 4 else 2)
            }
            if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
               // Branch 9 builds the same snackbar as branch 8.
               val containerColor = Color.`copy_wmQWz5c$default`(colors.surface, 0.96f)
               val textPrimary = colors.textPrimary
               val accent = colors.accent
               val textSecondary = colors.textSecondary
               CardKt.Snackbar_sDKtq54(
                  snackbarData, null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f), containerColor,
                  textPrimary, accent, 0L, textSecondary, composer, changed and 0xe, 134
               )
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         10 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 10 lays out a row that fills the width with 16 dp padding and centers its
               // content horizontally and vertically.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f)
               val rowPolicy = RowKt.rowMeasurePolicy(centerArrangement, centerVertically, composer, 54)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               // The row holds a 20 dp refresh icon in colors.accent, a 12 dp spacer, and then the
               // update-library label in bold 16 sp accent. The icon has no content description.
               val refresh = InfoKt.getRefresh()
               val accent = colors.accent
               IconKt.Icon_ww6aTOc_2(refresh, null, SizeKt.size_3ABfNKs(companion, 20.0f), accent, composer, 432, 0)
               OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
               val label = LocalizeKt.stringResource(auroraUpdateLibrary, composer)
               val labelColor = colors.accent
               val weight = FontWeight.Bold
               TextKt.Text_Nvy7gAk(
                  label, null, labelColor, TransactorKt.getSp(16), null, weight, null, 0L, null, 0L,
                  0, false, 0, 0, null, null, composer, 1597440, 0, 262058
               )
               // Closes the row node.
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         11 -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Branch 11 repeats branch 10 exactly.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f)
               val rowPolicy = RowKt.rowMeasurePolicy(centerArrangement, centerVertically, composer, 54)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               val refresh = InfoKt.getRefresh()
               val accent = colors.accent
               IconKt.Icon_ww6aTOc_2(refresh, null, SizeKt.size_3ABfNKs(companion, 20.0f), accent, composer, 432, 0)
               OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
               val label = LocalizeKt.stringResource(auroraUpdateLibrary, composer)
               val labelColor = colors.accent
               val weight = FontWeight.Bold
               TextKt.Text_Nvy7gAk(
                  label, null, labelColor, TransactorKt.getSp(16), null, weight, null, 0L, null, 0L,
                  0, false, 0, 0, null, null, composer, 1597440, 0, 262058
               )
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
         else -> {
            val changed = changedArg as Int
            val composer = composerArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
               // Reached for any classId not matched above, and draws the same row as branch 10.
               val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f)
               val rowPolicy = RowKt.rowMeasurePolicy(centerArrangement, centerVertically, composer, 54)
               val keyHash = composer.compositeKeyHashCode.hashCode()
               val localMap = composer.currentCompositionLocalScope()
               val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
               val constructor = ComposeUiNode.Companion.Constructor_2
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(constructor)
               } else {
                  composer.useNode()
               }
               Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
               Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
               Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
               Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
               Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
               val refresh = InfoKt.getRefresh()
               val accent = colors.accent
               IconKt.Icon_ww6aTOc_2(refresh, null, SizeKt.size_3ABfNKs(companion, 20.0f), accent, composer, 432, 0)
               OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
               val label = LocalizeKt.stringResource(auroraUpdateLibrary, composer)
               val labelColor = colors.accent
               val weight = FontWeight.Bold
               TextKt.Text_Nvy7gAk(
                  label, null, labelColor, TransactorKt.getSp(16), null, weight, null, 0L, null, 0L,
                  0, false, 0, 0, null, null, composer, 1597440, 0, 262058
               )
               composer.end(true)
            } else {
               composer.skipToGroupEnd()
            }

            return Unit
         }
      }
   }
}
