package app.gift

/**
 * The listener type the painting view hands to its capture layer; the layer does not keep it, so
 * it declares no callbacks.
 */
interface CaptureListener
