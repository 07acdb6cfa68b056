/*
 * Base for view models: it keeps the Android context the model was created with and wraps a model
 * of type T in an ObservableField, so data-bound views see the changes made through setModel.
 */
package ir.zallenix.app.ui.viewModel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;

import java.io.Serializable;

public class BaseViewModel<T> extends BaseObservable implements Serializable {

    private Context currentContext;

    protected ObservableField<T> model;

    public BaseViewModel(Context currentContext) {
        this.currentContext = currentContext;
        // The one-argument constructor still creates an empty field, so getModel returns null
        // rather than throwing.
        model = new ObservableField<>();
    }

    public BaseViewModel(Context currentContext, T model) {
        this.currentContext = currentContext;
        this.model = new ObservableField<>(model);
    }

    public T getModel() {
        return model.get();
    }

    public T setModel(T model) {
        this.model.set(model);
        // Returns the argument, not the previous value.
        return model;
    }

    public Context getCurrentContext() {
        return currentContext;
    }

    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }
}
