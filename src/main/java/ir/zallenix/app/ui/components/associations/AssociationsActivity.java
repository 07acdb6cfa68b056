package ir.zallenix.app.ui.components.associations;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.AssociationRealmAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.helper.AssociationsTableHelper;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.association.ZallenixAssociation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists associations in three tabs, one for each AssociationsTableHelper type: public ones, mine
 * and my favourites. Each tab asks the server for its list, stores the associations in Realm and
 * shows those rows, so a row opened and updated elsewhere follows the change. The button creates
 * a new association.
 */
public class AssociationsActivity extends BaseActivity {

    private RecyclerView lstAssociations;
    private SwipeRefreshLayout swipe;
    private TextView empty;
    private AssociationRealmAdapter adapter;
    /**
     * The Realm instance the shown adapter's rows come from, kept open while they are shown.
     */
    private Realm adapterRealm;
    /**
     * The type of the tab shown. A reply for another type is stored but not shown.
     */
    private AssociationsTableHelper.Types currentType = AssociationsTableHelper.Types.Public;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associations);
        getSupportActionBar().setTitle(R.string.associations);

        lstAssociations = (RecyclerView) findViewById(R.id.lstAssociations);
        lstAssociations.setLayoutManager(new LinearLayoutManager(this));
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeAssociations);
        empty = (TextView) findViewById(R.id.associations_empty);

        // One tab per type, in the enum's order; the first one is selected at start.
        TabLayout tabs = (TabLayout) findViewById(R.id.associations_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.public_associations).setTag(AssociationsTableHelper.Types.Public));
        tabs.addTab(tabs.newTab().setText(R.string.my_associations).setTag(AssociationsTableHelper.Types.My));
        tabs.addTab(tabs.newTab().setText(R.string.favorite_associations).setTag(AssociationsTableHelper.Types.Favortie));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentType = (AssociationsTableHelper.Types) tab.getTag();
                getAssociations();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once. Progress shows in the action bar title instead.
                swipe.setRefreshing(false);
                getAssociations();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add_association);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog makes a sub-association of the current association, so it is
                // cleared first: an association made here has no parent.
                ZallenixApplication.setCurrentAssociation(null);
                new AddAssociationDialog(AssociationsActivity.this).showDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a list changed on another screen is fetched again.
        getAssociations();
    }

    @Override
    protected void onDestroy() {
        if (adapterRealm != null) {
            adapterRealm.close();
            adapterRealm = null;
        }
        super.onDestroy();
    }

    /**
     * Asks association/all/g for the list of the current type, e.g. {"type":1001} for mine.
     */
    public void getAssociations() {
        final AssociationsTableHelper.AssociationTableParams params = new AssociationsTableHelper().new AssociationTableParams()
                .setType(currentType)
                .setUrl("association/all/g");

        getSupportActionBar().setTitle(R.string.updating);

        JsonObject js = new JsonObject();
        js.addProperty("type", params.getType().getValue());
        String url = AppContext.getApiUrl(params.getUrl());
        Ion.with(this)
                .load(url)
                .addQuery("js", js.toString())
                .as(new TypeToken<ZallenixAssociation>() {
                })
                .setCallback(new FutureCallback<ZallenixAssociation>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixAssociation result) {
                        try {
                            if (e != null)
                                throw e;

                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(AssociationsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            final List<AssociationDataJSON> list = new ArrayList<>();
                            if (result.getDataJSON() != null)
                                list.addAll(result.getDataJSON());

                            Realm realm = Realm.getDefaultInstance();
                            try {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.insertOrUpdate(list);
                                    }
                                });
                            } finally {
                                realm.close();
                            }

                            if (params.getType() == currentType)
                                showAssociations(list);
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            getSupportActionBar().setTitle(R.string.associations);
                        }
                    }
                });
    }

    /**
     * Shows the stored rows of the listed associations, by title. The query starts from an id no
     * association has, so an empty list shows no row.
     */
    private void showAssociations(List<AssociationDataJSON> list) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<AssociationDataJSON> query = realm.where(AssociationDataJSON.class).equalTo("id", -1);
        for (AssociationDataJSON item : list)
            query = query.or().equalTo("id", item.getId());
        RealmResults<AssociationDataJSON> rows = query.findAllSorted("title");

        // A new adapter for each list: the adapter counts and clicks its rows from the
        // collection it was built with, so updateData would leave it counting the old rows.
        adapter = new AssociationRealmAdapter(rows, true, false);
        lstAssociations.setAdapter(adapter);
        if (adapterRealm != null)
            adapterRealm.close();
        adapterRealm = realm;

        empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
