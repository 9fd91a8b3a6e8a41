/*
 * Builds an alert-style dialog entirely in code: a vertical white panel holding a title, a
 * message, optional body views and a button bar, where each part stays hidden until it is given
 * content. Body views (input field, check box, list) are created on first use and inserted above
 * the button bar, so they appear in the order of their first setter call. The button bar is
 * rebuilt on every button setter call, and every button click or list tap ends by dismissing the
 * dialog. Builder stores the parts, and create() turns any DialogInterface listeners into view
 * listeners before applying everything to a new dialog in a fixed order; Binder gives button
 * listeners the check box state and input text.
 */
package com.meltavex.concept.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's styled alert dialog: a title, a message or a list of items, an optional input field
 * and check box, and up to two buttons (positive on the left, negative on the right). A button
 * click runs its listener, then closes the dialog.
 */
public class RenrenConceptDialog extends Dialog {

    /** What a BinderOnClickListener gets: the dialog's state when the button was pressed. */
    public static class Binder {
        /**
         * The live dialog, so each getter reads the views' state when it is called, not as it was
         * when the Binder was made.
         */
        private final RenrenConceptDialog dialog;

        Binder(RenrenConceptDialog dialog) {
            this.dialog = dialog;
        }

        public boolean isChecked() {
            // False when no check box was ever added, since checkBox stays null until
            // setCheckBoxText runs.
            return dialog.checkBox != null && dialog.checkBox.isChecked();
        }

        public String getInputText() {
            return dialog.getInputText();
        }

        public RenrenConceptDialog getDialog() {
            return dialog;
        }
    }

    public interface BinderOnClickListener {
        void onClick(Binder binder);
    }

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonBar;
    /**
     * Each button setter replaces these with new Button objects; layoutButtons puts whichever are
     * non-null into buttonBar.
     */
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Input, check box and list are each created once, on first use, and reused by later setter
     * calls.
     */
    private EditText inputView;
    private CheckBox checkBox;
    private ListView listView;
    /**
     * Mirrors the last value passed to setBackCancelable so isBackCancelable can report it; it is
     * true until then.
     */
    private boolean backCancelable = true;

    public RenrenConceptDialog(Context context) {
        super(context);
        // The platform title bar is turned off, and the title is drawn by titleView instead, which
        // is why setTitle is overridden below; this request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        // Title, message and button bar are the only starting children, in that order, and each
        // starts GONE so an unused part takes no space.
        root.addView(titleView, matchWrap());

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWrap());

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setVisibility(View.GONE);
        root.addView(buttonBar, matchWrap());

