/*
 * A DialogFragment that shows strings in a single-choice AlertDialog and reports to a
 * PickerListener. Each tap arrives as onItemSelected, OK as onItemChosen with the last tapped or
 * initially checked position, and Cancel as onCancel. The items and the starting position travel
 * in the fragment's arguments, which newInstance writes and onCreateDialog reads.
 */
package com.solrerio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.chaps.connected.R;

import java.util.ArrayList;

/**
 * A list to pick one item from: a tap selects the item, OK chooses the selected one, Cancel goes back.
 */
public class ListPickerDialog extends DialogFragment {
    public interface PickerListener {
        void onItemSelected(int position);

        void onItemChosen(int position);

        void onCancel();
    }

    /**
     * Must be set through setListener before the user taps anything, because every row and button
     * callback calls it without a null check.
     */
    private PickerListener listener;
    /**
     * The position that OK reports: it starts as the argument and then follows each tap. Example:
     * for items a, b, c with selected 1, tapping c makes it 2 and OK calls onItemChosen(2); OK
     * with no tap calls onItemChosen(1).
     */
    private int selected;

    public static ListPickerDialog newInstance(ArrayList<?> items, int selected) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : items) {
            // Each item becomes its String.valueOf text, so a list of any objects works, and a
            // null item shows as "null".
            names.add(String.valueOf(item));
        }
        // Kept in the arguments Bundle so that a recreated fragment finds them again in
        // onCreateDialog.
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("items", names);
        arguments.putInt("selected", selected);
        ListPickerDialog dialog = new ListPickerDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        selected = getArguments().getInt("selected");
        String[] items = getArguments().getStringArrayList("items").toArray(new String[0]);
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        listener.onItemSelected(which);
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the field rather than which, because for a button which is the
                        // button's id, not a row.
                        listener.onItemChosen(selected);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
