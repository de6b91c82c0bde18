/*
 * Shows a chart screen that fetches its content over HTTP and renders it as clickable HTML text.
 * Once the view exists, initUi binds widgets and starts parseTopServiceData, which hides the
 * content behind a loading spinner and sends a Volley POST request. A successful response fills a
 * TopChartModel from the first element of the "topchart" array and hands it to setDataToUi, which
 * logs analytics and fills the four text panes. A failed request is sent again every three seconds
 * while the fragment stays added. The host activity's toolbar is borrowed for a back arrow and
 * cleared again on detach.
 */
package com.brimenix.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brimenix.app.MyApplication;
import com.brimenix.model.TopChartModel;
import com.brimenix.networking.MySingleton;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.utils.SingletonData;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the fragment's own back, home, about and help buttons as its click listener.
 */
public class TopChartFragment extends Fragment implements View.OnClickListener {

    View view;
    /**
     * The activity's shared toolbar rather than one in this layout, so changes made here stay
     * visible after the fragment is gone unless onDetach undoes them.
     */
    Toolbar toolbar;

    TopChartModel topChartModel;

    LinearLayout linearLayoutRootTop;
    Typeface typeface;
    MyApplication myApplication;
    AVLoadingIndicatorView avi;

    ImageView btnUpdateBack;
    TextView textViewCopyRight;
    ImageView home, about, help;
    TextView txtTopChartDateTime, txtMovieBoll, txtMusicBoll, txtMovieHoll, txtMusicHoll;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_chart, container,false);
        // Looked up on the activity, so this requires a host layout that contains R.id.tool_bar.
        toolbar = getActivity().findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Removes the back arrow set in onCreateView from the shared toolbar; the catch
            // absorbs the NullPointerException thrown if onCreateView never assigned it.
            toolbar.setNavigationIcon(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ttt","onDetach: ");
    }

    private void initUi() {
        linearLayoutRootTop = view.findViewById(R.id.linearLayoutRootTop);

        txtTopChartDateTime = view.findViewById(R.id.txtTopChartDateTime);
        txtMovieBoll = view.findViewById(R.id.txtMovieBoll);
        txtMovieHoll = view.findViewById(R.id.txtMovieHoll);
        txtMusicBoll = view.findViewById(R.id.txtMusicBoll);
        txtMusicHoll = view.findViewById(R.id.txtMusicHoll);

        textViewCopyRight = view.findViewById(R.id.textViewCopyRight);
        // Builds the footer from the year returned by SingletonData, e.g. "Buddy © " plus that
        // year plus ". All Rights Reserved.".
        textViewCopyRight.setText("Buddy © " + SingletonData.getYear() + ". All Rights Reserved.");

        btnUpdateBack = view.findViewById(R.id.btnUpdateBack);
        home = view.findViewById(com.facebook.R.id.home);
        btnUpdateBack.setOnClickListener(this);
        home.setOnClickListener(this);

        about = view.findViewById(R.id.about);
        help = view.findViewById(R.id.help);
        about.setOnClickListener(this);
        help.setOnClickListener(this);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/verdana.ttf");
        avi = view.findViewById(R.id.avi);

        // Starts the asynchronous load; results arrive later through the Volley callbacks.
        parseTopServiceData();
        myApplication = new MyApplication();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back button and the home view fall through to the same activity back
            // navigation.
            case R.id.btnUpdateBack:
            case com.facebook.R.id.home:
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


    private void parseTopServiceData() {
        // INVISIBLE keeps the content's layout space while the spinner is shown, so the screen
        // does not jump when it reappears.
        linearLayoutRootTop.setVisibility(View.INVISIBLE);
        avi.show();
        avi.animate();
        JsonObjectRequest topChartRequest = new JsonObjectRequest(Request.Method.POST, "http://android.chartservice.example/buddyapi/api/Default/ServiceTopChart", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response-Service", response.toString());
                // Stops if the fragment has been detached before the reply arrived, because the
                // steps below need the activity.
                if (getActivity() == null)
                    return;
                avi.hide();
                linearLayoutRootTop.setVisibility(View.VISIBLE);
                try {
                    JSONArray topchartArray = response.getJSONArray("topchart");
                    // Only the first array element is read; an empty array or any missing key
                    // throws JSONException, which is caught and leaves the content visible but
                    // unfilled.
                    JSONObject topchartObject = topchartArray.getJSONObject(0);
                    topChartModel = new TopChartModel();
                    topChartModel.setLastUpdate(topchartObject.getString("LastUpdate"));
                    topChartModel.setBollywoodMovieContent(topchartObject.getString("BollywoodMovieContent"));
                    topChartModel.setHollywoodMovieContent(topchartObject.getString("HollywoodMovieContent"));
                    topChartModel.setBollywoodMusicContent(topchartObject.getString("BollywoodMusicContent"));
                    topChartModel.setHollywoodMusicContent(topchartObject.getString("HollywoodMusicContent"));
                    setDataToUi(topChartModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The content stays invisible after a failure; only the delayed resend below can
                // bring it back.
                avi.hide();
                // request again after a pause until it succeeds, while the chart is still shown
                view.postDelayed(() -> {
                    if (isAdded())
                        parseTopServiceData();
                }, 3000);
            }
        });
        // A 3000 ms timeout with zero retries makes Volley try once, so repeating is left to the
        // error listener's own three-second resend.
        topChartRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(topChartRequest);
    }

    private void setDataToUi(TopChartModel topChartModel) {
        // Each successful load records a view event in two analytics channels before the text is
        // shown.
        trackService("টপ চার্ট");
        myApplication.appsFlyerLog(getActivity().getApplicationContext(), MyApplication.VIEW_EVENT, "Top Chart");
        txtTopChartDateTime.setText("Last updated: " + topChartModel.getLastUpdate());
        // The server content is HTML; Html.fromHtml turns its markup and links into styled spans.
        txtMovieBoll.setText(Html.fromHtml(topChartModel.getBollywoodMovieContent()));
        txtMovieHoll.setText(Html.fromHtml(topChartModel.getHollywoodMovieContent()));
        txtMusicBoll.setText(Html.fromHtml(topChartModel.getBollywoodMusicContent()));
        txtMusicHoll.setText(Html.fromHtml(topChartModel.getHollywoodMusicContent()));

        // LinkMovementMethod is what makes the link spans respond to taps; the same setup is
        // repeated for each of the four panes.
        txtMovieBoll.setMovementMethod(LinkMovementMethod.getInstance());
        txtMovieBoll.setClickable(true);

        txtMovieHoll.setMovementMethod(LinkMovementMethod.getInstance());
        txtMovieHoll.setClickable(true);

        txtMusicBoll.setMovementMethod(LinkMovementMethod.getInstance());
        txtMusicBoll.setClickable(true);

        txtMusicHoll.setMovementMethod(LinkMovementMethod.getInstance());
        txtMusicHoll.setClickable(true);
    }

    private void trackService(String serviceTracking) {
        MyApplication.firebaseLog(MyApplication.FLogType.VIEW, serviceTracking);
    }
}
