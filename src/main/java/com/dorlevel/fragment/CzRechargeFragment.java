/*
 * Drives the recharge screen: a list of purchasable goods parsed from a stored JSON string, and a
 * second tab holding a WebView that loads a shop URL from preferences. onActivityCreated wires
 * things in a fixed order: views, the list adapter, goods data, tabs, then a broadcast receiver
 * for the shop-update action, which onDestroy unregisters. Goods are reloaded at start when stored
 * data exists, and again when handleMessage receives the goods-config flag; the more button shows
 * only when more than four goods result. Static getters take a fragment and return its private
 * widgets and adapter, and listener objects are built with this fragment passed in.
 */
package com.dorlevel.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.widgets.AdWidget;
import com.gl.v100.AdConfigManager;
import com.gl.v100.AppConfig;
import com.gl.v100.CardClickListener;
import com.gl.v100.GoodsComparator;
import com.gl.v100.GoodsItem;
import com.gl.v100.JsonUtil;
import com.gl.v100.LogUtil;
import com.gl.v100.MoreButtonClickListener;
import com.gl.v100.NetworkUtil;
import com.gl.v100.PageTracker;
import com.gl.v100.PrefKeys;
import com.gl.v100.PreferenceUtil;
import com.gl.v100.RechargeGoodsAdapter;
import com.gl.v100.RechargeTabChangeListener;
import com.gl.v100.ShopDownloadListener;
import com.gl.v100.ShopUpdateReceiver;
import com.gl.v100.ShopWebChromeClient;
import com.gl.v100.ShopWebViewClient;
import com.gl.v100.StatisticsUtil;
import com.gl.v100.UrlUtil;
import com.keepc.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心Fragment
 */
public class CzRechargeFragment extends CzBaseFragment {
    private View rootView;
    private RelativeLayout titleBarLayout;
    /**
     * Static, so each new instance's initViews overwrites it; code reading it sees the view of the
     * most recently initialized fragment, as with the other static views.
     */
    public static TextView rechargeTimeView;
    private RelativeLayout titleLayout;
    public static TextView contentView;
    private RadioGroup tabGroup;
    private RadioButton centerRadio;
    private RadioButton shopRadio;
    private WebView shopWebView;
    public static ScrollView scrollView;
    private Resources mResources;
    private Button btnMore;
    private RelativeLayout cardLayout;
    private RelativeLayout recommendLayout;
    public static TextView recommendView;
    private RelativeLayout adLayout;
    private AdWidget adWidget;

    /**
     * Null until loadGoodsInfo first runs; after that it always holds a fresh list filled either
     * from the stored JSON or from the defaults.
     */
    private ArrayList<GoodsItem> goodsList = null;
    private ListView goodsListView = null;
    /**
     * Created in initListView; loadGoodsInfo pushes its list into this adapter, so initListView
     * must run first.
     */
    private RechargeGoodsAdapter goodsAdapter = null;

    /* 供监听器等外部类访问的方法 */
    public static Resources getFragmentResources(CzRechargeFragment fragment) {
        // Each static getter returns null for a widget not yet bound, that is before
        // onActivityCreated has run initViews and initListView.
        return fragment.mResources;
    }

    public static RadioGroup getTabGroup(CzRechargeFragment fragment) {
        return fragment.tabGroup;
    }

    public static RadioButton getCenterRadio(CzRechargeFragment fragment) {
        return fragment.centerRadio;
    }

    public static RadioButton getShopRadio(CzRechargeFragment fragment) {
        return fragment.shopRadio;
    }

    public static Button getMoreButton(CzRechargeFragment fragment) {
        return fragment.btnMore;
    }

    public static RechargeGoodsAdapter getGoodsAdapter(CzRechargeFragment fragment) {
        return fragment.goodsAdapter;
    }

