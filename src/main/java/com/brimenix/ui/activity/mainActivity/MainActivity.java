/*
 * Wires the home screen to MainViewModel's LiveData. The service list fills a tile adapter, and
 * tapping a tile pushes a fragment onto the container. Each of the three video streams goes
 * through showVideos with its category code. The options menu shows either subscribe or
 * unsubscribe according to SingletonData's flag, and after either flow checkSubscription asks
 * again and redraws the menu.
 */
package com.brimenix.ui.activity.mainActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.Const;
import com.brimenix.adapter.ServiceItemAdapter;
import com.brimenix.adapter.VideosAdapter;
import com.brimenix.config.Api;
import com.brimenix.enums.ViewType;
import com.brimenix.model.ServiceClass;
import com.brimenix.model.VideoModel;
import com.brimenix.model.infotainment.Infotainment;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.shaboxbuddy.databinding.ActivityMainBinding;
import com.brimenix.subscription.MySubscribe;
import com.brimenix.ui.activity.splashActivity.SplashActivity;
import com.brimenix.ui.activity.videoActivity.VideoActivity;
import com.brimenix.ui.activity.videoPreviewActivity.VideoPreviewActivity;
import com.brimenix.utils.SingletonData;
import com.brimenix.view.ServiceWiseFragment;
import com.brimenix.view.TopChartFragment;
import com.brimenix.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Home screen: service tiles that open a service page, and the star gossip, news and sports video rows.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The top chart service is told apart by its title, the name TopChartFragment tracks itself under.
     */
    private static final String TOP_CHART_TITLE = "টপ চার্ট";
    private ActivityMainBinding binding;
    /**
     * The adapter and the observer share this list. It is refilled in place, so the adapter sees
     * new tiles without being replaced, and clicks look up the tile at its position in the current
     * contents.
     */
    private final List<ServiceClass> serviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolBar);
        MainViewModel viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        ServiceItemAdapter serviceItemAdapter = new ServiceItemAdapter(this, serviceList);
        serviceItemAdapter.setClickListener((view, position) -> openService(serviceList.get(position)));
        binding.rvService.setAdapter(serviceItemAdapter);
        viewModel.serviceObserve.observe(this, services -> {
            // Null means the load failed, and the tiles already shown are kept.
            if (services == null) {
                return;
            }
            serviceList.clear();
            for (Infotainment infotainment : services) {
                ServiceClass serviceClass = new ServiceClass();
                serviceClass.setServceId(String.valueOf(infotainment.servceId));
                serviceClass.setServiceTitle(infotainment.serviceTitle);
                serviceClass.setImageName(infotainment.imageName);
                serviceClass.setDisplaySortNo(String.valueOf(infotainment.displaySortNo));
                serviceList.add(serviceClass);
            }
            // The whole list was replaced, so every item is redrawn.
            serviceItemAdapter.notifyDataSetChanged();
        });

        // Each row gets its own adapter and observer.
        showVideos(binding.rvStarGossip, binding.btnMoreStarGossip, viewModel.starGossipVideo, Const.STAR_GOSSIP_CODE);
        showVideos(binding.rvNews, binding.btnMoreNews, viewModel.newsVideo, Const.NEWS_CODE);
        showVideos(binding.rvSports, binding.btnMoreSports, viewModel.sportsVideo, Const.SPORTS_CODE);
    }

    private void showVideos(RecyclerView recyclerView, View more, LiveData<List<VideoModel>> videos, String catCode) {
        // A tapped video opens the preview with the serializable video and its category code as
        // extras.
        VideosAdapter videosAdapter = new VideosAdapter(videoModel -> startActivity(
                new Intent(this, VideoPreviewActivity.class)
                        .putExtra(Const.KEY_VIDEO, videoModel)
                        .putExtra(Const.KEY_CONTENT_CODE, catCode)), ViewType.VARTICAL);
        recyclerView.setAdapter(videosAdapter);
        videos.observe(this, list -> {
            // A null or empty answer leaves the row as it was.
            if (list != null && list.size() > 0) {
                videosAdapter.setVideoList(list);
            }
        });
        // More opens the full list of the category, sending only its code.
        more.setOnClickListener(view -> startActivity(
                new Intent(this, VideoActivity.class).putExtra(Const.KEY_CONTENT_CODE, catCode)));
    }

    private void openService(ServiceClass serviceClass) {
        Fragment fragment;
        // Only a tile whose title equals TOP_CHART_TITLE opens TopChartFragment, without
        // arguments. Any other tile opens ServiceWiseFragment with the service id stored under
        // Api.URL_SERVICE_ID.
        if (TOP_CHART_TITLE.equals(serviceClass.getServiceTitle())) {
            fragment = new TopChartFragment();
        } else {
            fragment = new ServiceWiseFragment();
            Bundle arguments = new Bundle();
            arguments.putString(Api.URL_SERVICE_ID, serviceClass.getServceId());
            fragment.setArguments(arguments);
        }
        // The page is added on top of the container and put on the back stack, so Back removes it
        // and the home content shows again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // String resource ids serve as both item id and title, so onPrepareOptionsMenu and
        // onOptionsItemSelected find the items by the same ids.
        menu.add(Menu.NONE, R.string.subscribe, Menu.NONE, R.string.subscribe);
        menu.add(Menu.NONE, R.string.unsubscribe, Menu.NONE, R.string.unsubscribe);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible at a time.
        boolean subscribed = SingletonData.getInstance().isSubscribed();
        menu.findItem(R.string.subscribe).setVisible(!subscribed);
        menu.findItem(R.string.unsubscribe).setVisible(subscribed);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.subscribe) {
            // Uses the number the splash screen detected, which is "ERROR" if none was found, and
            // checks the subscription again once the flow reports back.
            MySubscribe.INSTANCE.makeSubscribe(this, SplashActivity.resultMno_splash, result -> checkSubscription());
        } else if (item.getItemId() == R.string.unsubscribe) {
            MySubscribe.INSTANCE.showUnSubscribeAlertDialog(this, SplashActivity.resultMno_splash,
                    result -> checkSubscription());
        } else {
            // Items other than the two added here go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns Unit so it can serve as a Kotlin callback. invalidateOptionsMenu leads to
     * onPrepareOptionsMenu, which swaps the visible item to match the new flag.
     */
    private Unit checkSubscription() {
        MySubscribe.INSTANCE.checkSubscription(this, SplashActivity.resultMno_splash, model -> {
            SingletonData.getInstance().setSubscribed(model.isSubscribed());
            invalidateOptionsMenu();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
