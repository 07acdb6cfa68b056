/*
 * Base for the view models here. It extends the data-binding BaseObservable, so
 * notifyPropertyChanged reaches bound layouts, and at construction it routes every change to
 * doNotify, which logs the property id.
 */
package ir.zallenix.app.models.view;

import android.databinding.BaseObservable;
import android.databinding.Observable;
import android.util.Log;

import java.io.Serializable;

public class BaseModel extends BaseObservable implements Serializable {

    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseModel() {
        this.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                doNotify(sender, propertyId);
            }
        });
    }

    public void doNotify(Observable sender, int propertyId) {
        Log.d("zallenix.ir", propertyId + " was changed.");
    }
}
