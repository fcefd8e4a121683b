package com.alsalix.joypainting;

/**
 * Integer resource IDs, read with getInteger. The span counts go to grid layout managers and must
 * resolve to at least 1, or GridLayoutManager throws.
 */
public final class R$integer {
    public static final int daily_page_span_count = 2131427336;
    public static final int explore_collection_page_span_count = 2131427339;
    public static final int explore_collection_set_page_span_count = 2131427340;
    public static final int explore_page_span_count = 2131427341;
    public static final int library_page_span_count = 2131427344;
    public static final int myworks_page_span_count = 2131427401;
    /**
     * This gives a particle count, and a value of 0 means no particles are made.
     */
    public static final int paint_indices_particle_num = 2131427402;
}
