/*
 * Unlike the library's MaterialDialog, which is itself a Dialog, this stub keeps a framework
 * AlertDialog in a private field, so callers get no Dialog methods such as dismiss from it.
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A small stand-in for the XUI library's MaterialDialog, written for this app. It is built on a
 * framework AlertDialog: a title, then either an input box or a single / multi choice list, and
 * the positive and negative buttons. The positive button confirms: it hands the input, the
 * checked row or the checked rows to the callbacks and closes the dialog.
 */
public class MaterialDialog {

    private final Builder mBuilder;
    private final AlertDialog mDialog;
    private EditText mInputEditText;

    private MaterialDialog(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                .setTitle(builder.mTitle)
                .setCancelable(builder.mCancelable);
        if (builder.mInputCallback != null) {
            mInputEditText = new EditText(context);
            mInputEditText.setInputType(builder.mInputType);
            mInputEditText.setHint(builder.mInputHint);
            mInputEditText.setText(builder.mInputPrefill);
            FrameLayout frame = new FrameLayout(context);
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding / 2, padding, 0);
            frame.addView(mInputEditText);
            alert.setView(frame);
        } else if (builder.mSingleChoiceCallback != null) {
            alert.setSingleChoiceItems(builder.mItems, builder.mSelectedIndex, null);
        } else if (builder.mMultiChoiceCallback != null) {
            boolean[] checked = new boolean[builder.mItems.length];
            for (Integer index : builder.mSelectedIndices) {
                if (index != null && index >= 0 && index < checked.length) {
                    checked[index] = true;
                }
            }
            // The listener lets the framework keep its checked array in step with the list.
            alert.setMultiChoiceItems(builder.mItems, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });
        } else if (builder.mItems != null) {
            // A plain list gets no click listener here, so tapping a row neither reports it nor
            // closes the dialog; the library's dialog closes on such a tap by default.
            alert.setItems(builder.mItems, null);
        }
        if (builder.mPositiveText != null) {
            alert.setPositiveButton(builder.mPositiveText, null);
        }
        if (builder.mNegativeText != null) {
            alert.setNegativeButton(builder.mNegativeText, null);
        }
        mDialog = alert.create();
    }

    /**
     * The input box of an input dialog, or null.
     */
    public EditText getInputEditText() {
        return mInputEditText;
    }

    private void show() {
        mDialog.show();
        if (mBuilder.mMultiChoiceCallback != null) {
            // The framework checks preselected rows only as they are laid out; check them now.
            for (Integer index : mBuilder.mSelectedIndices) {
                if (index != null && index >= 0 && index < mBuilder.mItems.length) {
                    mDialog.getListView().setItemChecked(index, true);
                }
            }
        }
        Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive == null) {
            return;
        }
        // Replacing the framework's listener keeps the dialog open when the input is refused.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositive();
            }
        });
        if (mInputEditText != null) {
            mInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updatePositiveButton();
                }
            });
            updatePositiveButton();
        }
    }

    /**
     * Whether the input length is allowed: not empty unless allowed, and within the range.
     */
    private boolean isInputValid() {
        int length = mInputEditText.getText().length();
        if (length == 0 && !mBuilder.mAllowEmptyInput) {
            return false;
        }
        if (mBuilder.mInputMinLength > 0 && length < mBuilder.mInputMinLength) {
            return false;
        }
        return mBuilder.mInputMaxLength <= 0 || length <= mBuilder.mInputMaxLength;
    }

    private void updatePositiveButton() {
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());
    }

    private void onPositive() {
        if (mInputEditText != null) {
            if (!isInputValid()) {
                return;
            }
            mBuilder.mInputCallback.onInput(this, mInputEditText.getText());
        } else if (mBuilder.mSingleChoiceCallback != null) {
            ListView listView = mDialog.getListView();
            int which = listView.getCheckedItemPosition();
            // When no row is checked, this stub skips the callback. The library calls the single
            // choice callback anyway, with the index -1 and null text, and passes the positive
            // button as the view rather than the row.
            if (which >= 0 && which < mBuilder.mItems.length) {
                View itemView = listView.getChildAt(which - listView.getFirstVisiblePosition());
                mBuilder.mSingleChoiceCallback.onSelection(this, itemView, which, mBuilder.mItems[which]);
            }
        } else if (mBuilder.mMultiChoiceCallback != null) {
            SparseBooleanArray checked = mDialog.getListView().getCheckedItemPositions();
            List<Integer> indices = new ArrayList<>();
            List<CharSequence> texts = new ArrayList<>();
            for (int i = 0; i < mBuilder.mItems.length; i++) {
                if (checked != null && checked.get(i)) {
                    indices.add(i);
                    texts.add(mBuilder.mItems[i]);
                }
            }
            mBuilder.mMultiChoiceCallback.onSelection(this, indices.toArray(new Integer[0]),
                    texts.toArray(new CharSequence[0]));
        }
        // The library calls the onPositive callback before it hands over the input or the checked
        // rows; this stub calls it after them.
        if (mBuilder.mOnPositiveCallback != null) {
            mBuilder.mOnPositiveCallback.onClick(this, DialogAction.POSITIVE);
        }
        mDialog.dismiss();
    }

    /**
     * Collects the dialog's settings; show() builds and shows it.
     */
    public static class Builder {

        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence[] mItems;
        private int mSelectedIndex = -1;
        private Integer[] mSelectedIndices = new Integer[0];
        private ListCallbackSingleChoice mSingleChoiceCallback;
        private ListCallbackMultiChoice mMultiChoiceCallback;
        private int mInputType = InputType.TYPE_CLASS_TEXT;
        private CharSequence mInputHint;
        private CharSequence mInputPrefill;
        private boolean mAllowEmptyInput = true;
        private InputCallback mInputCallback;
        private int mInputMinLength;
        private int mInputMaxLength;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private SingleButtonCallback mOnPositiveCallback;
        private boolean mCancelable = true;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        public Builder title(@NonNull CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder items(@ArrayRes int itemsRes) {
            mItems = mContext.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder items(@NonNull Collection<?> collection) {
            mItems = new CharSequence[collection.size()];
            int i = 0;
            for (Object item : collection) {
                mItems[i++] = String.valueOf(item);
            }
            return this;
        }

        /**
         * One row can be checked; -1 checks none at first. The positive button reports it.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, @NonNull ListCallbackSingleChoice callback) {
            mSelectedIndex = selectedIndex;
            mSingleChoiceCallback = callback;
            return this;
        }

        /**
         * Rows can be checked; entries of -1 check nothing. The positive button reports them.
         */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, @NonNull ListCallbackMultiChoice callback) {
            mSelectedIndices = selectedIndices == null ? new Integer[0] : selectedIndices;
            mMultiChoiceCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            mInputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput,
                             @NonNull InputCallback callback) {
            mInputHint = hint;
            mInputPrefill = prefill;
            mAllowEmptyInput = allowEmptyInput;
            mInputCallback = callback;
            return this;
        }

        /**
         * The positive button stays disabled while the input length is outside min..max.
         */
        public Builder inputRange(int minLength, int maxLength) {
            // The library also shows a length counter by the input and tints it when the length is
            // out of range; this stub only enables or disables the positive button.
            mInputMinLength = minLength;
            mInputMaxLength = maxLength;
            return this;
        }

        public Builder positiveText(@NonNull CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(@NonNull CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            mOnPositiveCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        /**
         * Called from the positive button with the checked row.
         */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        /**
         * Called from the positive button with the checked rows, in order.
         */
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }
}
