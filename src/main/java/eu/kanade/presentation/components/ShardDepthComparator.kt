/*
 * Sorts shard indices by depth. Each shard's vz is scaled by a ramp tied to progress that starts
 * later for a larger dFactor, and indices are ordered by ascending result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.components

private class ShardDepthComparator(
    private val shards: List<CrumbleShard>,
    private val progress: Float,
) : Comparator<Int> {
    override fun compare(a: Int, b: Int): Int {
        val shardA = shards[a]
        val shardB = shards[b]

        fun vzEffective(shard: CrumbleShard): Float {
            val start = 0.16f + shard.dFactor * 0.14f
            // Example: with dFactor 0, start is 0.16, and at progress 0.5 the ramp is 0.34 / 0.82
            // ≈ 0.41, clamped to the range 0 to 1.
            val local = ((progress - start) / (1f - start - 0.02f)).coerceIn(0f, 1f)
            return shard.vz * local
        }

        val depthA = vzEffective(shardA) * 920f * 0.62f * 1.0f
        val depthB = vzEffective(shardB) * 920f * 0.62f * 1.0f
        return depthA.compareTo(depthB)
    }
}
