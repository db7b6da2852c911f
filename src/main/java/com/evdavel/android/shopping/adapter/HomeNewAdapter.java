/*
 * Builds the home screen list. Each HomeNewBase row carries a descName that picks one of seven
 * layouts: slider carousel, icon grid, three-image activity block, member, score-play and
 * score-market grids, or a single banner. getView inflates that layout and fills it from the list
 * stored in the row's map under the same key. The grid-like rows hand their lists to child
 * adapters, while the image rows load URLs through ImageLoadOfUrlUttils and size views through
 * ImgParaCusByWinUtil. Every click handler here first checks HomeFragment.instancer and records an
 * analytics event through UtilMethod. It then navigates either with the tapped bean via
 * TaskUtils.gotoBannerSkip, or with the row's own url type, url and title via
 * HomeFragment.instancer.bannerSkip.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.adapter.home.HomeInteNewAdapter;
import com.evdavel.android.shopping.adapter.home.HomeMemNewAdapter;
import com.evdavel.android.shopping.adapter.home.HomeSmNewAdapter;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.shopping.utils.SortMoreBeanGridClass;
import com.evdavel.android.shopping.utils.TaskUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.Banner;
import com.evdavel.android.shopping.view.MyImageView;
import com.evdavel.android.util.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeNewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial empty list with the caller's own list object, so later
     * edits the caller makes to that list are seen here too.
     */
    private List<HomeNewBase> mlists = new ArrayList<HomeNewBase>();
    private LayoutInflater inflater;
    /**
     * Child adapters for the score-market, member, score-play and icon grid rows; a new instance
     * is made each time such a row is built, so each field holds only the adapter of the most
     * recently built row of that kind.
     */
    private HomeSmNewAdapter hsAdapteer = null;
    private HomeMemNewAdapter hmAdapter = null;
    private HomeInteNewAdapter hiAdapter = null;
    private IconImgNewAdapter imgNewAdapter = null;
    /**
     * Each holder field is overwritten whenever a row of its kind is built; holderViewPager is
     * public and refers to the holder of the most recently built slider row, exposing its Banner.
     */
    public ViewHolderViewPager holderViewPager = null;
    private ViewHolderGrid holderGrid = null;
    private ViewHolderAc holderAc = null;
    private ViewHolderMem holderMem = null;
    private ViewHolderInte holderInte = null;
    private ViewHolderBan holderBan = null;
    private ViewHolderSMail holderSMail = null;

    /**
     * Keeps the caller's list object itself and creates the inflater once; the same context is
     * used for image loading and is cast to PageFrameActivity in the analytics calls on click.
     */
    public HomeNewAdapter(Context context, List<HomeNewBase> mlists) {
        this.context = context;
        this.mlists = mlists;
        inflater = LayoutInflater.from(context);
    }

    public List<HomeNewBase> getMlists() {
        return mlists;
    }

    /**
     * Swaps in a new row list; as with any BaseAdapter, the list only redraws after
     * notifyDataSetChanged.
     */
    public void setMlists(List<HomeNewBase> mlists) {
        this.mlists = mlists;
    }

    @Override
    public int getCount() {
        return mlists.size();
    }

    @Override
    public Object getItem(int position) {
        return mlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Equals the size of ROW_TYPES below, because getItemViewType returns indexes into that
        // list; adding a row kind means changing both, plus a branch in getView.
        return 7;
    }

    /**
     * Order matters: a string's index here is its view type, e.g. "banner" is type 5 and
     * "score_market" is type 6.
     */
    private static final List<String> ROW_TYPES = Arrays.asList("slider", "grid", "hot_activity",
            "member_invite", "score_play", "banner", "score_market");

    @Override
    public int getItemViewType(int position) {
        // The view type is the index of the row's descName among the seven handled cases, so it
        // stays within 0..getViewTypeCount()-1; an unhandled descName is not recycled.
        int type = ROW_TYPES.indexOf(mlists.get(position).getDescName());
        return type < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are dispatched on descName, and each branch inflates its layout, binds it and tags
        // it with its holder. For a descName outside the seven handled ones, convertView is
        // returned unchanged, which can be null when there is nothing to recycle.
        final HomeNewBase beanBase = this.mlists.get(position);
        String descName = beanBase.getDescName();
        if ("slider".equals(descName)) {
            holderViewPager = new ViewHolderViewPager();
            convertView = inflater.inflate(R.layout.home_viewpager, null);
            holderViewPager.banner = (Banner) convertView.findViewById(R.id.home_banner);
            holderViewPager.bannerImg = (ImageView) convertView.findViewById(R.id.bannerImg);
            holderViewPager.bannerLayout = (LinearLayout) convertView.findViewById(R.id.bannerLayout);
            holderViewPager.banner.setBannerStyle(1);
            holderViewPager.banner.setIndicatorGravity(6);
            holderViewPager.banner.setDelayTime(5000);
            // Sizes the carousel through ImgParaCusByWinUtil with the ratio values 2.7 and 1, the
            // same helper the activity and banner rows use with their own ratios.
            ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, holderViewPager.banner, 1, Float.valueOf("2.7"), Float.valueOf("1"));
            // The slide list is stored under the same key as the descName; this local shadows the
            // adapter's row list and is final so the click listener below can read it.
            final List<HomeNewBean> mlists = (List<HomeNewBean>) beanBase.getmMap().get("slider");
            if (mlists != null && mlists.size() > 0) {
                holderViewPager.bannerImg.setVisibility(View.GONE);
                holderViewPager.bannerLayout.setVisibility(View.VISIBLE);
                // Auto play runs only when there is something to cycle: one slide stays still, two
                // or more rotate.
                if (mlists.size() > 1) {
                    holderViewPager.banner.isAutoPlay(true);
                } else {
                    holderViewPager.banner.isAutoPlay(false);
                }
                // Builds the URL array in slide order, so array index i and list index i describe
                // the same slide.
                final String[] images = new String[mlists.size()];
                for (int i = 0; i < mlists.size(); i++) {
                    images[i] = mlists.get(i).getImage();
                }
                holderViewPager.banner.setImages(images);
                // The second setImages call also supplies the loader; each url arrives as an
                // Object and url + "" turns it into a String, which gives "null" for a null url.
                holderViewPager.banner.setImages(images, new Banner.OnLoadImageListener() {

                    @Override
                    public void OnLoadImage(ImageView view, Object url) {
                        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, view, url + "");
                    }
                });
                holderViewPager.banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(View view, int position) {
                        if (HomeFragment.instancer != null) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The banner's position is treated as 1-based, so tapping position 1
                            // reads slide 0; the same index picks both the logged ID and the
                            // navigation target.
                            map.put("ID", mlists.get(position - 1).getId());
                            UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB027", map);
                            TaskUtils.gotoBannerSkip(mlists.get(position - 1), false);
                        }
                    }
                });
            } else {
                // With no slides, the carousel layout is hidden and the single image view is shown
                // in its place, loaded with an empty URL.
                holderViewPager.bannerImg.setVisibility(View.VISIBLE);
                holderViewPager.bannerLayout.setVisibility(View.GONE);
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, holderViewPager.bannerImg, "");
            }
            convertView.setTag(holderViewPager);
        } else if ("grid".equals(descName)) {
            holderGrid = new ViewHolderGrid();
            convertView = inflater.inflate(R.layout.home_gridview, null);
            holderGrid.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
            List<HomeNewBean> homeNewBeans = (List<HomeNewBean>) beanBase.getmMap().get("grid");
            // Sorts the row's own list in place with SortMoreBeanGridClass before handing it to
            // IconImgNewAdapter, so the new order stays in the model; the list must be non-null.
            Collections.sort(homeNewBeans, new SortMoreBeanGridClass());
            imgNewAdapter = new IconImgNewAdapter(context, homeNewBeans);
            holderGrid.gridView.setAdapter(imgNewAdapter);
            convertView.setTag(holderGrid);
        } else if ("hot_activity".equals(descName)) {
            holderAc = new ViewHolderAc();
            convertView = inflater.inflate(R.layout.home_activity, null);
            holderAc.acTitleTx = (TextView) convertView.findViewById(R.id.ac_title_tx);
            holderAc.acLeftImg = (MyImageView) convertView.findViewById(R.id.ac_left_img);
            holderAc.acUpImg = (MyImageView) convertView.findViewById(R.id.ac_left_up_img);
            holderAc.acDownImg = (MyImageView) convertView.findViewById(R.id.ac_left_down_img);
            holderAc.acMoreTX = (TextView) convertView.findViewById(R.id.ac_more_tx);
            holderAc.acMoreLayout = (RelativeLayout) convertView.findViewById(R.id.ac_more_layout);
            // This row needs at least three entries: index 0 fills the large image, 1 the upper
            // one and 2 the lower one, and the matching click listeners use the same indexes.
            final List<HomeNewBean> mlist = (List<HomeNewBean>) beanBase.getmMap().get("hot_activity");
            holderAc.acTitleTx.setText(beanBase.getTitle());
            // 加载网络图片
            ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, holderAc.acLeftImg, mlist.get(0).getImage());
            ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, holderAc.acUpImg, mlist.get(1).getImage());
            ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, holderAc.acDownImg, mlist.get(2).getImage());
            // 按比例从新定义图片大小
            ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, holderAc.acLeftImg, 2, Float.valueOf("1.49"), 1.0f);
            ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, holderAc.acUpImg, 2, Float.valueOf("3"), 1.0f);
            ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, holderAc.acDownImg, 2, Float.valueOf("3"), 1.0f);
            // 根据图片点击响应
            holderAc.acLeftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //友盟添加自定义事件
                    if (HomeFragment.instancer != null) {
                        // Logs the tapped item's id under this row's event, then navigates with
                        // that same bean; a tap does nothing while HomeFragment.instancer is null.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ID", mlist.get(0).getId());
                        UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB038", map);
                        TaskUtils.gotoBannerSkip(mlist.get(0), false);
                    }
                }
            });
            holderAc.acUpImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //友盟添加自定义事件
                    if (HomeFragment.instancer != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ID", mlist.get(1).getId());
                        UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB038", map);
                        TaskUtils.gotoBannerSkip(mlist.get(1), false);
                    }
                }
            });
            holderAc.acDownImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //友盟添加自定义事件
                    if (HomeFragment.instancer != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ID", mlist.get(2).getId());
                        UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB038", map);
                        TaskUtils.gotoBannerSkip(mlist.get(2), false);
                    }
                }
            });
            String urlType = beanBase.getUrl_type();
            // The more label shows for any url type except an empty string or "999"; a null url
            // type also shows it, since both equals calls then return false. The layout's click
            // listener below is attached either way.
            if (!"".equals(urlType) && !"999".equals(urlType)) {
                holderAc.acMoreTX.setVisibility(View.VISIBLE);
            } else {
                holderAc.acMoreTX.setVisibility(View.GONE);
            }
            //友盟添加自定义事件
            holderAc.acMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HomeFragment.instancer != null) {
                        UtilMethod.umengSelfEvent((PageFrameActivity) context, "NKB043");
                        // Navigates with the row's own url type, url and title, read from beanBase
                        // at click time, rather than with an item from the row's list.
                        HomeFragment.instancer.bannerSkip(beanBase.getUrl_type(), beanBase.getUrl(),
                            beanBase.getTitle(), false);
                    }
                }
            });
            convertView.setTag(holderAc);
        } else if ("member_invite".equals(descName)) {
            holderMem = new ViewHolderMem();
            convertView = inflater.inflate(R.layout.home_member, null);
            holderMem.memTitleTx = (TextView) convertView.findViewById(R.id.memTitleTx);
            holderMem.memGridView = (MyGridView) convertView.findViewById(R.id.mem_grid_view);
            holderMem.memMoreTx = (TextView) convertView.findViewById(R.id.memMoreTx);
            holderMem.memMoreLayout = (RelativeLayout) convertView.findViewById(R.id.memMoreLayout);
            holderMem.memTitleTx.setText(beanBase.getTitle());
            // The member list is passed to HomeMemNewAdapter as is, unsorted, unlike the icon
            // grid's list.
            hmAdapter = new HomeMemNewAdapter(context,
                (List<HomeNewBean>) beanBase.getmMap().get("member_invite"));
            holderMem.memGridView.setAdapter(hmAdapter);
            String urlType = beanBase.getUrl_type();
            // Same rule as the activity row: the label is hidden only for an empty or "999" url
            // type.
            if (!"".equals(urlType) && !"999".equals(urlType)) {
                holderMem.memMoreTx.setVisibility(View.VISIBLE);
            } else {
                holderMem.memMoreTx.setVisibility(View.GONE);
            }
            //友盟添加自定义事件
            holderMem.memMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HomeFragment.instancer != null) {
                        // Each row kind logs its own event id before the shared bannerSkip
                        // navigation.
                        UtilMethod.umengSelfEvent((PageFrameActivity) context, "NKB044");
                        HomeFragment.instancer.bannerSkip(beanBase.getUrl_type(), beanBase.getUrl(),
                            beanBase.getTitle(), false);
                    }
                }
            });
            convertView.setTag(holderMem);
        } else if ("score_play".equals(descName)) {
            holderInte = new ViewHolderInte();
            convertView = inflater.inflate(R.layout.home_integral, null);
            holderInte.inteTitleTx = (TextView) convertView.findViewById(R.id.inteTtitleTx);
            holderInte.inteMoreTx = (TextView) convertView.findViewById(R.id.inteMoreTx);
            holderInte.inteGridView = (MyGridView) convertView.findViewById(R.id.inte_grid_view);
            holderInte.inteMoreLayout = (RelativeLayout) convertView.findViewById(R.id.inteMoreLayout);
            holderInte.inteTitleTx.setText(beanBase.getTitle());
            // Same pattern as the member row, using HomeInteNewAdapter and the score_play list.
            hiAdapter = new HomeInteNewAdapter(context,
                (List<HomeNewBean>) beanBase.getmMap().get("score_play"));
            holderInte.inteGridView.setAdapter(hiAdapter);
            String urlType = beanBase.getUrl_type();
            if (!"".equals(urlType) && !"999".equals(urlType)) {
                holderInte.inteMoreTx.setVisibility(View.VISIBLE);
            } else {
                holderInte.inteMoreTx.setVisibility(View.GONE);
            }
            //友盟添加自定义事件
            holderInte.inteMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HomeFragment.instancer != null) {
                        UtilMethod.umengSelfEvent((PageFrameActivity) context, "NKB045");
                        HomeFragment.instancer.bannerSkip(beanBase.getUrl_type(), beanBase.getUrl(),
                            beanBase.getTitle(), false);
                    }
                }
            });
            convertView.setTag(holderInte);
        } else if ("banner".equals(descName)) {
            holderBan = new ViewHolderBan();
            convertView = inflater.inflate(R.layout.home_bananer, null);
            holderBan.bananerImg = (ImageView) convertView.findViewById(R.id.bananer_img);
            // Only the first entry of the banner list is shown and clicked, so the list must hold
            // at least one bean; any further entries are ignored.
            final List<HomeNewBean> mlist = (List<HomeNewBean>) beanBase.getmMap().get("banner");
            // 按比例从新定义图片大小
            ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, holderBan.bananerImg, 1, Float.valueOf("4.5"), 1.0f);
            ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, holderBan.bananerImg, mlist.get(0).getImage());
            // 根据图片点击响应
            holderBan.bananerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //友盟添加自定义事件
                    if (HomeFragment.instancer != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ID", mlist.get(0).getId());
                        UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB042", map);
                        TaskUtils.gotoBannerSkip(mlist.get(0), false);
                    }
                }
            });
            convertView.setTag(holderBan);
        } else if ("score_market".equals(descName)) {
            holderSMail = new ViewHolderSMail();
            convertView = inflater.inflate(R.layout.home_shop_mail, null);
            holderSMail.smTitleTx = (TextView) convertView.findViewById(R.id.smTitleTx);
            holderSMail.smGridView = (MyGridView) convertView.findViewById(R.id.sm_grid_view);
            holderSMail.smMoreTx = (TextView) convertView.findViewById(R.id.smMoreTx);
            holderSMail.smMoreLayout = (RelativeLayout) convertView.findViewById(R.id.smMoreLayout);
            List<HomeNewBean> mlist = (List<HomeNewBean>) beanBase.getmMap().get("score_market");
            convertView.setVisibility(View.VISIBLE);
            holderSMail.smTitleTx.setText(beanBase.getTitle());
            // The score_market list is read into a local first but still reaches HomeSmNewAdapter
            // unsorted.
            hsAdapteer = new HomeSmNewAdapter(context,
                mlist);
            holderSMail.smGridView.setAdapter(hsAdapteer);
            String urlType = beanBase.getUrl_type();
            if (!"".equals(urlType) && !"999".equals(urlType)) {
                holderSMail.smMoreTx.setVisibility(View.VISIBLE);
            } else {
                holderSMail.smMoreTx.setVisibility(View.GONE);
            }
            //友盟添加自定义事件
            holderSMail.smMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HomeFragment.instancer != null) {
                        UtilMethod.umengSelfEvent((PageFrameActivity) context, "NKB046");
                        HomeFragment.instancer.bannerSkip(beanBase.getUrl_type(), beanBase.getUrl(),
                            beanBase.getTitle(), false);
                    }
                }
            });
            convertView.setTag(holderSMail);
        }
        return convertView;
    }

    /**
     * Holds the views of a slider row; unlike the other holders it is public and so is its banner
     * field, so the carousel can be reached through holderViewPager from outside the adapter.
     */
    public class ViewHolderViewPager {
        public Banner banner;
        private ImageView bannerImg;
        private LinearLayout bannerLayout;
    }

    private class ViewHolderGrid {
        private MyGridView gridView;
    }

    private class ViewHolderAc {
        /**
         * The large image and the upper and lower images of the activity row, filled from list
         * indexes 0, 1 and 2.
         */
        private MyImageView acLeftImg, acUpImg, acDownImg;
        private TextView acTitleTx;
        private TextView acMoreTX;
        private RelativeLayout acMoreLayout;
    }

    private class ViewHolderMem {
        private TextView memTitleTx;
        private MyGridView memGridView;
        private TextView memMoreTx;
        private RelativeLayout memMoreLayout;
    }

    private class ViewHolderInte {
        private TextView inteTitleTx;
        private TextView inteMoreTx;
        private MyGridView inteGridView;
        private RelativeLayout inteMoreLayout;
    }

    private class ViewHolderBan {
        private ImageView bananerImg;
    }

    private class ViewHolderSMail {
        private TextView smTitleTx;
        private MyGridView smGridView;
        private TextView smMoreTx;
        private RelativeLayout smMoreLayout;
    }

}
