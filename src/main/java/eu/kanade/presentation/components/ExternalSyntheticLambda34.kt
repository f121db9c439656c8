/*
 * Wraps a click action so that each call plays a haptic tap through AppHaptics, then runs the
 * optional callback, and returns Unit. The integer id picks a branch of invoke. Every branch taps
 * first. The branches differ only in whether a null callback is skipped or makes the call fail.
 */
package eu.kanade.presentation.components

import tachiyomi.presentation.core.util.AppHaptics

/**
 * Click action shared by several components: plays a haptic tap, then runs [function].
 * [classId] picks the call site; only ids 17 to 19 accept a missing [function].
 */
class ExternalSyntheticLambda34(
    val haptics: AppHaptics,
    val function: (() -> Unit)?,
    val classId: Int,
) : () -> Any? {
   /**
    * Declared as returning Any? to match the () -> Any? supertype, but every branch returns Unit,
    * so callers get no useful value from the result.
    */
   override fun invoke(): Any? {
      when (classId) {
         0 -> {
            // The tap comes before the callback, so the user feels the feedback even when the
            // callback then throws.
            haptics.tap();
            // If function is null, !! throws NullPointerException after the tap has already
            // played. For example, classId 5 with no callback vibrates and then fails.
            function!!.invoke();
            return Unit;
         }
         1 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         2 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         3 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         4 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         5 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         6 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         7 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         8 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         9 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         10 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         11 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         12 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         13 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         14 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         15 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         16 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         17 -> {
            haptics.tap();
            // The null check lets these ids work as a tap-only action. With classId 18 and no
            // callback, invoke plays the tap, skips the callback and returns Unit.
            if (function != null) {
               function.invoke();
            }

            return Unit;
         }
         18 -> {
            haptics.tap();
            if (function != null) {
               function.invoke();
            }

            return Unit;
         }
         19 -> {
            haptics.tap();
            if (function != null) {
               function.invoke();
            }

            return Unit;
         }
         20 -> {
            haptics.tap();
            // Ids 20 to 27 need a non-null callback again, in the same way as ids 0 to 16.
            function!!.invoke();
            return Unit;
         }
         21 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         22 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         23 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         24 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         25 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         26 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         27 -> {
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
         else -> {
            // Any id not listed, including negative values and values above 27, ends up here and
            // also needs a non-null callback.
            haptics.tap();
            function!!.invoke();
            return Unit;
         }
      }
   }
}
