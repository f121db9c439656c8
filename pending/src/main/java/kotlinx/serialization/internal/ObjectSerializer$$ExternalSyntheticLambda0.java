/*
 * Packs twenty deferred actions behind a single Function0. The constructor stores an integer
 * selector and two captured objects. invoke switches on the selector, casts both objects to the
 * types that branch expects and returns that branch's result, or Unit when the branch only has
 * side effects. The branches build an object serial descriptor, compute JSON name maps, build XML
 * child descriptors, orderings and decoder readers, forward HTTP/2 listener callbacks, update UI
 * or preference state, quote a media file path and open an archive entry stream. An instance keeps
 * nothing between calls, so each invoke recomputes its result from the two captured objects.
 */
package kotlinx.serialization.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SheetDefaultsKt$$ExternalSyntheticLambda2;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.StringKt;

import coil.util._Bitmaps;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.common.collect.CollectSpliterators$FlatMapSpliteratorOfObject$$ExternalSyntheticLambda0;
import com.hippo.unifile.UniFile;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.collections.immutable.ImmutableList;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNamingStrategy;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

import priverix.core.archive.ArchiveEntry;
import priverix.core.archive.ArchiveInputStream;
import priverix.core.archive.ArchiveReader;

import nl.adaptivity.xmlutil.serialization.FormatCache;
import nl.adaptivity.xmlutil.serialization.OutputKind;
import nl.adaptivity.xmlutil.serialization.XML;
import nl.adaptivity.xmlutil.serialization.XmlConfig;
import nl.adaptivity.xmlutil.serialization.XmlDecoderBase;
import nl.adaptivity.xmlutil.serialization.XmlSerializationPolicy;
import nl.adaptivity.xmlutil.serialization.impl.PseudoBufferedReader;
import nl.adaptivity.xmlutil.serialization.structure.ParentInfo;
import nl.adaptivity.xmlutil.serialization.structure.SafeParentInfo;
import nl.adaptivity.xmlutil.serialization.structure.XmlAttributeMapDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlCompositeDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlListDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlOrderConstraint;
import nl.adaptivity.xmlutil.serialization.structure.XmlOrderNode;
import nl.adaptivity.xmlutil.serialization.structure.XmlOrderNodeKt$WhenMappings;
import nl.adaptivity.xmlutil.serialization.structure.XmlPolymorphicDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlRootDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlTypeDescriptor;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.Settings;
import okhttp3.internal.platform.Platform;

import org.commonmark.internal.BlockContent;

import rikka.sui.Sui;

import tachiyomi.presentation.core.components.AdaptiveSheetKt;
import tachiyomi.presentation.core.components.FastScrollerListEstimateResolution;
import tachiyomi.source.local.entries.anime.LocalAnimeSource;

/**
 * Fields are final and set only by the constructor. A selector whose captured objects do not match
 * the branch's expected types fails with a ClassCastException only when invoke runs.
 */
