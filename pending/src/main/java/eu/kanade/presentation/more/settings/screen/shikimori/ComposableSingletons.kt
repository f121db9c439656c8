/*
 * Holds seventeen ComposableLambdaImpl values as fields of a singleton object, each created once
 * when the object is first accessed and then shared by every reader. Each one wraps a lambda
 * object built from one of four imported classes with a small integer argument, together with a
 * false flag and a fixed integer. The fields hold no mutable state of their own and need no call
 * order.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.settings.screen.player.PlayerSettingsAudioScreenExternalSyntheticLambda1
import eu.kanade.presentation.more.settings.screen.player.PlayerSettingsMainScreenExternalSyntheticLambda8
import eu.kanade.presentation.more.storage.StorageItemKtExternalSyntheticLambda1
import eu.kanade.presentation.reader.ReaderChapterListSheetKtExternalSyntheticLambda8

/* Cached composable lambdas used by the Shikimori import screen. */
object ComposableSingletons {
    @JvmField
    val lambda1 = ComposableLambdaImpl(PlayerSettingsMainScreenExternalSyntheticLambda8(25), false, 372473566)

    @JvmField
    val lambda2 = ComposableLambdaImpl(StorageItemKtExternalSyntheticLambda1(5), false, -1567333708)

    @JvmField
    val lambda3 = ComposableLambdaImpl(StorageItemKtExternalSyntheticLambda1(6), false, -1880396987)

    @JvmField
    val lambda4 = ComposableLambdaImpl(PlayerSettingsAudioScreenExternalSyntheticLambda1(28), false, -1455363012)

    /**
     * The PlayerSettingsMainScreen lambda class is built with arguments 25 through 29, spread over
     * five fields, so each field gets its own integer.
     */
    @JvmField
    val lambda5 = ComposableLambdaImpl(PlayerSettingsMainScreenExternalSyntheticLambda8(26), false, 2116735598)

    @JvmField
    val lambda6 = ComposableLambdaImpl(PlayerSettingsAudioScreenExternalSyntheticLambda1(29), false, 488608893)

    @JvmField
    val lambda7 = ComposableLambdaImpl(StorageItemKtExternalSyntheticLambda1(1), false, 798821920)

    @JvmField
    val lambda8 = ComposableLambdaImpl(PlayerSettingsMainScreenExternalSyntheticLambda8(27), false, -385078914)

    @JvmField
    val lambda9 = ComposableLambdaImpl(PlayerSettingsMainScreenExternalSyntheticLambda8(28), false, 1696868720)

    @JvmField
    val lambda10 = ComposableLambdaImpl(StorageItemKtExternalSyntheticLambda1(2), false, -208026298)

    @JvmField
    val lambda11 = ComposableLambdaImpl(StorageItemKtExternalSyntheticLambda1(3), false, -928945720)

    @JvmField
    val lambda12 = ComposableLambdaImpl(PlayerSettingsMainScreenExternalSyntheticLambda8(29), false, -1662512755)

    /**
     * Unlike the other three classes, this constructor takes a second, byte-typed argument, and
     * every use here passes zero.
     */
    @JvmField
    val lambda13 = ComposableLambdaImpl(ReaderChapterListSheetKtExternalSyntheticLambda8(1, 0.toByte()), false, -1047359906)

    @JvmField
    val lambda14 = ComposableLambdaImpl(StorageItemKtExternalSyntheticLambda1(4), false, 1734521212)

    @JvmField
    val lambda15 = ComposableLambdaImpl(ReaderChapterListSheetKtExternalSyntheticLambda8(2, 0.toByte()), false, 1863244822)

    @JvmField
    val lambda16 = ComposableLambdaImpl(ReaderChapterListSheetKtExternalSyntheticLambda8(3, 0.toByte()), false, -858268339)

    /**
     * This is the last entry; the four ReaderChapterListSheetKt entries use integers 1 through 4.
     */
    @JvmField
    val lambda17 = ComposableLambdaImpl(ReaderChapterListSheetKtExternalSyntheticLambda8(4, 0.toByte()), false, 1085703566)
}
