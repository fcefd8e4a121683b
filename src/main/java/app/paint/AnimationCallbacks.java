package app.paint;

/**
 * Only onFinish has an empty default; subclasses must still implement onStart.
 */
public abstract class AnimationCallbacks implements FillListener {

    @Override public void onFinish() {
    }

}
