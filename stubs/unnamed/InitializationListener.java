package unnamed;

/** Stand-in for the ads SDK's initialisation callback, which the app passes without overriding. */
public class InitializationListener {
}
