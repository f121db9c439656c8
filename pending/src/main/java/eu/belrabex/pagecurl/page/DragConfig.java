/*
 * Holds the settings for one drag interaction: an animatable edge, a start and end Edge, and
 * callbacks for enabling, judging success and reporting change. Every field is final and set once
 * in the constructor, and equality, hashing and text all cover the same six fields.
 */
package eu.belrabex.pagecurl.page;

import androidx.compose.animation.core.Animatable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DragConfig {
    public final Animatable edge;
    public final Function2 isDragSucceed;
    public final Function0 isEnabled;
    public final Function0 onChange;
    public final Edge start;
    public final Edge end;

    public DragConfig(Animatable edge, Edge start, Edge end, Function0 isEnabled, Function2 isDragSucceed, Function0 onChange) {
        this.edge = edge;
        this.start = start;
        this.end = end;
        this.isEnabled = isEnabled;
        this.isDragSucceed = isDragSucceed;
        this.onChange = onChange;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DragConfig)) {
            return false;
        }
        DragConfig dragConfig = (DragConfig) obj;
        // The animatable is compared by reference while the other five fields use equals, so two
        // configs with equal edges but separate Animatable objects are unequal.
        return this.edge == dragConfig.edge && this.start.equals(dragConfig.start) && this.end.equals(dragConfig.end) && this.isEnabled.equals(dragConfig.isEnabled) && this.isDragSucceed.equals(dragConfig.isDragSucceed) && this.onChange.equals(dragConfig.onChange);
    }

    public final int hashCode() {
        // The hash folds the fields with factor 31 in the order edge, start, end, isEnabled,
        // isDragSucceed, onChange, which are the fields equals checks.
        return this.onChange.hashCode() + ((this.isDragSucceed.hashCode() + ((this.isEnabled.hashCode() + ((this.end.hashCode() + ((this.start.hashCode() + (this.edge.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "DragConfig(edge=" + this.edge + ", start=" + this.start + ", end=" + this.end + ", isEnabled=" + this.isEnabled + ", isDragSucceed=" + this.isDragSucceed + ", onChange=" + this.onChange + ")";
    }
}
