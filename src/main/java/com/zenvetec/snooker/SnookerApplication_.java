package com.zenvetec.snooker;

/**
 * The @EApplication subclass the manifest names; getInstance() is what @App fields receive.
 */
public final class SnookerApplication_
    extends SnookerApplication
{

    private static SnookerApplication INSTANCE_;

    /**
     * Null until onCreate has run.
     */
    public static SnookerApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        // The instance is set before init_ and super.onCreate, so code run from them can already
        // reach it.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
