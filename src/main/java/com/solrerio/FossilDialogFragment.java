package com.solrerio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chaps.connected.R;

/**
 * A dialog with a message, OK and Cancel; the activity that shows it hears which one the user
 * pressed (R.id.ok or R.id.cancel), under the dialog's tag.
 */
public class FossilDialogFragment extends DialogFragment {
    public interface DialogResultListener {
        void onDialogFragmentResult(String tag, int resultCode, Intent data);
    }

    private static final String MESSAGE = "MESSAGE";

    public static FossilDialogFragment newInstance(int message) {
        FossilDialogFragment dialog = new FossilDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE, message);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fossil, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(R.id.ok);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(R.id.cancel);
            }
        });
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getInt(MESSAGE)).setView(view).create();
    }

    private void answer(int resultCode) {
        dismiss();
        if (getActivity() instanceof DialogResultListener) {
            ((DialogResultListener) getActivity()).onDialogFragmentResult(getTag(), resultCode, null);
        }
    }
}
