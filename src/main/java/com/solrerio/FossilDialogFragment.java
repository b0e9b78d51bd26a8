/*
 * DialogBuilder collects view ids and values, packs them into the fragment's arguments, and shows
 * a new FossilDialogFragment. onCreateDialog inflates the layout and applies the texts, images and
 * number pickers from those arguments. Each registered button reads the current switch and picker
 * values when pressed, then dismisses the dialog. It then delivers the tag, the button id and an
 * Intent to the listener, with the caller's extras and both result maps. Formatters travel on a
 * field, not in the Bundle, so after recreation from the arguments that field is null and pickers
 * show plain numbers.
 */
package com.solrerio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dialog made from a layout: its buttons close it and report which one was pressed, with the
 * states of its switches, to the fragment (or else the activity) that showed it.
 */
public class FossilDialogFragment extends DialogFragment {
    /**
     * Intent extra holding a HashMap<Integer, Boolean> from each switch id to whether it was
     * checked at the press.
     */
    public static final String EXTRA_SWITCH_RESULTS = "EXTRA_SWITCH_RESULTS";
    /**
     * Intent extra holding a HashMap<Integer, Integer> from each picker id to its value at the
     * press.
     */
    public static final String EXTRA_NUMBER_PICKER_RESULTS = "EXTRA_NUMBER_PICKER_RESULTS";

    /**
     * Implemented by the parent fragment or by the activity. tag is the one given to show, and
     * buttonId is the pressed view's id.
     */
    public interface DialogResultListener {
        void onDialogFragmentResult(String tag, int buttonId, Intent data);
    }

    /** The formatters of the number pickers, kept while the dialog is shown. */
    private HashMap<Integer, NumberPicker.Formatter> formatters;

    /** Builds the dialog: the layout, its buttons, its switches, and the texts and images to set. */
    public static class DialogBuilder {
        /**
         * Holds the layout id from the constructor; show then adds every other setting, and the
         * Bundle becomes the fragment's arguments.
         */
        private final Bundle arguments = new Bundle();
        private final ArrayList<Integer> buttons = new ArrayList<>();
        private final ArrayList<Integer> switches = new ArrayList<>();
        private final HashMap<Integer, String> texts = new HashMap<>();
        private final HashMap<Integer, Integer> images = new HashMap<>();
        /**
         * Each picker id maps to {min, max, value}, which onCreateDialog reads back by index 0, 1
         * and 2.
         */
        private final HashMap<Integer, int[]> numberPickers = new HashMap<>();
        /**
         * Formatters are kept out of the Bundle and handed straight to the fragment's field at
         * show.
         */
        private final HashMap<Integer, NumberPicker.Formatter> formatters = new HashMap<>();

        public DialogBuilder(int layoutId) {
            arguments.putInt("layout", layoutId);
        }

        /**
         * The layout must contain a view with this id; onCreateDialog sets its click listener.
         */
        public DialogBuilder addButton(int viewId) {
            buttons.add(viewId);
            return this;
        }

        public DialogBuilder addSwitch(int viewId) {
            switches.add(viewId);
            return this;
        }

        /**
         * A later call with the same id replaces the earlier text; setImage behaves the same way.
         */
        public DialogBuilder setText(int viewId, String text) {
            texts.put(viewId, text);
            return this;
        }

        /** The picture of the device with this serial. */
        public DialogBuilder setDevice(int viewId, String serial) {
            return setImage(viewId, com.portfolio.platform.helper.DeviceHelper.getDefaultDeviceImage(serial));
        }

        public DialogBuilder setImage(int viewId, int drawableId) {
            images.put(viewId, drawableId);
            return this;
        }

        /** A number picker from min to max, showing value, its numbers written by the formatter (or plain). */
        public DialogBuilder addNumberPicker(int viewId, int min, int max, int value, NumberPicker.Formatter formatter) {
            numberPickers.put(viewId, new int[]{min, max, value});
            // A null formatter is stored but skipped when the picker is built.
            formatters.put(viewId, formatter);
            return this;
        }

