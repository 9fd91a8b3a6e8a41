/*
 * Wraps a FragmentManager with navigation calls that each take the manager's commit lock, record
 * one stack operation and then perform it. Starts reuse a stacked fragment of the requested class
 * or create one by reflection, then push it into a container that defaults to the static
 * containerId. Pops, with or without a result, refuse to remove the last remaining fragment and
 * otherwise leave result delivery to the manager, which hands the values to the fragment revealed
 * underneath.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import com.meltavex.concept.android.R;

public class FragmentHelper {

    private static final String TAG = "FragmentHelper";
    private FragmentManager fragmentManager;
    /**
     * Default container view id for startFragment, startFragmentWithFlag and attachFragmentByTag;
     * static, so every helper instance shares it.
     */
    private static int containerId = R.id.container;

    public FragmentHelper(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Returns false and leaves the stack alone when exactly one fragment is left. On an empty
     * stack the pop records nothing, the flush only releases the lock, and true is still returned.
     */
    public final boolean popFragment() {
        String stackInfo = "pop Stack Size " +  this.fragmentManager.getStackSize();
        if (fragmentManager.getStackSize() == 1) {
            return false;
        } else {
            fragmentManager.acquireLock();
            fragmentManager.popFragment();
            fragmentManager.flushPendingOperations();
        }
        return true;
    }

    /**
     * The manager stores the request code after popping, so the revealed fragment gets
     * onActivityResult(requestCode, resultCode, resultData) once the pop is performed.
     */
    public final boolean popFragmentForResult(int requestCode, int resultCode, Intent resultData) {
        String stackInfo = "pop Stack Size " +  fragmentManager.getStackSize();
        if (fragmentManager.getStackSize() == 1) {
            return false;
        } else {
            fragmentManager.acquireLock();
            fragmentManager.setPendingResult(requestCode, resultCode, resultData);
            fragmentManager.flushPendingOperations();
        }
        return true;
    }

    /**
     * No request code is stored, so the revealed fragment gets the result only if its index is 0
     * or more, and that index is passed as the request code: a fragment started with flag 7 gets
     * onActivityResult(7, resultCode, resultData).
     */
    public final boolean popFragmentWithResult(int resultCode, Intent resultData) {
        String stackInfo = "pop Stack Size " +  fragmentManager.getStackSize();
        if (fragmentManager.getStackSize() == 1) {
            return false;
        } else {
            fragmentManager.acquireLock();
            fragmentManager.setResult(resultCode, resultData);
            fragmentManager.flushPendingOperations();
        }
        return true;
    }

    /**
     * True when every key of b1 maps to a non-null value equal to b2's value for that key; a null
     * value in b1 counts as unequal, keys only in b2 are not checked, and an empty b1 gives true.
     */
    private static boolean bundlesEqual(Bundle b1, Bundle b2) {
        boolean allEqual = true;
        for (String key : b1.keySet()) {
            Object value = b1.get(key);
            if (value == null) {
                allEqual = false;
                break;
            } else {
                if (!value.equals(b2.get(key))) {
                    allEqual = false;
                    break;
                }
            }
        }
        return allEqual;
    }

    private boolean isStackFull() {
        return fragmentManager.getStackSize() >= 4;
    }

    /**
     * Reuses the first stacked fragment of exactly this class whose index is below 0 and whose
     * arguments are reported unchanged; otherwise it builds a new instance, which needs an
     * accessible no-argument constructor, and rethrows construction failures unchecked.
     * paraArguments reach fields only when the manager records an add: a reused fragment is moved
     * to the top instead, and one already on top records nothing.
     */
    private void showFragment(final Class fragmentClass, Bundle arguments, HashMap paraArguments, int resourceId, int flags) {
        List fragments = fragmentManager.findFragmentsByClass(fragmentClass);
        AbstractFragment topFragment = null;
        boolean isSameRepeat = false;
        if (fragments != null) {
            for (Object f : fragments) {
                AbstractFragment fragment = (AbstractFragment) f;
                if (fragment.getIndex() < 0 && !fragment.isArgumentsChanged(arguments)) {
                    topFragment = (AbstractFragment) f;
                    isSameRepeat = true;
                    break;
                }
            }
        }

        if (topFragment == null) {
            try {
                topFragment = ((AbstractFragment) fragmentClass.newInstance());
                topFragment.fromClassName = true;
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            topFragment.setArguments(arguments);
        }
        fragmentManager.acquireLock();
        topFragment.setIndex(flags);
        if (isSameRepeat) {
            // A reused instance keeps its old arguments unless they are replaced here, since
            // setArguments is only called for new instances.
            topFragment.updateArguments(arguments);
        }
        fragmentManager.addFragment(resourceId, topFragment);
        fragmentManager.performPendingOperation(paraArguments);
    }

    /**
     * Pushes a caller-built instance, or moves it up if already stacked, without setting its
     * index. The flush passes no field map, so no fields are set by reflection.
     */
    public final void attachFragment(AbstractFragment targetFragment, Bundle arguments, int resourceId) {
        targetFragment.fromClassName = false;
        fragmentManager.acquireLock();
        targetFragment.setArguments(arguments);
        fragmentManager.addFragment(resourceId, targetFragment);
        fragmentManager.flushPendingOperations();
    }

    public final void startFragment(final Class fragmentClass, Bundle arguments, HashMap paraArguments) {
        startFragmentInContainer(fragmentClass, arguments, paraArguments, containerId);
    }

    public final void startFragmentInContainer(final Class fragmentClass, Bundle arguments, HashMap paraArguments, int resourceId) {
        // An index of -1 keeps the fragment reusable and out of the index-based result delivery
        // done when a fragment above it is popped.
        showFragment(fragmentClass, arguments, paraArguments, resourceId, -1);
    }

    public final void startFragmentWithFlag(final Class fragmentClass, Bundle arguments, HashMap paraArguments, int flags) {
        // flags becomes the fragment's index; a value of 0 or more makes it receive
        // popFragmentWithResult results with that value as request code, and stops later starts of
        // the class from reusing it.
        showFragment(fragmentClass, arguments, paraArguments, containerId, flags);
    }

    public final void attachFragmentByTag(String tag, AbstractFragment targetFragment, Bundle arguments) {
        attachFragment(targetFragment, arguments, containerId);
    }

    public final void clearStack() {
        String stackInfo = "clear " + fragmentManager.getStackSize();
    }

    public final AbstractFragment getTopFragment() {
        return fragmentManager.getTopFragment();
    }

    public final int getStackSize() {
        return this.fragmentManager.getStackSize();
    }
}
