/*
 * Fetches screenshot URLs for one video and lets the user swipe through them in a ViewPager, with
 * a larger preview above. The OK button returns the current URL as "selectCover" under result code
 * 3. The network call is asynchronous. Until it succeeds, the pager is empty and the selected URL
 * stays null, and the call is cancelled in onDestroy so its callback cannot reach a finished
 * activity.
 */
package com.android.ratelvideo.record.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoverSelectActivity extends Activity implements ViewPager.OnPageChangeListener{


    private ViewPager viewPager;

    private TextView tvTitle;

    private TextView oktXt;

    /**
     * Holds one pre-inflated page per cover URL, at the same index as in covers. MyAdapter serves
     * these exact views instead of inflating new ones.
     */
    private List<View> views = new ArrayList<View>();

    private LinearLayout container;

    private ImageView icon;

    private LayoutInflater inflater;

    private String videoId;
    String selectUrl;
    List<String> covers = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can cancel a request that is still in flight.
     */
    private Call<Result<List<String>>> coverCall;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_layout);
        inflater = getLayoutInflater();
        container = (LinearLayout) findViewById(R.id.container);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tvTitle = (TextView)findViewById(R.id.title);
        oktXt = (TextView)findViewById(R.id.ok);
        icon = (ImageView)findViewById(R.id.cover_img);
        oktXt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent coverSelectIntent = new Intent();
                // selectUrl is the first cover until onPageSelected picks another.
                coverSelectIntent.putExtra("selectCover",selectUrl);
                setResult(3,coverSelectIntent);
                finish();
            }
        });
        // Must be a String extra, which is how CoverMainActivity passes it.
        videoId = getIntent().getStringExtra("videoId");
        getCoverFromRemote();
    }

    @Override
    protected void onDestroy() {
        if (coverCall != null) {
            coverCall.cancel();
        }
        super.onDestroy();
    }

    private void getCoverFromRemote(){
        coverCall = Api.getMiHuanService(this).getScreenshot(videoId, "", "300", "300");
        coverCall.enqueue(new Callback<Result<List<String>>>() {
            @Override
            public void onResponse(Call<Result<List<String>>> call, Response<Result<List<String>>> response) {
                // Only a successful response with a non-null data list fills the pager. Any other
                // response, or a failure, leaves the pager empty and selectUrl null, so OK then
                // returns a null "selectCover".
                if (null != response && response.isSuccessful()) {
                    Result<List<String>> result = response.body();
                    if (result != null && result.getData() != null) {
                        covers = result.getData();
                        // The page list is rebuilt here so that its size always matches the new
                        // covers list.
                        views = new ArrayList<View>();
                        for(int i = 0 ; i < covers.size() ;i++){
                            View view = inflater.inflate(R.layout.activity_cover_item, null);
                            views.add(view);
                        }
                        viewPager.setOffscreenPageLimit(3);
                        viewPager.setPageMargin(0);
                        // Forwards touches on the surrounding container to the pager, so swipes
                        // that start outside the pager's bounds still scroll it.
                        container.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return viewPager.dispatchTouchEvent(event);
                            }
                        });
                        viewPager.setAdapter(new MyAdapter());
                        viewPager.setOnPageChangeListener(CoverSelectActivity.this);
                        // ViewPager does not report its initial page to the listener, so page 0 is
                        // selected by hand to set selectUrl and load the preview. The isEmpty
                        // guard avoids calling covers.get(0) on an empty list.
                        if (!covers.isEmpty()) onPageSelected(0);
                    }

                }
            }

            @Override
            public void onFailure(Call<Result<List<String>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(viewPager!=null){
            // Redraws the pager at each scroll step, so neighbouring pages stay rendered while the
            // user drags.
            viewPager.invalidate();
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Index positions match covers, since the adapter's count is views.size() and views was
        // built from covers.
        selectUrl = covers.get(position);
        Glide.with(this).load(covers.get(position)).dontAnimate().transform(new CenterCrop(this)).into(icon);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses each page's own View as its key object, which is why isViewFromObject compares by
     * identity.
     */
    class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("pos:" + position);
            // Reuses the pre-inflated view and reloads its image on every instantiation.
            // destroyItem detaches the view, but views keeps a reference to it, so it can be added
            // again later.
            View view = views.get(position);
            ImageView img = (ImageView)view.findViewById(R.id.icon);
            img.setBackgroundResource(R.drawable.umeng_socialize_btn_bg);
            Glide.with(CoverSelectActivity.this).load(covers.get(position)).dontAnimate().transform(new CenterCrop(CoverSelectActivity.this)).into(img);
            container.addView(views.get(position));
            return views.get(position);
        }

    }
}
