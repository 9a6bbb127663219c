/*
 * String keys shared by the billing code: two payment-method names, two carrier provider values
 * that the network tasks compare with equals, and keys for the provider, subscription ID and
 * status.
 */
package com.aldevik.keyboard.Upgrade;

public class PaymentConfig {

    public static String PAYMENT_METHOD_CARRIER_BILLING = "carrier_billing";

    public static String PAYMENT_METHOD_GOOGLE_PAY_BILLING = "google_pay_billing";

    public static String CARRIER_BILLING_SERVICE_PROVIDER = "carrier_billing_service_provider";

    public static String CARRIER_BILLING_SP_MOBITEL = "carrier_billing_service_provider_mobitel";

    public static String CARRIER_BILLING_SP_DIALOG = "carrier_billing_service_provider_dialog";

    public static String CARRIER_BILLING_SUBSCRIPTION_ID = "carrier_billing_subscription_id";

    public static String CARRIER_BILLING_SUBSCRIPTION_STATUS = "carrier_billing_subscription_status";
}
