/*
 * Builds and shows a dialog that creates an association from a title, a text and a type chosen in
 * a spinner, then opens the association the server returns. showDialog runs initDialog first,
 * which inflates fresh views and wires the button handlers once the dialog is shown. Confirm
 * validates the fields, builds a CreateAssociation request and sends it with Ion as a JSON query
 * parameter. While the request runs, the host's progress dialog is shown if the context is a
 * BaseActivity. A separate static part decodes an integer access bit mask into named flags, which
 * callers read through checkAccess and the AssociationAccess enum.
 */
package ir.zallenix.app.ui.components.associations;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.request.CreateAssociation;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.HashMap;

public class AddAssociationDialog {
    private final Context context;
    private EditText title;
    private EditText text;
    private Spinner type;
    /**
     * Replaced on every showDialog call, and the request callback dismisses whichever dialog the
     * field holds when the response arrives.
     */
    private AlertDialog dialog;

    public AddAssociationDialog(Context cnx) {
        context = cnx;
    }


    /**
     * Each call inflates new views and a new AlertDialog and points the fields at them, so calling
     * it again starts with empty fields.
     */
    public void showDialog() {
        initDialog();
        dialog.show();
    }

    /**
     * The type sent is the spinner's position index, not its label. If an association is currently
     * open, its id goes into the request as the parent id.
     */
    private void initPositiveButton() {
        if (validation()) {
            CreateAssociation c = new CreateAssociation();
            c.setTitle(title.getText().toString()).setText(text.getText().toString())
                    .setType(type.getSelectedItemPosition());
            if (ZallenixApplication.getCurrentAssociation() != null)
                c.setParentId(ZallenixApplication.getCurrentAssociation().getId().toString());

            sendRequest(c);
        }

    }

