/*
 * Declares one no-argument callback, onAssign, for reacting to an assignment.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

public interface LbsGroupTransferFragment$OnGroupAssignListener {
    void onAssign();
}
