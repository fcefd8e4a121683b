package adx;

/** Listener type that AdxWebView accepts; it calls no member of it. */
public interface AdxListener {
}
