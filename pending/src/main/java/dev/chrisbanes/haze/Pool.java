/*
 * Wraps one untyped list, pool, that each group of methods reads or fills as a different element
 * type: commonmark source spans and source lines, Lottie keyframes and trim-path contents, Compose
 * vector path nodes, and WorkManager constraint controllers. Each read casts elements to the type
 * that method expects, so which methods work depends on what the constructor or earlier calls put
 * in the list. The no-argument constructor leaves the list null and only addAll creates it on
 * demand, while Pool(int) starts it empty and Pool(Trackers) fills it with controllers.
 */
package dev.chrisbanes.haze;

import android.content.Context;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.compose.ui.graphics.vector.PathNode$Close;
import androidx.compose.ui.graphics.vector.PathNode$CurveTo;
import androidx.compose.ui.graphics.vector.PathNode$HorizontalTo;
import androidx.compose.ui.graphics.vector.PathNode$LineTo;
import androidx.compose.ui.graphics.vector.PathNode$MoveTo;
import androidx.compose.ui.graphics.vector.PathNode$ReflectiveCurveTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeArcTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeCurveTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeHorizontalTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeLineTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeMoveTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeReflectiveCurveTo;
import androidx.compose.ui.graphics.vector.PathNode$RelativeVerticalTo;
import androidx.compose.ui.graphics.vector.PathNode$VerticalTo;
import androidx.work.impl.constraints.NetworkRequestConstraintController;
import androidx.work.impl.constraints.WorkConstraintsTrackerKt;
import androidx.work.impl.constraints.controllers.BaseConstraintController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkMeteredControllerPre28;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingControllerPre28;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.NetworkStateTrackerPre28;
import androidx.work.impl.constraints.trackers.Trackers;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.utils.Utils$1;
import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.commonmark.node.Node;
import org.commonmark.node.SourceSpan;
import org.commonmark.parser.SourceLine;

public final class Pool implements AnimatableValue {
    /**
     * Null after the no-argument constructor; every method except addAll dereferences it directly,
     * so it must be set before they run.
     */
    public ArrayList pool;

    // Appends spans, merging the first new span into the last one when they are adjacent on the same line.
    public final void addAll(List<SourceSpan> newSourceSpans) {
        // An empty batch returns before the list is created, so a pool fed only empty batches
        // stays null.
        if (newSourceSpans.isEmpty()) {
            return;
        }
        // Lazily created here, which lets the no-argument constructor be followed by addAll.
        if (pool == null) {
            pool = new ArrayList();
        }
        if (pool.isEmpty()) {
            pool.addAll(newSourceSpans);
            return;
        }
        int lastIndex = pool.size() - 1;
        SourceSpan lastSourceSpan = (SourceSpan) pool.get(lastIndex);
        SourceSpan firstNewSourceSpan = (SourceSpan) newSourceSpans.get(0);
        if (lastSourceSpan.lineIndex == firstNewSourceSpan.lineIndex && lastSourceSpan.columnIndex + lastSourceSpan.length == firstNewSourceSpan.columnIndex) {
            pool.set(lastIndex, new SourceSpan(lastSourceSpan.lineIndex, lastSourceSpan.columnIndex, lastSourceSpan.length + firstNewSourceSpan.length));
            // Only the first new span is merged; the rest are appended unchanged even if they are
            // adjacent to each other.
            pool.addAll(newSourceSpans.subList(1, newSourceSpans.size()));
        } else {
            pool.addAll(newSourceSpans);
        }
    }

    public final void addAllFrom(List<? extends Node> nodes) {
        Iterator<? extends Node> it = nodes.iterator();
        while (it.hasNext()) {
            // Each node's spans go through addAll in order, so contiguous spans across
            // neighbouring nodes merge into one.
            addAll(it.next().getSourceSpans());
        }
    }

    @Override // com.airbnb.lottie.model.animatable.AnimatableValue
    public final BaseKeyframeAnimation createAnimation() {
        // Needs at least one keyframe; the first keyframe alone decides between a point animation
        // and a path animation over the whole list.
        return ((Keyframe) pool.get(0)).isStatic() ? new PointKeyframeAnimation(pool, 0) : new PathKeyframeAnimation(pool);
    }

