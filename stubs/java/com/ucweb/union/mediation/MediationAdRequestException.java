// Stand-in for the UC mediation ad SDK (not served): a request that cannot be built.
package com.ucweb.union.mediation;

public class MediationAdRequestException extends Exception {
    public MediationAdRequestException(String message) {
        super(message);
    }
}
