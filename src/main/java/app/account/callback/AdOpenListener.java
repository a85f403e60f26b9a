package app.account.callback;

/** The key under which com.welnofen.ServiceRegistryImpl holds the pay lifecycle service (an AdServiceLocator). */
public interface AdOpenListener {
}