    // Joins the content of all source lines with newlines.
    public final String getContent() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pool.size(); i++) {
            if (i != 0) {
                sb.append('\n');
            }
            // A pool of lines "a" and "b" yields "a\nb"; an empty pool yields an empty string,
            // with no trailing newline.
            sb.append(((SourceLine) pool.get(i)).content);
        }
        return sb.toString();
    }

    public final ArrayList getSourceSpans() {
        ArrayList result = new ArrayList();
        Iterator<SourceLine> it = pool.iterator();
        while (it.hasNext()) {
            SourceSpan sourceSpan = it.next().sourceSpan;
            // Lines without a span are skipped, so the result can be shorter than the pool.
            if (sourceSpan != null) {
                result.add(sourceSpan);
            }
        }
        return result;
    }

    @Override // com.airbnb.lottie.model.animatable.AnimatableValue
    public final List getKeyframes() {
        return pool;
    }

    @Override // com.airbnb.lottie.model.animatable.AnimatableValue
    public final boolean isStatic() {
        // Static only with exactly one keyframe that is itself static; an empty pool or several
        // keyframes give false.
        return pool.size() == 1 && ((Keyframe) pool.get(0)).isStatic();
    }

    public final void apply(Path path) {
        ArrayList contents = pool;
        // Walks from the last content to the first, and each trim acts on the path as already
        // trimmed by the ones before it.
        for (int count = contents.size() - 1; count >= 0; count--) {
            TrimPathContent trimPath = (TrimPathContent) contents.get(count);
            Utils$1 threadLocalPathMeasure = Utils.threadLocalPathMeasure;
            if (trimPath != null && !trimPath.hidden) {
                // Start and end are scaled down by 100 and offset by 360, so a start of 25 becomes
                // 0.25 and an offset of 90 becomes 0.25.
                float start = trimPath.startAnimation.getFloatValue() / 100.0f;
                float end = trimPath.endAnimation.getFloatValue() / 100.0f;
                float offset = trimPath.offsetAnimation.getFloatValue() / 360.0f;
                Utils.applyTrimPathIfNeeded(path, start, end, offset);
            }
        }
    }

    /**
     * The builders below each append one node to the end, so call order is the order the nodes are
     * drawn; the list must be non-null first.
     */
    public final void lineTo(float x, float y) {
        pool.add(new PathNode$LineTo(x, y));
    }

    public final void moveTo(float x, float y) {
        pool.add(new PathNode$MoveTo(x, y));
    }

    public final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        pool.add(new PathNode$CurveTo(x1, y1, x2, y2, x3, y3));
    }

    public final void verticalLineTo(float y) {
        pool.add(new PathNode$VerticalTo(y));
    }

    public final void horizontalLineTo(float x) {
        pool.add(new PathNode$HorizontalTo(x));
    }

    public final void arcToRelative(float horizontalRadius, float verticalRadius, float dx, float dy, boolean isPositiveArc) {
        // Rotation is fixed at 0 and the large-arc flag at false; only the sweep direction is
        // taken from the caller.
        pool.add(new PathNode$RelativeArcTo(horizontalRadius, verticalRadius, 0.0f, false, isPositiveArc, dx, dy));
    }

    public final void lineToRelative(float dx, float dy) {
        pool.add(new PathNode$RelativeLineTo(dx, dy));
    }

    public final void moveToRelative(float dx, float dy) {
        pool.add(new PathNode$RelativeMoveTo(dx, dy));
    }

    public final void curveToRelative(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        pool.add(new PathNode$RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3));
    }

    public final void verticalLineToRelative(float dy) {
        pool.add(new PathNode$RelativeVerticalTo(dy));
    }

    public final void horizontalLineToRelative(float dx) {
        pool.add(new PathNode$RelativeHorizontalTo(dx));
    }

    public final void reflectiveCurveTo(float x1, float y1, float x2, float y2) {
        pool.add(new PathNode$ReflectiveCurveTo(x1, y1, x2, y2));
    }

    public final void reflectiveCurveToRelative(float dx1, float dy1, float dx2, float dy2) {
        pool.add(new PathNode$RelativeReflectiveCurveTo(dx1, dy1, dx2, dy2));
    }

    public final void close() {
        // Appends the shared singleton, so several closes put the same object in the list more
        // than once.
        pool.add(PathNode$Close.INSTANCE);
    }

    public Pool() {
    }

    // Kind 1 starts with a capacity of 32; every other kind starts with the default capacity.
    public Pool(int kind) {
        if (kind == 1) {
            pool = new ArrayList(32);
        } else {
            pool = new ArrayList();
        }
    }

    public Pool(Trackers trackers) {
        String tag = WorkConstraintsTrackerKt.TAG;
        ConstraintTracker batteryChargingTracker = trackers.batteryChargingTracker;
        NetworkStateTrackerPre28 networkStateTracker = trackers.networkStateTracker;
        // The charging and storage-not-low controllers use the same class with kinds 1 and 4,
        // alongside the battery-not-low one.
        BatteryNotLowController chargingListener = new BatteryNotLowController(batteryChargingTracker, 1);
        BatteryNotLowTracker batteryNotLowTracker = trackers.batteryNotLowTracker;
        BatteryNotLowController batteryNotLowListener = new BatteryNotLowController(batteryNotLowTracker);
        ConstraintTracker storageNotLowTracker = trackers.storageNotLowTracker;
        BatteryNotLowController storageNotLowListener = new BatteryNotLowController(storageNotLowTracker, 4);
        ArrayList controllers = CollectionsKt.mutableListOf(new ConstraintController[]{chargingListener, batteryNotLowListener, storageNotLowListener});
        // From API 28 one controller built on the connectivity system service covers network
        // constraints.
        if (Build.VERSION.SDK_INT >= 28) {
            Context context = trackers.context;
            Object systemService = context.getSystemService("connectivity");
            ConnectivityManager connManager = (ConnectivityManager) systemService;
            controllers.add(new NetworkRequestConstraintController(connManager));
        } else {
            // Below API 28 four controllers share the one network state tracker; requireNonNull
            // fails at construction if that tracker is null.
            controllers.addAll(CollectionsKt.listOf(new BaseConstraintController[]{new BatteryNotLowController(Objects.requireNonNull(networkStateTracker), 2), new BatteryNotLowController(networkStateTracker, 3), new NetworkNotRoamingControllerPre28(networkStateTracker), new NetworkMeteredControllerPre28(networkStateTracker)}));
        }
        // Replaces the list only after all controllers are built, in the order charging, battery,
        // storage, then network.
        this.pool = controllers;
    }
}
