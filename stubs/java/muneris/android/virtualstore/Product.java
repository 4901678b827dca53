package muneris.android.virtualstore;

/**
 * Stand-in for a product of Muneris' virtual store: its id and name. A value handed out by the
 * VirtualStore stand-in, which prints the calls; reading it prints nothing.
 */
public class Product {

    final String id;
    private final String name;

    public Product(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
