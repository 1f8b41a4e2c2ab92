package androidx.databinding;

/**
 * The component the data binding compiler would generate; no layout here uses an instance
 * binding adapter, so it has no methods.
 */
public interface DataBindingComponent {
}
