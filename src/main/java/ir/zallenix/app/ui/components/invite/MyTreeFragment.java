/*
 * Loads the current user's invite tree from "profile/pre/g" and lists the root's children, letting
 * the user open a person's children and step back one level. The lists, adapter, progress bar and
 * fragment reference are static and shared by every instance. persons is the list the adapter
 * shows, and temp keeps the level shown before the last fillData. Search text arrives as EventBus
 * events between onAttach and onDetach and filters the adapter. The host must be an
 * InvitesActivity, whose adapter's updateInvite receives the number of people shown.
 */
package ir.zallenix.app.ui.components.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.PersonTreeAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.user.PersonJSONWithChildren;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyTreeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyTreeFragment extends Fragment {

    /**
     * Handed to the adapter on creation, so clearing and refilling it and then calling
     * notifyDataSetChanged changes what the list shows.
     */
    private static List<PersonJSONWithChildren> persons = new ArrayList<>();
    /**
     * Holds only one level of history. Trace: root children shown, open A, then open B; temp holds
     * A's children. The first showParent restores A's children and clears temp, and the second
     * finds temp empty and finishes the activity.
     */
    private static List<PersonJSONWithChildren> temp = new ArrayList<>();

    public MyTreeFragment() {
        // Required empty public constructor
    }


    private  RecyclerView lstPersons;
    private static PersonTreeAdapter adapter;
    private View view;
    private static ProgressBar prg;
    /**
     * Set by newInstance and by onAttach; the static showParent reaches the host activity through
     * it.
     */
    private static MyTreeFragment fragment;

    public static MyTreeFragment newInstance() {
        fragment = new MyTreeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because the view is cached, loadTree runs only on the first inflation.
        if (view != null){
            return view;
        }
        view = inflater.inflate(R.layout.top_users_list, container, false);
        lstPersons = (RecyclerView)view.findViewById(R.id.topUser_lstUsers);
        prg = (ProgressBar)view.findViewById(R.id.topUsers_prg);
        adapter = new PersonTreeAdapter(getContext(),persons);
        lstPersons.setAdapter(adapter);
        loadTree();
        return view;
    }

    /**
     * Sets the invite count on the host to 0 and shows the progress bar before the request; the
     * count is updated again when fillData runs.
     */
    private void loadTree(){
        ((InvitesActivity)getActivity()).adapter.updateInvite(0);
        prg.setVisibility(View.VISIBLE);
        String url = AppContext.getApiUrl("profile/pre/g");
        Ion.with(this).load(url)
                .as(new TypeToken<CommonResponse<PersonJSONWithChildren>>() {
                }).setCallback(new FutureCallback<CommonResponse<PersonJSONWithChildren>>() {
            @Override
            public void onCompleted(Exception e, CommonResponse<PersonJSONWithChildren> result) {
                // Hidden on every outcome, before the result is checked.
                prg.setVisibility(View.GONE);
                if (result != null) {
                    try {
                        // State 0 with a message counts as a server error: it is shown as a toast
                        // and the list stays as it is. State 0 with a null message falls through
                        // to parsing.
                        if (result.getState() == 0 && result.getMessage() != null) {
                            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<PersonJSONWithChildren> personList = result.getDataJSON().getChildren();
                        Collections.sort(personList, new Comparator<PersonJSONWithChildren>() {
                            @Override
                            public int compare(PersonJSONWithChildren contact, PersonJSONWithChildren t1) {
                                // Comparing t1 against contact gives descending, case-insensitive
                                // order of isOnline. A null isOnline value throws, and the catch
                                // below reports it through showMessage.
                                return t1.getIsOnline().compareToIgnoreCase(contact.getIsOnline());
                            }
                        });
                        fillData(personList);
                        // Set again after each load. Only people with at least one child react to
                        // a click, and their children replace the list through fillData, which
                        // saves the current level first.
                        adapter.setClickListener(new PersonTreeAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, PersonJSONWithChildren person) {
                                if(person.getChildren().size() > 0){
                                    fillData(person.getChildren());
                                }
                            }
                        });
                    } catch (Exception ex) {
                        AppSettingUtils.showMessage(ex);
                    }
                } else if (e != null) {
                    AppSettingUtils.showMessage(e);
                }
            }
        });
    }

    /**
     * Saves the shown level into temp, sorts the new level the same way as loadTree, shows it and
     * reports its size to the host.
     */
    private void fillData(List<PersonJSONWithChildren> children){
        temp.clear();
        temp.addAll(persons);
        persons.clear();
        Collections.sort(children, new Comparator<PersonJSONWithChildren>() {
            @Override
            public int compare(PersonJSONWithChildren contact, PersonJSONWithChildren t1) {
                return t1.getIsOnline().compareToIgnoreCase(contact.getIsOnline());
            }
        });
        persons.addAll(children);
        adapter.setFilter(null);
        adapter.notifyDataSetChanged();
        ((InvitesActivity)getActivity()).adapter.updateInvite(persons.size());
    }

    /**
     * Static, so it works on the shared lists and on the fragment last set. With a saved level it
     * restores that level and empties the history; with no saved level it closes the screen.
     */
    public static void showParent(){
        if(temp.size() >0 ){
            persons.clear();
            Collections.sort(temp, new Comparator<PersonJSONWithChildren>() {
                @Override
                public int compare(PersonJSONWithChildren contact, PersonJSONWithChildren t1) {
                    return t1.getIsOnline().compareToIgnoreCase(contact.getIsOnline());
                }
            });
            persons.addAll(temp);

            adapter.setFilter(null);
            adapter.notifyDataSetChanged();
            temp.clear();
            ((InvitesActivity)fragment.getActivity()).adapter.updateInvite(persons.size());
        }
        else{
            // At the top level there is nothing to return to, so leaving closes the host activity.
            fragment.getActivity().finish();
        }
    }

    /**
     * Runs on the main thread. The check is needed because the static adapter stays null until the
     * first onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InvitesActivity.MessageEvent event) {
        if (adapter != null)
            adapter.getFilter().filter(event.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // showParent works on the fragment last attached, also one restored after the activity is
        // recreated.
        fragment = this;
        // Paired with unregister in onDetach; EventBus throws if the same subscriber is registered
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
