package app.paint;

/**
 * Progress hooks for a fill, called at its start and end.
 */
public interface FillListener {

    void onStart();
    void onFinish();

}