public final class ObjectSerializer$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Values 0 to 18 pick a named case; any other value, including a negative one, falls to the
     * default archive branch.
     */
    public final int $r8$classId;
    /**
     * Its type depends on the selector; for example, with selector 12 it holds the HTTP/2
     * connection and f$1 holds the stream.
     */
    public final Object f$0;
    public final Object f$1;

    /**
     * Nothing is checked here; the arguments are stored as given and cast lazily inside invoke.
     */
    public ObjectSerializer$$ExternalSyntheticLambda0(int classId, Object first, Object second) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            // Builds an OBJECT-kind descriptor with an empty element array, matching a Kotlin
            // object with no fields.
            case 0: {
                String serialName = (String) this.f$0;
                ObjectSerializer serializer = (ObjectSerializer) this.f$1;
                return SerialDescriptorsKt.buildSerialDescriptor(serialName, StructureKind.OBJECT.INSTANCE,
                        new SerialDescriptor[0], builder -> {
                            // The serializer's _annotations field is read when the builder runs,
                            // not when this instance was made, so annotations assigned before the
                            // first invoke are included.
                            builder.setAnnotations(serializer._annotations);
                            return Unit.INSTANCE;
                        });
            }
            case 1:
                // Selectors 1 and 2 both call JsonNamesMapKt helpers with the descriptor; 1 passes
                // the Json instance, 2 passes the naming strategy.
                return JsonNamesMapKt.deserializationNamesMap$lambda$1$0((SerialDescriptor) this.f$0, (Json) this.f$1);
            case 2:
                return JsonNamesMapKt.deserializationNamesMap$lambda$1$1((SerialDescriptor) this.f$0, (JsonNamingStrategy) this.f$1);
            case 3: {
                // Forwards the captured date to the click callback and returns Unit.
                Function1 onDateClick = (Function1) this.f$0;
                LocalDate date = (LocalDate) this.f$1;
                onDateClick.invoke(date);
                return Unit.INSTANCE;
            }
            case 4: {
                XmlDecoderBase base = (XmlDecoderBase) this.f$0;
                XmlDecoderBase.StringDecoder decoder = (XmlDecoderBase.StringDecoder) this.f$1;
                // The decoder's string value and location info go into an XmlStringReader, which
                // is then wrapped in a PseudoBufferedReader.
                return new PseudoBufferedReader(new XmlDecoderBase.XmlStringReader(base, decoder.locationInfo,
                        decoder.stringValue));
            }
            case 5: {
                XmlDecoderBase.TextualListDecoder decoder = (XmlDecoderBase.TextualListDecoder) this.f$0;
                XmlListDescriptor listDescriptor = (XmlListDescriptor) this.f$1;
                // Splitting runs on the text produced by _Bitmaps.xmlCollapseWhitespace, not on
                // the raw text value.
                String text = _Bitmaps.xmlCollapseWhitespace(decoder.getTextValue());
                String[] delimiters = listDescriptor.delimiters;
                // A copy of the delimiter array is passed as the split delimiters, so the
                // descriptor's own array is never handed to split; with delimiter "," the text
                // "x,y" yields [x, y].
                return StringsKt.split$default(text, Arrays.copyOf(delimiters, delimiters.length), 0, 6);
            }
            case 6: {
                ParentInfo parentInfo = (ParentInfo) this.f$0;
                XmlConfig config = (XmlConfig) this.f$1;
                SerialDescriptor elementSerialDescriptor = parentInfo.elementSerialDescriptor;
                XmlDescriptor parentDescriptor = parentInfo.descriptor;
                // A contextual element reuses the parent's type descriptor; any other kind is
                // looked up by the tag parent's namespace plus the element descriptor.
                if (Intrinsics.areEqual(elementSerialDescriptor.getKind(), SerialKind.CONTEXTUAL.INSTANCE)) {
                    return parentDescriptor.typeDescriptor;
                }
                return config.lookupTypeDesc$serialization(parentDescriptor.tagParent.getNamespace(),
                        elementSerialDescriptor);
            }
            case 7: {
                XmlCompositeDescriptor descriptor = (XmlCompositeDescriptor) this.f$0;
                XML.XmlCodecConfig config = (XML.XmlCodecConfig) this.f$1;
                XmlTypeDescriptor typeDescriptor = descriptor.typeDescriptor;
                // The value comes from the type descriptor's lazy delegate. Null selects the
                // simple path below; non-null selects the reorder path.
                Collection reorderInfo = (Collection) typeDescriptor.initialChildReorderInfo$delegate.getValue();
                if (reorderInfo == null) {
                    // No reordering: children are taken in declaration order
                    int valueChildIdx = -3;
                    boolean strictOtherAttributes = config.getConfig().policy.isStrictOtherAttributes();
                    // In strict mode MAX_VALUE keeps the second clause of the attribute-map test
                    // false, so only an explicit other-attributes child can claim the slot. The
                    // result maps MAX_VALUE back to -1.
                    int attrMapChildIdx = strictOtherAttributes ? Integer.MAX_VALUE : -1;
                    int elementsCount = typeDescriptor.serialDescriptor.getElementsCount();
                    ArrayList<XmlDescriptor> children = new ArrayList<>(elementsCount);
                    for (int index = 0; index < elementsCount; index++) {
                        // Each element gets its own ParentInfo, which is passed to both the
                        // serializer override and the descriptor lookup.
                        ParentInfo parentInfo = new ParentInfo(config.getConfig(), descriptor, index, null, null, 56);
                        // The override may be null; the same possibly-null serializer goes to the
                        // cache lookup and to the factory object.
                        KSerializer serializer = config.getConfig().policy.overrideSerializerOrNull(parentInfo, parentInfo);
                        FormatCache formatCache = config.getConfig().formatCache;
                        SheetDefaultsKt$$ExternalSyntheticLambda2 factory = new SheetDefaultsKt$$ExternalSyntheticLambda2(
                                serializer, parentInfo, parentInfo, config, true);
                        // The child descriptor comes from the config's format cache, which
                        // receives a factory object built from the same serializer, parent info
                        // and config.
                        XmlDescriptor child = formatCache.lookupDescriptor$serialization(serializer, parentInfo,
                                parentInfo, true, factory);
                        // Comparing with Boolean.TRUE treats a null flag as false. When several
                        // children match, the last index wins.
                        if (Intrinsics.areEqual(parentInfo.useAnnIsValue, Boolean.TRUE)) {
                            valueChildIdx = index;
                        }
                        // Example, non-strict: with children [element, attrMap, attrMap], index 1
                        // is taken as the first attribute map. Index 2 replaces it only if index 2
                        // has useAnnIsOtherAttributes set.
                        if (parentInfo.useAnnIsOtherAttributes && child instanceof XmlAttributeMapDescriptor
                                || attrMapChildIdx < 0 && !strictOtherAttributes && child instanceof XmlAttributeMapDescriptor) {
                            attrMapChildIdx = index;
                        }
                        children.add(child);
                    }
                    // The simple path passes null for positions and order matrix, so children keep
                    // their declaration order.
                    return new XmlCompositeDescriptor.LazyProps(descriptor, children,
                            attrMapChildIdx == Integer.MAX_VALUE ? -1 : attrMapChildIdx, valueChildIdx, null, null);
                }

                // Reorder path: slots are indexed by element and filled by ensureDescriptor, in
                // the order the flattened order nodes give.
                XmlDescriptor[] children = new XmlDescriptor[descriptor.getElementsCount()];
                XmlSerializationPolicy policy = config.getConfig().policy;
                // IntRef holders let ensureDescriptor update both indices; the same holders carry
                // through the possible second pass.
                Ref.IntRef attrMapChildIdx = new Ref.IntRef(0);
                // Unlike the simple path, the non-strict sentinel here is -3, and MAX_VALUE is
                // mapped to -3 at the end.
                attrMapChildIdx.element = policy.isStrictOtherAttributes() ? Integer.MAX_VALUE : -3;
                Ref.IntRef valueChildIdx = new Ref.IntRef(0);
                valueChildIdx.element = -3;
                Iterable orderNodes = (Iterable) reorderInfo;
                // For each node returned by Sui.sequenceStarts, a list is built that begins with
                // that node and then receives what flatten$flattenSuccessorsTo appends. The seen
                // array is sized flatten$lastIndex(start) + 1.
                for (XmlOrderNode start : (ArrayList<XmlOrderNode>) Sui.sequenceStarts(orderNodes,
                        descriptor.getElementsCount())) {
                    boolean[] seen = new boolean[Sui.flatten$lastIndex(start) + 1];
                    ArrayList<XmlOrderNode> flattened = new ArrayList<>();
                    flattened.add(start);
                    Sui.flatten$flattenSuccessorsTo(start, seen, flattened);
                    for (XmlOrderNode node : flattened) {
                        XmlCompositeDescriptor.getReorderedElementDescriptors$ensureDescriptor(node, children, config,
                                descriptor, attrMapChildIdx, policy, valueChildIdx);
                    }
                }
                List resolvedChildren = ArraysKt.toList(children);
                // Checks that no child is still null before the list is handed to the policy.
                CollectionsKt.requireNoNulls_2(resolvedChildren);
                // The policy may return a different reorder map; equality with the original
                // decides whether children must be rebuilt.
                Collection updatedOrder = policy.updateReorderMap(reorderInfo, resolvedChildren);
                if (!reorderInfo.equals(updatedOrder)) {
                    System.out.println("Order constraints updated for validity");
                    // All slots are cleared so the second pass fills them again under the updated
                    // order.
                    ArraysKt.fill$default(children, null);
                    for (XmlOrderNode start : (ArrayList<XmlOrderNode>) Sui.sequenceStarts((Iterable) updatedOrder,
                            descriptor.getElementsCount())) {
                        boolean[] seen = new boolean[Sui.flatten$lastIndex(start) + 1];
                        ArrayList<XmlOrderNode> flattened = new ArrayList<>();
                        flattened.add(start);
                        Sui.flatten$flattenSuccessorsTo(start, seen, flattened);
                        for (XmlOrderNode node : flattened) {
                            XmlCompositeDescriptor.getReorderedElementDescriptors$ensureDescriptor(node, children,
                                    config, descriptor, attrMapChildIdx, policy, valueChildIdx);
                        }
                    }
                }
                // Repeats the null check on the array after a possible rebuild, then freezes it as
                // a list.
                ArraysKt.requireNoNulls_2(children);
                List childList = ArraysKt.toList(children);
                // When the policy made no change, updatedOrder equals reorderInfo, so these starts
                // are the same sequences used above.
                ArrayList<XmlOrderNode> starts = (ArrayList<XmlOrderNode>) Sui.sequenceStarts((Iterable) updatedOrder,
                        descriptor.getElementsCount());

                // Split all nodes into the two output groups
                SerialDescriptor serialDescriptor = typeDescriptor.serialDescriptor;
                // The BlockContent instance acts as the order matrix, sized by child count; only
                // setOrderedBefore and setOrderedAfter are called on it here.
                BlockContent orderMatrix = new BlockContent(childList.size());
                int elementsCount = serialDescriptor.getElementsCount();
                // Indexed by element. Slots reachable from start nodes without predecessors are
                // filled by fullFlatten$addTransitive into the leading or trailing list, and the
                // remaining slots are filled by the loop below.
                XmlOrderNode[] nodes = new XmlOrderNode[elementsCount];
                ArrayList<XmlOrderNode> trailingNodes = new ArrayList<>(serialDescriptor.getElementsCount());
                ArrayList<XmlOrderNode> leadingNodes = new ArrayList<>(serialDescriptor.getElementsCount());
                for (XmlOrderNode node : starts) {
                    if (node.predecessors.isEmpty()) {
                        Sui.fullFlatten$addTransitive(nodes, childList, leadingNodes, trailingNodes, node);
                    }
                }
                // An element not reached from any start gets a standalone node. A mapping value of
                // 1 for its output kind puts it in the leading group; every other kind puts it in
                // the trailing group.
                for (int index = 0; index < elementsCount; index++) {
                    if (nodes[index] == null) {
                        XmlOrderNode node = new XmlOrderNode(index);
                        nodes[index] = node;
                        OutputKind outputKind = ((XmlDescriptor) childList.get(index)).getOutputKind();
                        if (XmlOrderNodeKt$WhenMappings.$EnumSwitchMapping$0[outputKind.ordinal()] == 1) {
                            leadingNodes.add(node);
                        } else {
                            trailingNodes.add(node);
                        }
                    }
                }

                // -1 marks an unassigned slot; positions maps element to position, and
                // elementAtPosition is its inverse.
                int[] elementAtPosition = new int[serialDescriptor.getElementsCount()];
                Arrays.fill(elementAtPosition, -1);
                int[] positions = new int[serialDescriptor.getElementsCount()];
                Arrays.fill(positions, -1);
                ArrayList<XmlOrderConstraint> constraints = new ArrayList<>(childList.size());
                // The leading group is placed before the trailing group. The position counter is
                // not reset, so trailing positions continue where leading ones stopped.
                ArrayList<XmlOrderNode>[] groups = new ArrayList[]{leadingNodes, trailingNodes};
                int position = 0;
                for (ArrayList<XmlOrderNode> group : groups) {
                    ArrayList<XmlOrderNode> beforeAllNodes = new ArrayList<>(group.size());
                    ArrayList<XmlOrderNode> unanchoredNodes = new ArrayList<>(group.size());
                    ArrayList<XmlOrderNode> afterAllNodes = new ArrayList<>(group.size());
                    for (XmlOrderNode node : group) {
                        // Ordinals 0, 1 and 2 sort nodes into before-all, unanchored and after-all
                        // parts. Any other ordinal ends the computation with null after the helper
                        // call.
                        int ordinal = node.wildCard.ordinal();
                        if (ordinal == 0) {
                            beforeAllNodes.add(node);
                        } else if (ordinal == 1) {
                            unanchoredNodes.add(node);
                        } else if (ordinal == 2) {
                            afterAllNodes.add(node);
                        } else {
                            CollectSpliterators$FlatMapSpliteratorOfObject$$ExternalSyntheticLambda0.m();
                            return null;
                        }
                    }
                    for (XmlOrderNode node : beforeAllNodes) {
                        int elementIdx = node.elementIdx;
                        // A before-all node is recorded with -2 as its successor and ordered in
                        // the matrix ahead of every unanchored and after-all node of the same
                        // group.
                        constraints.add(new XmlOrderConstraint(elementIdx, -2));
                        for (XmlOrderNode other : unanchoredNodes) {
                            orderMatrix.setOrderedBefore(elementIdx, other.elementIdx);
                        }
                        for (XmlOrderNode other : afterAllNodes) {
                            orderMatrix.setOrderedBefore(elementIdx, other.elementIdx);
                        }
                    }
                    for (XmlOrderNode node : afterAllNodes) {
                        int elementIdx = node.elementIdx;
                        // An after-all node is recorded with -2 as its predecessor and ordered
                        // after every unanchored node; its ordering against before-all nodes was
                        // already set above.
                        constraints.add(new XmlOrderConstraint(-2, elementIdx));
                        for (XmlOrderNode other : unanchoredNodes) {
                            orderMatrix.setOrderedAfter(elementIdx, other.elementIdx);
                        }
                    }

                    // Parts are placed in this order, so within a group all before-all elements
                    // precede unanchored ones, which precede after-all ones.
                    ArrayList<XmlOrderNode>[] parts = new ArrayList[]{beforeAllNodes, unanchoredNodes, afterAllNodes};
                    for (ArrayList<XmlOrderNode> part : parts) {
                        // Membership limits which predecessors block readiness and which
                        // successors are queued to the current part; predecessors in other parts
                        // never block.
                        boolean[] inPart = new boolean[childList.size()];
                        for (XmlOrderNode node : part) {
                            inPart[node.elementIdx] = true;
                        }
                        // Nodes without a predecessor in this part can be placed first
                        ArrayList<XmlOrderNode> ready = new ArrayList<>(part.size());
                        for (XmlOrderNode node : part) {
                            boolean hasPredecessorInPart = false;
                            for (XmlOrderNode predecessor : (ArrayList<XmlOrderNode>) node.predecessors) {
                                if (inPart[predecessor.elementIdx]) {
                                    hasPredecessorInPart = true;
                                    break;
                                }
                            }
                            if (!hasPredecessorInPart) {
                                ready.add(node);
                            }
                        }
                        // Once a node is found to have all predecessors placed, it is marked
                        // checked and keeps its own index as its key without being rescanned.
                        boolean[] checked = new boolean[childList.size()];
                        while (!ready.isEmpty()) {
                            // Pick the lowest element index; nodes with unplaced predecessors sort last
                            int selected = 0;
                            if (ready.size() != 1) {
                                int bestKey = 0;
                                for (int candidate = 0; candidate < ready.size(); candidate++) {
                                    XmlOrderNode node = ready.get(candidate);
                                    int key = node.elementIdx;
                                    if (!checked[key]) {
                                        boolean predecessorsPlaced = true;
                                        for (XmlOrderNode predecessor : (ArrayList<XmlOrderNode>) node.predecessors) {
                                            if (positions[predecessor.elementIdx] < 0) {
                                                predecessorsPlaced = false;
                                                break;
                                            }
                                        }
                                        if (predecessorsPlaced) {
                                            checked[key] = true;
                                        } else {
                                            key = serialDescriptor.getElementsCount();
                                        }
                                    }
                                    // The strict comparison keeps the earliest candidate on ties,
                                    // so when every candidate is penalised, the first in the ready
                                    // list is placed.
                                    if (candidate == 0 || bestKey > key) {
                                        bestKey = key;
                                        selected = candidate;
                                    }
                                }
                            }
                            // Placing the node fixes both maps and advances the shared counter.
                            XmlOrderNode node = ready.remove(selected);
                            int elementIdx = node.elementIdx;
                            elementAtPosition[position] = elementIdx;
                            positions[elementIdx] = position;
                            position++;
                            for (XmlOrderNode successor : (ArrayList<XmlOrderNode>) node.successors) {
                                // The matrix records each successor as after this element, even
                                // when the successor lies in another part.
                                orderMatrix.setOrderedAfter(successor.elementIdx, elementIdx);
                                // A successor is queued as soon as one of its predecessors is
                                // placed; the contains check prevents duplicates, and the key
                                // penalty above delays it while others are unplaced.
                                if (inPart[successor.elementIdx] && !ready.contains(successor)) {
                                    ready.add(successor);
                                }
                            }
                        }
                    }
                }
                int attrIdx = attrMapChildIdx.element;
                // The reorder result carries the computed positions and the order matrix alongside
                // the children.
                return new XmlCompositeDescriptor.LazyProps(descriptor, childList,
                        attrIdx == Integer.MAX_VALUE ? -3 : attrIdx, valueChildIdx.element, positions, orderMatrix);
            }
            case 8: {
                XML.XmlCodecConfig config = (XML.XmlCodecConfig) this.f$0;
                XmlDescriptor descriptor = (XmlDescriptor) this.f$1;
                // Creates new decoder properties for the descriptor on every call; nothing is
                // cached here.
                return new XmlDescriptor.DecoderProperties(config, descriptor);
            }
            case 9: {
                XmlPolymorphicDescriptor descriptor = (XmlPolymorphicDescriptor) this.f$0;
                XML.XmlCodecConfig config = (XML.XmlCodecConfig) this.f$1;
                int elementsCount = descriptor.getElementsCount();
                ArrayList<XmlDescriptor> children = new ArrayList<>(elementsCount);
                // Builds one child per element; a descriptor with zero elements gives an empty
                // list.
                for (int index = 0; index < elementsCount; index++) {
                    // The first child is written as an attribute, the others as elements
                    boolean isFirst = index == 0;
                    // Example: three elements give kinds [Attribute, Element, Element]. isFirst is
                    // also passed as the flag to the cache lookup and the factory.
                    OutputKind kind = isFirst ? OutputKind.Attribute : OutputKind.Element;
                    ParentInfo parentInfo = new ParentInfo(config.getConfig(), descriptor, index, null, kind, 40);
                    KSerializer serializer = config.getConfig().policy.overrideSerializerOrNull(parentInfo, parentInfo);
                    children.add(config.getConfig().formatCache
                            .lookupDescriptor$serialization(serializer, parentInfo, parentInfo, isFirst,
                            new SheetDefaultsKt$$ExternalSyntheticLambda2(serializer, parentInfo, parentInfo, config,
                            isFirst)));
                }
                return children;
            }
            case 10: {
                XML.XmlCodecConfig config = (XML.XmlCodecConfig) this.f$0;
                SafeParentInfo tagParent = ((XmlRootDescriptor) this.f$1).tagParent;
                // The root's tag parent serves as both parent arguments, and the flag passed to
                // the cache and factory is false.
                KSerializer serializer = config.getConfig().policy.overrideSerializerOrNull(tagParent, tagParent);
                return config.getConfig().formatCache
                        .lookupDescriptor$serialization(serializer, tagParent, tagParent, false,
                        new SheetDefaultsKt$$ExternalSyntheticLambda2(serializer, tagParent, tagParent, config,
                        false));
            }
            case 11: {
                XmlConfig config = (XmlConfig) this.f$0;
                XmlTypeDescriptor typeDescriptor = (XmlTypeDescriptor) this.f$1;
                // Asks the policy for the initial child reorder map of the type's serial
                // descriptor.
                return config.policy.initialChildReorderMap(typeDescriptor.serialDescriptor);
            }
            case 12: {
                Http2Connection connection = (Http2Connection) this.f$0;
                Http2Stream stream = (Http2Stream) this.f$1;
                try {
                    // Only IOException is caught; any other exception from the listener propagates
                    // to the caller.
                    connection.listener.onStream(stream);
                } catch (IOException e) {
                    // The failure is logged with the connection name, and the stream is then
                    // closed with PROTOCOL_ERROR.
                    Platform.platform.log("Http2Connection.Listener failure for " + connection.connectionName, 4, e);
                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e);
                    } catch (IOException ignored) {
                        // The stream is already broken; nothing more to do
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Http2Connection connection = (Http2Connection) this.f$0;
                Ref.ObjectRef settings = (Ref.ObjectRef) this.f$1;
                // The settings are read from the ObjectRef when this runs, so a value assigned to
                // the ref after this object was built is the one delivered.
                connection.listener.onSettings(connection, (Settings) settings.element);
                return Unit.INSTANCE;
            }
            // Removes the captured listener from the captured preferences.
            case 14:
                ((SharedPreferences) this.f$0).unregisterOnSharedPreferenceChangeListener(
                        (SharedPreferences.OnSharedPreferenceChangeListener) this.f$1);
                return Unit.INSTANCE;
            case 15: {
                MutableState firstState = (MutableState) this.f$0;
                MutableState secondState = (MutableState) this.f$1;
                // State changes only when the AdaptiveSheetKt helper returns false for the first
                // state; then the first is set to true and the second to false.
                if (!AdaptiveSheetKt.PhoneAdaptiveSheet__jt2gSs$lambda$7(firstState)) {
                    firstState.setValue(Boolean.TRUE);
                    secondState.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                FastScrollerListEstimateResolution resolution = (FastScrollerListEstimateResolution) this.f$0;
                MutableState state = (MutableState) this.f$1;
                // Copies the resolution's next state into the mutable state.
                state.setValue(resolution.nextState);
                return Unit.INSTANCE;
            }
            case 17: {
                ImmutableList items = (ImmutableList) this.f$0;
                MutableIntState selectedIndex = (MutableIntState) this.f$1;
                // The selected index is read at invocation time, and an out-of-range index fails
                // in the list's get; a null item becomes the text "null".
                String text = String.valueOf(items.get(selectedIndex.getIntValue()));
                int length = text.length();
                // The collapsed range at the text's length puts the cursor at the end; for "abc"
                // the range is (3, 3).
                return new TextFieldState(StringKt.TextRange(length, length), text);
            }
            case 18: {
                UniFile file = (UniFile) this.f$0;
                Context context = ((LocalAnimeSource) this.f$1).context;
                String path;
                // A content-scheme URI with a non-null context is turned into a SAF parameter in
                // "rw" mode; anything else uses the file's own path.
                if (context != null && Intrinsics.areEqual(file.getUri().getScheme(), "content")) {
                    path = FFmpegKitConfig.getSafParameter(context, file.getUri(), "rw");
                } else {
                    path = file.getFilePath();
                }
                // Escapes every double quote with a backslash, so a"b becomes a\"b.
                return path.replace("\"", "\\\"");
            }
            default: {
                // Opens the reader's stream for the entry by name; this branch handles every
                // selector outside 0 to 18.
                ArchiveInputStream inputStream = ((ArchiveReader) this.f$0).getInputStream(((ArchiveEntry) this.f$1).name);
                return inputStream;
            }
        }
    }
}
