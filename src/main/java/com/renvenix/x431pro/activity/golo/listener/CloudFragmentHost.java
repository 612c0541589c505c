package com.renvenix.x431pro.activity.golo.listener;

/** A screen that hands its activity results and keys to the cloud fragment it shows. */
public interface CloudFragmentHost {

    /** null stops the hand-over. */
    void setCloudFragmentListener(CloudFragmentListener listener);
}
