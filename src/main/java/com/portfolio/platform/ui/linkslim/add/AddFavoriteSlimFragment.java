/*
 * Lets the user type a name for a new favorite and save it through a MappingSetEditPresenter,
 * which is started in onResume and stopped in onPause. Typing drives the save button: it stays
 * disabled and dimmed until the field holds any text, and a tap saves the trimmed text only when
 * that is not empty. A layout listener tracks whether the soft keyboard is showing, so closeScreen
 * can hide it and wait before going back. The presenter reports back through the view methods for
 * progress, success and the cannot-change dialog.
 */
package com.portfolio.platform.ui.linkslim.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.MappingSetEditPresenter;
import com.solrerio.MappingSetEditView;
import com.solrerio.BaseActivity;
import com.solrerio.BaseFragment;
import com.solrerio.FossilDialogFragment;
import com.solrerio.Localization;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.SingleLineTextView;

public class AddFavoriteSlimFragment extends BaseFragment implements MappingSetEditView, TextWatcher, View.OnClickListener {
    public static final String TAG = AddFavoriteSlimFragment.class.getSimpleName();
    /**
     * Boxed flags: hasText mirrors the field after each edit, and keyboardVisible is rewritten on
     * every layout pass.
     */
    public Boolean hasText = Boolean.valueOf(false);
    public Boolean keyboardVisible = Boolean.valueOf(false);
    public View btRemoveFavorite;
    public EditText etAddFavorite;
    public ImageView ivClear;
    public SingleLineTextView leftButton;
    public MappingSetEditPresenter presenter;
    public SingleLineTextView rightButton;
    public TextView tvDescription;
    public TextView tvTitle;
    public View viewUnderline;

    public static AddFavoriteSlimFragment newInstance() {
        return new AddFavoriteSlimFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkslim_add_favorite, container, false);
        ButterKnife.bind(this, view);
        // setupViews and the keyboard listener use the bound views, so both run after
        // ButterKnife.bind.
        setupViews();
        listenForKeyboard(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field on every resume fires afterTextChanged, which disables and dims the
        // save button again.
        this.etAddFavorite.setText("");
        // The presenter must already be set through setPresenter; start here is paired with stop
        // in onPause.
        this.presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.stop();
    }

    public final void listenForKeyboard(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // heightDiff is the part of the root view below the visible frame. For example, a
                // 1920-pixel root with a visible bottom of 1100 gives 820, which is above the
                // 288-pixel limit, so the keyboard counts as shown.
                int heightDiff = rootView.getRootView().getHeight() - r.bottom;
                AddFavoriteSlimFragment addFavoriteSlimFragment = AddFavoriteSlimFragment.this;
                double d = (double) heightDiff;
                double height = (double) rootView.getRootView().getHeight();
                // The keyboard counts as shown when it covers more than 15% of the root view.
                addFavoriteSlimFragment.keyboardVisible = Boolean.valueOf(d > height * 0.15d);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // left_button closes the screen, right_button saves, and any other id is ignored.
        int id = v.getId();
        if (id != R.id.left_button) {
            if (id == R.id.right_button) {
                String number = this.etAddFavorite.getText().toString().trim();
                // A name made only of spaces trims to empty and is not saved, even though
                // afterTextChanged enables the button for it, since that check does not trim.
                if (!TextUtils.isEmpty(number)) {
                    this.presenter.saveMappingSetName(number);
                }
            }
        } else {
            closeScreen();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing "a" gives alpha 1.0 and an enabled button; deleting it goes back to
        // 0.6 and disabled.
        this.hasText = Boolean.valueOf(!TextUtils.isEmpty(this.etAddFavorite.getText().toString()));
        this.rightButton.setEnabled(this.hasText.booleanValue());
        this.rightButton.setAlpha(this.hasText.booleanValue() ? 1.0f : 0.6f);
    }

    @Override
    public void setPresenter(MappingSetEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        // The host activity must be a BaseActivity or the cast fails; nothing happens once the
        // fragment is detached.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void finishWithResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            closeScreen();
        }
    }

    public final void closeScreen() {
        // When the keyboard is up, leaving is delayed by 100 ms after hiding it. The delayed task
        // checks for an activity again, since the fragment may have been detached in the meantime.
        if (this.keyboardVisible.booleanValue()) {
            hideKeyboard();
            // Give the keyboard time to close before leaving the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AddFavoriteSlimFragment.this.getActivity() != null) {
                        AddFavoriteSlimFragment.this.getActivity().onBackPressed();
                    }
                }
            }, 100);
            return;
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Needs an attached activity and a created view, because neither getActivity nor getView is
     * checked for null here.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public final void setupViews() {
        this.etAddFavorite.addTextChangedListener(this);
        // The remove button and the underline are hidden, and the save button starts disabled at
        // 0.6 alpha to match the empty state set in afterTextChanged.
        this.btRemoveFavorite.setVisibility(View.GONE);
        this.viewUnderline.setVisibility(View.GONE);
        this.rightButton.setEnabled(false);
        this.rightButton.setAlpha(0.6f);
        this.btRemoveFavorite.setVisibility(View.GONE);
        this.viewUnderline.setVisibility(View.GONE);
        this.tvTitle.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.add_favorite_title));
    }

    @Override
    public void showCannotChangeDialog() {
        String descrition;
        // The device family comes from the presenter's serial: DEVICE_FAMILY_RMM selects the
        // general description, and every other family falls to the watch variant.
        switch (DeviceIdentityUtils.getDeviceFamily(this.presenter.getDeviceSerial())) {
            case DEVICE_FAMILY_RMM:
                descrition = Localization.getStringFromResource(getContext(), R.string.feature_cannot_change_description);
                break;
            default:
                descrition = Localization.getStringFromResource(getContext(), R.string.feature_cannot_change_description_watch);
                break;
        }
        // The dialog has one OK button and shows the chosen description in tv_description; it
        // opens in the child fragment manager under TAG.
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.feature_cannot_change_fragment);
        builder.addButton(R.id.tv_ok);
        builder.setText(R.id.tv_description, descrition);
        builder.show(getChildFragmentManager(), TAG);
    }
}
