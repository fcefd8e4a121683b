package app.paint;

/**
 * Progress hooks for a fill, called at its start and end; a listener of the renderer also hears
 * when the painting has loaded or failed to.
 */
public interface FillListener {

    void onStart();
    void onFinish();

    default void onLoaded() {
    }

    default void onError() {
    }

}
