// Stand-in for MD360Player4Android's MDPinchConfig (com.asha.vrlib, not served): pinch-zoom limits.
package com.asha.vrlib.model;

public class MDPinchConfig {
    private float min;
    private float max;
    private float defaultValue;

    /**
     * Stored only; no pinch zoom here.
     */
    public MDPinchConfig setMin(float min) {
        this.min = min;
        return this;
    }

    public MDPinchConfig setMax(float max) {
        this.max = max;
        return this;
    }

    public MDPinchConfig setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }



}
