package mobi.lanvilin.sync;

public final class R {
    private R() {
        super();
    }
}