        // The panel is 300 dp wide (900 px at density 3.0) and as tall as its content.
        setContentView(root, new ViewGroup.LayoutParams(dp(300),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int v) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast: at density 1.3, 16 dp
        // gives 20.8 + 0.5 = 21.3, so 21 px.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Views go above the button bar. */
    private void addBody(View v) {
        // Inserting at the bar's current index pushes the bar down: with children [title, message,
        // bar] a new view goes to index 2 and the bar moves to 3, so body views keep the order in
        // which they were first added.
        root.addView(v, root.indexOfChild(buttonBar), matchWrap());
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // Null and empty both hide the title, so a dialog without one loses that space entirely.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes the framework's setTitle into the custom title view; a null title hides it.
        setTitleText(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getContext().getString(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // Same hide-on-empty rule as the title.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    /** Shows an input field with the given text, hint and left icon (0 for none). */
    public void setInputField(String text, String hint, int iconRes) {
        // Only one input field ever exists; a later call changes its text and hint in place
        // instead of adding another.
        if (inputView == null) {
            inputView = new EditText(getContext());
            addBody(inputView);
        }
        inputView.setText(text);
        inputView.setHint(hint);
        // An icon of 0 leaves the compound drawables untouched, so an icon set by an earlier call
        // stays.
        if (iconRes != 0) {
            inputView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    public EditText getInputView() {
        return inputView;
    }

    /** The input field's text, or "" without one. */
    public String getInputText() {
        // Never null, so callers such as Binder can use the result without a check.
        return inputView == null ? "" : inputView.getText().toString();
    }

    public void setCheckBoxText(String text) {
        // Created once and unchecked, so Binder.isChecked is false until the user ticks it; later
        // calls only change the label.
        if (checkBox == null) {
            checkBox = new CheckBox(getContext());
            checkBox.setTextColor(Color.DKGRAY);
            addBody(checkBox);
        }
        checkBox.setText(text);
    }

    public void setItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
        setItems(items, listener, null);
    }

    /**
     * Shows the items as a list; a tap runs the listener and closes the dialog. Items whose index
     * is in highlighted are drawn in the accent colour.
     */
    public void setItems(CharSequence[] items, final AdapterView.OnItemClickListener listener,
            int[] highlighted) {
        // One ListView is reused; a later call swaps its adapter and click listener.
        if (listView == null) {
            listView = new ListView(getContext());
            addBody(listView);
        }
        // Copies the highlighted indexes into a set for a quick check per row; duplicates
        // collapse, and out-of-range indexes never match a position. A null array means nothing is
        // highlighted.
        final Set<Integer> marked = new HashSet<Integer>();
        if (highlighted != null) {
            for (int i : highlighted) {
                marked.add(i);
            }
        }
        // Arrays.asList needs a non-null array; Builder.create calls this only when items is set.
        listView.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_1, Arrays.asList(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The colour is set on every getView call, recycled rows included, so a reused row
                // never keeps the colour of its previous position. With highlighted {1}, row 1
                // gets the accent colour and rows 0 and 2 are black.
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(marked.contains(position) ? Color.rgb(0x00, 0x5f, 0xb3)
                        : Color.BLACK);
                return v;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal is requested before the caller's listener runs; with a null listener a
                // tap just closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    private Button makeButton(CharSequence text, final View.OnClickListener listener,
            final BinderOnClickListener binderListener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The public setters give at most one of the two listeners, but both are handled:
                // the plain listener runs first, then the binder one.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (binderListener != null) {
                    // A new Binder on each click, so it reads the check box and input text as they
                    // are at this moment.
                    binderListener.onClick(new Binder(RenrenConceptDialog.this));
                }
                // Dismiss comes last, so both listeners run before the dialog is closed.
                dismiss();
            }
        });
        return button;
    }

    private void layoutButtons() {
        // Rebuilds the bar from scratch on each call, so a replaced button's old instance is
        // dropped and the order is always positive, then negative.
        buttonBar.removeAllViews();
        // Width 0 with weight 1 splits the bar evenly: two buttons get half each, and a single
        // button takes the whole width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (positiveButton != null) {
            buttonBar.addView(positiveButton, lp);
        }
        if (negativeButton != null) {
            // The negative button gets its own copy of the params, so the two views do not share
            // one LayoutParams object.
            buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(lp));
        }
        // With no buttons the bar stays GONE and adds no height.
        buttonBar.setVisibility(buttonBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        buttonBar.setGravity(Gravity.CENTER);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        // Replaces any earlier positive button together with its listener.
        positiveButton = makeButton(text, listener, null);
        layoutButtons();
    }

    public void setPositiveButton(CharSequence text, BinderOnClickListener listener) {
        positiveButton = makeButton(text, null, listener);
        layoutButtons();
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton = makeButton(text, listener, null);
        layoutButtons();
    }

    public void setNegativeButton(CharSequence text, BinderOnClickListener listener) {
        negativeButton = makeButton(text, null, listener);
        layoutButtons();
    }

    /** The cancel button is the negative one. */
    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setCancelButton(CharSequence text, BinderOnClickListener listener) {
        setNegativeButton(text, listener);
    }

    /** Whether BACK closes the dialog. */
    public void setBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
        // Dialog.setCancelable decides whether BACK cancels; the value is also kept locally for
        // isBackCancelable.
        super.setCancelable(cancelable);
    }

    /** Whether a tap outside closes the dialog. */
    public void setOutsideCancelable(boolean cancelable) {
        // Separate from setBackCancelable; only the framework's touch-outside setting changes.
        setCanceledOnTouchOutside(cancelable);
    }

    public boolean isBackCancelable() {
        return backCancelable;
    }

