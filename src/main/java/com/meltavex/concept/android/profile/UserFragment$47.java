/*
 * Maps the ordinal of each BaseNearbyUserFragment.NoErrorResult constant to a case number: NOERROR
 * is 1, NETWORKERROR is 2 and OTHERERROR is 3. This lets a switch on the enum branch on plain
 * ints.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;

class UserFragment$47 {
    /**
     * The array is sized by values().length, so every ordinal has a slot, and any slot not set
     * below reads 0.
     */
    static final int[] $SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult = new int[BaseNearbyUserFragment.NoErrorResult.values().length];

    static {
        // Each assignment has its own try, so a constant absent at runtime throws NoSuchFieldError
        // only for its slot. That slot stays 0 and the later slots are still filled.
        try {
            $SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult[BaseNearbyUserFragment.NoErrorResult.NOERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult[BaseNearbyUserFragment.NoErrorResult.NETWORKERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renren$concept$android$friends$nearby$BaseNearbyUserFragment$NoErrorResult[BaseNearbyUserFragment.NoErrorResult.OTHERERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
