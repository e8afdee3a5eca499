// Stand-in for MD360Player4Android's MDPosition (com.asha.vrlib, not served): a position/rotation in the VR scene.
package com.asha.vrlib.model;

public class MDPosition {
    private float z;
    private float yaw;
    private float angleX;
    private float angleY;

    public static MDPosition newInstance() {
        return new MDPosition();
    }

    /**
     * Stored only; nothing is placed here.
     */
    public MDPosition setZ(float z) {
        this.z = z;
        return this;
    }

    public MDPosition setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public MDPosition setAngleX(float angleX) {
        this.angleX = angleX;
        return this;
    }

    public MDPosition setAngleY(float angleY) {
        this.angleY = angleY;
        return this;
    }
}
