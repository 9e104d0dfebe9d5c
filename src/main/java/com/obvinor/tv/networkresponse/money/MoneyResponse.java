/*
 * Envelope whose data object maps to Tariffs; of its keys, only iap is read, into a list of Iap
 * objects.
 */
package com.obvinor.tv.networkresponse.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.util.List;

/**
 * Response envelope of the tariff list: data {"iap":[coin packages bought through Google Play],
 * "sm":[SMS top-up packages]}.
 */
public class MoneyResponse extends AbstractDataResponse<MoneyResponse.Tariffs> {

    /**
     * Static so that Gson can create it without an enclosing response; getIap returns null when
     * iap is absent.
     */
    public static class Tariffs {
        @Expose
        @SerializedName("iap")
        private List<Iap> iap;

        public List<Iap> getIap() {
            return iap;
        }
    }
}
