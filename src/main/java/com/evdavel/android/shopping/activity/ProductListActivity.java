/*
 * Shows a brand's products page by page and opens a product's details on tap. loadProducts
 * requests pageSize rows for pageNo, and handleProductList appends them to productList, which
 * backs a single ProductListAdapter. isLoading is false while a request is outstanding. It becomes
 * true once a page with result "0" has been handled or the request has failed. The scroll listener
 * requests the next page only when isLoading is true, the list is idle at the bottom and fewer
 * than totalCount rows are held.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.ProductListAdapter;
import com.evdavel.android.shopping.model.ProductListBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListActivity extends BaseActivity {
    private ListView listView;
    private TextView storeNameText;
    private LinearLayout nullMsgLayout;// 空消息
    private String brandId;
    private String storeId;
    private String storeName;
    private int pageSize = 10;// 指定每页条数
    private int pageNo = 1;
    private ArrayList<ProductListBean.ProductList> productList = new ArrayList<ProductListBean.ProductList>();
    private ProductListAdapter productAdapter;
    /**
     * Stays 0 until a response supplies a total; while it is 0, no further page is ever requested.
     */
    private int totalCount;
    private View footerView;// 分页访问底部view
    private boolean isLoading = false;
    /**
     * Adapter position of the last visible row, updated on every scroll event; it counts the
     * footer when one is attached.
     */
    private int lastVisiblePosition = 0;
    private TextView titleText;
    private LinearLayout titleLayout;

    @Override
    public void onRefreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_productlist);

        this.listView = (ListView) findViewById(R.id.listview);// 列表控件
        storeNameText = (TextView) findViewById(R.id.storeName_tv);
        nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_layout);
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        footerView = getLayoutInflater().inflate(R.layout.foot_commentlist, null);// 分页底部view
        titleText = (TextView) titleLayout.findViewById(R.id.title_text);// 标题文本
        setTitleLayout(titleLayout);
        TextView rightTextView = (TextView) titleLayout.findViewById(R.id.right_title_text); // 右标题
        rightTextView.setVisibility(View.GONE);
        if (getIntent() != null) {
            brandId = getIntent().getStringExtra("brandId");
            storeId = getIntent().getStringExtra("storeId");
            storeName = getIntent().getStringExtra("storeName");
            storeNameText.setText(getResources().getString(R.string.current_store) + storeName);
        }
        titleText.setText(getResources().getString(R.string.waimai_shop));// 标题文本
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        }); // 返回按钮
        // 底部分页
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastIndex equals the row count, so the check accepts a last visible position of
                // either the footer (count) or the last product (count - 1). With 10 products and
                // the footer showing, position 10 matches and page 2 is requested.
                int itemsLastIndex = productAdapter.getCount() - 1;
                int lastIndex = itemsLastIndex + 1;// 加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isLoading
                        && productList.size() < totalCount
                        && (lastVisiblePosition == lastIndex || lastVisiblePosition + 1 == lastIndex)) {
                    pageNo++;
                    loadProducts(false);// 加载一页新数据
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                // 在滚动的过程中，当最后一个可见的item加载完毕后，显示footer View
                if (isLoading && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    if (productList.size() < totalCount) {
                        if (listView.getFooterViewsCount() <= 0) {
                            listView.addFooterView(footerView);
                        }
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                VdsAgent.onItemClick(this, adapterView, view, postion, l);
                Intent intent = new Intent();
                intent.setClass(ProductListActivity.this, ProductDetailsActivity.class);
                intent.putExtra("brandId", brandId);
                intent.putExtra("storeId", storeId);
                // The tapped position indexes productList directly; only brandId, storeId and that
                // product's id are passed on.
                intent.putExtra("productId", productList.get(postion).getProductId());
                startActivity(intent);
            }
        });
        loadProducts(true);

    }

    public void handleProductList(ProductListBean entity) {

        if (listView.getFooterViewsCount() > 0) {
            try {
                listView.removeFooterView(footerView); // 试图移除footerView,如果已经被移除再移除一次就会出现异常
            }
            catch (Exception e) {
            }
        }

        if ("0".equals(entity.getResult())) {
            // totalCount is replaced only when UtilMethod.isNotNull accepts the value;
            // Integer.parseInt throws on a non-numeric one.
            if (UtilMethod.isNotNull(entity.getTotalCount())) {
                this.totalCount = Integer.parseInt(entity.getTotalCount());
            }

            // Rows are appended and never cleared, so productList holds every page loaded so far;
            // getProductList() must not be null here.
            for (int i = 0; i < entity.getProductList().length; i++) {
                productList.add(entity.getProductList()[i]);
            }

            if (productList != null && productList.size() > 0) {
                listView.setVisibility(View.VISIBLE);

                // The adapter is created and attached once; later pages only refresh it with the
                // same list.
                if (productAdapter == null) {
                    productAdapter = new ProductListAdapter(this);
                    productAdapter.setList(productList);
                    listView.setAdapter(productAdapter);

                }
                else {
                    productAdapter.setList(productList);
                    productAdapter.notifyDataSetChanged();
                }

                listView.setVisibility(View.VISIBLE);
                nullMsgLayout.setVisibility(View.GONE);
            }
            else {
                nullMsgLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            // Only a "0" result re-enables paging here.
            isLoading = true;
        }
        else {
            // Any other result hides the list even when earlier pages are held, and shows the
            // server message in a dialog.
            nullMsgLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showTipDialog(getResources().getString(R.string.reminder), entity.getMessage());
        }
    }

    public void loadProducts(boolean isload) {
        // Cleared first, so scroll events cannot start a second request while this one runs.
        isLoading = false;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brandId", brandId);
        params.put("pageSize", pageSize + "");
        params.put("pageNo", pageNo + "");
        // isload is passed through to ApiRequest: true for the first page from onCreate, false for
        // pages started by scrolling.
        ApiRequest request = new ApiRequest(this, ApiConstants.PRODUCT_LIST_URL, params, new ProductListBean(),
                new ApiRequest.SuccessListener3() {

                    @Override
                    public void onSuccess(Object response) {
                        handleProductList((ProductListBean) response);
                    }
                }, new ApiRequest.ErrorListener() {
                    @Override
                    public void onError(RequestError error) {
                        // pageNo never goes below 1: a failed first load keeps it at 1, while a
                        // failed page 3 goes back to 2, so the next bottom scroll asks for 3
                        // again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // Set true again so a later scroll can retry.
                        isLoading = true;
                        showToast(R.string.load_data_fail_check_network);
                    }
                }, isload);
        // The result reaches handleProductList only through the success listener; the error
        // listener steps pageNo back so the failed page can be requested again, and tells the user.
        addRequest(request);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
