/*
 * Shows the phone's contacts as checkable rows, with a count of picked ones and a Save button. Row
 * taps and Save go to ContactsPresenter. The presenter fills the list back through showContacts
 * and refreshes the rows through updateSelectedCount. The presenter runs between onResume and
 * onPause, and it must be set before the fragment resumes.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.ContactWrapper;
import com.solrerio.wearables.fsl.contact.ContactGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact picker: the phone's contacts, at most six picked, and Save.
 */
public class ContactsFragment extends Fragment implements ContactsView {
    public ContactsPresenter presenter;
    /**
     * The adapter reads this same list instance. showContacts refills it in place, so the list
     * reference never changes.
     */
    public final List<ContactWrapper> contacts = new ArrayList<>();
    public TextView selectedCount;
    public View emptyHint;
    public View loading;
    /**
     * Created in onCreateView; the ContactsView calls that notify it need the view to exist first.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        selectedCount = (TextView) view.findViewById(R.id.tv_selected_count);
        emptyHint = view.findViewById(R.id.tv_empty_hint);
        loading = view.findViewById(R.id.pb_loading);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_contacts);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row's root in list_item_contact must be a CheckBox, because
                // onBindViewHolder casts itemView to one.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contact, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ContactWrapper contact = contacts.get(position);
                CheckBox row = (CheckBox) holder.itemView;
                row.setText(contact.getDisplayName());
                // The checked state is read from the wrapper on every bind. After
                // updateSelectedCount rebinds the rows, each box shows what the presenter decided
                // rather than its own toggle.
                row.setChecked(contact.isSelected());
                // The listener is replaced on each bind, so a reused row toggles the contact it
                // now shows.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toggleContactSelection(contact);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return contacts.size();
            }
        };
        list.setAdapter(adapter);
        view.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes to the presenter with each wrapper's selected flag, which
                // decides what is saved.
                presenter.saveContacts(contacts);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter must already be set; setPresenter before onResume is required, or this throws.
        presenter.start();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause, the reverse of the order in onResume.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void setPresenter(ContactsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showContacts(List<ContactWrapper> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyHint(boolean show) {
        emptyHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSelectedCount(int count, boolean singleSelect) {
        // The count is formatted into the contacts_selected_count string, and the rows are redrawn
        // so their boxes match the flags.
        selectedCount.setText(getString(R.string.contacts_selected_count, count));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Only the flags change here; the rows show the change at the next notifyDataSetChanged,
        // such as from updateSelectedCount.
        for (ContactWrapper contact : contacts) {
            contact.setSelected(false);
        }
    }

    @Override
    public void onContactsSaved(String deviceId, boolean singleSelect, List<ContactGroup> saved, List<ContactGroup> removed) {
        // The screen closes after any save, whatever was saved or removed.
        getActivity().finish();
    }
}
