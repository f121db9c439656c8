/*
 * Immutable pair of a source id and a favorite count, compared by value so two objects with the
 * same fields test equal and hash alike.
 */
package dalsatra;

public final class GetAnimeSourceIdWithFavoriteCount {
    public final long source;
    public final long count;

    public GetAnimeSourceIdWithFavoriteCount(long source, long count) {
        this.source = source;
        this.count = count;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetAnimeSourceIdWithFavoriteCount)) {
            return false;
        }
        GetAnimeSourceIdWithFavoriteCount getAnimeSourceIdWithFavoriteCount = (GetAnimeSourceIdWithFavoriteCount) obj;
        if (this.source != getAnimeSourceIdWithFavoriteCount.source) {
            return false;
        }
        return this.count == getAnimeSourceIdWithFavoriteCount.count;
    }

    public int hashCode() {
        // Combines both fields as 31 × hash(source) + hash(count); for source 1 and count 2 that
        // is 31 + 2 = 33, and equal objects always give equal results.
        return (Long.hashCode(this.source) * 31) + Long.hashCode(this.count);
    }

    public String toString() {
        return "GetAnimeSourceIdWithFavoriteCount(source=" + this.source + ", count=" + this.count + ')';
    }
}
