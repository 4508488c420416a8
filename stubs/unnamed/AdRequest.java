package unnamed;

/** Stand-in for the ads SDK's ad request. It carries nothing: the stand-in ads load locally. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
