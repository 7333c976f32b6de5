/*
 * Packs twelve unrelated orderings behind one Comparator class and picks one by the type fixed at
 * construction. compare casts both operands to that case's element type, then either forwards to a
 * static helper or computes the order inline. If type does not match the objects being sorted, the
 * casts raise ClassCastException.
 */
package androidx.compose.ui.node;

import androidx.compose.ui.text.android.LayoutIntrinsics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.qiyukf.nimlib.d.b.h.c_2;
import com.qiyukf.nimlib.d.b.h.e;
import com.qiyukf.nimlib.d.d.e.i;
import com.qiyukf.nimlib.d.d.e.j;
import com.qiyukf.nimlib.sdk.msg.model.MsgDeleteSelfOption;
import com.qiyukf.nimlib.sdk.msg.model.SessionMsgDeleteOption;
import com.qiyukf.unicorn.n.s;

import java.util.Comparator;

import kotlin.Pair;

// Comparator that dispatches to one of several comparison bodies selected by type.
public final class a_2 implements Comparator {
    public final int type;

    public a_2(int type) {
        this.type = type;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        int result;
        switch (this.type) {
            case 0:
                result = LayoutNode.a((LayoutNode) left, (LayoutNode) right);
                break;
            case 1:
                result = LayoutIntrinsics.a((Pair) left, (Pair) right);
                break;
            case 2: {
                SlowMotionData.Segment segment = (SlowMotionData.Segment) left;
                SlowMotionData.Segment otherSegment = (SlowMotionData.Segment) right;
                // Segments order by start time, then end time, then speed divisor. A later key
                // only matters when all earlier keys tie.
                result = ComparisonChain.a.b(segment.startTimeMs, otherSegment.startTimeMs)
                        .b(segment.endTimeMs, otherSegment.endTimeMs).a(segment.speedDivisor, otherSegment.speedDivisor).g();
                break;
            }
            case 3: {
                BaseUrl url = (BaseUrl) left;
                BaseUrl otherUrl = (BaseUrl) right;
                // Field c decides first and b's compareTo only breaks ties, so c of 1 against 2
                // gives -1 whatever b holds.
                int compare = Integer.compare(url.c, otherUrl.c);
                result = compare == 0 ? url.b.compareTo(otherUrl.b) : compare;
                break;
            }
            case 4: {
                Format format = (Format) left;
                // Descending by bitrate
                result = ((Format) right).bitrate - format.bitrate;
                break;
            }
            case 5: {
                Integer value = (Integer) left;
                Integer otherValue = (Integer) right;
                Ordering ordering = DefaultTrackSelector.d;
                // -1 sorts before every other value
                if (value.intValue() == -1) {
                    result = otherValue.intValue() != -1 ? -1 : 0;
                } else {
                    // Two -1 values tie at 0. Otherwise values compare by difference, so 5 against
                    // 3 gives 2 and 3 against -1 gives 1.
                    result = otherValue.intValue() == -1 ? 1 : value.intValue() - otherValue.intValue();
                }
                break;
            }
            case 6: {
                Integer value = (Integer) left;
                Integer otherValue = (Integer) right;
                Ordering ordering = DefaultTrackSelector.d;
                result = 0;
                break;
            }
            case 7:
                result = c_2.b((MsgDeleteSelfOption) left, (MsgDeleteSelfOption) right);
                break;
            case 8:
                result = e.b((SessionMsgDeleteOption) left, (SessionMsgDeleteOption) right);
                break;
            case 9:
                result = i.i((com.qiyukf.nimlib.push.packet.b.c_2) left, (com.qiyukf.nimlib.push.packet.b.c_2) right);
                break;
            case 10:
                result = j.i((com.qiyukf.nimlib.push.packet.b.c_2) left, (com.qiyukf.nimlib.push.packet.b.c_2) right);
                break;
            // Every type above 10 lands here and compares the two operands as Strings.
            default:
                result = s.b((String) left, (String) right);
                break;
        }
        return result;
    }
}
