/*
 * Follows a spectral peak frame by frame around a fixed bin. tryExtend picks the nearest new peak
 * within 5 bins and accepts it, rejects it, or records a miss. It uses running counters that
 * addPoint keeps: type-1 and group-1 counts, the last type and group, the strongest and most
 * prominent indices, and the miss count. When tryExtend returns false, rejectReason holds a
 * numeric cause. trim then shrinks a finished track to about five contiguous frames around its
 * strongest (or most prominent) point, replacing points.
 */
package signal.pitch;

import java.util.Set;

class PeakTrack implements Comparable {

    @Override
    public int compareTo(Object o) {
        // Tracks order by bin, lowest first.
        return compareBin((PeakTrack) o);
    }

    PeakTrack(int median, long t, Peak z) {
        bin = median;
        append(t, z);
    }

    PeakTrack(int median) {
        bin = median;
    }

    public int compareBin(PeakTrack track) {
        return bin - track.bin;
    }

    public long getSpan() {
        // Inclusive frame count, so a track whose single point is at frame 7 has span 1.
        return points.last().frame - points.first().frame + 1;
    }

    public long getTrimmedSpan() {
        return trimmedPoints.last().frame - trimmedPoints.first().frame + 1;
    }

    public float getMeanDistance() {
        // Cached after the first call, with -1 meaning not yet computed. Points appended later do
        // not change the cached value.
        if (meanDistance >= 0)
            return meanDistance;
        float sumDistance = 0;
        for (int i = 0; i < points.size(); i++) {
            sumDistance += Math.abs(bin - points.get(i).peak.bin);
        }
        meanDistance = sumDistance / points.size();
        return meanDistance;
    }

    // Tries to extend the track with the nearest peak; on false, rejectReason holds the cause.
    public boolean tryExtend(long t, Set<Peak> next) {
        int extendedDistance = Integer.MAX_VALUE;
        Peak extendedPeak = null;
        // Chooses the peak closest in bin to the track's fixed bin. Peaks more than 5 bins away
        // are ignored, and on a tie the first one the set iterates wins.
        for (Peak z : next) {
            int newDistance = Math.abs(bin - z.bin);
            if (newDistance > 5) {
                continue;
            }

            if (newDistance < extendedDistance) {
                extendedDistance = newDistance;
                extendedPeak = z;
            }
        }

        if (null != extendedPeak) {
            // Reason 8: the candidate jumps more than 5 bins from the last accepted point, even if
            // it is close to the track's bin.
            if (points.size() > 0 && Math.abs(points.last().peak.bin - extendedPeak.bin) > 5) { //防止不平滑的峰加入轨迹
                rejectReason = 8;
                return false;
            }

            boolean currentRising = false;
            // currentRising is set when amplitude fell from the second-last point to the last and
            // the candidate is below at least one of those two.
            if (points.size() >= 2) {  //当前点是否上升点
                if (points.get(points.size() - 2 ).peak.amplitude > points.get(points.size() - 1).peak.amplitude) {
                    if (points.get(points.size() - 1).peak.amplitude > extendedPeak.amplitude
                            || points.get(points.size() - 2).peak.amplitude > extendedPeak.amplitude)
                        currentRising = true;
                }
            }
            // Reason 2: the track has exactly two points, all three peaks are type 2, there are no
            // group-1 points, and currentRising is set.
            if (currentRising && groupOneCount == 0 &&  points.size() == 2 &&
                extendedPeak.type == 2 && points.last().peak.type == 2 && points.first().peak.type == 2 ) {
                this.rejectReason = 2;
                return false;
            }

            // Reasons 3 and 4 still append the candidate before returning false. The track keeps
            // the point but reports that it should end. lastType starts at 1, so this branch needs
            // at least one point already added.
            if (extendedPeak.type == 2  && lastType == 2) {
                if ( typeOneCount >= 2) {
                    append(t, extendedPeak);
                    rejectReason = 3;
                    return false;
                }

                if (groupOneCount >= 2 && lastGroup == 2 && extendedPeak.group == 2) {
                    append(t, extendedPeak);
                    rejectReason = 4;
                    return false;
                }
            }

            // Reason 5: after a step that set previousRising, amplitude rises again onto a type-2
            // last point (if the track has type-1 points). With no type-1 points, the test is on a
            // group-2 last point when group-1 points exist.
            if (points.size() > 0 && previousRising
                    && points.last().peak.amplitude < extendedPeak.amplitude
                    && ((typeOneCount > 0 && points.last().peak.type == 2)
                        || (typeOneCount == 0&& groupOneCount > 0 && points.last().peak.group == 2))) {
                rejectReason = 5;
                return false;
            }

            // Also reason 5: the track has at least six points, the last point is a local dip
            // below both its predecessor and the candidate, and the candidate is type 2.
            if (points.size() >= 6 &&
                    points.last().peak.amplitude < points.get(points.size() - 2).peak.amplitude  //c < b
                    && points.last().peak.amplitude < extendedPeak.amplitude  // c < y
                    && extendedPeak.type == 2 ) {
                if (typeOneCount > 0 && points.last().peak.type != 2)
                    ;
                rejectReason = 5;
                return false;
            }

            // Reason 6: a type-2 point sits between two earlier type-1 points and a type-1
            // candidate.
            if ( points.size() > 3
                    && extendedPeak.type == 1  &&  points.last().peak.type == 2
                    && points.get(points.size() - 2).peak.type == 1 && points.get(points.size() - 3).peak.type == 1) {
                rejectReason = 6;
                return false;
            }

            append(t, extendedPeak);
            // previousRising carries this step's currentRising into the next call's reason-5
            // check.
            previousRising = currentRising;
        }
        else  {
            // A miss counts as a rising step for the next call. addPoint resets missCount, so only
            // two misses in a row end the track with reason 1.
            previousRising = true;
            missCount++;
            if (missCount >=2) {
                rejectReason = 1;
                return false;
            }
        }

        // true means the track goes on, whether a peak was appended or one miss was tolerated.
        return true;

    }

