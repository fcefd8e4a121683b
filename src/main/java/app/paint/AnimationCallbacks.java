package app.paint;

/**
 * Every hook has an empty default. The end of a fill animation also reaches onFillAnimEnd and
 * onAnimationEnd, the names its users override.
 */
public abstract class AnimationCallbacks implements FillListener {

    @Override public void onStart() {
    }

    @Override public void onFinish() {
        onFillAnimEnd();
        onAnimationEnd();
    }

    public void onFillAnimEnd() {
    }

    public void onAnimationEnd() {
    }

}
