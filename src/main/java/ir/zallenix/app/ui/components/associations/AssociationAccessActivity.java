/*
 * Screen that shows and edits the access states of one association member, or the association's
 * default access when no person is passed. onCreate reads the current association and the optional
 * person, fetches the access list and gives it to AccessAdapter. updateAccess then sends a single
 * item's new state. Both requests use the same association and personId. The AssociationAccess
 * type here is the response model, not the enum in AddAssociationDialog.
 */
package ir.zallenix.app.ui.components.associations;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.AccessAdapter;
import ir.zallenix.app.common.ViewQuery;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.UpdateAccess;
import ir.zallenix.app.models.request.access.AssociationAccess;
import ir.zallenix.app.models.request.access.DataJSON;

public class AssociationAccessActivity extends BaseActivity {

    AssociationDataJSON association;
    Context context;
    ViewQuery $;
    /**
     * Sent as the literal "default" when the intent carries no person, which selects the
     * association's default access.
     */
    String personId = "default";
    private ListView lstAccess;
    private AccessAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_association_access);

        context = this;
        $ = new ViewQuery(this);

        lstAccess = (ListView) $.id(R.id.association_access_list).view();

        // A current association must be set, because its id goes into both requests.
        association = ZallenixApplication.getCurrentAssociation();
        PersonJSON person = (PersonJSON) getIntent().getSerializableExtra(AppContext.Extra_Person_Id);
        if (person != null) {
            personId = person.getId().toString();
            getSupportActionBar().setTitle(getString(R.string.association_access) + "-" + person.getFullName());
        } else {
            getSupportActionBar().setTitle(getString(R.string.default_access));
        }

        showProgressDialog();
        String url = AppContext.getApiUrl("association/mem/ac/g");
        // The JSON query is built by string concatenation of the association id and personId, each
        // in quotes. The request times out after 5000 ms.
        Ion.with(context).load(url)
                .setTimeout(5000)
                .addQuery("js", "{\"id\":\"" + association.getId() + "\"," +
                        "\"personId\":\"" + personId + "\"}")
                .as(new TypeToken<AssociationAccess>() {
                }).setCallback(new FutureCallback<AssociationAccess>() {
            @Override
            public void onCompleted(Exception e, AssociationAccess result) {
                try {
                    if (e != null) {
                        throw e;
                    }
                    adapter = new AccessAdapter(context, R.layout.access_item, result.getDataJSON());
                    lstAccess.setAdapter(adapter);

                } catch (Exception ex) {
                    // Failures, including a rethrown transport error, are passed to sendError, and
                    // the progress dialog is still dismissed in finally.
                    AppSettingUtils.sendError(context, ex);
                } finally {
                    dismissProgressDialog();
                }
            }
        });


    }

    /**
     * Builds an UpdateAccess from the item's id and its current access state, plus the association
     * id and personId, and posts it as JSON.
     */
    public void updateAccess(DataJSON item) {
        showProgressDialog();
        UpdateAccess access = new UpdateAccess()
                .setAccessId(item.getId())
                .setId(association.getId())
                .setPersonId(personId)
                .setState(item.getAccess());

        String url = AppContext.getApiUrl("association/mem/ac/e");
        Ion.with(context).load(url)
                .setTimeout(5000)
                .addQuery("js", new Gson().toJson(access))
                .as(new TypeToken<AssociationAccess>() {
                }).setCallback(new FutureCallback<AssociationAccess>() {
            @Override
            public void onCompleted(Exception e, AssociationAccess result) {
                try {
                    if (e != null) {
                        throw e;
                    }
                    // A toast is shown only for state 1. Other states show nothing, and the list
                    // is not reloaded after the update.
                    if (result.getState() == 1) {
                        Toast.makeText(AssociationAccessActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    AppSettingUtils.sendError(context, ex);
                } finally {
                    dismissProgressDialog();
                }
            }
        });

    }
}
