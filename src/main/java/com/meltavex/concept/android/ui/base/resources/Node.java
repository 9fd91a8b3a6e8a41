/*
 * Binds one view, a setter name, a resource id and a parameter type, so that setter can be called
 * again whenever the skin changes. Values come from ThemeManager's RRResources, so each call picks
 * up whichever skin package is active. The view is held weakly; when apply finds it collected, the
 * node adds itself to the list it received at construction and returns false, and the owner of
 * that list later drops the node. applyTheme repeats the same dispatch without the collected-view
 * check.
 */
package com.meltavex.concept.android.ui.base.resources;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.view.SlipButton;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * 在这里处理每一个Node，清理无效节点，设置View
 */
public final class Node {
    private final String methodName;
    private final Class paramType;
    private final String key;
    /**
     * Weak, so a node kept in the registry does not keep a view alive.
     */
    private WeakReference viewRef;
    private int resourceId;

    /**
     * Shared list supplied by the creator; this node only appends itself to it and never clears
     * it.
     */
    private LinkedList pendingNodes;

    public Node(View view, String methodName, int resId, Class paramType, LinkedList<Node> invalidNode) {
        this.viewRef = new WeakReference(view);
        this.methodName = methodName;
        this.resourceId = resId;
        this.paramType = paramType;
        this.pendingNodes = invalidNode;
        // int + String concatenation, e.g. hashCode 12345 and "setText" give "12345setText", the
        // same form ThemeManager uses as its map key.
        this.key = String.valueOf(view.hashCode() + methodName);
    }


    private String getMethodName() {
        return methodName;
    }

    private void applyTheme() {
        String methodName = this.methodName;
        try {
            // These three SlipButton setters are called reflectively with paramType and always
            // receive a drawable.
            if (methodName.equals("setBackgroundBitmap") || methodName.equals("setOnbackgroundBitmap")
                    || methodName.equals("setSlipBtnBitmap")) {
                SlipButton slip = (SlipButton) ((View) viewRef.get());
                Method method = slip.getClass().getMethod(methodName, paramType);
                method.invoke(slip, ThemeManager.getInstance().getResources().getDrawable2(resourceId));
            } else if (methodName.equals("setCompoundDrawables")) {
                TextView textView = (TextView) viewRef.get();

                Drawable d = ThemeManager.getInstance().getResources().getDrawable2(resourceId);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());/// 这一步必须要做,否则不会显示.
                textView.setCompoundDrawables(d, null, null, null);
            } else if (methodName.equals("setText")) {
                TextView textView = (TextView) viewRef.get();
                // The lookup uses CharSequence whatever paramType says, matching
                // TextView.setText(CharSequence).
                Method method = textView.getClass().getMethod(methodName, CharSequence.class);
                method.invoke(textView, ThemeManager.getInstance().getResources().getString3(resourceId));
            } else {
                Method method = viewRef.get().getClass().getMethod(methodName, paramType);
                // Other setters are chosen by the simple name of paramType: Drawable gets a
                // drawable, String gets a string, and anything else gets the int from getColor2,
                // so a color setter needs int.class to be found.
                if (paramType.getSimpleName().equals("Drawable")) {
                    method.invoke(viewRef.get(), ThemeManager.getInstance().getResources().getDrawable2(resourceId));
                } else if (paramType.getSimpleName().equals("String")) {
                    method.invoke(viewRef.get(), ThemeManager.getInstance().getResources().getString3(resourceId));
                } else
                    method.invoke(viewRef.get(), ThemeManager.getInstance().getResources().getColor2(resourceId));
            }

        } catch (NoSuchMethodException e) {
            // Reflection failures are caught and dropped, so a wrong name or type leaves the view
            // unchanged with no error raised.
            String methodNotFoundMess = " " + e;

        } catch (IllegalArgumentException e) {
            String illegalArgument = " " + e;

        } catch (IllegalAccessException e) {
            String illegalAccess = " " + e;

        } catch (InvocationTargetException e) {
            String invocationTarget = " " + e;
        }
    }

    /**
     * Lets an existing node be reused for a new resource on the same view and setter.
     */
    public final void setResourceId(int resId) {

        this.resourceId = resId;
    }

    /**
     * Returns false only when the view has been collected; it returns true even if the reflective
     * call failed.
     */
    public final boolean apply() {
        if ((View) viewRef.get() == null && (View) viewRef.get() == null) {
            // Queued rather than removed here, so the owner can iterate its map while applying
            // nodes and remove them afterwards.
            pendingNodes.add(this);
            return false;
        } else {
            String methodName = this.methodName;
            try {
                if (methodName.equals("setBackgroundBitmap") || methodName.equals("setOnbackgroundBitmap")
                        || methodName.equals("setSlipBtnBitmap")) {
                    SlipButton slip = (SlipButton) viewRef.get();
                    Method method = slip.getClass().getMethod(methodName, paramType);
                    method.invoke(slip, ThemeManager.getInstance().getResources().getDrawable2(resourceId));
                } else if (methodName.equals("setCompoundDrawables")) {
                    TextView textView = (TextView) viewRef.get();

                    Drawable d = ThemeManager.getInstance().getResources().getDrawable2(resourceId);
                    // setCompoundDrawables draws with the drawable's own bounds, which are empty
                    // until set, so the intrinsic size is used.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());/// 这一步必须要做,否则不会显示.
                    textView.setCompoundDrawables(d, null, null, null);
                } else if (methodName.equals("setText")) {
                    TextView textView = (TextView) viewRef.get();
                    Method method = textView.getClass().getMethod(methodName, CharSequence.class);
                    method.invoke(textView, ThemeManager.getInstance().getResources().getString3(resourceId));
                } else {
                    Method method = viewRef.get().getClass().getMethod(methodName, paramType);
                    if (paramType.getSimpleName().equals("Drawable")) {
                        method.invoke(viewRef.get(), ThemeManager.getInstance().getResources().getDrawable2(resourceId));
                    } else if (paramType.getSimpleName().equals("String")) {
                        method.invoke(viewRef.get(), ThemeManager.getInstance().getResources().getString3(resourceId));
                    } else
                        method.invoke(viewRef.get(), ThemeManager.getInstance().getResources().getColor2(resourceId));
                }

            } catch (NoSuchMethodException e) {
                String methodNotFoundMess = " " + e;

            } catch (IllegalArgumentException e) {
                String illegalArgument = " " + e;
            } catch (IllegalAccessException e) {
                String illegalAccess = " " + e;
            } catch (InvocationTargetException e) {
                String invocationTarget = " " + e;
            }

            return true;
        }
    }

    public final String getKey() {
        return key;
    }
}
