package com.solrerio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.portfolio.platform.view.NumberPickerLarge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dialog from a layout: its texts and number pickers are set as the builder says, and a tap on one
 * of the builder's views closes it and tells the fragment or screen that showed it (a
 * DialogResultListener) which view it was, with each picker's value by its id in
 * EXTRA_NUMBER_PICKER_RESULTS.
 */
public class DialogFragmentHelper extends DialogFragment {
    public static final String EXTRA_NUMBER_PICKER_RESULTS = "EXTRA_NUMBER_PICKER_RESULTS";

    public interface DialogResultListener {
        void onDialogFragmentResult(String tag, int result, Intent data);
    }

    private DialogBuilder builder;

    public static class DialogBuilder {
        final int layout;
        final ArrayList<Integer> clickIds = new ArrayList<>();
        final HashMap<Integer, String> texts = new HashMap<>();
        final HashMap<Integer, int[]> pickers = new HashMap<>();
        final HashMap<Integer, NumberPickerLarge.Formatter> formatters = new HashMap<>();

        public DialogBuilder(int layout) {
            this.layout = layout;
        }

        public void addClickListener(int viewId) {
            clickIds.add(viewId);
        }

        public void setText(int viewId, String text) {
            texts.put(viewId, text);
        }

        public void addNumberPicker(int viewId, int min, int max, int value, NumberPickerLarge.Formatter formatter) {
            pickers.put(viewId, new int[]{min, max, value});
            formatters.put(viewId, formatter);
        }

        public DialogFragmentHelper show(FragmentManager fragmentManager, String tag) {
            DialogFragmentHelper dialog = new DialogFragmentHelper();
            dialog.builder = this;
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // Rebuilt by the system without its builder: nothing to show.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(builder.layout, container, false);
        for (Integer id : builder.texts.keySet()) {
            ((TextView) view.findViewById(id)).setText(builder.texts.get(id));
        }
        for (Integer id : builder.pickers.keySet()) {
            NumberPickerLarge picker = (NumberPickerLarge) view.findViewById(id);
            int[] range = builder.pickers.get(id);
            picker.setMinValue(range[0]);
            picker.setMaxValue(range[1]);
            picker.setValue(range[2]);
            if (builder.formatters.get(id) != null) {
                picker.setFormatter(builder.formatters.get(id));
            }
        }
        for (final Integer id : builder.clickIds) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<Integer, Integer> values = new HashMap<>();
                    for (Integer pickerId : builder.pickers.keySet()) {
                        values.put(pickerId, ((NumberPickerLarge) view.findViewById(pickerId)).getValue());
                    }
                    dismiss();
                    Object listener = getParentFragment() != null ? getParentFragment() : getActivity();
                    if (listener instanceof DialogResultListener) {
                        ((DialogResultListener) listener).onDialogFragmentResult(getTag(), id, new Intent().putExtra(EXTRA_NUMBER_PICKER_RESULTS, values));
                    }
                }
            });
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
