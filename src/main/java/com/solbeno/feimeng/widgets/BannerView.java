/*
 * Wraps the BGABanner from section_banner as an auto-playing image carousel of BannerBean items.
 * setData passes the beans together with their banner_img URLs to the banner, loads each slide
 * with Glide in the adapter, maps a slide click back to the bean at that position, then starts
 * auto play. The click delegate reads mListener when the click happens, so setOnItemClickListener
 * works whether it is called before or after setData.
 */
package com.solbeno.feimeng.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    private BGABanner bgaBanner;
    private List<BannerBean> mList = new ArrayList<>();
    private Context mContext;
    private OnBannerItemClickListener mListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.section_banner, this, true);
        bgaBanner = findViewById(R.id.banner);
    }

    public BannerView setData(List<BannerBean> list) {
        // Stored by reference, not copied, so the delegate's lookup sees any later change the
        // caller makes to this list.
        mList = list;
        List<String> views = new ArrayList<>();
        for (BannerBean bean : mList)
            views.add(bean.getBanner_img());
        // Models and URLs go in as parallel lists, one URL per bean at the same index.
        bgaBanner.setData(mList, views);
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                Glide.with(mContext).load(model.getBanner_img()).into(itemView);
            }
        });
        bgaBanner.setDelegate(new BGABanner.Delegate() {

            @Override
            public void onBannerItemClick(BGABanner banner, View modelView, Object model, int position) {
                if (mListener != null)
                    mListener.onClicked(mList.get(position));
            }
        });
        bgaBanner.removePlaceholder();

        bgaBanner.setAutoPlayAble(true);
        bgaBanner.startAutoPlay();

        return this;
    }

    /**
     * Returns this so it can be chained with setData.
     */
    public BannerView setOnItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnBannerItemClickListener {

        void onClicked(BannerBean bean);

    }

}
