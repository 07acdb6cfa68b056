package ir.zallenix.app.ui.components.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ContactsAdapter;
import ir.zallenix.app.models.zallenix.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts tab: the phone contacts that are not members, as ContactsService stored them.
 */
public class ContactsFragment extends Fragment {

    private View view;
    private ListView lstContacts;
    private ContactsAdapter adapter;
    private SwipeRefreshLayout swipe;
    private List<Contact> contacts = new ArrayList<>();
    private Realm realm;
    private RealmResults<Contact> results;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first view is kept, so the list and its listener are built once.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);
        lstContacts = view.findViewById(R.id.general_items_list);
        lstContacts.setEmptyView(view.findViewById(R.id.general_items_emptyview));

        adapter = new ContactsAdapter(getContext(), R.layout.contact_list_item, contacts);
        lstContacts.setAdapter(adapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadData();
        return view;
    }

    /**
     * onChange runs on the first load and again whenever the sync writes contacts.
     */
    private void loadData() {
        if (results != null)
            results.removeAllChangeListeners();
        if (realm == null)
            realm = Realm.getDefaultInstance();
        results = realm.where(Contact.class)
                .findAllSortedAsync("name", Sort.ASCENDING);
        results.addChangeListener(new RealmChangeListener<RealmResults<Contact>>() {
                    @Override
                    public void onChange(RealmResults<Contact> results) {
                        contacts.clear();
                        contacts.addAll(realm.copyFromRealm(results));
                        adapter.notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        if (getActivity() != null)
                            ((ContactsActivity) getActivity()).adapter.updateContacts(contacts.size());
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (results != null)
            results.removeAllChangeListeners();
        if (realm != null)
            realm.close();
        super.onDestroy();
    }
}
