/*
 * Immutable pair of a source id and a count, with value equality and hashing over both fields.
 */
package galvera;

public final class GetSourceIdWithFavoriteCount {
   public final long source;
   public final long count;

   public GetSourceIdWithFavoriteCount(long source, long count) {
      this.source = source;
      this.count = count;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference returns true at once. Otherwise the object must be this exact type, and
      // both source and count must match.
      if (this != other) {
         if (other instanceof GetSourceIdWithFavoriteCount) {
            GetSourceIdWithFavoriteCount that = (GetSourceIdWithFavoriteCount)other;
            if (this.source != that.source) {
               return false;
            } else {
               return this.count == that.count;
            }
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Combines source times 31 plus count. For example, source 1 and count 2 give 1*31 + 2 = 33.
      return Long.hashCode(this.count) + Long.hashCode(this.source) * 31;
   }

   @Override
   public final String toString() {
      return "GetSourceIdWithFavoriteCount(source=" + this.source + ", count=" + this.count + ")";
   }
}
