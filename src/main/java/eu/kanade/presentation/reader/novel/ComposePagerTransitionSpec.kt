/*
 * Carries the visual transition values for one pager page as an immutable value: alpha, scale,
 * horizontal offset, Y rotation, pivot, camera distance, shadow, z-order and two flags. Equality
 * goes field by field, the hash is built from the same fields, and toString lists them all. Two
 * specs built from the same numbers are therefore interchangeable in sets, maps and change checks.
 */
package eu.kanade.presentation.reader.novel

class ComposePagerTransitionSpec(val alpha: Float = 1.0f,
    val scale: Float = 1.0f,
    val translationXFraction: Float = 0.0f,
    val rotationY: Float = 0.0f,
    val pivotXFraction: Float = 0.5f,
    val cameraDistance: Float = 8.0f,
    val shadowAlpha: Float = 0.0f,
    val zIndex: Float = 0.0f,
    val cancelPagerMotion: Boolean = false,
    val hideOffscreenPages: Boolean = false,
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		// A null or an object of another type fails the safe cast and returns false.
		val spec = other as? ComposePagerTransitionSpec ?: return false
		// Floats are compared with compareTo, which uses a total order. So NaN equals NaN, and
		// 0.0f is not equal to -0.0f, which agrees with Float.hashCode. This way equal specs
		// always hash alike.
		if (alpha.compareTo(spec.alpha) != 0) {
			return false
		} else if (scale.compareTo(spec.scale) != 0) {
			return false
		} else if (translationXFraction.compareTo(spec.translationXFraction) != 0) {
			return false
		} else if (rotationY.compareTo(spec.rotationY) != 0) {
			return false
		} else if (pivotXFraction.compareTo(spec.pivotXFraction) != 0) {
			return false
		} else if (cameraDistance.compareTo(spec.cameraDistance) != 0) {
			return false
		} else if (shadowAlpha.compareTo(spec.shadowAlpha) != 0) {
			return false
		} else if (zIndex.compareTo(spec.zIndex) != 0) {
			return false
		} else if (cancelPagerMotion != spec.cancelPagerMotion) {
			return false
		}
		// This is reached only when every earlier field matched, so the last flag decides the
		// result.
		return hideOffscreenPages == spec.hideOffscreenPages
	}

	override fun hashCode(): Int {
		// Each field is folded into a running value multiplied by 31, in the same order that
		// equals checks them. Field order therefore matters: swapping alpha 1.0 and scale 0.5
		// feeds different numbers in at each step.
		var result = alpha.hashCode()
		result = result * 31 + scale.hashCode()
		result = result * 31 + translationXFraction.hashCode()
		result = result * 31 + rotationY.hashCode()
		result = result * 31 + pivotXFraction.hashCode()
		result = result * 31 + cameraDistance.hashCode()
		result = result * 31 + shadowAlpha.hashCode()
		result = result * 31 + zIndex.hashCode()
		result = result * 31 + cancelPagerMotion.hashCode()
		result = result * 31 + hideOffscreenPages.hashCode()
		return result
	}

	/**
	 * With all defaults the output is ComposePagerTransitionSpec(alpha=1.0, scale=1.0,
	 * translationXFraction=0.0, rotationY=0.0, pivotXFraction=0.5, cameraDistance=8.0,
	 * shadowAlpha=0.0, zIndex=0.0, cancelPagerMotion=false, hideOffscreenPages=false).
	 */
	override fun toString(): String = buildString {
		append("ComposePagerTransitionSpec(alpha=")
		append(alpha)
		append(", scale=")
		append(scale)
		append(", translationXFraction=")
		append(translationXFraction)
		append(", rotationY=")
		append(rotationY)
		append(", pivotXFraction=")
		append(pivotXFraction)
		append(", cameraDistance=")
		append(cameraDistance)
		append(", shadowAlpha=")
		append(shadowAlpha)
		append(", zIndex=")
		append(zIndex)
		append(", cancelPagerMotion=")
		append(cancelPagerMotion)
		append(", hideOffscreenPages=")
		append(hideOffscreenPages)
		append(')')
	}
}
