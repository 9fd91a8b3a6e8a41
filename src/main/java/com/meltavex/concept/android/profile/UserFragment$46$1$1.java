/*
 * Comparator that orders ProfileGroups by ascending groupType, using a plain int difference. For
 * example, types 2 and 5 give -3, so type 2 sorts first. Both arguments must be ProfileGroups, or
 * the cast throws.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.profile.innerlist.ProfileGroups;

import java.util.Comparator;

class UserFragment$46$1$1 implements Comparator {
        private UserFragment$46$1 owner;

        UserFragment$46$1$1(UserFragment$46$1 owner) {
        }

        private static int compareByGroupType(ProfileGroups userGroup, ProfileGroups otherGroup) {
            return userGroup.groupType - otherGroup.groupType;
        }

        @Override
        public int compare(Object o1, Object o2) {
            ProfileGroups userGroup = (ProfileGroups) o1;
            ProfileGroups otherGroup = (ProfileGroups) o2;
            return compareByGroupType(userGroup, otherGroup);
        }
    }
