package torromex.AnnoyingUltraSound;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
