/*
 * Holds the endpoint addresses and JSON key names the app uses for services, slider, weather
 * pages, similar posts, version checks, subscription and push tracking. Key constants mirror field
 * names in the model classes, so renaming either side breaks the match.
 */
package com.brimenix.config;

public class Api {

    /**
     * Keys of a service detail entry; they match the field names of ServiceDetailsModel.
     */
    public static final String USWD_SERVICE_TITLE = "ServiceTitle";
    public static final String USWD_TODAYS_CONTENT = "TodaysContent";
    public static final String USWD_LAST_UPDATE = "LAST_UPDATE";
    public static final String USWD_IMAGE_URL = "imageurl";

    /**
     * Keys of a slider item, including its type and a video path.
     */
    public static final String SLIDER_IMAGE_URL="imageUrl";
    public static final String SLIDER_CONTENT_TITLE="ContentTitle";
    public static final String SLIDER_TYPE="Type";
    public static final String SLIDER_VIDEO_PATH="videopath";
    /**
     * Service list endpoint; the keys below match the ServiceClass fields and the SerializedName
     * values in Infotainment.
     */
    public static final String URL_SERVICE = "http://203.0.113.10/serviceapi/api/Buddy/Services";
    public static final String URL_SERVICE_ID = "ServceId";
    public static final String URL_SERVICE_TITLE = "ServiceTitle";
    public static final String URL_SERVICE_IMAGE_NAME = "ImageName";
    public static final String URL_SERVICE_DISPLAY_SORT = "DisplaySortNo";
    /**
     * Ends with an open id parameter, so the service id is appended to form the request.
     */
    public static final String URL_SERVICE_WISE_DATA = "http://203.0.113.10/serviceapi/api/Buddy/ServiceDetails?id=";
    public static final String URL_SERVICE_TOP_CHART = "http://android.portal.example/buddyapi/api/Default/ServiceTopChart";
    public static final String URL_SLIDER = "http://android.portal.example/buddyapi/api/Default/slider";

    /**
     * One HTML page per city for weather content.
     */
    public static final String WEATHER_DHAKA = "http://android.portal.example/cztest/staff/dhaka.html";
    public static final String WEATHER_CHITTAGONG="http://android.portal.example/cztest/staff/chittogong.html";
    public static final String WEATHER_KHULNA="http://android.portal.example/cztest/staff/khulna.html";
    public static final String WEATHER_BARISHAL="http://android.portal.example/cztest/staff/barishal.html";
    public static final String WEATHER_RAJSHAHI="http://android.portal.example/cztest/staff/rajshahi.html";
    public static final String WEATHER_RANGPUR="http://android.portal.example/cztest/staff/rangpur.html";
    public static final String WEATHER_SYLHET="http://android.portal.example/cztest/staff/sylhet.html";

    /**
     * Both end with an open id parameter that the caller fills in.
     */
    public static final String SIMILAR_POSTS = "http://203.0.113.10/serviceapi/api/Buddy/SimilarPosts?id=";
    public static final String SIMILAR_POSTS_DETAIL = "http://203.0.113.10/serviceapi/api/Buddy/SimilarPostsDetails?id=";
    /**
     * Both address plain .txt files rather than API endpoints.
     */
    public static final String VERSION_UPDATE_CHECK="http://www.portal.example/appbuddy/appbuddy_version.txt";
    public static final String VERSION_UPDATE_TEXT="http://www.portal.example/appbuddy/appbuddy_version_reason.txt";

    public static final String PUSH_RESPONSE_URL = "https://wap.content.example/gcmtrack/api/Gcm/PushResponse";
    public static final String DEEP_LINK = "http://wap.content.example/fbandroid/api/AdAgency/AdAgencyLog";
    /**
     * Base for relative paths such as CHECK_SUBSCRIPTION_SUB_URL, which ends with an open MSISDN
     * parameter for the subscriber number.
     */
    public static final String BASE_URL = "http://203.0.113.10/serviceapi/api/";
    public static final String CHECK_SUBSCRIPTION_SUB_URL = "Buddy/CheckSubscription?MSISDN=";
    public static final String SUBSCRIBER_GP_PIN_CHECK = "/buddyapi/api/Default/Pin?MSISDN=";
    public static final String INSTALL_LOG = "https://wap.content.example/bdnewapi/DataOther/Log";

    public static final String FIREBASE_NOTIFICATION_CONTENT="https://wap.content.example/fbandroid/api/ResponseData/BuddyResult";
    /**
     * HTTPS base for FIREBASE_TOKEN_POST and the click log path.
     */
    public static final String BASE_URL_HTTPS = "https://wap.content.example/fbandroid/api/";
    public static final String BASE_URL_SHABOX = "http://android.portal.example/";
    public static final String FIREBASE_TOKEN_POST = "TokenManage/SaveToken";
    /**
     * Built from BASE_URL_HTTPS at compile time, so changing that base changes this URL too.
     */
    public static final String FIREBASE_URL_CLICK_LOG = BASE_URL_HTTPS + "TokenManage/UrlClickLog";

    /**
     * The unsubscribe URL and the subscription path both end with an open msisdn parameter.
     */
    public static final String UN_SUBSCRIBE_URL = "http://android.portal.example/bdnewapi/Deactive/UnReg?service=buddy&msisdn=";
    public static final String SUBSCRIBER_URL_SUB_URL = "subscriptionapi/api/Charge/SubscriptionUrl?type=BUDDY&MSISDN=";
}