    public void append(long t, Peak z) {
        addPoint(new TimedPeak(t, z));
    }

    public PeakTrack trim() {
        // Tracks spanning 5 frames or fewer are returned unchanged.
        if (points.last().frame - points.first().frame + 1 <= 5)
            return this;

        int head = strongestIndex;
        int bound = strongestIndex;
        // When the strongest point is group 2 and the track has group-1 points, the window is
        // seeded at the most prominent point instead.
        if (points.get(strongestIndex).peak.group == 2 && groupOneCount > 0) {
            head = prominentIndex;
            bound = prominentIndex;
        }

        // Grows the window [head, bound] one point at a time. A neighbour counts only if it sits
        // in the adjacent frame. If only one side qualifies, that side grows. If both do, a
        // group-1 neighbour beats a group-2 one, and otherwise higher prominence wins, with ties
        // going to head. Growth stops when the window spans at least 5 frames or neither side has
        // an adjacent neighbour. For example, seeded at frame 14 with frames 12 to 16 contiguous,
        // it ends as 12 to 16.
        for (;;) {
            if (head < 0 && bound >= points.size())
                break;

            Peak headAdjacent = null;
            if (head - 1 >= 0) {
                if (points.get(head).frame - points.get(head - 1).frame == 1)
                    headAdjacent = points.get(head - 1).peak;
            }
            Peak boundAdjacent = null;
            if (bound + 1 < points.size()) {
                if (points.get(bound + 1).frame - points.get(bound).frame == 1)
                    boundAdjacent = points.get(bound + 1).peak;
            }

            if (headAdjacent != null && boundAdjacent == null) {
                --head;
            }
            else if (headAdjacent == null && boundAdjacent != null) {
                ++bound;
            }
            else if (headAdjacent != null && boundAdjacent != null) {
                if (headAdjacent.group == 1  && boundAdjacent.group == 2) {
                    --head;
                } else if (headAdjacent.group == 2 && boundAdjacent.group == 1) {
                    ++bound;
                } else {
                    if (headAdjacent.prominence < 1 || boundAdjacent.prominence < 1) {
                        float headScaled = headAdjacent.prominence * 3;
                        float boundScaled = boundAdjacent.prominence * 3;
                    }
                    if (headAdjacent.prominence >= boundAdjacent.prominence)
                        --head;
                    else ++bound;
                }

            } else break;

            if (points.get(bound).frame - points.get(head).frame + 1 >= 5)
                break;
        }

        PointList<TimedPeak> tmp = new PointList<TimedPeak>(bound - head + 1);
        for (; head <= bound; head++) {
            tmp.add(points.get(head));
        }
        // Both lists now refer to the window, so getSpan and getTrimmedSpan agree from here on.
        points = trimmedPoints = tmp;
        return this;
    }


    /**
     * Appends a point and updates every counter that tryExtend and trim read.
     */
    public void addPoint(TimedPeak p) {
        points.add(p);
        // An index that is negative (as on a new track) or past the end (as after trim shrinks
        // points) is reset to the new point. Otherwise it moves only on a strictly greater value,
        // so the earliest maximum is kept.
        if (strongestIndex < 0 || strongestIndex >= points.size()) {
            strongestIndex = points.size() - 1;
        } else if (p.peak.amplitude > points.get(strongestIndex).peak.amplitude) {
            strongestIndex = points.size() - 1;
        }

        if (prominentIndex < 0 || prominentIndex >= points.size()) {
            prominentIndex = points. size() - 1;
        } else if (p.peak.prominence > points.get(prominentIndex).peak.prominence) {
            prominentIndex = points. size() - 1;
        }

        Peak z = p.peak;
        if (z.type == 1) {
            ++typeOneCount;
        }

        if (z.group == 1) {
            ++groupOneCount;
        }

        // Accepting a point clears the consecutive-miss count.
        missCount = 0;
        lastType = z.type;
        lastGroup = z.group;
        if (bin == z.bin) {
            ++sameBinCount;
        }
    }

    int bin;
    boolean finished = false;
    int startIndex = -1;
    int silentCount = 0;
    int sameBinCount = 0;
    float meanDistance = -1;

    int missCount = 0;
    /**
     * Both start at 1 so the type-2 pair checks in tryExtend cannot fire before a point is added.
     */
    int lastType = 1;
    int lastGroup = 1;
    int hitCount = 0;
    int typeOneCount = 0;
    int groupOneCount = 0;

    PointList<TimedPeak> points = new PointList<TimedPeak>();
    /**
     * Starts as the same list as points, so getTrimmedSpan equals getSpan until trim runs.
     */
    PointList<TimedPeak> trimmedPoints = points;
    int strongestIndex = -1;
    int prominentIndex = -1;

    boolean previousRising = false;
    int rejectReason  = 0;
}
