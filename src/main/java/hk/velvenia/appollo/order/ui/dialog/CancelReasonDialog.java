/*
 * Bottom-sheet dialog where the user ticks one or more cancellation reasons, can type a free-text
 * reason, and hands the result to a listener. getLayoutId reads the order type from the arguments
 * and picks either the five-row unpaid layout or the six-row layout. initView then fills only the
 * matching icon list, so exactly one of reasonIcons and unpaidReasonIcons is non-null afterwards.
 * Each row click toggles its icon, and updateSelectedReasons rebuilds the reason codes from the
 * icon states. The last row in each layout reveals the text field, and submit checks that text
 * before calling the listener and dismissing.
 */
package hk.velvenia.appollo.order.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.widget.emoji.EmojiFilter;

import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.enums.OrderStatus;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonDialog extends BaseDialogFragment
        implements TextWatcher, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
    private TextInputLayout reasonInputLayout;
    private TextInputEditText reasonEditText;
    private ScrollView scrollView;
    private TextView doneButton;
    private OnUploadReasonListener uploadListener;
    /**
     * Reason codes handed to the listener. updateSelectedReasons rebuilds it from scratch on every
     * click, so it never holds duplicates.
     */
    private List<Integer> selectedReasons = new ArrayList<>();
    /**
     * True until the first ACTION_DOWN on the text field after show, so that touch scrolls to the
     * bottom even though the field is not focused yet.
     */
    private boolean firstTouch = true;
    /**
     * Set only by initView for the default layout; stays null for unpaid orders.
     */
    @Nullable private ArrayList<ImageView> reasonIcons;
    /**
     * Set only by initView for the unpaid layout; stays null otherwise.
     */
    @Nullable private ArrayList<ImageView> unpaidReasonIcons;
    /**
     * Stays 0 when the arguments have no order_type key; it is compared with the UNPAID status
     * code to choose the layout and the rows.
     */
    private int orderType;

    public CancelReasonDialog() {
        setWindowAnimationsStyle(R.style.AnimBottom);
        setCanceledOnTouchOutside(true);
    }

    public static CancelReasonDialog newInstance(Bundle bundle) {
        CancelReasonDialog CancelReasonDialog = new CancelReasonDialog();
        CancelReasonDialog.setArguments(bundle);
        return CancelReasonDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Pins the dialog to the bottom, widens its window params to full width and keeps the
        // keyboard hidden when it opens.
        setGravity(Gravity.BOTTOM);
        Dialog dialog = getDialog();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    protected int getLayoutId() {
        // Also stores orderType, and initView branches on it to decide which rows to bind, so
        // initView depends on this having run first.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("order_type")) {
            orderType = arguments.getInt("order_type");
        }
        return orderType == OrderStatus.UNPAID.getStatusCode()
                ? R.layout.dialog_unpaid_cancel_reason
                : R.layout.dialog_cancel_reason;
    }

    @Override
    protected void initView(View view) {
        reasonInputLayout = view.findViewById(R.id.text_input_layout);
        reasonEditText = view.findViewById(R.id.et_cancel_reason);
        scrollView = view.findViewById(R.id.scroll_view_cancel_reason);
        doneButton = view.findViewById(R.id.tv_done);
        // Each row container and its icon both get this as their click listener; onClick maps both
        // ids to the row's icon.
        if (orderType == OrderStatus.UNPAID.getStatusCode()) {
            unpaidReasonIcons = new ArrayList<>();
            unpaidReasonIcons.add((ImageView) view.findViewById(R.id.iv_unpaid_reason1));
            unpaidReasonIcons.add((ImageView) view.findViewById(R.id.iv_unpaid_reason2));
            unpaidReasonIcons.add((ImageView) view.findViewById(R.id.iv_unpaid_reason3));
            unpaidReasonIcons.add((ImageView) view.findViewById(R.id.iv_unpaid_reason4));
            unpaidReasonIcons.add((ImageView) view.findViewById(R.id.iv_unpaid_reason5));

            view.findViewById(R.id.ll_unpaid_reason1).setOnClickListener(this);
            view.findViewById(R.id.ll_unpaid_reason2).setOnClickListener(this);
            view.findViewById(R.id.ll_unpaid_reason3).setOnClickListener(this);
            view.findViewById(R.id.ll_unpaid_reason4).setOnClickListener(this);
            view.findViewById(R.id.ll_unpaid_reason5).setOnClickListener(this);
            for (ImageView iconView : unpaidReasonIcons) {
                iconView.setOnClickListener(this);
            }
        } else {
            reasonIcons = new ArrayList<>();
            reasonIcons.add((ImageView) view.findViewById(R.id.iv_reason1));
            reasonIcons.add((ImageView) view.findViewById(R.id.iv_reason2));
            reasonIcons.add((ImageView) view.findViewById(R.id.iv_reason3));
            reasonIcons.add((ImageView) view.findViewById(R.id.iv_reason4));
            reasonIcons.add((ImageView) view.findViewById(R.id.iv_reason5));
            reasonIcons.add((ImageView) view.findViewById(R.id.iv_reason6));

            view.findViewById(R.id.ll_reason1).setOnClickListener(this);
            view.findViewById(R.id.ll_reason2).setOnClickListener(this);
            view.findViewById(R.id.ll_reason3).setOnClickListener(this);
            view.findViewById(R.id.ll_reason4).setOnClickListener(this);
            view.findViewById(R.id.ll_reason5).setOnClickListener(this);
            view.findViewById(R.id.ll_reason6).setOnClickListener(this);
            for (ImageView iconView : reasonIcons) {
                iconView.setOnClickListener(this);
            }
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        doneButton.setOnClickListener(this);
        reasonEditText.setOnTouchListener(this);
        reasonEditText.setOnEditorActionListener(this);

        // The free-text field starts hidden and done starts disabled; onClick is what changes
        // both.
        reasonInputLayout.setVisibility(View.GONE);
        doneButton.setEnabled(false);

        reasonEditText.addTextChangedListener(this);
        // setFilters replaces any filters the layout set with the emoji filter alone; the
        // 300-character limit is enforced in onTextChanged instead.
        reasonEditText.setFilters(new InputFilter[] {new EmojiFilter()});
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Stays null for cancel, done or any id not listed, so only row ids toggle an icon.
        ImageView iconView = null;
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_done) {
            submit();
        } else {
            // The null and size checks turn ids from the other layout into a no-op, because that
            // layout's list is null.
            if (id == R.id.ll_reason1 || id == R.id.iv_reason1) {
                if (reasonIcons != null && reasonIcons.size() > 0) {
                    iconView = reasonIcons.get(0);
                }
            } else if (id == R.id.ll_reason2 || id == R.id.iv_reason2) {
                if (reasonIcons != null && reasonIcons.size() > 1) {
                    iconView = reasonIcons.get(1);
                }
            } else if (id == R.id.ll_reason3 || id == R.id.iv_reason3) {
                if (reasonIcons != null && reasonIcons.size() > 2) {
                    iconView = reasonIcons.get(2);
                }
            } else if (id == R.id.ll_reason4 || id == R.id.iv_reason4) {
                if (reasonIcons != null && reasonIcons.size() > 3) {
                    iconView = reasonIcons.get(3);
                }
            } else if (id == R.id.ll_reason5 || id == R.id.iv_reason5) {
                if (reasonIcons != null && reasonIcons.size() > 4) {
                    iconView = reasonIcons.get(4);
                }
            } else if (id == R.id.ll_reason6 || id == R.id.iv_reason6) {
                if (reasonIcons != null && reasonIcons.size() > 5) {
                    iconView = reasonIcons.get(5);
                }
            } else if (id == R.id.ll_unpaid_reason1 || id == R.id.iv_unpaid_reason1) {
                if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 0) {
                    iconView = unpaidReasonIcons.get(0);
                }
            } else if (id == R.id.ll_unpaid_reason2 || id == R.id.iv_unpaid_reason2) {
                if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 1) {
                    iconView = unpaidReasonIcons.get(1);
                }
            } else if (id == R.id.ll_unpaid_reason3 || id == R.id.iv_unpaid_reason3) {
                if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 2) {
                    iconView = unpaidReasonIcons.get(2);
                }
            } else if (id == R.id.ll_unpaid_reason4 || id == R.id.iv_unpaid_reason4) {
                if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 3) {
                    iconView = unpaidReasonIcons.get(3);
                }
            } else if (id == R.id.ll_unpaid_reason5 || id == R.id.iv_unpaid_reason5) {
                if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 4) {
                    iconView = unpaidReasonIcons.get(4);
                }
            }
        }
        if (iconView != null) {
            // Toggles rather than sets, so tapping the same row twice deselects it.
            iconView.setSelected(!iconView.isSelected());
        }
        // Runs on every click, cancel and done included, and re-reads all icon states.
        updateSelectedReasons();

        // The last row of each layout is the free-text option: selecting it shows the input, and
        // deselecting hides it and the keyboard while keeping any typed text.
        if (id == R.id.ll_reason6 || id == R.id.iv_reason6 || id == R.id.ll_unpaid_reason5 || id == R.id.iv_unpaid_reason5) {
            if (iconView != null) {
                final boolean isSelected = iconView.isSelected();
                reasonInputLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                if (!isSelected) AppUtils.hideSoftInput(reasonEditText);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's done action submits the same way as the done button; returning true
        // consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Trims before counting, so leading and trailing spaces don't count: 301 letters shows the
        // error, but 300 letters with surrounding spaces does not.
        final String reason = charSequence.toString().trim();
        if (reason.length() > 300) {
            reasonInputLayout.setErrorEnabled(true);
            reasonInputLayout.setError(getString(R.string.review_out_of_limit));
        } else {
            // submit checks isErrorEnabled, so clearing the flag here is what lets submit go ahead
            // after an empty-text error once the user types.
            reasonInputLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    // 更新选中的原因
    private void updateSelectedReasons() {
        // Cleared first so each call reflects only the current icon states.
        selectedReasons.clear();

        // Unpaid rows map one-to-one: row n gives code n, so rows 2 and 5 selected give [2, 5].
        if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 0) {
            if (unpaidReasonIcons.get(0).isSelected()) {
                selectedReasons.add(1);
            }

            if (unpaidReasonIcons.get(1).isSelected()) {
                selectedReasons.add(2);
            }

            if (unpaidReasonIcons.get(2).isSelected()) {
                selectedReasons.add(3);
            }

            if (unpaidReasonIcons.get(3).isSelected()) {
                selectedReasons.add(4);
            }

            if (unpaidReasonIcons.get(4).isSelected()) {
                selectedReasons.add(5);
            }
        } else if (reasonIcons != null && reasonIcons.size() > 0) {
            if (reasonIcons.get(0).isSelected()) {
                selectedReasons.add(1);
            }

            if (reasonIcons.get(1).isSelected()) {
                selectedReasons.add(2);
            }

            if (reasonIcons.get(2).isSelected()) {
                selectedReasons.add(3);
            }

            if (reasonIcons.get(3).isSelected()) {
                selectedReasons.add(6);
            }

            if (reasonIcons.get(4).isSelected()) {
                selectedReasons.add(4);
            }

            if (reasonIcons.get(5).isSelected()) {
                selectedReasons.add(5);
            }
        }

        // Done is enabled only while at least one code is present.
        doneButton.setEnabled(selectedReasons.size() > 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On press, if the field already has focus or this is the first touch since show, it
        // scrolls the ScrollView to the bottom 300 ms later so the field stays visible above the
        // keyboard. It also stops the parent from intercepting the gesture until the finger is
        // lifted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (view.isFocused() || firstTouch) {
                    firstTouch = false;
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    scrollView.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 300);
                }
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                view.performClick();
                break;
        }
        // Returning false lets the EditText handle the touch itself, so focus and cursor placement
        // still work.
        return false;
    }

    @Override
    public void show(AppCompatActivity context, String tag) {
        // Resets per-showing state, so a reused instance starts with an empty reason list and
        // scrolls again on its first touch.
        selectedReasons.clear();
        firstTouch = true;
        super.show(context, tag);
    }

    private void submit() {
        // Stays null unless the free-text option is selected, so the listener gets null rather
        // than an empty string in that case.
        String otherReason = null;

        ImageView iconView = null;
        // Takes the last icon of whichever list initView built: index 5 in the default list, index
        // 4 in the unpaid list.
        if (reasonIcons != null && reasonIcons.size() > 0) {
            iconView = reasonIcons.get(5);
        } else if (unpaidReasonIcons != null && unpaidReasonIcons.size() > 4) {
            iconView = unpaidReasonIcons.get(4);
        }
        if (iconView != null && iconView.isSelected()) {
            otherReason = reasonEditText.getText().toString().trim();
            if (TextUtils.isEmpty(otherReason)) {
                reasonInputLayout.setErrorEnabled(true);
                reasonInputLayout.setError(getString(R.string.cancel_reason_input_hint));
            }
            // Returns without dismissing while the empty-text error or the over-300 error from
            // onTextChanged is set, leaving the dialog open for correction.
            if (reasonInputLayout.isErrorEnabled()) return;
        }

        if (uploadListener != null) {
            uploadListener.onReasonUploaded(selectedReasons, otherReason);
        }
        AppUtils.hideSoftInput(reasonEditText);
        // Clears the text only after the listener has read it; setText also fires onTextChanged,
        // which clears any error because the length is now 0.
        reasonEditText.setText("");
        dismiss();
    }

    public void setUploadReasonListener(OnUploadReasonListener listener) {
        uploadListener = listener;
    }

    /**
     * Gets the codes built by updateSelectedReasons and the trimmed free text, or null when the
     * free-text option is not selected.
     */
    public interface OnUploadReasonListener {
        void onReasonUploaded(List<Integer> reasons, String otherReason);
    }
}