    /**
     * The whole request object is serialized with Gson and passed as the "js" query parameter of
     * the create endpoint.
     */
    private void sendRequest(CreateAssociation c) {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showProgressDialog();
        String url = AppContext.getApiUrl("association/c");
        Ion.with(context).load(url).addQuery("js", new Gson().toJson(c))
                .as(new TypeToken<CommonResponse<AssociationDataJSON>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<AssociationDataJSON>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<AssociationDataJSON> result) {
                        try {
                            if (e != null) {
                                // Rethrowing the transport error sends it to the same catch as a
                                // bad or null result, so every failure reaches showMessage.
                                throw e;
                            }
                            // State 0 with a message counts as a rejection, and the dialog stays
                            // open so the user can edit and retry. Any other result, including
                            // state 0 with a null message, dismisses the dialog and shows the
                            // returned association.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                AssociationDataJSON association = result.getDataJSON();
                                AppContext.showAssociation(association);
                            }
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            // Runs on success and on failure, so the progress dialog opened in
                            // sendRequest is always closed.
                            if (context instanceof BaseActivity)
                                ((BaseActivity) context).dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * An explicit dismiss is needed because the cancel button's default auto-dismiss is replaced
     * in onShow.
     */
    private void initNegativeButton() {
        dialog.dismiss();
    }

    /**
     * Only the title is required, and an empty text is accepted. A failed check puts an error on
     * the title field, and the request is not sent.
     */
    private boolean validation() {
        boolean valid = true;
        if (this.title.getText().length() == 0) {
            valid = false;
            this.title.setError(context.getString(R.string.require_field));
        }

        return valid;
    }


    private void initDialog() {
        View dlgView = View.inflate(context,
                R.layout.dialog_add_new_association, null);

        title = dlgView.findViewById(R.id.association_create_title);
        text = dlgView.findViewById(R.id.association_create_text);
        type = dlgView.findViewById(R.id.association_create_type);

        ArrayAdapter typeAdapter = new ArrayAdapter(this.context,
                R.layout.spiner_item, this.context.getResources().getStringArray(R.array.association_status));
        type.setAdapter(typeAdapter);
        // Preselects the second entry, so the status array must have at least two items.
        type.setSelection(1);

        dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .create();
        dialog.setTitle(context.getString(R.string.create_association));
        dialog.setView(dlgView);

        // The buttons are registered with empty messages only so that they exist. Their real click
        // listeners are set in onShow, because getButton returns them only after show. Replacing
        // the listeners removes AlertDialog's automatic dismiss, which keeps the dialog open after
        // a failed validation or a rejected request.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.dlg_confirm), new Message());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.dlg_cancel), new Message());

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button yes = dialog
                        .getButton(AlertDialog.BUTTON_POSITIVE);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        initPositiveButton();
                    }
                });
                Button no = dialog
                        .getButton(AlertDialog.BUTTON_NEGATIVE);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        initNegativeButton();
                    }
                });
            }
        });


    }


    ////////////////////////////checkAccess///////////////////////////////////////////////


    private static HashMap<String, Boolean> associationAC(int AC) {
        // Each flag is true when its bit is set in AC. For example, AC = 20 (binary 10100) has
        // bits 2 and 4 set, so newPost, pollComponent and myPoll are true. Several keys share a
        // bit, such as pollComponent and myPoll, or logComponent and inviteComponent.
        // subAssocitionComponent is true when either bit 13 or bit 9 is set.
        HashMap<String, Boolean> access = new HashMap();
        access.put("associationData", ((int) Math.pow(2, 0) & AC) == Math.pow(2, 0));
        access.put("associationDataBySubDomin", ((int) Math.pow(2, 18) & AC) == Math.pow(2, 18));
        access.put("siteMap", ((int) Math.pow(2, 1) & AC) == Math.pow(2, 1));
        access.put("pollComponent", ((int) Math.pow(2, 4) & AC) == Math.pow(2, 4));
        access.put("newPoll", ((int) Math.pow(2, 3) & AC) == Math.pow(2, 3));
        access.put("myPoll", ((int) Math.pow(2, 4) & AC) == Math.pow(2, 4));
        access.put("pollList", ((int) Math.pow(2, 5) & AC) == Math.pow(2, 5));
        access.put("deletePoll", ((int) Math.pow(2, 11) & AC) == Math.pow(2, 11));
        access.put("postComponent", ((int) Math.pow(2, 6) & AC) == Math.pow(2, 6));
        access.put("newPost", ((int) Math.pow(2, 2) & AC) == Math.pow(2, 2));
        access.put("getPosts", ((int) Math.pow(2, 6) & AC) == Math.pow(2, 6));
        access.put("forwardPosts", ((int) Math.pow(2, 7) & AC) == Math.pow(2, 7));
        access.put("deletePosts", ((int) Math.pow(2, 12) & AC) == Math.pow(2, 12));
        access.put("memberComponent", ((int) Math.pow(2, 8) & AC) == Math.pow(2, 8));
        access.put("getList", ((int) Math.pow(2, 8) & AC) == Math.pow(2, 8));
        access.put("remove", ((int) Math.pow(2, 17) & AC) == Math.pow(2, 17));
        access.put("subAssocitionComponent", ((int) Math.pow(2, 13) & AC) == Math.pow(2, 13) ||
                ((int) Math.pow(2, 9) & AC) == Math.pow(2, 9));
        access.put("list", ((int) Math.pow(2, 9) & AC) == Math.pow(2, 9));
        access.put("new", ((int) Math.pow(2, 13) & AC) == Math.pow(2, 13));
        access.put("editTab", ((int) Math.pow(2, 14) & AC) == Math.pow(2, 14));
        access.put("changeImg", ((int) Math.pow(2, 15) & AC) == Math.pow(2, 15));
        access.put("deleteTab", ((int) Math.pow(2, 16) & AC) == Math.pow(2, 16));
        access.put("AccessTab", ((int) Math.pow(2, 20) & AC) == Math.pow(2, 20));
        access.put("logComponent", ((int) Math.pow(2, 19) & AC) == Math.pow(2, 19));
        access.put("inviteComponent", ((int) Math.pow(2, 19) & AC) == Math.pow(2, 19));
        access.put("chartComponent", ((int) Math.pow(2, 20) & AC) == Math.pow(2, 20));
        access.put("addToFav", ((int) Math.pow(2, 10) & AC) == Math.pow(2, 10));
        return access;

    }

    /**
     * The whole map is rebuilt on every call. The lookup key is the enum's toString value, so each
     * enum string must match a key, or the null from get fails on unboxing. For example,
     * checkAccess(256, memList) looks up "getList", which is bit 8, so it returns true.
     */
    public static boolean checkAccess(int ac, AssociationAccess accessName) {
        HashMap hm = associationAC(ac);
        return (boolean) hm.get(accessName.toString());
    }

    /**
     * Several constant names differ from their keys (memList is "getList", getLogs is
     * "logComponent"), which is why lookups use toString and not name().
     */
    public enum AssociationAccess {
        associationData("associationData"),
        associationDataBySubDomin("associationDataBySubDomin"),
        siteMap("siteMap"),
        pollComponent("pollComponent"),
        newPoll("newPoll"),
        myPoll("myPoll"),
        pollList("pollList"),
        deletePoll("deletePoll"),
        postComponent("postComponent"),
        newPost("newPost"),
        getPosts("getPosts"),
        forwardPosts("forwardPosts"),
        deletePosts("deletePosts"),
        memberComponent("memberComponent"),
        memList("getList"),
        memRemove("remove"),
        subAssocitionComponent("subAssocitionComponent"),
        listSub("list"),
        newSub("new"),
        editTab("editTab"),
        changeImg("changeImg"),
        deleteTab("deleteTab"),
        AccessTab("AccessTab"),
        getLogs("logComponent"),
        inviteUser("inviteComponent"),
        orgChart("chartComponent"),
        addToFav("addToFav");


        private String stringValue;

        private AssociationAccess(String toString) {
            stringValue = toString;
        }

        @Override
        public String toString() {
            return String.valueOf(stringValue);
        }
    }


}
