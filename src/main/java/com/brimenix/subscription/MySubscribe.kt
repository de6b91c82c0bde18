/*
 * Drives a subscription lifecycle against a remote HTTP API, using Volley requests added to the
 * shared MySingleton queue and Gson parsing into SubscriptionCheckModel. A caller usually gets the
 * number with getMsisdn and checks its status with checkSubscription. It then runs either
 * makeSubscribe or showUnSubscribeAlertDialog. makeSubscribe posts registration details and opens
 * the returned result as a URL in a full-screen WebView dialog. showUnSubscribeAlertDialog sends
 * the unsubscribe call only after the user confirms. Results arrive only through callbacks, and
 * some failure paths just toast or print, so a caller's callback may never fire.
 */
package com.brimenix.subscription

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.brimenix.model.subscription.SubscriptionCheckModel
import com.brimenix.networking.MySingleton
import com.brimenix.shaboxbuddy.R
import org.json.JSONObject

object MySubscribe {
    private const val TAG = "MySubscribe"
    /**
     * Sent as the servicename query parameter for check and unsubscribe, and as serviceName in the
     * subscribe JSON body.
     */
    private const val SERVICE_NAME = "buddy"
    /**
     * Every endpoint below is built from this base, so changing the host here moves all four
     * calls.
     */
    private const val API_BASE = "http://203.0.113.10/"
    private const val API_SUB_CHECK = "${API_BASE}appbdtube/api/AllAPPSub"
    private const val API_SUBSCRIBE = "${API_BASE}appbdtube/api/AllAppReg"
    private const val API_UN_SUBSCRIBE = "${API_BASE}appbdtube/api/Unsub"
    private const val API_GET_MSISDN = "${API_BASE}quizplaynew/api/master/getmsisdn"

    /**
     * One Gson instance is shared by the check and subscribe response parsing.
     */
    private val gson = Gson()

    // GET USER MSISDN
    fun getMsisdn(mContext: Context, resp: (String) -> Unit){

        // The body is a raw string; all single and double quotes are removed, so a reply like
        // "abc" reaches resp as abc. On failure only the stack trace is printed and resp is never
        // called.
        val msisdnRequest: StringRequest = StringRequest(
            Request.Method.GET, API_GET_MSISDN,
            { resp(it.replace("'","").replace("\"","")) },
            { it?.printStackTrace() }
        )

        msisdnRequest.setRetryPolicy(object : RetryPolicy {
            // Each attempt waits up to 60000 ms before Volley treats it as timed out.
            override fun getCurrentTimeout(): Int {
                return 60000
            }

            override fun getCurrentRetryCount(): Int {
                return 60000
            }

            @Throws(VolleyError::class)
            override fun retry(error: VolleyError) {
            }
        })
        val requestQueue = MySingleton.getInstance(mContext)
        requestQueue.addToRequestQueue(msisdnRequest)
    }

    fun checkSubscription(mContext: Context, msisdn: String, resp: (SubscriptionCheckModel) -> Unit){

        // The query string is assembled by hand without URL encoding, so msisdn is sent exactly as
        // given.
        val service = "servicename=$SERVICE_NAME"
        val msisdnKey = "msisdn=$msisdn"

        val subCheckRequest = JsonObjectRequest(
            Request.Method.GET, "${API_SUB_CHECK}?$service&$msisdnKey", null,
            {
                Log.d(TAG, "onResponse: " + it)
                // The JSONObject is turned back into text so that Gson can map it onto
                // SubscriptionCheckModel.
                val model = gson.fromJson(it.toString(), SubscriptionCheckModel::class.java)
                resp(model)
            },
            {
                // On failure resp is not invoked; the caller only sees the toast.
                Toast.makeText(mContext, "Check Subscription Error " + it, Toast.LENGTH_SHORT).show()
                it?.printStackTrace()
            }
        )

        subCheckRequest.setRetryPolicy(object : RetryPolicy {
            override fun getCurrentTimeout(): Int {
                return 60000
            }

            override fun getCurrentRetryCount(): Int {
                return 60000
            }

            @Throws(VolleyError::class)
            override fun retry(error: VolleyError) {
            }
        })
        val requestQueue = MySingleton.getInstance(mContext)
        requestQueue.addToRequestQueue(subCheckRequest)
    }



