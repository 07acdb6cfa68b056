/*
 * Shows a shop registration form and sends it to the server. When the save menu item is tapped,
 * the required fields are checked and the values are copied into a Market object. That object is
 * serialized to JSON with Gson and sent with Ion as the "js" query parameter to the
 * "post/new/market" API URL. A progress dialog is shown before the request and dismissed in the
 * callback, which shows the server message and resets the form when the state is 1.
 */
package ir.zallenix.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.common.Market;
import ir.zallenix.app.common.ViewQuery;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.response.CommonResponse;

public class PreShopRegisterActivity extends BaseActivity {

    private ViewQuery $;

    /**
     * All six fields are bound once in onCreate and read or cleared later by saveShopInfo and its
     * callback.
     */
    private EditText shop_businessName, shop_productDesc, shop_productOwner, shop_Address, shop_Type, shop_Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_shop_register);
        $ = new ViewQuery(this);

        shop_businessName = $.id(R.id.shop_businessName).edit();
        shop_productDesc = $.id(R.id.shop_productDesc).edit();
        shop_productOwner = $.id(R.id.shop_productOwner).edit();
        shop_Address  = $.id(R.id.shop_Address).edit();
        shop_Type = $.id(R.id.shop_productType).edit();
        shop_Phone = $.id(R.id.shop_Phone).edit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_profile:
                saveShopInfo();
                break;
            default:
                break;
        }

        // Super is called for every item, so saving does not change the value returned to the menu
        // system.
        return super.onOptionsItemSelected(item);
    }

    private void saveShopInfo() {
        // The description field is optional, so it is left out of this array. Because the callback
        // reuses the array to clear the form, the description is cleared on its own at the end.
        final EditText[] req_filed = {shop_businessName,shop_productOwner,shop_Address,shop_Type,shop_Phone};
        for (EditText req : req_filed) {
            // Only an empty field counts as missing, so a field holding only spaces passes.
            if (req.length() == 0) {
                Toast.makeText(this, "فیلدهای * دار الزامی هستند", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Market market = new Market();
        market.setAddress(shop_Address.getText().toString());
        market.setCall(shop_Phone.getText().toString());
        market.setDescription(shop_productDesc.getText().toString());
        market.setLocation(shop_businessName.getText().toString());
        market.setManager(shop_productOwner.getText().toString());
        market.setType(shop_Type.getText().toString());


        showProgressDialog();

        String url = AppContext.getApiUrl("post/new/market");
        String json = new Gson().toJson(market);

        // The request gives up after 5000 ms. The callback then gets either an exception or the
        // parsed CommonResponse.
        Ion.with(this).load(url)
                .addQuery("js", json).setTimeout(5000)
                .as(new TypeToken<CommonResponse>() {
                })
                .setCallback(new FutureCallback<CommonResponse>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse result) {

                        try {
                            if (e != null) {
                                // Rethrowing sends network and parsing errors to the catch block
                                // below, which reports them, while finally still closes the
                                // dialog.
                                throw e;
                            }
                            // The message is shown for any response that arrives without an
                            // exception, but the form is cleared only for state 1.
                            Toast.makeText(PreShopRegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            if (result.getState() != 1) {
                                return;
                            }

                            for (EditText req : req_filed) {
                                req.setText("");
                            }

                            $.id(R.id.shop_productDesc).text("");
                            $.id(R.id.shop_businessName).focus();
                            $.id(R.id.shop_container).scroll()
                                    .smoothScrollTo(0, 0);

                        } catch (Exception ex) {
                            AppSettingUtils.sendError(PreShopRegisterActivity.this, ex);
                        } finally {
                            // This runs on every path, including the early return for a state
                            // other than 1, so the progress dialog never stays open.
                            dismissProgressDialog();
                        }

                    }
                });

    }
}