    public static WebView getShopWebView(CzRechargeFragment fragment) {
        return fragment.shopWebView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // With a null root the inflated view is not attached here, and the fragment manager adds
        // it to the container itself.
        return inflater.inflate(R.layout.cz_recharge_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        /* 页面初始化区 */
        rootView = getView();
        // rootView must be set before initViews and initListView, since both look up children in
        // it.
        mResources = getActivity().getResources();
        initViews();// 基础页面初始化
        // Must precede loadGoodsInfo, which calls goodsAdapter and would fail on a null adapter.
        initListView();// 充值页面初始化
        PageTracker.getInstance(context).onPageShow(pageKey);
        // Without stored goods JSON nothing loads here: goodsList stays null, the adapter holds
        // that null list, and the more button keeps its layout visibility until handleMessage
        // reloads.
        if (!TextUtils.isEmpty(PreferenceUtil.getString(context, "RechargeGoodsInfo"))) {
            loadGoodsInfo();
            // loadGoodsInfo always leaves a non-null list, so no null check is needed; for example
            // 6 goods show the button and 4 hide it.
            btnMore.setVisibility(goodsList.size() > 4 ? View.VISIBLE : View.GONE);
        }
        // Runs after initViews because it uses the tab group, title layouts and recommend views
        // bound there.
        initTabs();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_recharge_update_shop");
        // Paired with unregisterReceiver in onDestroy.
        context.registerReceiver(shopUpdateReceiver, filter);
        if (AppConfig.showShopOnStart) {// 需要直接显示充值商城
            showShopWeb();
            // Cleared right away so the shop opens directly only once each time the flag is set.
            AppConfig.showShopOnStart = false;
        }
    }

    /**
     * 基础页面初始化
     */
    private void initViews() {
        /* title_bar */
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.ll_title_bar);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
        rechargeTimeView = (TextView) rootView.findViewById(R.id.tv_time);
        recommendView = (TextView) rootView.findViewById(R.id.tv_text1);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recharge);
        String rechargeTime = PreferenceUtil.getString(context, PrefKeys.KEY_RECHARGE_TIME);
        // A stored recharge time is shown; with none the view is hidden entirely.
        if (!TextUtils.isEmpty(rechargeTime)) {
            rechargeTimeView.setText(rechargeTime);
        } else {

            rechargeTimeView.setVisibility(View.GONE);
        }
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        // Text made only of digits is not shown, and the layout's own text stays.
        if (!TextUtils.isDigitsOnly(PreferenceUtil.getContentText(context))) {
            contentView.setText(PreferenceUtil.getContentText(context));
        }
        btnMore = (Button) rootView.findViewById(R.id.btn_recharge_more);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_recharge);
        centerRadio = (RadioButton) rootView.findViewById(R.id.rb_recharge_center);
        shopRadio = (RadioButton) rootView.findViewById(R.id.rb_recharge_shop);

        initTitleBar(rootView);
        titleView.setText(R.string.title_bar_recharge);

        cardLayout = (RelativeLayout) rootView.findViewById(R.id.uu_card_layout);
        // The card entry is visible only when the brand equals this code; a click on it goes to
        // CardClickListener.
        if (AppConfig.brand.equals("kc")) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        btnMore.setOnClickListener(new MoreButtonClickListener(this));

        cardLayout.setOnClickListener(new CardClickListener(this));

        /* 充值商城页面初始化 */
        shopWebView = (WebView) rootView.findViewById(R.id.sc_webview);
        // Hidden until the shop tab is chosen; the goods ScrollView is shown instead.
        shopWebView.setVisibility(View.GONE);
        // Settings are applied before the clients are attached and before any URL loads, which
        // first happens in onResume.
        configureWebSettings();

        scrollView = (ScrollView) rootView.findViewById(R.id.recharge_scrollview);

        shopWebView.setDownloadListener(new ShopDownloadListener(this));

        shopWebView.setWebChromeClient(new ShopWebChromeClient(this));

        shopWebView.setWebViewClient(new ShopWebViewClient(this));
        // Ads load only when this preference key holds data; any exception from loadAds is
        // printed, so view setup still finishes.
        if (!TextUtils.isEmpty(PreferenceUtil.getString(context, "jkey_addata_regchagepage"))) {
            try {
                loadAds("jkey_addata_regchagepage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the ad list for the given page key. A null or empty list hides the ad area;
     * otherwise the widget gets the data and startAutoScroll is called both without and with
     * pageKey. Declared to throw, so callers must catch.
     */
    public void loadAds(String page) throws Exception {
        adLayout = (RelativeLayout) getView().findViewById(R.id.rl_recharge_ad);
        adWidget = (AdWidget) getView().findViewById(R.id.rl_recharge_adwidget);
        ArrayList<CzAdConfigItem> adList = AdConfigManager.getInstance().getAdList(page);
        if (null == adList || adList.size() == 0) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            adWidget.addAdData(adList);
            adWidget.startAutoScroll();
            adWidget.startAutoScroll(pageKey);
        }

    }

    /**
     * 充值超市
     */
    public static void refreshShop(CzRechargeFragment fragment) {
        // Public static entry that reloads the shop page on the given fragment.
        fragment.loadShopUrl();
    }

    private void loadShopUrl() {
        // The stored URL is passed through UrlUtil.formatUrl with the context; the tab title falls
        // back to the title_bar_shop string when no title is stored.
        String wapUrl = UrlUtil.formatUrl(PreferenceUtil.getString(context, "recharge_shop_url"), context);
        shopRadio.setText(PreferenceUtil.getString(context, "recharge_shop_title", getString(R.string.title_bar_shop)));
        LogUtil.debug("GDK", "recharge_wap:" + wapUrl);
        // An empty URL loads nothing, so the WebView keeps whatever page it already shows.
        if (wapUrl.length() > 0) {
            shopWebView.loadUrl(wapUrl);
        }

    }

    @SuppressLint("NewApi")
    public void configureWebSettings() {
        WebSettings webSettings = shopWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Passing null leaves the WebView on its default user agent.
        webSettings.setUserAgentString(null);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);// 是否运用javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setLightTouchEnabled(false);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setSavePassword(false);// 是否保存密码
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        // This mode remains in effect only when the network type is outside 0 to 4.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheMaxSize(Integer.MAX_VALUE);
        // The network type then overrides the mode set above: type 1 turns the cache off, type 4
        // uses the default policy, and 0, 2 or 3 keep cache first.
        int type = NetworkUtil.getNetworkType(context);
        switch (type) {
            case 0:
            case 2:
            case 3:
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                break;
            case 1:
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                break;
            case 4:
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what equal to 1 is handled here; other codes reach only the superclass.
        switch (msg.what) {
            case 1:
                String action = msg.getData().getString("flag");
                // The flag is read from the message's Bundle, and any other flag value is ignored.
                if ("action.goodsconfig".equals(action)) {
                    loadGoodsInfo();
                    // Same rule as at start: more than four goods show the button.
                    if (goodsList != null && goodsList.size() > 4) {
                        btnMore.setVisibility(View.VISIBLE);
                    } else {
                        btnMore.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void initTabs() {
        PreferenceUtil.getString(context, "on_show_shop");
        // The title bar holding the tab group is shown and the plain title layout is hidden.
        titleBarLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        tabGroup.setOnCheckedChangeListener(new RechargeTabChangeListener(this));
        // With no stored recommend title the recommend row is hidden; otherwise the stored title
        // is set, with recharge_tv_text1 as fallback.
        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "jkey_recommend_title"))) {
            recommendLayout.setVisibility(View.GONE);
        } else
            recommendView.setText(PreferenceUtil.getString(context, "jkey_recommend_title", getString(R.string.recharge_tv_text1)));
    }
    

    private void loadGoodsInfo() {
        String regInfo = PreferenceUtil.getString(context, "RechargeGoodsInfo");
        // A new list on each call, so a reload replaces items rather than appending them.
        goodsList = new ArrayList<GoodsItem>();
        LogUtil.debug("FavourableInfo ===", "regInfo===" + regInfo);
        try {
            JSONArray ja = new JSONArray(regInfo);
            int count = ja.length();
            for (int i = 0; i < count; i++) {
                // A non-object element raises ClassCastException, caught by the generic handler
                // below; a JSONException stops parsing but keeps the items already added.
                JSONObject jsonItem = (JSONObject) ja.get(i);
                if (jsonItem == null)
                    continue;
                String recommendFlag = JsonUtil.getString(jsonItem, "recommend_flag");
                // Fields map one to one from JSON keys in constructor order; sort_id is the only
                // int.
                GoodsItem goodsItem = new GoodsItem(JsonUtil.getInt(jsonItem, "sort_id"),
                        JsonUtil.getString(jsonItem, "bid"),
                        JsonUtil.getString(jsonItem, "goods_id"),
                        recommendFlag,
                        JsonUtil.getString(jsonItem, "name"),
                        JsonUtil.getString(jsonItem, "des"),
                        JsonUtil.getString(jsonItem, "price"),
                        JsonUtil.getString(jsonItem, "buy_limit"),
                        JsonUtil.getString(jsonItem, "goods_type"),
                        JsonUtil.getString(jsonItem, "total_flag"),
                        JsonUtil.getString(jsonItem, "convert_price"),
                        JsonUtil.getString(jsonItem, "pure_name"),
                        JsonUtil.getString(jsonItem, "present"));
                goodsList.add(goodsItem);
            }
        } catch (JSONException e) {
            // 格式错误时保留已解析的商品，为空则在finally中使用默认商品
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (goodsList != null && goodsList.size() != 0) {
                // Sorted only when parsing produced items, using a GoodsComparator built with this
                // fragment.
                Collections.sort(goodsList, new GoodsComparator(this));
            } else {
                // Each row of AppConfig.defaultGoods supplies twelve strings in constructor order,
                // with sort_id fixed at 0; default rows are added unsorted.
                for (int i = 0; i < AppConfig.defaultGoods.length; i++) {
                    goodsList.add(new GoodsItem(0,
                            AppConfig.defaultGoods[i][0],
                            AppConfig.defaultGoods[i][1],
                            AppConfig.defaultGoods[i][2],
                            AppConfig.defaultGoods[i][3],
                            AppConfig.defaultGoods[i][4],
                            AppConfig.defaultGoods[i][5],
                            AppConfig.defaultGoods[i][6],
                            AppConfig.defaultGoods[i][7],
                            AppConfig.defaultGoods[i][8],
                            AppConfig.defaultGoods[i][9],
                            AppConfig.defaultGoods[i][10],
                            AppConfig.defaultGoods[i][11]));
                }
            }
        }

        // Reached whether parsing succeeded or failed, since every exception is caught, so the
        // adapter always gets the freshly built list and redraws.
        goodsAdapter.setGoodsList(goodsList);
        goodsAdapter.notifyDataSetChanged();
    }

    public void initListView() {
        goodsListView = (ListView) rootView.findViewById(R.id.charge_package_listview);
        goodsAdapter = new RechargeGoodsAdapter(context);
        // The adapter gets goodsList as it is now, which is null unless goods were already loaded;
        // loadGoodsInfo later swaps in the real list.
        goodsAdapter.setGoodsList(goodsList);
        goodsListView.setAdapter(goodsAdapter);
        // A null divider removes the lines between goods rows.
        goodsListView.setDivider(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("GDK", "recharge onresume");
        // Reloads on every resume, so changes to the stored URL or tab title take effect when the
        // screen returns.
        loadShopUrl();

    }

    public static void showShopTab(CzRechargeFragment fragment) {
        fragment.showShopWeb();
    }

    private void showShopWeb() {
        // check fires the tab listener when the selection changes, which may already reveal the
        // WebView; the visibility test then skips repeating the styling, analytics and report
        // below.
        tabGroup.check(R.id.rb_recharge_shop);
        if (shopWebView.getVisibility() == View.VISIBLE)
            return;// 标签监听器已显示商城
        tabGroup.setBackgroundResource(R.drawable.cz_right_checked);
        MobclickAgent.onEvent(context, "Rch_MobileMall");
        centerRadio.setTextColor(mResources.getColor(R.color.blue));
        shopRadio.setTextColor(mResources.getColor(R.color.white));
        // The timestamp is passed in whole seconds; for example 12,345 ms becomes "12".
        StatisticsUtil.report(2001, "001", String.valueOf(System.currentTimeMillis() / 1000), "0", context);
        shopWebView.setVisibility(View.VISIBLE);
        // The goods ScrollView is hidden while the shop shows, so only one of the two is visible.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        // The field is set when the fragment is constructed, so it is non-null here; it was
        // registered in onActivityCreated.
        if (shopUpdateReceiver != null)
            context.unregisterReceiver(shopUpdateReceiver);
        LogUtil.debug("GDK", "充值ondestory");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // On hide, the goods list scrolls smoothly to a vertical offset of 20 pixels.
            scrollView.smoothScrollTo(0, 20);
        }
    }

    /**
     * Created with the fragment and holding a reference to it; registration and unregistration
     * happen in the lifecycle methods above.
     */
    private BroadcastReceiver shopUpdateReceiver = new ShopUpdateReceiver(this);

}
