/*
 * Produces preload indices spreading outward from a starting index. start and end bound the range
 * already returned, each call extends it by one on the side chosen by direction, and -1 means
 * nothing is left. With direction -1 the side is picked at random, weighted by start against total
 * - end; setDirection can pin it to PREVIOUS (1) or NEXT (2).
 */
package com.meltavex.concept.android.photo;

import java.util.Random;

public class PreLoad {
    private static int PREVIOUS = 1;
    private static int NEXT = 2;
    private static int NONE = -1;
    private int direction;
    private int end;
    private int start;
    private int total;
    private Random random;

    /**
     * Both bounds begin at end, so the first index returned is a neighbour of it (end - 1 or end +
     * 1), not end itself.
     */
    private PreLoad(int total, int end) {
        this.total = total;
        this.direction = -1;
        this.random = new Random(System.currentTimeMillis());
        assert end <= total;
        this.end = end;
        this.start = end;
    }

    private int nextIndex() {
        if (this.start < 0 || this.end == this.total) {
            return -1;
        }
        switch (this.direction) {
            case 1:
            case 2:
                return step(this.direction);
            default:
                int result;
                // This weights the random pick by what remains on each side: total 10 with start =
                // end = 4 gives range 10, so draws 0-3 (4 of 10) go back and draws 4-9 go forward.
                int range = (this.start + this.total) - this.end;
                if (range == 0) {
                    result = -1;
                } else {
                    result = this.random.nextInt(range);
                    if (result < this.start) {
                        result = PREVIOUS;
                    } else {
                        result = NEXT;
                    }
                    result = step(result);
                }
                return result;
        }
    }

    private void setDirection(int direction) {
        this.direction = direction;
    }

    private int step(int direction) {
        assert direction == NEXT || direction == PREVIOUS;
        int index;
        // Each side falls back to the other when it is exhausted; this guard ensures one side
        // still has room, so the mutual recursion stops after one hop.
        if (this.start > 0 || this.end < this.total - 1) {
            switch (direction) {
                case 1:
                    if (this.start > 0) {
                        this.start--;
                        index = this.start;
                        break;
                    }
                    // nothing left before, go forward instead
                    return step(NEXT);
                default:
                    if (this.end >= this.total - 1) {
                        // nothing left after, go backward instead
                        return step(PREVIOUS);
                    }
                    this.end++;
                    index = this.end;
                    break;
            }
            return index;
        }
        return -1;
    }
}