        public FossilDialogFragment show(FragmentManager fragmentManager, String tag) {
            // Uses an empty extras Bundle, so the result Intent carries only the two result maps.
            return show(fragmentManager, tag, new Bundle());
        }

        /** The extras come back in the result Intent. */
        public FossilDialogFragment show(FragmentManager fragmentManager, String tag, Bundle extras) {
            arguments.putBundle("extras", extras);
            arguments.putIntegerArrayList("buttons", buttons);
            arguments.putIntegerArrayList("switches", switches);
            arguments.putSerializable("texts", texts);
            arguments.putSerializable("images", images);
            arguments.putSerializable("numberPickers", numberPickers);
            FossilDialogFragment dialog = new FossilDialogFragment();
            dialog.setArguments(arguments);
            // Set after setArguments and before show, so onCreateDialog finds it when the dialog
            // is created.
            dialog.formatters = formatters;
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Inflated without a parent; the inflated root becomes the Dialog's content view.
        final View content = getActivity().getLayoutInflater().inflate(getArguments().getInt("layout"), null);
        dialog.setContentView(content);
        for (java.util.Map.Entry<Integer, String> text : ((HashMap<Integer, String>) getArguments().getSerializable("texts")).entrySet()) {
            ((TextView) content.findViewById(text.getKey())).setText(text.getValue());
        }
        for (java.util.Map.Entry<Integer, Integer> image : ((HashMap<Integer, Integer>) getArguments().getSerializable("images")).entrySet()) {
            ((ImageView) content.findViewById(image.getKey())).setImageResource(image.getValue());
        }
        // Kept final because the click listeners read the picker ids from it.
        final HashMap<Integer, int[]> numberPickers = (HashMap<Integer, int[]>) getArguments().getSerializable("numberPickers");
        for (java.util.Map.Entry<Integer, int[]> numberPicker : numberPickers.entrySet()) {
            NumberPicker picker = (NumberPicker) content.findViewById(numberPicker.getKey());
            picker.setMinValue(numberPicker.getValue()[0]);
            picker.setMaxValue(numberPicker.getValue()[1]);
            picker.setValue(numberPicker.getValue()[2]);
            // A picker with no formatter, or with no formatter field at all, shows plain numbers.
            if (formatters != null && formatters.get(numberPicker.getKey()) != null) {
                picker.setFormatter(formatters.get(numberPicker.getKey()));
            }
        }
        // Each listener captures its own buttonId, which is the id it reports.
        for (final int buttonId : getArguments().getIntegerArrayList("buttons")) {
            content.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Values are read at the moment of the press, before the dialog is dismissed.
                    HashMap<Integer, Boolean> switchResults = new HashMap<>();
                    // Each switch id must name a CompoundButton in the layout.
                    for (int switchId : getArguments().getIntegerArrayList("switches")) {
                        switchResults.put(switchId, ((CompoundButton) content.findViewById(switchId)).isChecked());
                    }
                    HashMap<Integer, Integer> numberPickerResults = new HashMap<>();
                    for (int pickerId : numberPickers.keySet()) {
                        numberPickerResults.put(pickerId, ((NumberPicker) content.findViewById(pickerId)).getValue());
                    }
                    dismiss();
                    // The parent fragment wins when it implements the listener, as with dialogs
                    // shown on a fragment's child fragment manager. Otherwise the activity is
                    // tried; if neither implements it, the press only closes the dialog.
                    Object listener = getParentFragment() instanceof DialogResultListener ? getParentFragment() : getActivity();
                    // The Intent starts from the caller's extras and then adds the two result
                    // maps, so an extra with either result key is overwritten.
                    if (listener instanceof DialogResultListener) {
                        ((DialogResultListener) listener).onDialogFragmentResult(getTag(), buttonId, new Intent().putExtras(getArguments().getBundle("extras")).putExtra(EXTRA_SWITCH_RESULTS, switchResults)
                                .putExtra(EXTRA_NUMBER_PICKER_RESULTS, numberPickerResults));
                    }
                }
            });
        }
        return dialog;
    }
}
