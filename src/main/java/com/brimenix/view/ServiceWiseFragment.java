/*
 * Shows the details of one service whose id arrives in the fragment's arguments: onViewCreated
 * binds the views, then posts a request whose JSON reply fills the title, date, HTML body and
 * image through setDataToUi. A "more" button requests a list of related posts and adds clickable
 * rows to a shared row container, and clicking a row loads that post into the same views,
 * replacing what was shown. For one service id the body is swapped for a fixed city list that
 * drives an embedded web page. Each failed request is sent again after three seconds if the
 * fragment is still attached.
 */
package com.brimenix.view;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.brimenix.app.MyApplication;
import com.brimenix.config.Api;
import com.brimenix.model.ServiceDetailsModel;
import com.brimenix.model.SimilarPostsModel;
import com.brimenix.networking.MySingleton;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.ui.activity.splashActivity.SplashActivity;
import com.brimenix.utils.SingletonData;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceWiseFragment extends Fragment implements View.OnClickListener
{

    private static final String TAG = ServiceWiseFragment.class.getSimpleName();
    View view;
    private TextView txtMSISDN, txtTitle, txtDateTime, textViewTopicTitle, txtBody, txtHandSet, textViewCopyRight;
    /**
     * A single model object is reused for every reply; each parse overwrites its fields before
     * setDataToUi reads them, so the views show whichever reply arrived last.
     */
    private ServiceDetailsModel serviceDetailsModel;
    /**
     * Backs the rows added to moreList; each row's view id is its index in this list, which the
     * click listeners use to look the entry up again, so the list and the rows must stay in step.
     */
    private List<SimilarPostsModel> similarPostsModels;
    private ImageView imgContent;
    private ImageView home, about, help;
    private String contentTitle, imageUrl, serviceId;
    private LinearLayout linearLayoutRootService;
    private FrameLayout frameLayoutRecyclerPlaceHolder;
    private ScrollView scrollViewServiceWise;
    Typeface typeface;
    private ImageView btnBack, btnMore;
    private WebView webViewWeather;
    /**
     * Static, so it is shared by every instance of the fragment and kept after one is destroyed;
     * it holds the id of the last clicked row, which a delayed retry of the detail request reads
     * again.
     */
    private static String contentId = "";
    LinearLayout moreList;
    /**
     * Row text views indexed by row position, the same index stored as each row's view id.
     */
    TextView tv[] = new TextView[7];
    Toolbar toolbar;
    MyApplication myApplication;
    /**
     * Loading spinner, shown when each request starts and hidden when its reply or error arrives.
     */
    AVLoadingIndicatorView avi;


    @SuppressLint("InflateParams")
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Kept in a field so initUI can find child views and askAgainLater can post delayed work
        // on it; attachToRoot is false because the fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.fragment_service_wise, container, false);
        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The toolbar belongs to the activity, so the back icon set in initUI would otherwise
            // stay after this fragment leaves; if initUI never ran, toolbar is null and the catch
            // absorbs the exception.
            toolbar.setNavigationIcon(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ttt", "onDetach: ");
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Must run first: it binds the views and creates similarPostsModels and
        // serviceDetailsModel, which every step below and every callback uses.
        initUI();
        // The fragment must be created with an arguments bundle holding the service id under this
        // key; serviceId is reused later by the more button and by retries.
        serviceId = getArguments().getString(Api.URL_SERVICE_ID);

        // The request is asynchronous, so the rest of this method runs before its reply arrives.
        parseServiceContent(Api.URL_SERVICE_WISE_DATA + serviceId);
        txtHandSet.setText(Build.MODEL);

        // When the splash screen stored "ERROR" the label reads Wi-Fi; any other stored value is
        // shown as it is.
        if (SplashActivity.resultMno_splash.equals("ERROR")) {
            txtMSISDN.setText("Wi-Fi");

        } else {
            txtMSISDN.setText(SplashActivity.resultMno_splash);
        }


        // For these two ids the more button is hidden, so no related-post list can be requested.
        if ((serviceId.equals("222")) || (serviceId.equals("7"))) {
            btnMore.setVisibility(View.GONE);
        }
        // service "7" is the weather service: show a city list and a weather page instead of the text body
        if (!serviceId.equals("7")) {
            webViewWeather.setVisibility(View.GONE);
        } else {
            txtBody.setVisibility(View.GONE);
            // Seven fixed entries; their order sets the row index and view id that
            // cityClickListener uses to find each one again.
            similarPostsModels.add(new SimilarPostsModel("DHA", "", "Dhaka"));
            similarPostsModels.add(new SimilarPostsModel("CHI", "", "Chittagong"));
            similarPostsModels.add(new SimilarPostsModel("RAJ", "", "Rajshahi"));
            similarPostsModels.add(new SimilarPostsModel("KHU", "", "Khulna"));
            similarPostsModels.add(new SimilarPostsModel("BAR", "", "Barisal"));
            similarPostsModels.add(new SimilarPostsModel("SYL", "", "Sylhet"));
            similarPostsModels.add(new SimilarPostsModel("RAN", "", "Rangpur"));
            for (int i = 0; i < similarPostsModels.size(); i++) {
                SimilarPostsModel similarPostsModel = similarPostsModels.get(i);
                // Inflated with a null parent because the row is added to moreList by hand below.
                @SuppressLint("InflateParams") View itemView = getActivity().getLayoutInflater().inflate(R.layout.row_more_items, null);
                tv[i] = itemView.findViewById(R.id.textViewItem);
                // For example the third city row gets id 2, and a click on it reads
                // similarPostsModels.get(2).
                itemView.setId(i);
                itemView.setOnClickListener(cityClickListener);
                tv[i].setText(similarPostsModel.getContentDateText() + " - " + similarPostsModel.getServiceTitle());
                moreList.addView(itemView);
            }
            webViewWeather.setVisibility(View.VISIBLE);
            webViewWeather.setMinimumHeight(150);
            // Returning true consumes every touch, so the page cannot be scrolled or tapped; only
            // the city rows change what it shows.
            webViewWeather.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Set before loadUrl so the page's scripts run on the first load.
            webViewWeather.getSettings().setJavaScriptEnabled(true);
            // Starts on the same page that the click listener loads for the first city and for
            // unknown codes.
            webViewWeather.loadUrl("http://weather.example/cztest/demo/dhaka.html");
        }

    }

    /**
     * Binds views and listeners and creates the two model holders; it must run before any request
     * is sent, because the callbacks read these fields.
     */
    private void initUI() {


        // getActivity must be non-null here; changes made to this shared toolbar outlive the
        // fragment, which is why onDetach clears the icon.
        toolbar = getActivity().findViewById(R.id.tool_bar);
        toolbar.setTitle("");// set empty string to override activity app name

        //noinspection ConstantConditions
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

        linearLayoutRootService = view.findViewById(R.id.linearLayoutRootService);
        frameLayoutRecyclerPlaceHolder = view.findViewById(R.id.frameLayoutRecyclerPlaceHolder);
        scrollViewServiceWise = view.findViewById(R.id.scrollViewServiceWise);

        txtHandSet = view.findViewById(R.id.txtHandSet);
        txtMSISDN = view.findViewById(R.id.txtMSISDN);

        txtTitle = view.findViewById(R.id.txtTitle);
        txtDateTime = view.findViewById(R.id.txtDateTime);
        textViewTopicTitle = view.findViewById(R.id.textViewTopicTitle);
        txtBody = view.findViewById(R.id.txtBody);
        textViewCopyRight=view.findViewById(R.id.textViewCopyRight);
        textViewCopyRight.setText("Buddy \u00a9 "+SingletonData.getYear()+". All Rights Reserved.");

        imgContent = view.findViewById(R.id.imgContent);
        home = view.findViewById(R.id.home);
        about = view.findViewById(R.id.about);
        help = view.findViewById(R.id.help);
        webViewWeather = view.findViewById(R.id.webViewWeather);

        moreList = view.findViewById(R.id.linearLayoutMoreList);

        btnBack = view.findViewById(R.id.btnBack);
        btnMore = view.findViewById(R.id.btnMore);

        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        home.setOnClickListener(this);
        about.setOnClickListener(this);
        help.setOnClickListener(this);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/verdana.ttf");

        serviceDetailsModel = new ServiceDetailsModel();
        similarPostsModels = new ArrayList<>();

        avi = view.findViewById(R.id.avi);
        // Used only to send the analytics event after the first content reply.
        myApplication=new MyApplication();
    }

    /**
     * Dispatches on the clicked view's id; home and back both go back through the activity, while
     * about and help only show a toast.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMore:
                // The success reply hides this button, so the list is fetched once; a failure
                // leaves the button visible and schedules a retry.
                parseMoreItemList(Api.SIMILAR_POSTS + serviceId);

                break;
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.about:
                Toast.makeText(getActivity(), "Coming soon.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.help:
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the service content: the content area stays hidden until a reply, success fills the
     * model and views and logs analytics, and an error schedules a retry.
     */
    private void parseServiceContent(final String url) {
        Log.d("Response_url 0", url);

        // INVISIBLE keeps the layout's space while hidden; only the success callback shows it
        // again, so after an error it stays hidden until a retry succeeds.
        linearLayoutRootService.setVisibility(View.INVISIBLE);

        avi.show();
        avi.animate();


        JsonObjectRequest serviceContentRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override public void onResponse(JSONObject response) {
                Log.d("Response-Service-Wise", response.toString());
                avi.hide();
                linearLayoutRootService.setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonArray = response.getJSONArray("servicedetails");
                    // Only the first element is read; an empty array throws JSONException, which
                    // is caught below and leaves the previous model values in place.
                    JSONObject object = jsonArray.getJSONObject(0);

                    serviceDetailsModel.setTodaysContent(object.getString("TodaysContent"));
                    serviceDetailsModel.setServiceTitle(object.getString("ServiceTitle"));
                    serviceDetailsModel.setImageurl(object.getString("imageurl"));
                    serviceDetailsModel.setLAST_UPDATE(object.getString("LAST_UPDATE"));

                    setDataToUi(serviceDetailsModel);
                    // setDataToUi already logs a view event with the same title, so this path
                    // makes two such calls for one load.
                    trackService(serviceDetailsModel.getServiceTitle());

                    // Splitting on slash gives the scheme, an empty part, the host, then the path
                    // segments, so index 5 is the third path segment, the file name when the image
                    // sits two folders deep; fewer parts throw ArrayIndexOutOfBoundsException,
                    // caught below, and the analytics event is skipped.
                    String[] imageUrlParts=serviceDetailsModel.getImageurl().split("/");
                    // Only a ".png" suffix is removed; any other extension stays in the logged
                    // name.
                    String imageName=imageUrlParts[5].replace(".png","");

                    // The views were already updated above; this guard only protects the analytics
                    // call, which needs the activity's context.
                    if(getActivity() == null)
                        return;

                    myApplication.appsFlyerLog(getActivity().getApplicationContext(),MyApplication.VIEW_EVENT,imageName.toLowerCase());



                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                Log.d("Response-Service-Wise", error.toString());
                avi.hide();
                // Each failure schedules another attempt with the same service id, with no limit
                // on how many times.
                askAgainLater(() -> parseServiceContent(Api.URL_SERVICE_WISE_DATA + serviceId));
            }
        });
        MySingleton.getInstance(getActivity()).addToRequestQueue(serviceContentRequest);
    }
    /**
     * Loads one related post into the same model and views, replacing the service content; unlike
     * parseServiceContent it does not call trackService or the analytics event.
     */
    private void parseSimilarPostsDetailsServiceContent(final String url) {
        Log.d("Response_url 1", url);

        avi.show();
        avi.animate();

        JsonObjectRequest similarPostDetailsRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override public void onResponse(JSONObject response) {
                Log.d("Response-Service-Wise", response.toString());
                avi.hide();
                // Jumps to the top so the new title and body are seen from their start.
                scrollViewServiceWise.fullScroll(ScrollView.FOCUS_UP);

                try {
                    JSONArray jsonArray = response.getJSONArray("similarpostsdetails");
                    JSONObject object = jsonArray.getJSONObject(0);



                    serviceDetailsModel.setTodaysContent(object.getString("TodaysContent"));
                    serviceDetailsModel.setServiceTitle(object.getString("ServiceTitle"));
                    // The image address comes from AppImageName here rather than imageurl;
                    // setDataToUi loads it the same way.
                    serviceDetailsModel.setImageurl(object.getString("AppImageName"));
                    serviceDetailsModel.setLAST_UPDATE(object.getString("LAST_UPDATE"));
                    serviceDetailsModel.setServiceID(object.getString("ServiceID"));

                    setDataToUi(serviceDetailsModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                Log.d("Response-Service-Wise", error.toString());
                avi.hide();
                // The retry reads the static contentId when it fires, so a row clicked during the
                // delay changes which post is fetched.
                askAgainLater(() -> parseSimilarPostsDetailsServiceContent(Api.SIMILAR_POSTS_DETAIL + contentId));
            }
        });
        MySingleton.getInstance(getActivity()).addToRequestQueue(similarPostDetailsRequest);
    }
    /**
     * Attached to the city rows; the clicked row's view id is the index of its entry in
     * similarPostsModels.
     */
    View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            contentId = (similarPostsModels.get(v.getId())).getContentID();
            // ids without "-" are weather city codes, the rest are similar post ids
            if (!contentId.contains("-")) {
                // Switches on the same id just read; an unmatched code falls back to the first
                // city's page.
                switch ((similarPostsModels.get(v.getId())).getContentID()) {
                    case "DHA":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/dhaka.html");
                        break;
                    case "CHI":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/chittogong.html");
                        break;
                    case "RAJ":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/rajshahi.html");
                        break;
                    case "KHU":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/khulna.html");
                        break;
                    case "BAR":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/barishal.html");
                        break;
                    case "SYL":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/sylhet.html");
                        break;
                    case "RAN":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/rangpur.html");
                        break;
                    default:
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/dhaka.html");
                        break;
                }
                // Scrolls to the top once the new page has been requested.
                scrollViewServiceWise.fullScroll(ScrollView.FOCUS_UP);
            } else
                parseSimilarPostsDetailsServiceContent(Api.SIMILAR_POSTS_DETAIL + contentId);
        }
    };
    /**
     * Attached to rows built from the similar-post reply; its logic matches cityClickListener, so
     * a post id without "-" would be handled as a city code.
     */
    View.OnClickListener similarPostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            contentId = (similarPostsModels.get(v.getId())).getContentID();
            if (!contentId.contains("-")) {
                switch ((similarPostsModels.get(v.getId())).getContentID()) {
                    case "DHA":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/dhaka.html");
                        break;
                    case "CHI":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/chittogong.html");
                        break;
                    case "RAJ":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/rajshahi.html");
                        break;
                    case "KHU":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/khulna.html");
                        break;
                    case "BAR":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/barishal.html");
                        break;
                    case "SYL":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/sylhet.html");
                        break;
                    case "RAN":
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/rangpur.html");
                        break;
                    default:
                        webViewWeather.loadUrl("http://weather.example/cztest/demo/dhaka.html");
                        break;
                }
                scrollViewServiceWise.fullScroll(ScrollView.FOCUS_UP);
            } else
                parseSimilarPostsDetailsServiceContent(Api.SIMILAR_POSTS_DETAIL + contentId);
        }
    };


    /**
     * Fetches the related-post list for serviceId and adds one clickable row per entry to
     * moreList.
     */
    private void parseMoreItemList(final String url) {
        Log.d("Response_url", url);

        avi.show();
        avi.animate();

        // Cleared before the request so entries from the reply get indices from 0, matching the
        // view ids given to the new rows.
        similarPostsModels.clear();
        JsonObjectRequest moreItemListRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override public void onResponse(JSONObject response) {
                Log.d("Response-Service-Wise", response.toString());
                // If the fragment was detached while waiting, the reply is dropped and the spinner
                // is left as it is.
                if (getActivity() == null)
                    return;
                avi.hide();
                btnMore.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = response.getJSONArray("similarposts");
                    JSONObject object;
                    SimilarPostsModel similarPostsModel;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        object = jsonArray.getJSONObject(i);

                        similarPostsModel = new SimilarPostsModel();
                        similarPostsModel.setContentID(object.getString("ContentID"));
                        similarPostsModel.setContentDateText(object.getString("ContentDateText"));
                        similarPostsModel.setServiceTitle(object.getString("ServiceTitle"));

                        similarPostsModels.add(similarPostsModel);
                    }
                    // at most 7 rows, the size of tv
                    for (int j = 0; j < similarPostsModels.size(); j++) {
                        if (j > 6)
                            break;
                        SimilarPostsModel model = similarPostsModels.get(j);
                        @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.row_more_items, null);
                        tv[j] = view.findViewById(R.id.textViewItem);
                        // The row's view id is its list index, which similarPostClickListener uses
                        // to find the entry.
                        view.setId(j);
                        view.setOnClickListener(similarPostClickListener);
                        tv[j].setText(model.getContentDateText() + " - " + model.getServiceTitle());
                        moreList.addView(view);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                Log.d("Response-Service-Wise", error.toString());
                avi.hide();
                askAgainLater(() -> parseMoreItemList(Api.SIMILAR_POSTS + serviceId));
            }
        });
        // A 3000 ms timeout with zero retries makes Volley give up after one attempt, leaving
        // further attempts to the error listener's delayed retry.
        moreItemListRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(moreItemListRequest);
    }


    // ask again after a pause, while the page is still shown
    private void askAgainLater(Runnable request) {
        // Posted on the fragment's root view, so the request runs on the main thread after 3000
        // ms.
        view.postDelayed(() -> {
            // If the fragment was removed during the delay, the retry is dropped.
            if (isAdded())
                request.run();
        }, 3000);
    }

    /**
     * Writes the model's date, title, body and image into the views and logs a view event.
     */
    private void setDataToUi(ServiceDetailsModel serviceDetailsModel) {
        txtDateTime.setText("Last updated: " + serviceDetailsModel.getLAST_UPDATE());
        textViewTopicTitle.setText(serviceDetailsModel.getServiceTitle());

        // Newlines become HTML breaks before parsing because Html.fromHtml treats plain newlines
        // as spaces; for example "a\nb" becomes "a<br />b" and shows on two lines.
        txtBody.setText(Html.fromHtml((serviceDetailsModel.getTodaysContent()).replaceAll("\n", "<br />")));

        // LinkMovementMethod lets links inside the parsed HTML be tapped.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        txtBody.setClickable(true);

        txtTitle.setText(serviceDetailsModel.getServiceTitle());

        try {
            // Spaces in the address are encoded as %20, and both the memory and network caches are
            // skipped so the image is fetched again each time; the catch keeps a bad address from
            // stopping the rest of the update.
            Picasso.with(getActivity()).load(serviceDetailsModel.getImageurl().replaceAll(" ", "%20")).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imgContent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        MyApplication.firebaseLog(MyApplication.FLogType.VIEW, serviceDetailsModel.getServiceTitle());
    }


    /**
     * Logs the same view event that setDataToUi logs.
     */
    private void trackService(String serviceTitle) {
        MyApplication.firebaseLog(MyApplication.FLogType.VIEW, serviceTitle);
    }
}