    /** Collects the parts of a dialog; create() builds it. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * For each button, the text decides whether the button exists at all. The three listener
         * fields are alternatives, and create() uses the binder listener if it is set, otherwise
         * the view listener.
         */
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private BinderOnClickListener positiveBinderListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;
        private BinderOnClickListener negativeBinderListener;
        private CharSequence[] items;
        private AdapterView.OnItemClickListener itemListener;
        private int[] highlightedItems;
        private String checkBoxText;
        /**
         * Passed to setBackCancelable in create(); it is true by default.
         */
        private boolean cancelable = true;
        /**
         * create() turns these into positiveListener and negativeListener wrappers, so they take
         * effect only when no binder listener is set.
         */
        private DialogInterface.OnClickListener positiveDialogListener;
        private DialogInterface.OnClickListener negativeDialogListener;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessageResource(int messageId) {
            // Same as setMessage(int).
            return setMessage(messageId);
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            // Clearing the other two kinds makes this call win over any binder or dialog listener
            // set earlier.
            positiveBinderListener = null;
            positiveDialogListener = null;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, BinderOnClickListener listener) {
            positiveText = text;
            // This variant leaves positiveDialogListener as it was, but create() checks the binder
            // listener first. Setting a dialog listener and then a binder listener means the
            // binder one runs on click.
            positiveListener = null;
            positiveBinderListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            negativeBinderListener = null;
            negativeDialogListener = null;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, BinderOnClickListener listener) {
            negativeText = text;
            negativeListener = null;
            negativeBinderListener = listener;
            return this;
        }

        /** The cancel button of a list dialog; without text it reads as the platform's "Cancel". */
        public Builder setCancelButton(CharSequence text, BinderOnClickListener listener) {
            // A null text falls back to the platform's cancel string, so this always yields a
            // button; non-null text is used as given.
            return setNegativeButton(text != null ? text : context.getString(android.R.string.cancel), listener);
        }

        /** A button whose listener gets the dialog and BUTTON_POSITIVE, as AlertDialog's do. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = null;
            positiveBinderListener = null;
            // Both other kinds are cleared, so create() wraps this listener for the button.
            positiveDialogListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = null;
            negativeBinderListener = null;
            negativeDialogListener = listener;
            return this;
        }

        /** A dialog with just one button. */
        public Builder setSingleButton(CharSequence text, View.OnClickListener listener) {
            // Clears any earlier negative text, so create() adds no negative button even if one
            // was set before; any negative listener already stored is never attached.
            negativeText = null;
            return setPositiveButton(text, listener);
        }

        public Builder setSingleButton(int textId, View.OnClickListener listener) {
            return setSingleButton(context.getString(textId), listener);
        }

        public Builder setItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
            return setItems(items, listener, null);
        }

        public Builder setItems(CharSequence[] items, AdapterView.OnItemClickListener listener,
                int[] highlighted) {
            // Stored as given; create() adds a list only when items is non-null.
            this.items = items;
            this.itemListener = listener;
            this.highlightedItems = highlighted;
            return this;
        }

        public Builder setCheckBoxText(String text) {
            checkBoxText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public RenrenConceptDialog create() {
            // Each create() call builds a new dialog from the builder's current fields.
            final RenrenConceptDialog dialog = new RenrenConceptDialog(context);
            if (positiveDialogListener != null) {
                final DialogInterface.OnClickListener l = positiveDialogListener;
                // The wrapper passes this dialog and BUTTON_POSITIVE to the listener and replaces
                // positiveListener in the builder itself. Because this happens before the buttons
                // are added, the button below uses it.
                positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                };
            }
            if (negativeDialogListener != null) {
                final DialogInterface.OnClickListener l = negativeDialogListener;
                negativeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                };
            }
            // Title and message have fixed slots, but body views go in call order: the list is
            // added before the check box, so a dialog with both shows the list first.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (items != null) {
                dialog.setItems(items, itemListener, highlightedItems);
            }
            if (checkBoxText != null) {
                dialog.setCheckBoxText(checkBoxText);
            }
            // A null text means no positive button, whatever listener was stored.
            if (positiveText != null) {
                if (positiveBinderListener != null) {
                    dialog.setPositiveButton(positiveText, positiveBinderListener);
                } else {
                    dialog.setPositiveButton(positiveText, positiveListener);
                }
            }
            if (negativeText != null) {
                if (negativeBinderListener != null) {
                    dialog.setNegativeButton(negativeText, negativeBinderListener);
                } else {
                    dialog.setNegativeButton(negativeText, negativeListener);
                }
            }
            // Always applied, so a builder left at its default still sets cancelable to true
            // explicitly.
            dialog.setBackCancelable(cancelable);
            if (cancelListener != null) {
                // Fires when the dialog is cancelled, for example by BACK, not when a button or
                // list tap calls dismiss.
                dialog.setOnCancelListener(cancelListener);
            }
            return dialog;
        }

        public RenrenConceptDialog show() {
            RenrenConceptDialog dialog = create();
            // Returns the shown dialog so the caller can dismiss it or query it later.
            dialog.show();
            return dialog;
        }
    }
}