    fun makeSubscribe(activity: Activity, msisdn: String, operationFinished: (String) -> Unit) {
        // Numbers not starting with 880 are rejected before any request, and operationFinished is
        // not called on this path.
        if (!msisdn.startsWith("880")) {
            Toast.makeText(
                activity,
                "Mobile number not found $msisdn",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val serviceNameParams: MutableMap<String, String> = HashMap()
        serviceNameParams["serviceName"] = SERVICE_NAME
        // JSONObject built from this map sends every value as a JSON string, so amount goes out as
        // "2", not a number.
        serviceNameParams["amount"] = "2"
        serviceNameParams["msisdn"] = msisdn
        serviceNameParams["Hs_Model"] = Build.MODEL
        serviceNameParams["Hs_Manufacture"] = Build.MANUFACTURER


        val jsonObject = JSONObject(serviceNameParams)

        val subscriptionRequest = JsonObjectRequest(
            Request.Method.POST, API_SUBSCRIBE, jsonObject,
            {
                Log.d(TAG, "onResponse: " + it)
                val model = gson.fromJson(it.toString(), SubscriptionCheckModel::class.java)

                // The parsed result field is loaded as the consent page URL, and whatever that
                // page flow reports is passed on to the caller.
                showSubscribeAlertPage(activity, model.result){
                    operationFinished(it)
                }

            },
            {
                Toast.makeText(activity, "Subscription Error $it", Toast.LENGTH_SHORT).show()
                it?.printStackTrace()
                // The error path reports a fixed text, which callers can tell apart from the
                // "Done" sent by the consent page.
                operationFinished("Subscribe API Error")
            }
        )

        subscriptionRequest.setRetryPolicy(object : RetryPolicy {
            override fun getCurrentTimeout(): Int {
                return 60000
            }

            override fun getCurrentRetryCount(): Int {
                return 60000
            }

            @Throws(VolleyError::class)
            override fun retry(error: VolleyError) {
            }
        })
        val requestQueue = MySingleton.getInstance(activity)
        requestQueue.addToRequestQueue(subscriptionRequest)
    }

    // SHOW SUBSCRIPTION CONSENT PAGE
    private fun showSubscribeAlertPage(activity: Activity, mUrl: String, operationFinished: (String) -> Unit){
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.subscription_operator_consent_page)
        // Back presses cannot close the dialog; it closes only through the close button or the
        // redirect check in onPageStarted.
        dialog.setCancelable(false)

        val webView = dialog.findViewById<WebView>(R.id.webView)

        // JavaScript is on, and wide-viewport overview mode fits the page to the dialog width.
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true


        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d(TAG, "onPageStartedURL: $url")
                // A page load whose URL contains "buddy" ends the flow. The check runs when
                // loading starts, so the dialog closes before that page renders. A null url
                // becomes "null" and never matches.
                if(url.toString().contains("buddy")){
                    dialog.dismiss()
                    operationFinished("Done")
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }
        }
        webView.loadUrl(mUrl)

        // DISMISS ON CLOSE BTN CLICK
        dialog.findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
            operationFinished("Done")
        }

        // If show throws, the error is only printed and operationFinished is never called.
        try {
            dialog.show()
            // The layout is set after show so that the window exists and fills the screen.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showUnSubscribeAlertDialog(activity: Activity, msisdn: String, operationFinished: (String) -> Unit) {

        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle("Alert!")
        alertDialogBuilder.setMessage("Are you sure to un-subscribe?")
        alertDialogBuilder.setCancelable(false)
        // The unsubscribe request is built and queued only when YES is pressed, after the confirm
        // dialog is dismissed.
        alertDialogBuilder.setPositiveButton("YES"
        ) { dialog, id ->
            dialog.dismiss()
            val service = "servicename=$SERVICE_NAME"
            val msisdnKey = "msisdn=${msisdn}"

            val unSubRequest = JsonObjectRequest(
                Request.Method.GET, "${API_UN_SUBSCRIBE}?${msisdnKey}&${service}", null,
                {
                    Log.d(TAG, "onResponse: " + it)
                    Toast.makeText(activity, "Successfully Un-Subscribed", Toast.LENGTH_SHORT)
                        .show()
                    // Both success and error pass the stringified response or error to
                    // operationFinished, so callers must inspect the text to tell them apart.
                    operationFinished("" + it)
                },
                {
                    Toast.makeText(activity, "Un-Subscription Error " + it, Toast.LENGTH_SHORT)
                        .show()
                    it?.printStackTrace()
                    operationFinished("" + it)
                }
            )

            unSubRequest.setRetryPolicy(object : RetryPolicy {
                override fun getCurrentTimeout(): Int {
                    return 60000
                }

                override fun getCurrentRetryCount(): Int {
                    return 60000
                }

                @Throws(VolleyError::class)
                override fun retry(error: VolleyError) {
                }
            })
            val requestQueue = MySingleton.getInstance(activity)
            requestQueue.addToRequestQueue(unSubRequest)

        }

        // NO only closes the dialog; operationFinished is not called.
        alertDialogBuilder.setNegativeButton("NO") { dialog, id ->
            dialog.dismiss()
        }

        try {
            alertDialogBuilder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
