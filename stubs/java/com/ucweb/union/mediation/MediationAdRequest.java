// Stand-in for the UC mediation ad SDK (not served): an ad request for one slot id.
package com.ucweb.union.mediation;

public class MediationAdRequest {
    final String mSlotId;

    private MediationAdRequest(String slotId) {
        mSlotId = slotId;
    }

    public static MediationAdRequest build(String slotId) throws MediationAdRequestException {
        if (slotId == null || slotId.length() == 0) throw new MediationAdRequestException("empty slot id");
        return new MediationAdRequest(slotId);
    }
}
