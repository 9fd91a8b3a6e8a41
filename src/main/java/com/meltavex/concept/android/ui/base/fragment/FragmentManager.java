/*
 * Keeps an ordered stack of AbstractFragment instances, the last element being the visible one,
 * and turns stack changes into view and lifecycle work in two phases. A caller takes the
 * committing flag with acquireLock, then calls one mutator such as addFragment or popFragment,
 * which only records previousFragment, currentFragment and a pending OpType.
 * performPendingOperation then carries that operation out on containers found in the activity
 * window, drives the fragments' lifecycle callbacks, and clears both the pending op and the flag.
 * The stack can also be saved to a Parcelable and rebuilt, and key, menu, result and lifecycle
 * events from the activity are forwarded to the top fragment.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.StackLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class FragmentManager implements FragmentHostInterface {

    private static final String TAG = "FragmentManager";
    private BaseActivity activity;
    /**
     * Fragment leaving the top in the pending operation; it is stopped or torn down when the
     * operation is performed, or is null when there is none.
     */
    private AbstractFragment previousFragment;
    /**
     * Raw stack of AbstractFragment: index 0 is the bottom, lastElement is the top, and its
     * iterators run bottom to top.
     */
    private Stack fragmentStack = new Stack();
    /**
     * Bundle passed to onCreate, onCreateView and onViewCreated of each newly added fragment.
     */
    private Bundle arguments;
    /**
     * Operation recorded by a mutator and not yet performed; any mutator called while it isn't
     * NOTHING throws a RuntimeException.
     */
    private OpType pendingOp = OpType.NOTHING;
    /**
     * Commit flag, set by acquireLock and cleared only at the end of performPendingOperation;
     * mutators record nothing unless it is set.
     */
    private AtomicBoolean committing = new AtomicBoolean(false);
    private LayoutInflater inflater;
    /**
     * When true, a performed pop passes requestCode to the revealed fragment; otherwise that
     * fragment's own index is used.
     */
    private boolean hasResult = false;
    int resultCode;
    Intent resultData;
    int requestCode;
    AbstractFragment currentFragment;

    public enum AnimationType {
        NOTHING, POP, PUSH
    }

    static enum OpType {
        NOTHING, BACK, ADD, REMOVE, POP, REFRESH, CLEAR
    }

    public FragmentManager(Bundle arguments, BaseActivity activity) {
        this.arguments = arguments;
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
    }

    /**
     * Returns the bottom-most fragment whose container id matches, or null; findFragmentByTag
     * below works the same way with a non-null tag.
     */
    private AbstractFragment findFragmentById(int resourceId) {
        Iterator iterator = fragmentStack.iterator();

        while (iterator.hasNext()) {
            AbstractFragment fragment = (AbstractFragment) iterator.next();
            if (fragment.getContainerId() == resourceId) {
                return fragment;
            }
        }
        return null;
    }

    private AbstractFragment findFragmentByTag(String tag) {
        Iterator iterator = fragmentStack.iterator();
        while (iterator.hasNext()) {
            AbstractFragment fragment = (AbstractFragment) iterator.next();
            if (fragment.getTag() != null && fragment.getTag().equals(tag)) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public final BaseActivity getActivity() {
        return this.activity;
    }

    /**
     * Only the top fragment receives the result; an empty stack makes this a no-op.
     */
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent resultData) {
        AbstractFragment topFragment = null;
        if (this.fragmentStack.size() > 0) {
            topFragment = (AbstractFragment) this.fragmentStack.lastElement();
        }
        if (topFragment != null) {
            topFragment.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    /**
     * Animation is suppressed until the activity has passed its startup check, and also while the
     * stack is empty.
     */
    public final AnimationType resolveAnimationType(AnimationType animationType) {
        if (!this.activity.isStartupChecked()) {
            return AnimationType.NOTHING;
        }
        if (this.fragmentStack.size() <= 0) {
            return AnimationType.NOTHING;
        }
        return animationType;
    }

    /**
     * Matches the exact runtime class, so subclasses are excluded; returns the matches bottom to
     * top, or an empty list, never null.
     */
    public final List findFragmentsByClass(Class c) {
        List list = new ArrayList();
        Iterator iterator = this.fragmentStack.iterator();
        while (iterator.hasNext()) {
            AbstractFragment fragment = (AbstractFragment) iterator.next();
            if (fragment.getClass().equals(c)) {
                list.add(fragment);
            }
        }
        return list;
    }

    /**
     * hasResult makes the performed pop pass this requestCode, instead of the revealed fragment's
     * index, to onActivityResult.
     */
    public final void setPendingResult(int requestCode, int resultCode, Intent resultData) {
        popFragment();
        this.hasResult = true;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    /**
     * hasResult stays false after popFragment, so the revealed fragment receives these values only
     * if its index is 0 or more, with the index as request code.
     */
    public final void setResult(int resultCode, Intent resultData) {
        popFragment();
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    /**
     * Copies each map entry into the fragment field named by its key, private fields included.
     * getDeclaredField only searches the fragment's own class, so keys naming inherited or absent
     * fields are skipped with a printed stack trace; a value of the wrong type makes Field.set
     * throw IllegalArgumentException, which isn't caught, and a non-String key throws
     * ClassCastException. A null fragment or map does nothing.
     */
    private static void applyArguments(AbstractFragment fragment, HashMap arguments) {
        if (fragment != null && arguments != null) {
            Class fragmentClass = fragment.getClass();
            Set keys = arguments.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                try {
                    String key = (String) iterator.next();
                    Field field = fragmentClass.getDeclaredField(key);
                    field.setAccessible(true);
                    field.set(fragment, arguments.get(key));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records a push without touching views; nothing is recorded if the lock isn't held, the
     * fragment is null, or it is already on top. Example: with stack [A, B, C], adding A gives [B,
     * C, A] with previous C, current A and BACK; adding a new D gives [A, B, C, D] with previous
     * C, D's root id set to resourceId, and ADD.
     */
    public final void addFragment(int resourceId, AbstractFragment fragment) {
        if (isOperationPending()) {
            throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
        }

        if (fragment != null && committing.get()) {
            if (this.fragmentStack.size() <= 0
                    || fragment != this.fragmentStack.lastElement()) {
                if (this.fragmentStack.contains(fragment)) {
                    this.previousFragment = (AbstractFragment) this.fragmentStack.lastElement();
                    this.fragmentStack.remove(fragment);
                    this.fragmentStack.add(fragment);
                    this.currentFragment = fragment;
                    this.pendingOp = OpType.BACK;
                } else {
                    // performPendingOperation looks up the container for this fragment's view by
                    // this root id.
                    fragment.setRootId(resourceId);
                    if (this.fragmentStack.size() > 0) {
                        this.previousFragment = (AbstractFragment) this.fragmentStack.lastElement();
                    } else {
                        this.previousFragment = null;
                    }
                    this.fragmentStack.add(fragment);
                    this.currentFragment = fragment;

                    this.currentFragment.setHost(this);
                    this.pendingOp = OpType.ADD;
                }
            }
        }
    }

    /**
     * Rebuilds the stack from a state made by saveState, in the saved bottom-to-top order,
     * dropping entries whose instantiate returns null. A null state or an empty array leaves the
     * current stack untouched; if no entry survives, the stack stays empty and nothing is shown.
     * Otherwise the top is shown through a REFRESH performed under the lock.
     */
    public final void restoreState(Parcelable state) {
        if (state != null) {
            FragmentState.ContainerManagerState cmState = (FragmentState.ContainerManagerState) state;
            if (cmState.fragmentStates != null && cmState.fragmentStates.length > 0) {
                this.fragmentStack.clear();
                String stackInfo = "restore container count:" + cmState.fragmentStates.length;
                for (int i = 0; i < cmState.fragmentStates.length; i++) {
                    AbstractFragment fragment = cmState.fragmentStates[i].instantiate(this.activity);
                    if (fragment != null) {
                        this.fragmentStack.add(fragment);
                    }
                }

                if (this.fragmentStack.size() <= 0) {
                    return;
                }

                acquireLock();
                if (isOperationPending()) {
                    throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
                }
                currentFragment = (AbstractFragment) fragmentStack.lastElement();
                if (committing.get()) {
                    pendingOp = OpType.REFRESH;
                }

                flushPendingOperations();
            }
        }
    }

    /**
     * Records the same push or move-to-top as addFragment, under the same rules.
     */
    private void pushFragment(int resourceId, AbstractFragment fragment, String tag) {
        if (isOperationPending()) {
            throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
        }
        if (fragment != null && committing.get()) {
            if (this.fragmentStack.size() <= 0
                    || fragment != this.fragmentStack.lastElement()) {
                if (this.fragmentStack.contains(fragment)) {
                    this.previousFragment = (AbstractFragment) this.fragmentStack.lastElement();
                    this.fragmentStack.remove(fragment);
                    this.fragmentStack.add(fragment);
                    this.currentFragment = fragment;
                    this.pendingOp = OpType.BACK;
                } else {
                    fragment.setRootId(resourceId);
                    if (this.fragmentStack.size() > 0) {
                        this.previousFragment = (AbstractFragment) this.fragmentStack.lastElement();
                    } else {
                        this.previousFragment = null;
                    }
                    this.fragmentStack.add(fragment);
                    this.currentFragment = fragment;

                    this.currentFragment.setHost(this);
                    this.pendingOp = OpType.ADD;
                }
            }
        }
    }

    /**
     * True once the activity has passed its startup check and at least one fragment is stacked.
     */
    private boolean isStackNavigable() {
        return this.activity.isStartupChecked() && this.fragmentStack.size() > 0;
    }

    /**
     * Carries out the recorded operation only while the lock is held, then always resets the op to
     * NOTHING and releases the lock, even when nothing was recorded. The map parameter shadows the
     * Bundle field: only ADD uses it, to set fields, while the Bundle goes to the lifecycle calls.
     */
    public final void performPendingOperation(HashMap arguments) {
        if (committing.get()) {
            ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            ViewGroup viewGroup = null;
            AbstractFragment currentFragment;
            View view;
            // An activity state of 2 or more makes the shown fragment start, and 3 or more also
            // resumes it; below 2 it is created but not started.
            int lastState = activity.getState();
            switch (pendingOp) {
                case REFRESH:
                    // A restored fragment has no view yet, so one is built from its savedState
                    // into an emptied container without animation; a fragment that already has a
                    // view is left as it is.
                    currentFragment = this.currentFragment;

                    if (currentFragment.getView() == null) {
                        viewGroup = (ViewGroup) rootViewGroup.findViewById(currentFragment.getRootId());
                        if (viewGroup instanceof StackLayout) {
                            ((StackLayout) viewGroup).setAnimationType(AnimationType.NOTHING);
                        }
                        viewGroup.removeAllViews();

                        currentFragment.setHost(this);
                        currentFragment.markAttached();
                        currentFragment.onCreate(currentFragment.savedState);
                        view = currentFragment.onCreateView(inflater, currentFragment.savedState);
                        currentFragment.setView(view);
                        currentFragment.onViewCreated(view, currentFragment.savedState);
                        viewGroup.addView(view);
                        view.bringToFront();
                        currentFragment.restoreSavedState();

                        if (lastState >= 2) {
                            currentFragment.onStart();
                        }
                        if (lastState >= 3) {
                            currentFragment.onResume();
                        }
                        activity.onFragmentChanged();
                    }
                    break;
                case BACK:
                    // The old top has its state captured and is stopped, but its view is not
                    // removed. The moved fragment reuses its view when it has one and restores
                    // view state from saved; otherwise a view is built from savedState, and the
                    // full saved state is restored after it is attached.
                    currentFragment = this.currentFragment;
                    viewGroup = (ViewGroup) rootViewGroup.findViewById(currentFragment.getRootId());
                    if (viewGroup instanceof StackLayout) {
                        ((StackLayout) viewGroup).setAnimationType(AnimationType.POP);
                    }
                    if (this.previousFragment != null) {
                        this.previousFragment.captureState();
                        this.previousFragment.onLowMemory();
                        this.previousFragment.onStop();
                    }
                    boolean flag = false;
                    view = currentFragment.getView();
                    if (view == null) {
                        currentFragment.setHost(this);
                        currentFragment.markAttached();
                        currentFragment.onCreate(currentFragment.savedState);
                        view = currentFragment.onCreateView(inflater, currentFragment.savedState);
                        currentFragment.setView(view);
                        currentFragment.onViewCreated(view, currentFragment.savedState);
                        flag = true;
                    }
                    viewGroup.addView(view);
                    view.bringToFront();
                    if (flag) {
                        currentFragment.restoreSavedState();
                    } else {
                        currentFragment.restoreViewStateFromSaved();
                    }

                    if (lastState >= 2) {
                        currentFragment.onStart();
                    }
                    if (lastState >= 3) {
                        currentFragment.onResume();
                    }
                    activity.onFragmentChanged();
                    break;
                case ADD:
                    // Fields from the map are set before onCreate, so they are already in place
                    // for the first callback; the previous top is captured and stopped, and its
                    // view stays in the container under the new one.
                    currentFragment = this.currentFragment;
                    viewGroup = (ViewGroup) rootViewGroup.findViewById(currentFragment.getRootId());
                    if (viewGroup == null) {
                        String str = "can't find parentView, mCurrentContainer: " + currentFragment;
                    } else {
                        if (viewGroup instanceof StackLayout) {
                            ((StackLayout) viewGroup).setAnimationType(AnimationType.PUSH);
                        }
                        if (this.previousFragment != null) {
                            this.previousFragment.captureState();
                            this.previousFragment.onLowMemory();
                            this.previousFragment.onStop();
                        }

                        applyArguments(currentFragment, arguments);
                        currentFragment.markAttached();
                        currentFragment.onCreate(this.arguments);
                        view = currentFragment.onCreateView(inflater, this.arguments);
                        currentFragment.setView(view);
                        currentFragment.onViewCreated(view, this.arguments);
                        viewGroup.addView(view);
                        view.bringToFront();

                        if (lastState >= 2) {
                            currentFragment.onStart();
                        }
                        if (lastState >= 3) {
                            currentFragment.onResume();
                        }
                        activity.onFragmentChanged();
                    }
                    break;
                case REMOVE:
                    // Only the removed lower fragment is torn down; the top keeps its view, and
                    // onFragmentChanged is not called.
                    if (this.previousFragment != null) {
                        this.previousFragment.onLowMemory();
                        this.previousFragment.onStop();
                        this.previousFragment.onDestroyView();
                        this.previousFragment.onPause();
                        this.previousFragment = null;
                    }
                    break;
                case POP:
                    // The popped fragment is captured and torn down, with its container set to
                    // animate a pop.
                    if (this.previousFragment != null) {
                        viewGroup = (ViewGroup) rootViewGroup.findViewById(this.previousFragment.getRootId());
                        if (viewGroup instanceof StackLayout) {
                            ((StackLayout) viewGroup).setAnimationType(AnimationType.POP);
                        }
                        this.previousFragment.captureState();
                        this.previousFragment.onLowMemory();
                        this.previousFragment.onStop();
                        this.previousFragment.onDestroyView();
                        this.previousFragment.onPause();
                        this.previousFragment = null;
                    }

                    // The revealed fragment's view is rebuilt if it was released, moved if it sits
                    // in another parent, and left in place if it is already in this container.
                    if (this.currentFragment != null) {
                        AbstractFragment topFragment = this.currentFragment;
                        viewGroup = (ViewGroup) rootViewGroup.findViewById(topFragment.getRootId());
                        int newInstance = 0;
                        View topView = topFragment.getView();
                        if (topView == null) {
                            topFragment.setHost(this);
                            topFragment.markAttached();
                            topFragment.onCreate(topFragment.savedState);
                            topView = topFragment.onCreateView(inflater, topFragment.savedState);
                            topFragment.setView(topView);
                            topFragment.onViewCreated(topView, topFragment.savedState);
                            newInstance = 1;
                        }
                        ViewGroup parentView = (ViewGroup) topView.getParent();
                        if (parentView == null) {
                            viewGroup.addView(topView);
                        } else if (parentView != viewGroup) {
                            parentView.removeView(topView);
                            viewGroup.addView(topView);
                        }

                        topView.bringToFront();
                        if (newInstance != 0) {
                            topFragment.restoreSavedState();
                        } else {
                            topFragment.restoreViewStateFromSaved();
                        }

                        if (lastState >= 2) {
                            topFragment.onStart();
                        }
                        if (lastState >= 3) {
                            topFragment.onResume();
                        }

                        // Delivery is posted to the activity handler, so it runs after this commit
                        // has finished and the lock is released, and it goes to whichever fragment
                        // is current at that time. Example: a fragment shown with flag 7 that is
                        // revealed by a plain pop gets onActivityResult(7, RESULT_CANCELED, null);
                        // after setPendingResult(3, ...) it would get request code 3 instead.
                        if (hasResult) {
                            activity.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (FragmentManager.this.currentFragment != null) {
                                        FragmentManager.this.currentFragment.onActivityResult(requestCode, resultCode, resultData);
                                    }
                                }
                            });
                        } else if (topFragment.getIndex() >= 0) {
                            activity.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (FragmentManager.this.currentFragment != null) {
                                        FragmentManager.this.currentFragment.onActivityResult(FragmentManager.this.currentFragment.getIndex(), resultCode, resultData);
                                    }
                                }
                            });
                        }
                    }
                    activity.onFragmentChanged();
                    break;
                case CLEAR:
                    // Pops every fragment, top first, emptying its container and tearing it down;
                    // the container found last is reused while consecutive fragments share a root
                    // id. The stack is empty afterwards.
                    ViewGroup tmp = null;

                    while (fragmentStack.size() > 0) {
                        AbstractFragment fragment = (AbstractFragment) fragmentStack.pop();
                        if (tmp == null || tmp.getId() != fragment.getRootId()) {
                            tmp = (ViewGroup) rootViewGroup.findViewById(fragment.getRootId());
                        }
                        fragment.onLowMemory();
                        fragment.onStop();
                        tmp.removeAllViews();
                        fragment.onDestroyView();
                        fragment.onPause();
                    }
                    activity.onFragmentChanged();
                    break;
                case NOTHING:
                default:
                    break;
            }
            pendingOp = OpType.NOTHING;
            committing.set(false);
        }
    }

    private boolean isOperationPending() {
        return this.pendingOp != OpType.NOTHING;
    }

    /**
     * Key events here and menu items below go only to the top fragment; with an empty stack they
     * report unhandled.
     */
    public final boolean dispatchKeyEvent(int code, KeyEvent event) {
        AbstractFragment topFragment = getTopFragment();
        return topFragment != null ? topFragment.onKeyDown(code, event) : false;
    }

    public final boolean dispatchMenuItem(MenuItem item) {
        AbstractFragment topFragment = getTopFragment();
        return topFragment != null ? topFragment.onOptionsItemSelected(item) : false;
    }

    @Override
    public final Resources getResources() {
        return this.activity.getResources();
    }

    @Override
    public final FragmentManager getFragmentManager() {
        return this;
    }

    public final int getStackSize() {
        return this.fragmentStack.size();
    }

    /**
     * Saves one FragmentState per fragment in bottom-to-top order, the same order restoreState
     * adds them back in; an empty stack gives null, which restoreState ignores.
     */
    public final Parcelable saveState() {
        FragmentState.ContainerManagerState state = null;
        if (this.fragmentStack != null && this.fragmentStack.size() > 0) {
            int stackSize = this.fragmentStack.size();
            FragmentState[] fragmentStates = new FragmentState[stackSize];

            for (int i = 0; i < stackSize; i++) {
                AbstractFragment fragment = (AbstractFragment)
                        this.fragmentStack.get(i);
                if (fragment != null) {
                    fragmentStates[i] = new FragmentState(fragment);
                    fragmentStates[i].savedState = fragment.getSavedState();
                }
            }
            state = new FragmentState.ContainerManagerState();
            state.fragmentStates = fragmentStates;
        }
        return state;
    }

    /**
     * Returns the live stack itself, so changing it directly skips the pending-operation steps.
     */
    public final Stack getFragmentStack() {
        return this.fragmentStack;
    }

    public final AbstractFragment getTopFragment() {
        return fragmentStack != null && fragmentStack.size() > 0 ? (AbstractFragment) fragmentStack
                .lastElement() : null;
    }

    /**
     * Records a pop only while the lock is held and the stack isn't empty: the popped fragment
     * becomes previous, and the new top, or null, becomes current.
     */
    public final void popFragment() {
        if (isOperationPending()) {
            throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
        } else if (committing.get() && this.fragmentStack.size() > 0) {
            this.previousFragment = (AbstractFragment) this.fragmentStack
                    .pop();
            if (this.fragmentStack.size() > 0) {
                this.currentFragment = (AbstractFragment) this.fragmentStack
                        .lastElement();
            } else {
                this.currentFragment = null;
            }
            this.pendingOp = OpType.POP;
            this.hasResult = false;
            // A plain back returns no result; setResult and setPendingResult set theirs after this.
            this.resultCode = Activity.RESULT_CANCELED;
            this.resultData = null;
        }
    }

    /**
     * Removing the top fragment is an ordinary pop; a lower one is only taken off the stack with a
     * REMOVE that leaves the top current; a fragment not on the stack records nothing.
     */
    private void removeFragment(AbstractFragment fragment) {
        if (isOperationPending()) {
            throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
        } else if (committing.get()) {
            if (this.fragmentStack.size() > 0
                    && fragment == this.fragmentStack.lastElement()) {
                popFragment();
            } else if (this.fragmentStack.contains(fragment)) {
                this.fragmentStack.remove(fragment);
                this.previousFragment = fragment;
                if (this.fragmentStack.size() > 0) {
                    this.currentFragment = (AbstractFragment) this.fragmentStack
                            .lastElement();
                } else {
                    this.currentFragment = null;
                }
                this.pendingOp = OpType.REMOVE;
            }
        }
    }

    private void clearFragments() {
        if (isOperationPending()) {
            throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
        } else if (committing.get()) {
            this.pendingOp = OpType.CLEAR;
        }
    }

    /**
     * Polls every 100 ms until no commit is in progress, then claims the flag. Only
     * performPendingOperation clears it, so every acquireLock must be followed by one, or the next
     * acquireLock keeps sleeping. If interrupted while waiting it returns without the flag, and
     * mutators called afterwards record nothing.
     */
    public final void acquireLock() {
        while (this.committing.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        this.committing.set(true);
    }

    /**
     * Passes no field map, so an ADD performed here sets no fields.
     */
    public final void flushPendingOperations() {
        performPendingOperation(null);
    }

    /**
     * Marks the top for a REFRESH. The stack must not be empty, since lastElement throws
     * otherwise; currentFragment is set even without the lock, but the op is recorded only with
     * it.
     */
    private void refreshFragment() {
        if (isOperationPending()) {
            throw new RuntimeException("commit当前操作之前, 不能执行别的操作");
        }
        this.currentFragment = (AbstractFragment) fragmentStack.lastElement();
        if (committing.get()) {
            pendingOp = OpType.REFRESH;
        }
    }

    /**
     * This and the forwards below act only on the top fragment and do nothing on an empty stack.
     */
    public final void startTopFragment() {
        AbstractFragment topFragment = null;
        if (this.fragmentStack.size() > 0) {
            topFragment = (AbstractFragment) this.fragmentStack.lastElement();
        }
        if (topFragment != null) {
            topFragment.onStart();
        }
    }

    public final void resumeTopFragment() {
        AbstractFragment topFragment = null;
        if (this.fragmentStack.size() > 0) {
            topFragment = (AbstractFragment) this.fragmentStack.lastElement();
        }
        if (topFragment != null) {
            topFragment.onResume();
        }
    }

    public final void notifyTopFragmentOfLowMemory() {
        AbstractFragment topFragment = null;
        if (this.fragmentStack.size() > 0) {
            topFragment = (AbstractFragment) this.fragmentStack.lastElement();
        }
        if (topFragment != null) {
            topFragment.onLowMemory();
        }
    }

    public final void releaseTopView() {
        AbstractFragment topFragment = null;
        if (this.fragmentStack.size() > 0) {
            topFragment = (AbstractFragment) this.fragmentStack.lastElement();
        }
        if (topFragment != null) {
            // The top fragment is released through onDetach.
            topFragment.onDetach();
        }
    }

    /**
     * Pauses every stacked fragment from bottom to top, not only the visible one.
     */
    public final void pauseAllFragments() {
        Iterator iterator = this.fragmentStack.iterator();
        while (iterator.hasNext()) {
            AbstractFragment fragment = (AbstractFragment) iterator.next();
            fragment.onPause();
        }
    }

    public final void stopTopFragment() {
        AbstractFragment topFragment = null;
        if (this.fragmentStack.size() > 0) {
            topFragment = (AbstractFragment) this.fragmentStack.lastElement();
        }
        if (topFragment != null) {
            topFragment.onStop();
        }
    }
}
