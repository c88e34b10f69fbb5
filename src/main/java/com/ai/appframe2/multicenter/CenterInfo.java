package com.ai.appframe2.multicenter;

import java.io.Serializable;

/**
 * The center (and district) that the work of a thread is done for.
 */
public class CenterInfo implements Serializable {
    private String centerId;
    private String districtId;

    public CenterInfo(String centerId, String districtId) {
        this.centerId = centerId;
        this.districtId = districtId;
    }

    public String getCenterId() {
        return centerId;
    }

    public String getDistrictId() {
        return districtId;
    }
}
