package ir.zallenix.app.ui.components.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ContactsAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.db.ContactPersons;
import ir.zallenix.app.models.zallenix.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Members tab: the phone contacts who use the app (ContactPersons stored by ContactsService). A
 * row shows the member's name and phone; a tap opens the profile.
 */
public class ContactsMemberFragment extends Fragment {

    private View view;
    private ListView lstMembers;
    private ContactsAdapter adapter;
    private SwipeRefreshLayout swipe;
    private List<Contact> contacts = new ArrayList<>();
    private List<ContactPersons> members = new ArrayList<>();
    private Realm realm;
    private RealmResults<ContactPersons> memberResults;

    public static ContactsMemberFragment newInstance() {
        return new ContactsMemberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);
        lstMembers = view.findViewById(R.id.general_items_list);
        lstMembers.setEmptyView(view.findViewById(R.id.general_items_emptyview));

        adapter = new ContactsAdapter(getContext(), R.layout.contact_list_item, contacts);
        lstMembers.setAdapter(adapter);
        lstMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppContext.showProfile(members.get(i).getPersonId());
            }
        });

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
     * Each member becomes a Contact row (the person's name, the matched phone), kept in the same
     * order as members so a position names both.
     */
    private void loadData() {
        if (memberResults != null)
            memberResults.removeAllChangeListeners();
        if (realm == null)
            realm = Realm.getDefaultInstance();
        memberResults = realm.where(ContactPersons.class)
                .findAllSortedAsync("personId", Sort.ASCENDING);
        memberResults
                .addChangeListener(new RealmChangeListener<RealmResults<ContactPersons>>() {
                    @Override
                    public void onChange(RealmResults<ContactPersons> results) {
                        members.clear();
                        members.addAll(realm.copyFromRealm(results));
                        contacts.clear();
                        for (ContactPersons member : members) {
                            contacts.add(new Contact()
                                    .setName(member.getPerson() != null ? member.getPerson().getFirstName() : null)
                                    .setLastName(member.getPerson() != null ? member.getPerson().getLastName() : null)
                                    .setPhones(member.getPhone() != null ? member.getPhone().getName() : ""));
                        }
                        adapter.notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        if (getActivity() != null)
                            ((ContactsActivity) getActivity()).adapter.updateMemContactsCount(members.size());
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (memberResults != null) {
            memberResults.removeAllChangeListeners();
            memberResults = null;
        }
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }
}
