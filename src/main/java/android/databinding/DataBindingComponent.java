package android.databinding;

/**
 * The binding component that the data binding compiler generates for this app. Every binding
 * adapter of the app is static, so the component has no getters.
 */
public interface DataBindingComponent {
}
