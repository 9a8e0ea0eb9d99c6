// Stand-in for the Paytm payment SDK (see PaytmPGService): the merchant's checksum URLs, which the
// stand-in never calls.
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String checksumGenerationUrl;
    private final String checksumValidationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumValidationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumValidationUrl = checksumValidationUrl;
    }
}
