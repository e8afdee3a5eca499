// Stand-in for MD360Player4Android's MDMutablePosition (com.asha.vrlib, not served): a changeable position in the VR scene.
package com.asha.vrlib.model.position;

public class MDMutablePosition {
    private float y;
    private float yaw;

    public static MDMutablePosition newInstance() {
        return new MDMutablePosition();
    }

    /**
     * Stored only; nothing is placed here.
     */
    public MDMutablePosition setY(float y) {
        this.y = y;
        return this;
    }

    public MDMutablePosition setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }
}
