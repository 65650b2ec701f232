package com.common.module.model;

/**
 * Stand-in for the maker's common module (not served): the ad-data server's answer, read with
 * Gson. JSON: {"changeStatus": {...}} (see ChangeStatus); changeStatus may be absent.
 */
public class AdDataResponse {

    private ChangeStatus changeStatus;

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
