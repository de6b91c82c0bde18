package com.brimenix.model.subscription;

/**
 * Answer of the carrier's subscription calls: "1" when subscribed for a check, the consent page URL
 * for a subscribe request.
 */
public class SubscriptionCheckModel {
    public String result;

    /**
     * Any other value, including null, counts as not subscribed.
     */
    public boolean isSubscribed() {
        return "1".equals(result);
    }
}
